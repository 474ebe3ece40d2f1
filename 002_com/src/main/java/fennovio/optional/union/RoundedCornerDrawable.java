/*
 * Wraps another drawable and draws it clipped to an inset rectangle or a rounded rectangle, while
 * passing size, bounds, alpha, color filter and opacity through to it. setInsets and
 * setCornerRadius store fractions of the inner drawable's intrinsic size and call updateClip.
 * updateClip rebuilds clipRect and clipPath and chooses which clip draw applies. The wrapper
 * registers itself as the inner drawable's callback and passes invalidate and schedule requests on
 * to its own callback, with itself as the source. Each override, plus setInsets, setCornerRadius
 * and updateClip, first calls PatchProxy.proxy, and a non-null answer replaces the rest of that
 * method.
 */
package fennovio.optional.union;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class RoundedCornerDrawable<T extends Drawable> extends Drawable implements Drawable.Callback {

    public static ChangeQuickRedirect patchRedirect;

    private T drawable;

    /**
     * Fractions of the intrinsic width or height, not pixels: 0.1 removes a tenth from that side,
     * and 0 means no inset on that side.
     */
    private float insetLeft = 0;
    private float insetTop = 0;
    private float insetRight = 0;
    private float insetBottom = 0;

    private final RectF clipRect= new RectF();  //裁剪用的矩形区域
    /**
     * Also a fraction: 1 makes each corner radius half the clip rectangle's width and height,
     * which turns the clip into an ellipse.
     */
    private float cornerRadius = 0;
    private final RectF bounds = new RectF(); //控件自己的矩形区域

    private final Path clipPath = new Path();

    /**
     * At most one clip is applied per draw, and useClipPath wins when both flags are set.
     */
    private boolean useClipPath = false;
    private boolean useClipRect = false;


    public RoundedCornerDrawable(T drawable) {
        this.drawable = drawable;
        // Without this, invalidate and schedule calls from the inner drawable would not reach this
        // wrapper's own callback.
        this.drawable.setCallback(this);
    }

    public T getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, "be2f0b6c3f9deb00081c38d971573818") != null) {
            return;
        }
        if (drawable != null) {
            // The canvas state is saved only when a clip is applied, and it is restored after
            // drawing so the clip does not affect whatever the canvas draws next.
            boolean needRestore = useClipPath || useClipRect;
            if (needRestore) {
                canvas.save();
            }
            if (useClipPath) {
                canvas.clipPath(clipPath);
            } else if (useClipRect) {
                canvas.clipRect(clipRect);
            }
            drawable.draw(canvas);
            if (needRestore) {
                canvas.restore();
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "039c9d3c7ef35bc190fbbf29c4e0f908");
        if (proxy != null) {
            return (int) proxy.result;
        }
        if (drawable != null) {
            return drawable.getIntrinsicWidth();
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6b764b88e65ac5c5f78ae78d3ca9621a");
        if (proxy != null) {
            return (int) proxy.result;
        }
        if (drawable != null) {
            return drawable.getIntrinsicHeight();
        }
        return super.getIntrinsicHeight();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{left, top, right, bottom}, this, patchRedirect, false, "f6b172c773b2cca93d2f17299f38eb66") != null) {
            return;
        }
        // The inner drawable gets the same rectangle so it fills this wrapper's area; bounds keeps
        // a float copy of it.
        super.setBounds(left, top, right, bottom);
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
        }
        bounds.set(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        if (PatchProxy.proxy(new Object[]{bounds}, this, patchRedirect, false, "310ca464025f51ea7656126cb2f6c895") != null) {
            return;
        }
        super.setBounds(bounds);

        if (drawable != null) {
            drawable.setBounds(bounds);
        }
        this.bounds.set(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        if (PatchProxy.proxy(new Object[]{alpha}, this, patchRedirect, false, "3f8a0eba35643c0c0f7fec4d42f26a7d") != null) {
            return;
        }
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (PatchProxy.proxy(new Object[]{colorFilter}, this, patchRedirect, false, "9e9b362a9277ecf1c7e0e1326c3a30d0") != null) {
            return;
        }
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f739f1bdf398a15c67b81aed5e7dd204");
        if (proxy != null) {
            return (int) proxy.result;
        }
        if (drawable != null) {
            return drawable.getOpacity();
        }
        return PixelFormat.OPAQUE;
    }

    public void setInsets(float insetLeft, float insetTop, float insetRight, float insetBottom) {
        if (PatchProxy.proxy(new Object[]{insetLeft, insetTop, insetRight, insetBottom}, this, patchRedirect, false, "6283dcc12667e304af9a6b520fb409fb") != null) {
            return;
        }
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
        // The new insets take effect at once, because updateClip recomputes the clip and
        // invalidates.
        updateClip();
    }

    public void setCornerRadius(float cornerRadius) {
        if (PatchProxy.proxy(new Object[]{cornerRadius}, this, patchRedirect, false, "e2c9ebe1d7db0a68560b630305d63e4f") != null) {
            return;
        }
        this.cornerRadius = cornerRadius;
        updateClip();
    }

    private void updateClip() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "32167cf95e79050a995a9deb1d3acc12") != null) {
            return;
        }
        // Only positive values turn clipping on; zero or negative insets and radius clear both
        // flags, and the drawable is drawn unclipped.
        boolean needClip = insetLeft > 0 || insetTop > 0 || insetRight > 0 || insetBottom > 0 || cornerRadius > 0;
        if (!needClip) {
            useClipPath = false;
            useClipRect = false;
            invalidateSelf();
            return;
        }
        // Example: an intrinsic size of 200x100 with insets of 0.1 on the left and right and 0 on
        // top and bottom gives clipRect (20, 0, 180, 100); each edge is truncated to an int first.
        clipRect.set(
                (int) (getIntrinsicWidth() * insetLeft),
                (int) (getIntrinsicHeight() * insetTop),
                (int) (getIntrinsicWidth() - getIntrinsicWidth() * insetRight),
                (int) (getIntrinsicHeight() - getIntrinsicHeight() * insetBottom));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // rewind empties the previous outline, so repeated calls do not add a second round
            // rectangle to the same path.
            clipPath.rewind();
            // The radii scale with the clip size: for a 160x100 clip and a cornerRadius of 0.5, rx
            // is 160/2*0.5 = 40 and ry is 100/2*0.5 = 25.
            clipPath.addRoundRect(clipRect, clipRect.width() / 2f * cornerRadius, clipRect.height() / 2f * cornerRadius, Path.Direction.CCW);
            useClipPath = true;
        } else {
            // API 18 以下只按矩形裁剪
            useClipRect = true;
        }

        // invalidateSelf asks this wrapper's callback to redraw with the new clip.
        invalidateSelf();
    }


    @Override
    public void invalidateDrawable(Drawable who) {
        if (PatchProxy.proxy(new Object[]{who}, this, patchRedirect, false, "229c74769993e961b20554cc4426cad8") != null) {
            return;
        }
        // If no callback is set on this wrapper, the request is dropped. This wrapper is
        // forwarded as who.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (PatchProxy.proxy(new Object[]{who, what, when}, this, patchRedirect, false, "58f159ff91c5f5fb5cf11be6596e77c4") != null) {
            return;
        }
        // The runnable is passed through ZeusTransformUtils for "jaldalix.plugin.union" before being
        // handed on.
        Runnable newRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(what, Runnable.class, "jaldalix.plugin.union");
        Callback callback = getCallback();
        if (callback != null) {
            // The wrapper, not the inner drawable, is reported as the source, as in
            // invalidateDrawable.
            callback.scheduleDrawable(this, newRunnable, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (PatchProxy.proxy(new Object[]{who, what}, this, patchRedirect, false, "88b01fe007a9fb2a27ebde86e4078fcd") != null) {
            return;
        }
        // The runnable is wrapped the same way as in scheduleDrawable before it is handed to
        // unscheduleDrawable.
        Runnable newRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(what, Runnable.class, "jaldalix.plugin.union");
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, newRunnable);
        }
    }
}
