/*
 * Opens ApkUpdateNoticeActivity, the forced-update screen, passing the popup window id and an
 * optional update JSON string as intent extras. It launches from the top activity when there is
 * one, otherwise from the application context.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.optional.union.update.impl.apk_force.ApkUpdateNoticeActivity
import com.volcengine.zeus.transform.ZeusTransformUtils

object UpdateNoticeLauncher {
    /**
     * 拉起强制更新页面
     * */
    fun startUpdateNoticeActivity(popupWindowId: Int, updateInfoJsonString: String?) {
        // 获取当前显示的 Activity
        val topActivity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ActivityLifecycleManager.getInstance().topActivity, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity?
        // 如果当前 Activity 为空则取 Application 级别的 Context
        val context = topActivity as? Context ?: ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().appContext, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
        // 如果需要传 Params 则直接写在 Intent 里
        val intent = Intent(context, ApkUpdateNoticeActivity::class.java).apply {
            putExtra("popup_window_id", popupWindowId)
            // The update_info extra is left out entirely when the JSON string is null.
            updateInfoJsonString?.let { putExtra("update_info", it) }
            // NEW_TASK is needed because the launching context may be the application context
            // rather than an activity. Assigning flags also drops any other flags.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // If both contexts are null, nothing is launched and no error is raised.
        if (context != null) {
            ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union")
        }
    }

}
