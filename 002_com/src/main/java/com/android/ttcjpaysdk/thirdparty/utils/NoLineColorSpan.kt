/*
 * Clickable span, built on the debouncing span, that draws its text without an underline in the
 * theme's agreement color; subclasses supply the click.
 */
package com.android.ttcjpaysdk.thirdparty.utils

import android.text.TextPaint

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingClickableSpan

abstract class NoLineColorSpan : CJPayDebouncingClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = CJPayThemeManager.instance.agreementTextColor
    }
}
