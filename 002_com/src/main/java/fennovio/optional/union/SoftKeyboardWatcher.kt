/*
 * Registers a KeyboardLayoutListener on a view's ViewTreeObserver and later removes and releases
 * it. The state value is stored as given and only compared for change; detach and the lastHeight
 * reset in updateState only act once attach has created the listener.
 */
package fennovio.optional.union

import android.view.View
import android.view.ViewTreeObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class SoftKeyboardWatcher {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    var observer: ViewTreeObserver? = null
    var listener: KeyboardLayoutListener? = null
    var state: Int? = 0

    fun attach(view: View?, state: Int?, keyboardListener: KeyboardListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, state, keyboardListener), this, changeQuickRedirect, false, "3f14c3c1809c783763fd0e5fcdd540a6") != null) {
            return
        }
        val keyboardListener = ZeusTransformUtils.wrapperContextForParams(keyboardListener, KeyboardListener::class.java, "jaldalix.plugin.union") as KeyboardListener
        // A null view leaves observer null, so nothing is registered, though a listener is still
        // created.
        observer = view?.viewTreeObserver
        this.state = state
        listener = KeyboardLayoutListener(view, keyboardListener)
        observer?.addOnGlobalLayoutListener(ZeusTransformUtils.preCheckCast(listener, ViewTreeObserver.OnGlobalLayoutListener::class.java, "jaldalix.plugin.union") as ViewTreeObserver.OnGlobalLayoutListener)
    }

    fun updateState(state: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(state), this, changeQuickRedirect, false, "95c2dcd96fcc50a337f9e9f2465930bb") != null) {
            return
        }
        // A changed state zeroes lastHeight, so the next layout pass re-seeds it from the current
        // height and fires no event instead of comparing against a height from the old state.
        if (state != this.state) {
            listener?.lastHeight = 0
            this.state = state
        }
    }

    fun detach() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2c8179eb777c97c5ff6d2b6b7baa2520") != null) {
            return
        }
        val current = listener
        // removeOnGlobalLayoutListener throws on a dead ViewTreeObserver, so removal is skipped
        // then; the listener is still released below.
        if (current != null && observer?.isAlive == true) {
            observer?.removeOnGlobalLayoutListener(ZeusTransformUtils.preCheckCast(current, ViewTreeObserver.OnGlobalLayoutListener::class.java, "jaldalix.plugin.union") as ViewTreeObserver.OnGlobalLayoutListener)
        }
        listener?.release()
        listener = null
        observer = null
    }
}
