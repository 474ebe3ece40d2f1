package fennovio.optional.union

/**
 * Notified by KeyboardLayoutListener when the visible window height changes by at least its
 * threshold.
 */
interface KeyboardListener {
    fun onKeyboardShown()
    fun onKeyboardHidden()
}
