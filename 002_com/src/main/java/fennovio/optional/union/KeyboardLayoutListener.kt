/*
 * Infers soft-keyboard visibility from changes in a view's visible window frame on each global
 * layout pass and reports it to a KeyboardListener. A drop in visible height of at least threshold
 * pixels from the previous pass means shown, and a rise of as much means hidden.
 */
package fennovio.optional.union

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.math.abs

class KeyboardLayoutListener(private var view:View?, keyboardListener: KeyboardListener?) : ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val threshold = 200

    private val baseRect = Rect()

    private var listener: KeyboardListener? = ZeusTransformUtils.wrapperContextForParams(keyboardListener,KeyboardListener::class.java,"jaldalix.plugin.union") as KeyboardListener?

    private var keyboardShown = false // 键盘展示的标记

    var lastHeight = 0

    override fun onGlobalLayout() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "609dd4d8ca9316d7c874804cfea97969") != null) {
            return
        }
        val rect = Rect()
        view?.getWindowVisibleDisplayFrame(rect)
        // Only right and bottom are copied, so with left and top at 0 the base height is the first
        // frame's bottom edge.
        if (baseRect.height() == 0 || baseRect.width() == 0) {
            baseRect.right = rect.right
            baseRect.bottom = rect.bottom
        }
        val height = rect.height()
        if (lastHeight == 0) {
            lastHeight = height
        }
        // Until a keyboard is reported, a frame whose height equals the base height or base width
        // is skipped without updating lastHeight.
        if (!keyboardShown && (height == baseRect.height() || height == baseRect.width())) {
            return
        }
        val heightDiff = abs(lastHeight - height)
        if (heightDiff >= threshold) {
            // Example: lastHeight 2000 and height 1200 differ by 800, so shown; a later pass from
            // 1200 back to 2000 reports hidden.
            if (lastHeight > height) {
                keyboardShown = true
                listener?.onKeyboardShown()
            } else {
                keyboardShown = false
                listener?.onKeyboardHidden()
            }
        }
        lastHeight = height
    }

    fun release(){
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "c3e6d50b9d1dcaefd4da9cb8347363c3") != null) {
            return
        }
        view = null
        listener = null
    }
}
