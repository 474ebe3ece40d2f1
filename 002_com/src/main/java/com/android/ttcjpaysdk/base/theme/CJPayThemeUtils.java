/*
 * Reads single attributes from a context's current theme, and supplies a link color from settings
 * with a fixed fallback. getDrawable, getColor and getString each resolve one attribute id through
 * obtainStyledAttributes, take index 0, then recycle the TypedArray. getLinkLightColor reads
 * CJPayThemeManager's cached ThemeInfo.
 */
package com.android.ttcjpaysdk.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayThemeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Drawable getDrawable(Context context, int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, "f7470d41862259afb2f15e40bbf23b76");
        if (result != null) {
            return (Drawable) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The array holds only the one requested attribute, so index 0 is that attribute; the
        // value is read before recycle because a recycled TypedArray must not be used.
        TypedArray array = context.obtainStyledAttributes(new int[]{resId});
        // Null when the theme does not define the attribute.
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }

    public static int getColor(Context context, int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, "fcac1f8073e280d4399ad7a01f08864f");
        if (result != null) {
            return (Integer) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        TypedArray array = context.obtainStyledAttributes(new int[]{resId});
        // Falls back to white when the theme does not define the attribute.
        int color =  array.getColor(0, Color.WHITE);
        array.recycle();
        return color;
    }

    public static String getString(Context context, int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, "4a1d43858790d7d65609b22e74947aad");
        if (result != null) {
            return (String) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        TypedArray array = context.obtainStyledAttributes(new int[]{resId});
        // Null when the theme does not define the attribute.
        String value = array.getString(0);
        array.recycle();
        return value;
    }
    public static int getLinkLightColor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "bef30336549e02ea33b796599f473078");
        if (result != null) {
            return (Integer) result.result;
        }
        int linkLightColor =  Color.parseColor("#FE2C55");
        // Any exception keeps the default. Missing theme info or link_text_info causes a
        // NullPointerException, and an empty or malformed textColor makes parseColor throw.
        try {
            linkLightColor =  Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor);
        } catch (Exception e) {}
        return linkLightColor;
    }
}
