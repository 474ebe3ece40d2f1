/*
 * Popup-queue entry that, when shown, starts WebPopupActivity from the application context. It
 * passes the queue's window id, the popup type and the item id as extras.
 */
package fennovio.optional.union

import android.content.Intent

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity

/**
 *
 * 功能描述: 公告活动弹窗
 */
class UnionPopupWindow(override val type: Int, val itemId: Long) : PopupManager.IPopupWindow {
    override fun onShow(id: Int) {
        val intent = Intent(UnionManager.getInstance().appContext, WebPopupActivity::class.java)
        // This flag is needed because the application context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("popup_window_id", id)
        intent.putExtra("popup_type", type)
        intent.putExtra("popup_item_id", itemId)

        UnionManager.getInstance().appContext.startActivity(intent)
    }
}
