/*
 * Builds a SpannableString from text and colours the first occurrence of params with a colour
 * resource, resolved through ContextCompat against the wrapped context. Any exception while
 * finding or styling the match is swallowed, so a failure there leaves the text uncoloured instead
 * of throwing. A non-null PatchProxy.proxy result replaces the whole computation.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.content.ContextCompat

object SpannableTextUtils {
    @kotlin.jvm.JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    /**
     * color is a resource id, not a colour value, because it goes to ContextCompat.getColor; e.g.
     * text "Pay 10 now" with params "10" colours indexes 4 to 6.
     */
    fun getSpannableText(context: Context?, text: String?, params: String, color: Int): SpannableString {
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(context, text, params, color), this, changeQuickRedirect, false, "fcc1b3642ed74f6ae9b8c19cc4489af5")
        if (proxyResult != null) {
            return proxyResult.result as SpannableString
        }
        val wrapperContextForParams = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(
            context,
            android.content.Context::class.java,
            "jaldalix.plugin.union"
        ) as Context?

        val spannableString = android.text.SpannableString(
            ZeusTransformUtils.preCheckCast(text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        )
        // A null context makes the !! below throw inside this try; the exception is caught and the
        // text comes back with no span.
        try {
            val index = (com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(
                spannableString.toString(),
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence).indexOf(params, 0)
            // Only the first match is coloured; when params is absent, index is -1 and the text is
            // returned unstyled.
            if (index >= 0) {
                spannableString.setSpan(
                    android.text.style.ForegroundColorSpan(
                        jaldalix.android.support.v4.content.ContextCompat.getColor(
                            wrapperContextForParams!!,
                            color
                        )
                    ), index, index + params.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
        }
        return spannableString
    }
}
