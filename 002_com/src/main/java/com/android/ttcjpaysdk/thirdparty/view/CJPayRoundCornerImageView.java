/*
 * Draws the image's drawable as a rounded rectangle instead of the usual ImageView rendering. Each
 * onDraw turns the current drawable into a bitmap through drawableToBitmap, wraps it in a clamped
 * BitmapShader, and scales it uniformly so it covers the view. It then paints one round rect whose
 * corner radius comes from a styled attribute, defaulting to 4dp. The matrix and paint are created
 * once in the constructor and reused on every draw.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.AppCompatImageView;
import jaldalix.plugin.union.R;

public class CJPayRoundCornerImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BitmapShader mBitmapShader;
    /**
     * Corner radius in pixels, used for both the x and y radius of the rounded rect.
     */
    private int mBorderRadius;
    private Matrix mMatrix;
    private Paint mPaint;

    public CJPayRoundCornerImageView(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) null);
    }

    public CJPayRoundCornerImageView(Context context, AttributeSet attributeSet) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"), 0);
    }

    public CJPayRoundCornerImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        // This default is set first so the field still has a value if obtainStyledAttributes
        // returns null.
        this.mBorderRadius = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 4.0f);
        TypedArray obtainStyledAttributes = ((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")).obtainStyledAttributes((AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"), R.styleable.CJPayRoundCornerImageView);
        if (obtainStyledAttributes != null) {
            // If the attribute is absent, getDimension returns the same 4dp default. The int cast
            // truncates fractional pixels, so 10.5px becomes 10.
            this.mBorderRadius = (int) obtainStyledAttributes.getDimension(ZeusTransformUtils.mapRes(R.styleable.CJPayRoundCornerImageView_CJPayRoundCornerImageCornerRadius, "styleable", "CJPayRoundCornerImageView_CJPayRoundCornerImageCornerRadius"), CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 4.0f));
            obtainStyledAttributes.recycle();
        }
        this.mMatrix = new Matrix();
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "21ce71f23c7fa1e78e009ab58b8b0069") != null) {
            return;
        }
        // The zero-size check keeps drawableToBitmap from falling back to a 0 width or height,
        // which Bitmap.createBitmap would reject.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap drawableToBitmap = drawableToBitmap(getDrawable());
        this.mBitmapShader = new BitmapShader(drawableToBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Scale the bitmap so it covers the whole view
        float scale = 1.0f;
        if (drawableToBitmap.getWidth() != getWidth() || drawableToBitmap.getHeight() != getHeight()) {
            // The larger ratio is used so both sides are covered. For example, a 200x100 view with
            // a 100x100 bitmap gives max(2.0, 1.0) = 2, so the bitmap becomes 200x200. No
            // translation is applied, so the scaled bitmap is anchored at the top-left and its
            // overflow on the bottom or right is cut off.
            scale = Math.max((getWidth() * 1.0f) / drawableToBitmap.getWidth(), (1.0f * getHeight()) / drawableToBitmap.getHeight());
        }
        this.mMatrix.setScale(scale, scale);
        this.mBitmapShader.setLocalMatrix(this.mMatrix);
        this.mPaint.setShader(this.mBitmapShader);
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        int radius = this.mBorderRadius;
        // super.onDraw is never called, so this round rect filled by the shader is the only thing
        // drawn.
        canvas.drawRoundRect(rectF, radius, radius, this.mPaint);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width;
        int height;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, "3249d3889b10b58831e98aea3e4667cf");
        if (result != null) {
            return (Bitmap) result.result;
        }
        // For a BitmapDrawable the existing bitmap is returned directly. Other drawables are
        // rendered into a new ARGB_8888 bitmap on every call.
        if (ZeusTransformUtils.instanceOf(drawable, BitmapDrawable.class)) {
            return ((BitmapDrawable) ZeusTransformUtils.preCheckCast(drawable, BitmapDrawable.class, "jaldalix.plugin.union")).getBitmap();
        }
        // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, take the view's
        // size instead.
        if (drawable.getIntrinsicWidth() <= 0) {
            width = getWidth();
        } else {
            width = drawable.getIntrinsicWidth();
        }
        if (drawable.getIntrinsicHeight() <= 0) {
            height = getHeight();
        } else {
            height = drawable.getIntrinsicHeight();
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return createBitmap;
    }
}
