/*
 * Clips its child views to the shape of the mask drawable given by the CJPayMaskDrawable
 * attribute. The constructor builds an SRC_IN paint, and draw() stacks two offscreen layers: the
 * mask goes into the outer one and the children into the inner one. Restoring the inner layer
 * keeps child pixels only where the mask has alpha. With no mask set, the layout draws normally.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.plugin.union.R;

public class CJPayMaskLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used when the inner layer is restored; SRC_IN keeps that layer's pixels weighted by the
     * alpha already drawn beneath it, which is the mask.
     */
    Paint maskPaint;
    Drawable maskDrawable;
    public CJPayMaskLayout(Context context) {
        this(context, null);
    }

    public CJPayMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CJPayMaskLayout);
        maskDrawable = typedArray.getDrawable(R.styleable.CJPayMaskLayout_CJPayMaskDrawable);
        typedArray.recycle();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A ViewGroup is flagged to skip its own drawing by default; clearing the flag makes the
        // framework call the draw override below.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "f23a4b89fae727386fefb65e0297c9b4")!= null) {
            return;
        }
        // 在Layout上绘制drawable
        if (maskDrawable != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.saveLayer(0, 0, width, height, null);
            } else {
                canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            }
            // Bounds are inset by padding, e.g. a width of 200 with padding 10 on each side gives
            // 10..190, so child pixels in the padding area fall outside the mask and are dropped.
            maskDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                    width - getPaddingRight(), height - getPaddingBottom());
            maskDrawable.draw(canvas);
            // 在drawable上绘制子图,只保留交叉部分
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.saveLayer(0, 0, width, height, maskPaint);
            } else {
                canvas.saveLayer(0, 0, width, height, maskPaint, Canvas.ALL_SAVE_FLAG);
            }
            super.draw(canvas);
            // Pops the child layer and blends it onto the mask; the next restore pops the mask
            // layer onto the real canvas, so the two restores must match the two saveLayer calls.
            canvas.restore();
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }
}
