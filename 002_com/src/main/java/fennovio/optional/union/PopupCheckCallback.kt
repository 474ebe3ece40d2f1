/*
 * Handles the controller's delayed check message (what 1): if a type 0 popup is still marked
 * showing, queued ids are shown as type 3 windows, then PopupController.reset runs.
 */
package fennovio.optional.union

import android.os.Handler
import android.os.Message

object PopupCheckCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            if (PopupController.popupShowing) {
                PopupController.pendingPopupIds.forEach {
                    PopupController.addPopupWindow(3, it)
                }
                PopupController.pendingPopupIds.clear()
            }
            PopupController.reset()
        }
        return true
    }
}
