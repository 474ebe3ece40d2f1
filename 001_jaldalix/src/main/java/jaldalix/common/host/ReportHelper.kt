/*
 * Helpers for sending a report on a new thread and for reading the app's display name.
 */
package jaldalix.common.host

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object ReportHelper {

    /**
     * 异步上报数据
     *
     * @param urlStr 上报地址
     * @param body 上报内容
     * @param context 上下文
     */
    fun postReport(urlStr: String, body: String, context: Context) {
        // Starts a fresh thread per call; the outcome only shows as a toast from ReportPostTask.
        Thread(ReportPostTask(urlStr, body, context)).start()
    }


    fun getAppName(context: Context): String {
        var pi: PackageInfo? = null
        try {
            pi = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PERMISSION_GRANTED
            )
            val labelRes = pi.applicationInfo.labelRes
            // A label resource id other than 0 is resolved from resources; otherwise loadLabel is
            // used, and any failure returns an empty string.
            return if (labelRes != 0) context.resources.getString(labelRes)
            else pi.applicationInfo.loadLabel(context.packageManager).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

}
