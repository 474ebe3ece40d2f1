/*
 * Loads two bold font assets lazily and keeps each in a static field, so later calls return the
 * same Typeface without reading the asset again. Each getter first lets PatchProxy supply the
 * result. It then wraps the context through ZeusTransformUtils for the named plugin and reads the
 * asset from that wrapped context. Load errors are swallowed, so a caller can receive null, and
 * the next call tries to load again.
 */
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayFontUtils {
    private static final String BYTE_NUMBER_FONT_BOLD = "font/cj_pay_bytenumber_bold.ttf";
    private static final String DIN_FONT_BOLD = "font/cj_pay_din_bold.ttf";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first successful load; shared by every caller.
     */
    private static Typeface byteNumberTypeface;
    private static Typeface dinTypeface;

    public static Typeface getDinFontTypeface(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "1ada8626c7681b2aacdd7b68a4f723f0");
        if (proxy != null) {
            // A patch can replace the whole result, including the cached Typeface.
            return (Typeface) proxy.result;
        }
        // Assets are read from the wrapped context rather than the one the caller passed in.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // After a successful load, later calls skip the asset read and return the stored
            // Typeface.
            if (dinTypeface == null) {
                dinTypeface = Typeface.createFromAsset(wrappedContext.getAssets(), DIN_FONT_BOLD);
            }
        } catch (Throwable unused) {
            // Typeface stays null when the font asset cannot be loaded
        }
        // Null if the asset could not be loaded.
        return dinTypeface;
    }

    public static Typeface getByteNumberFontTypeface(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "771e39f121e59b2f9e99a20ff0540b91");
        if (proxy != null) {
            return (Typeface) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            if (byteNumberTypeface == null) {
                byteNumberTypeface = Typeface.createFromAsset(wrappedContext.getAssets(), BYTE_NUMBER_FONT_BOLD);
            }
        } catch (Throwable unused) {
            // Typeface stays null when the font asset cannot be loaded
        }
        return byteNumberTypeface;
    }
}
