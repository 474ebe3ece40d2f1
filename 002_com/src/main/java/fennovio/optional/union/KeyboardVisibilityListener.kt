package fennovio.optional.union

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

class KeyboardVisibilityListener(
    activity: Activity,
    private val onVisibilityChange: (Boolean, Int) -> Unit // 回调键盘可见性变化和键盘高度
) : ViewTreeObserver.OnGlobalLayoutListener {

    private val contentView: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var lastVisibleHeight = 0

    /**
     * Registered at construction, so removeListener must be called to unregister.
     */
    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val visibleHeight = computeVisibleHeight()
        // Reports only when the visible height changes. Starting from 0 makes the first layout
        // always report.
        if (visibleHeight != lastVisibleHeight) {
            val screenHeight = contentView.rootView.height
            val frame = Rect()
            contentView.getWindowVisibleDisplayFrame(frame)
            val keyboardHeight = screenHeight - frame.bottom

            // The keyboard is what lies below the visible frame, so a status bar above it does not
            // count. More than a quarter of the root height counts as open. With root 2000 and the
            // visible frame ending at 1200, the keyboard is 800, which is over 500.
            if (keyboardHeight > screenHeight / 4) {
                // 键盘打开
                onVisibilityChange.invoke(true, keyboardHeight)
            } else {
                // 键盘关闭
                onVisibilityChange.invoke(false, keyboardHeight)
            }
            lastVisibleHeight = visibleHeight
        }
    }

    fun removeListener() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    private fun computeVisibleHeight(): Int {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        return rect.bottom - rect.top
    }
}
