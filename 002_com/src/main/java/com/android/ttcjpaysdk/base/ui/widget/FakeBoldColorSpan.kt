/*
 * Colors text like ForegroundColorSpan and also strokes each glyph outline at strokeWidth, giving
 * a bold look without a bold typeface. The defaults are a 0.5 px stroke and the color parsed from
 * the hex string.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ForegroundColorSpan

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FakeBoldColorSpan constructor(
    val strokeWidth: Float = 0.5f,
    val color: Int = Color.parseColor("#161823")
) : ForegroundColorSpan(color) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun updateDrawState(ds: TextPaint?) {
        if (PatchProxy.proxy(arrayOf<Any?>(ds), this, changeQuickRedirect, false, "a2ef4b9ede29d005b023a9ce7a3fa500") != null) {
            return;
        }
        // super applies the color first, and the stroke then draws in that same color.
        super.updateDrawState(ds)
        ds?.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = this@FakeBoldColorSpan.strokeWidth
        }
    }
}
