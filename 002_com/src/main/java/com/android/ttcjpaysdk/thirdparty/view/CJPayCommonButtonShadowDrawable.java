package com.android.ttcjpaysdk.thirdparty.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded background filled with a left-to-right gradient of the given colours, with a soft
 * shadow of its own colour, radius and offset around it (the card and button backgrounds).
 */
public class CJPayCommonButtonShadowDrawable extends Drawable {
    private final int[] colors;
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect;

    private CJPayCommonButtonShadowDrawable(int[] colors, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.colors = colors;
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint.setColor(shadowColor);
        if (shadowRadius > 0) {
            shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }
    }

    /** Sets the drawable as the view's background (drawn in software, as the shadow layer needs). */
    public static void setShadowDrawable(View view, int[] colors, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        if (view == null || colors == null || colors.length == 0) {
            return;
        }
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new CJPayCommonButtonShadowDrawable(colors, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        super.onBoundsChange(bounds);
        rect = new RectF(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
        int[] gradient = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        fillPaint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top, gradient, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        if (rect == null) {
            return;
        }
        if (shadowRadius > 0) {
            canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        }
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
