/*
 * Helpers around the socialbase Downloader: they pick a default download folder in the app's
 * external files area, resolve a caller's path against it, look up a task id, convert a
 * DownloadInfo into the SDK's DownloadData with remapped status codes, and report finished or
 * failed downloads as monitor events. resolveFilePath falls back to getDownloadDir, and the other
 * functions stand alone. Each function first passes its arguments to PatchProxy.proxy, and a
 * non-null proxy result is returned in place of running the body.
 */
package fennovio.optional.union

import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.model.DownloadInfo

import org.json.JSONObject

/**
 * @description 下载模块助手类
 */
object DownloadHelper {
    /**
     * Handed to every PatchProxy.proxy call in this object, which decides whether that call's body
     * is replaced.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 获取默认下载目录
     */
    fun getDownloadDir(context: Context): String? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(context),
            this,
            changeQuickRedirect,
            false,
            "c1bb24bc8bebd125bf328f7d9eeb01ec"
        )
        if (result != null) {
            return result.result as String?
        }
        // getExternalFilesDir can return null, for example when external storage is unavailable,
        // and in that case the function returns null.
        val filesDir = context.getExternalFilesDir(DownloadConstants.DOWNLOAD_DIR_NAME)
        if (filesDir != null) {
            if (!filesDir.exists()) {
                try {
                    // The Boolean returned by mkdir is ignored, so the absolute path is returned
                    // whether or not the folder was created; only a thrown exception is logged.
                    filesDir.mkdir()
                } catch (e: Exception) {
                    ALogger.e(DownloadConstants.TAG, "", e)
                }
            }
            return filesDir.absolutePath
        }
        return null
    }

    /**
     * 解析文件路径
     */
    fun resolveFilePath(context: Context?, path: String?): String {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(context, path),
            this,
            changeQuickRedirect,
            false,
            "ed1ffb8e4bb82262f380f285154c8c59"
        )
        if (result != null) {
            return result.result as String
        }
        // The result is never null: a null context gives "".
        val checkedContext = context ?: return ""
        var filePath = path
        // Example: "/sdcard/a.apk" is returned unchanged, while null or "" falls back to the
        // default folder, and if that is also unavailable the result is "".
        if (filePath.isNullOrEmpty()) {
            filePath = getDownloadDir(checkedContext)
            if (filePath.isNullOrEmpty()) return ""
        }
        return filePath
    }

    /**
     * 获取下载任务ID
     */
    fun getDownloadId(context: Context, url: String, filePath: String): Int {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(context, url, filePath),
            this,
            changeQuickRedirect,
            false,
            "3ca9e9edf906225197c1d170a7a0e1b6"
        )
        if (result != null) {
            return result.result as Int
        }
        // Delegates to the Downloader instance for this context, which derives the id from both
        // the url and the file path.
        return Downloader.getInstance(context).getDownloadId(url, filePath)
    }

    /**
     * 转换下载状态
     */
    fun toDownloadData(downloadInfo: DownloadInfo): DownloadData {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(downloadInfo),
            this,
            changeQuickRedirect,
            false,
            "9a051bbb759e83a7df29ab221824f81e"
        )
        if (result != null) {
            return result.result as DownloadData
        }
        // 将下载库的状态码映射为 DownloadData 的状态码
        val newStatus = when (downloadInfo.status) {
            -4 -> 5
            -3 -> 2
            -2 -> 4
            -1 -> 3
            // Example: library status -3 becomes 2 and 3 becomes 0, while any unlisted value, such
            // as 1, passes through unchanged.
            3 -> 0
            4 -> 1
            5 -> 6
            7 -> 7
            else -> {
                downloadInfo.status
            }
        }
        // The DownloadData constructor is positional: id, connection url, backup url, mapped
        // status, name, current bytes, total bytes.
        return DownloadData(
            downloadInfo.id,
            downloadInfo.connectionUrl,
            downloadInfo.backUpUrl,
            newStatus,
            downloadInfo.name,
            downloadInfo.curBytes,
            downloadInfo.totalBytes
        )
    }

    /**
     * 组装下载事件参数
     */
    fun reportDownloadEvent(identifier: Int, url: String, errorCode: Int? = null, errorMsg: String? = null) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(identifier, url, errorCode, errorMsg),
                this,
                changeQuickRedirect,
                false,
                "03dd9dec05865de07610437f91a38f88"
            ) != null
        ) {
            return
        }
        val eventParams = JSONObject()
        eventParams.put(DownloadConstants.URL_KEY, url)
        eventParams.put(DownloadConstants.OPEN_ID_KEY, UnionManager.getInstance().sdkOpenId)
        // The url and SDK open id are always sent. Error fields are added only for a failure, and
        // a null errorCode or errorMsg leaves that key out, because org.json's put removes the
        // mapping for a null value.
        if (identifier == 1) {
            eventParams.put(DownloadConstants.ERROR_CODE_KEY, errorCode)
            eventParams.put(DownloadConstants.ERROR_MSG_KEY, errorMsg)
        }
        // identifier is the status: 0 for a finished download, 1 for a failed one.
        LogoutMonitor.reportMonitorEvent(DownloadConstants.STATUS_ACTION, JSONObject().put(DownloadConstants.STATUS_KEY, identifier), null, eventParams)
    }
}
