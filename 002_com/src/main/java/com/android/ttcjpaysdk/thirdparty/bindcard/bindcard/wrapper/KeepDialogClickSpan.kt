/*
 * Debounced clickable span inside the keep dialog text that opens the safe-keep details through
 * the fragment's callback, then logs a click event; it draws in the given color without an
 * underline.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.graphics.Color
import android.text.TextPaint
import android.view.View
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingClickableSpan

class KeepDialogClickSpan(private val fragment: CJPayBindCardKeepDialogFragment,
                          private val finalText: String,
                          private val startIndex: Int,
                          private val endIndex: Int,
                          private val colorStr: String) : CJPayDebouncingClickableSpan() {

    override fun doClick(widget: View) {
        fragment.keepDialogCallback.onClickSafeKeepDetails()
        // The logged text is finalText from startIndex up to endIndex - 1 exclusive, dropping the
        // range's last character; for example, indices 2 and 7 log characters 2 through 5.
        CJPayBindCardKeepDialogFragment.uploadBCardInsuranceTitleEvent(
            "wallet_addbcard_keep_pop_click",
            CJPayBindCardKeepDialogFragment.type,
            fragment.getUploadStr(fragment.dialogBean.msg),
            finalText.substring(startIndex, endIndex - 1)
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        // Color.parseColor throws IllegalArgumentException when colorStr is not a recognized color
        // string.
        ds.color = Color.parseColor(colorStr)
    }
}
