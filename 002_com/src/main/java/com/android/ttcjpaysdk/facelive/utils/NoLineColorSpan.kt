/*
 * A debounced clickable span that draws its text without underline, in the color string supplied
 * by the subclass. Color.parseColor throws on unparseable strings.
 */
package com.android.ttcjpaysdk.facelive.utils

import android.graphics.Color
import android.text.TextPaint

import com.android.ttcjpaysdk.base.utils.CJPayDebouncingClickableSpan

abstract class NoLineColorSpan : CJPayDebouncingClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = Color.parseColor(getTextColor())
    }

    abstract fun getTextColor(): String
}
