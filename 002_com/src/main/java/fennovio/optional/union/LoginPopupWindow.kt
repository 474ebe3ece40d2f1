/*
 * Queues a request with PopupManager to open LoginActivity. PopupManager calls onShow with a popup
 * id when this window's turn comes. The context is held weakly, so if it has been collected by
 * then, nothing is launched. The popup id is added as an extra alongside any supplied arguments.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity
import java.lang.ref.WeakReference

class LoginPopupWindow(context: Context, private val args: Bundle?, private val flags: Int) :
    PopupManager.IPopupWindow {
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun onShow(id: Int) {
        val context = contextRef.get()
        if (context != null) {
            val intent = Intent(context, LoginActivity::class.java)
            args?.let { intent.putExtras(it) }
            intent.putExtra("popup_window_id", id)
            // A non-Activity context has no task to start into, so NEW_TASK is added together with
            // the caller's flags. For an Activity context, the caller's flags are not applied at
            // all.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or flags)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        @JvmStatic
        fun showPopup(context: Context, args: Bundle?, flags: Int) {
            PopupManager.addPopupWindow(
                6,
                LoginPopupWindow(context, args, flags)
            )
        }
    }
}
