/*
 * Queues a popup that launches the health activity with the caller's extras and the popup id when
 * the popup manager shows it. The context is held weakly, so if it has been collected by then,
 * onShow does nothing.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.lang.ref.WeakReference

class HealthPopupWindow(
        context: Context,
        private val args: Bundle?,
        private val flag: Int = 0
) : PopupManager.IPopupWindow {

    /**
     * Held weakly so that a queued popup does not keep the context alive.
     */
    private val contextRef =
            WeakReference(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context)

    override fun onShow(id: Int) {
        val context = ZeusTransformUtils.preCheckCast(contextRef.get(), Context::class.java, "jaldalix.plugin.union") as Context?
        if (context != null) {
            val intent = Intent(context, HealthActivity::class.java)
            if (args != null) {
                intent.putExtras(args)
            }
            // Added after the caller's extras, so it overrides any popup_window_id they carried.
            intent.putExtra("popup_window_id", id)

            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // show() leaves this at the default of 0, so only direct construction adds flags.
            if (flag != 0) {
                intent.addFlags(flag)
            }
            ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union")
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context, args: Bundle?) {
            // This only enqueues the popup. The activity starts later, when the manager calls
            // onShow.
            PopupManager.addPopupWindow(5, ZeusTransformUtils.preCheckCast(HealthPopupWindow(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, args), PopupManager.IPopupWindow::class.java, "jaldalix.plugin.union") as PopupManager.IPopupWindow)

        }
    }
}
