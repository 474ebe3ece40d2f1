/*
 * Styling helpers: a fixed pink button fill, enabled and disabled button backgrounds, icon tinting
 * chosen by the theme manager's dark mode or by the host aid, and the agreement text color from
 * theme settings. setIconColor is the shared step that redraws a bitmap resource in one solid
 * color, and drawViewColor calls it when the icon must be gray. Theme lookups sit in try blocks,
 * so any failure to read theme info falls back to defaults.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

public class CJPayStyleUtils {
    public static void updateViewByButtonColor(View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(Color.parseColor("#FE2C55"));
    }

    /**
     * Shows or hides the view, sets its enabled state and white text, then restyles the
     * background: solid pink when enabled, and the same pink at reduced alpha when disabled.
     */
    public static void setViewEnable(TextView view, boolean isEnable, boolean is_show, int leftPrice) {
        if (view == null) {
            return;
        }

        if (is_show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        view.setEnabled(isEnable);
        view.setTextColor(Color.parseColor("#ffffff"));
        // The view's background must already be a GradientDrawable, otherwise this cast throws
        // ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();

        if (isEnable) {
            gradientDrawable.setColor(Color.parseColor("#FE2C55"));
            gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(view.getContext(), 0.5f), Color.parseColor("#FE2C55"));
        } else {
            // Prepends an alpha byte to the hex color: "#4D" + "FE2C55" gives "#4DFE2C55", which
            // is about 30% opacity (0x4D is 77 of 255).
            String enableBgColorStr = "#4D" + "#FE2C55".split("#")[1];
            gradientDrawable.setColor(Color.parseColor(enableBgColorStr));
            gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(view.getContext(), 0.5f), Color.parseColor(enableBgColorStr));
        }

        // All eight radii set to zero give square corners, whatever the drawable had before.
        gradientDrawable.setCornerRadii(new float[] {0, 0, 0, 0, 0, 0, 0, 0,});
    }

    /**
     * Uses a gray tinted copy of the icon in the dark theme and the plain resource otherwise; if
     * theme info can't be read, the gray copy is used for the two listed aid values instead.
     */
    public static void drawViewColor(Context context, ImageView icon_pwd, int resId) {
        Context curContext = context;
        String aid = CJPayHostInfo.aid;
        try {
            String themeType = CJPayThemeManager.getInstance().getThemeInfo().themeType;
            // Only the exact theme type "dark" selects the gray icon.
            if ("dark".equals(themeType) && !TextUtils.isEmpty(themeType)) {
                if (icon_pwd != null) {
                    icon_pwd.setImageDrawable(setIconColor(curContext, Color.parseColor("#8A8B90"), resId));
                }
            } else {
                icon_pwd.setImageResource(resId);
            }
        } catch (Exception e) {
            if (TextUtils.isEmpty(aid) == false && ("1128".equals(aid) || "2329".equals(aid))) {
                if (icon_pwd != null) {
                    icon_pwd.setImageDrawable(setIconColor(curContext, Color.parseColor("#8A8B90"), resId));
                }
            } else {
                icon_pwd.setImageResource(resId);
            }
        }
    }

    /**
     * Draws the resource bitmap unscaled at the top-left of a 24dp square, then fills the square
     * with SRC_ATOP so the color replaces pixels only where the icon is opaque, which keeps its
     * shape. A color of 0 becomes white. The resource must be a BitmapDrawable, and icons larger
     * than 24dp are cropped.
     */
    public static BitmapDrawable setIconColor(Context context, int curColor, int resId) {
        Context curContext = context;
        int iconColor = curColor != 0 ? curColor : Color.WHITE;
        Resources resources = curContext.getResources();
        Bitmap mBitmap = ((BitmapDrawable) ContextCompat.getDrawable(curContext, resId)).getBitmap();
        int mSize = CJPayBasicUtils.dipToPX(curContext, 24);
        Bitmap bitmap = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        Paint cPaint = new Paint();
        cPaint.setColor(iconColor);
        cPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawRect(0, 0, mSize, mSize, cPaint);

        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * Returns the theme's agreement text color only when both the theme type and the text color
     * are set. Otherwise, or when reading the theme or parsing the color fails (Color.parseColor
     * throws on a bad string), it returns the blue agreement resource color.
     */
    public static int getAgreementColorFromSettings(Context context) {
        Context curContext = context;
        int color;
        try {
            String themeType = CJPayThemeManager.getInstance().getThemeInfo().themeType;
            String textColor = CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo.textColor;

            if (TextUtils.isEmpty(themeType) || TextUtils.isEmpty(textColor)) {
                color = ContextCompat.getColor(curContext, R.color.cj_pay_color_blue_agreement);
            } else {
                color = Color.parseColor(textColor);
            }
        } catch (Exception e) {
            color = ContextCompat.getColor(curContext, R.color.cj_pay_color_blue_agreement);
        }
        return color;
    }
}
