/*
 * Debounces clicks on a text span: onClick accepts a click only if at least 500 ms have passed
 * since the last accepted one, then records its time and forwards the click to the subclass's
 * doClick.
 */
package com.android.ttcjpaysdk.base.utils

import android.text.style.ClickableSpan
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class CJPayDebouncingClickableSpan : ClickableSpan() {

    private val MIN_CLICK_DELAY_TIME: Int = 500

    private var lastClickTime: Long = 0
    override fun onClick(widget: View) {
        if (PatchProxy.proxy(arrayOf<Any>(widget), this, changeQuickRedirect, false, "4432960e78b3be3a5e7ce0af7f25962d") != null) {
            return
        }
        val currentTime = System.currentTimeMillis()
        var flag = false
        // A backwards clock or a non-positive time also accepts the click; e.g. with the last
        // click at 1000, a click at 1300 is dropped and one at 1500 passes.
        if (currentTime > 0 && lastClickTime >= 0 && (currentTime - lastClickTime) >= 0) {
            if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                flag = false
            } else {
                flag = true
            }
        } else {
            flag = true
        }
        if (flag) {
            lastClickTime = currentTime
            doClick(widget)
        }
    }

    abstract fun doClick(widget: View)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
