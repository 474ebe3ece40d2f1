/*
 * Builds a coloured title-bar icon bitmap for H5 pages. drawTitleBarLeftIcon picks the close
 * drawable when the icon string equals "close" and the arrow drawable otherwise. The chosen helper
 * hands that drawable id to drawColourBg, which fills a bitmap with the parsed colour and then
 * masks the fill with the icon. Each method first calls PatchProxy.proxy with its own key and
 * returns the proxy's result whenever that result is non-null. Contexts and resources are resolved
 * through ZeusTransformUtils for the "jaldalix.plugin.union" package.
 */
package com.android.ttcjpaysdk.base.h5.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPayH5ConfigUtils {
    /**
     * Only this value selects the close icon; any other string, null included, falls through to
     * the arrow.
     */
    public static String TITLE_LEFT_ICON_CLOSE = "close";
    /**
     * drawTitleBarLeftIcon never compares against this value, because the arrow is already its
     * fallback.
     */
    public static String TITLE_LEFT_ICON_ARROW = "arrow";
    /**
     * Passed, together with a per-method key string, to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Arrow variant. The drawable id is mapped through ZeusTransformUtils under the
     * "jaldalix.plugin.union" package before it is drawn.
     */
    private static Bitmap drawColourfulArrowBg(Context context, String color, int titleBarHeight, int titleBarIconHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, color, new Integer(titleBarHeight),
                new Integer(titleBarIconHeight)}, null, changeQuickRedirect, true, "511127df32390bdbb3c94c96f736265b");
        if (result != null) {
            return (Bitmap) result.result;
        }
        return drawColourBg((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union"), color, titleBarHeight, titleBarIconHeight,
                ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow, "drawable",
                        "cj_pay_icon_titlebar_left_arrow"));
    }

    /**
     * Close variant: the same path as the arrow variant, but it maps and draws the close drawable.
     */
    private static Bitmap drawColourfulCloseBg(Context context, String color, int titleBarHeight, int titleBarIconHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, color, new Integer(titleBarHeight),
                new Integer(titleBarIconHeight)}, null, changeQuickRedirect, true, "6a3005b1b7dbe0ca6a96c5e24af99ee2");
        if (result != null) {
            return (Bitmap) result.result;
        }
        return drawColourBg((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union"), color, titleBarHeight, titleBarIconHeight,
                ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable",
                        "cj_pay_icon_titlebar_left_close"));
    }

    /**
     * The output is titleBarHeight pixels wide and titleBarIconHeight pixels tall, so the first
     * size parameter is used as the width. The method returns null instead of throwing when
     * anything inside the try fails, for example an unparseable colour string or a non-positive
     * size passed to createBitmap.
     */
    private static Bitmap drawColourBg(Context context, String color, int titleBarHeight, int titleBarIconHeight, int iconId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, color, new Integer(titleBarHeight),
                new Integer(titleBarIconHeight), new Integer(iconId)}, null, changeQuickRedirect, true,
                "098a4b3e9c56ab4dd20e440166d16e3e");
        if (result != null) {
            return (Bitmap) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // With titleBarHeight 44 and titleBarIconHeight 24, this creates a 44x24 ARGB_8888
            // bitmap that starts fully transparent.
            Bitmap background = Bitmap.createBitmap(titleBarHeight,
                    titleBarIconHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(background);
            int width = titleBarHeight;
            int height = titleBarIconHeight;
            Bitmap bitmap = null;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor(color));

            RectF rect = new RectF(0, 0, width, height);
            // Both corner radii are 0, so this fills the whole bitmap as a plain rectangle with
            // the colour set above.
            canvas.drawRoundRect(rect, 0, 0, paint);

            // DST_IN keeps the filled colour only where the icon is opaque
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            bitmap = BitmapFactory.decodeResource(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union"), iconId);
            // The icon is drawn at the origin without scaling. If decodeResource returns null for
            // the id, drawBitmap fails and the catch below produces a null result.
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return background;
        } catch (Exception e) {

        }
        // This is reached only after an exception, so callers must handle a null bitmap.
        return null;
    }

    public static Bitmap drawTitleBarLeftIcon(Context context, String icon, String color, int titleBarHeight, int titleBarIconHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, icon, color, new Integer(titleBarHeight),
                new Integer(titleBarIconHeight)}, null, changeQuickRedirect, true, "46f0afa70a131b5e3660fac0022f4455");
        if (result != null) {
            return (Bitmap) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (TITLE_LEFT_ICON_CLOSE.equals(icon)) {
            return drawColourfulCloseBg(context, color, titleBarHeight, titleBarIconHeight);
        }
        return drawColourfulArrowBg(context, color, titleBarHeight, titleBarIconHeight);
    }
}
