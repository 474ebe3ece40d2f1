/*
 * Draws content supplied by a subclass through drawContent, clipped by an outer target rectangle
 * and an inner rectangle or rounded-rectangle clip, and animates those clips out to the whole
 * view. createAnimator stores the start rects and the corner radius, then returns a 0-to-1
 * animator. Each update of that animator calls applyAnimationFraction, which moves both rects
 * toward viewBounds and passes them to applyClip. applyClip sets the clip fields and the three use
 * flags, then invalidates so that onDraw reads them. The view must already have a size, because
 * onSizeChanged fills viewBounds and an empty viewBounds turns every animation update into a
 * no-op.
 */
package fennovio.optional.union;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class AnimatedClipView extends View {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final RectF clipRect = new RectF();
  private final Path clipPath = new Path();
  private final RectF targetClipRect = new RectF();
  /**
   * These flags pick the branch in onDraw, and onDraw checks useClipPath before useClipRect, so a
   * set path takes precedence over the rectangle.
   */
  private boolean useClipRect = false;
  private boolean useClipPath = false;
  private boolean useTargetClip = false;
  /** 整个 View 的绘制范围 */
  private final Rect viewBounds = new Rect();
  /** 动画起始时的裁剪范围 */
  private Rect startRect;
  /** 动画起始时的目标裁剪范围 */
  private Rect endRect;
  /** 插值时复用的临时对象，避免重复创建 */
  private final RectEvaluator startInterpolator = new RectEvaluator(new Rect());
  /**
   * A second evaluator with its own Rect keeps the clip and target results of one update apart
   * until applyClip copies both.
   */
  private final RectEvaluator endInterpolator = new RectEvaluator(new Rect());
  /**
   * Radius at fraction 0; applyAnimationFraction scales it by 1 - fraction, so it shrinks to 0 as
   * the animation ends.
   */
  private float cornerRadius;

  /**
   * Every constructor passes the context through ZeusTransformUtils.wrapperContextForParams before
   * View sees it, and the longer ones pass the attribute set through it as well.
   */
  public AnimatedClipView(Context context) {
    super(
        (Context)
            ZeusTransformUtils.wrapperContextForParams(
                context, Context.class, "jaldalix.plugin.union"));
  }

  public AnimatedClipView(Context context, AttributeSet attrs) {
    super(
        (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
        (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
  }

  public AnimatedClipView(Context context, AttributeSet attrs, int defStyle) {
    super(
        (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
        (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
        defStyle);
  }

  public AnimatedClipView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(
        (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
        (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
        defStyle,
        defStyleRes);
  }

  /**
   * Final, so subclasses draw only through drawContent. Each clip sits between save and restore,
   * so the canvas leaves onDraw in the state it came in. The target clip is applied first, so
   * content is limited to the intersection of both clips.
   */
  @Override
  public final void onDraw(Canvas canvas) {
    if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "10e4ec4fbd2e1c3061b42fc15de659f9") != null) return;
    if (useTargetClip) {
      canvas.save();
      canvas.clipRect(targetClipRect);
      /* 如果使用了圆角裁剪 */
      if (useClipPath) {
        canvas.save();
        canvas.clipPath(clipPath);
        drawContent(canvas);
        canvas.restore();
      }
      /* 如果使用了矩形裁剪 */
      else if (useClipRect) {
        canvas.save();
        canvas.clipRect(clipRect);
        drawContent(canvas);
        canvas.restore();
      }
      /* 如果没有裁剪 */
      else {
        drawContent(canvas);
      }
      canvas.restore();
    }
    /* 如果只使用了圆角裁剪而没有目标裁剪 */
    else if (useClipPath) {
      canvas.save();
      canvas.clipPath(clipPath);
      drawContent(canvas);
      canvas.restore();
    }
    /* 如果只使用了矩形裁剪而没有目标裁剪 */
    else if (useClipRect) {
      canvas.save();
      canvas.clipRect(clipRect);
      drawContent(canvas);
      canvas.restore();
    }
    /* 如果没有裁剪 */
    else {
      drawContent(canvas);
    }
  }

  /** 设置裁剪矩形 {@code clip} 和目标矩形 {@code target}，如果两者都等于 {@link #viewBounds}
   * 且没有圆角，则不进行裁剪。
   *
   * <p>如果设置了圆角，则根据 {@code clip} 生成圆角矩形路径，否则使用矩形裁剪。只有 {@code clip} 和
   * {@code target} 不同时才额外进行目标裁剪。 */
  private void applyClip(Rect clip, Rect target, float radius) {
    if (PatchProxy.proxy(new Object[]{clip, target, radius}, this, changeQuickRedirect, false, "d08356f1cb3352f9304ac523373f615b") != null) return;
    // At the end of an animation both rects equal viewBounds and the radius is 0, so all clipping
    // is switched off and content draws unclipped.
    if (clip.equals(viewBounds) && target.equals(viewBounds) && radius == 0f) {
      useClipRect = false;
      useClipPath = false;
      useTargetClip = false;
      return;
    }
    clipRect.set(clip);
    // Rounded clipping needs API 18 and a positive radius; otherwise the radius is dropped and a
    // plain rectangle clip is used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && radius > 0f) {
      // rewind empties the path first, so rounded rects from earlier frames do not pile up in it.
      clipPath.rewind();
      clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CCW);
      useClipPath = true;
    } else {
      useClipPath = false;
      useClipRect = true;
    }
    targetClipRect.set(target);
    // The outer clip is only used when it differs from the inner one; for example, with clip and
    // target both (50,50,600,1100) just the inner clip is drawn.
    useTargetClip = !targetClipRect.equals(clipRect);
    invalidate();
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, "598d19b40215547804fbabb098c3cc81") != null) return;
    // viewBounds starts at the view's own origin and has its current size; it is the end point of
    // every interpolation and the no-clip reference in applyClip.
    super.onSizeChanged(w, h, oldw, oldh);
    viewBounds.set(0, 0, getWidth(), getHeight());
  }

  /**
   * 设置当前的动画进度，根据 {@code fraction} 将 {@link #startRect} 和 {@link #endRect} 向 {@link #viewBounds}
   * 插值，View 尚未测量时不做处理
   *
   * @param fraction 动画进度
   */
  private void applyAnimationFraction(float fraction) {
    if (PatchProxy.proxy(new Object[]{fraction}, this, changeQuickRedirect, false, "32640ccaff0402020526b752de8464e2") != null) return;
    // Updates are ignored until createAnimator has set both rects and the view has a non-empty
    // size.
    if (startRect != null && endRect != null && !viewBounds.isEmpty()) {
      var clip = startInterpolator.interpolateRect(fraction, startRect, viewBounds);
      var target = endInterpolator.interpolateRect(fraction, endRect, viewBounds);
      // Example: with cornerRadius 24, fraction 0.25 gives radius 18 and fraction 1 gives 0.
      applyClip(clip, target, cornerRadius * (1f - fraction));
    }
  }

  /** 创建裁剪动画，{@code reverse} 为 true 时倒放 */
  Animator createAnimator(Rect start, Rect end, float radius, boolean reverse) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{start, end, radius, (byte) (reverse ? 1 : 0)}, this, changeQuickRedirect, false, "fd96f21821d251912ccb6afa4d39a0d8");
    if (proxyResult != null) {
      return (Animator) proxyResult.result;
    }
    // The rects are copied, so later changes to the caller's rects do not affect the animation.
    // Each call replaces these shared fields, so an animator made earlier by this view animates
    // with the new values as well.
    startRect = new Rect(start);
    endRect = new Rect(end);
    cornerRadius = radius;
    // Only the update listener is attached here; the caller sets duration and starts the animator,
    // and nothing is clipped before the first update.
    var animator = ValueAnimator.ofFloat(0, 1f);
    animator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "c7b70ed4196e3635bdda3dc96e79ebbb") != null) return;
            var lValue = (float) (Float) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Float.class, "jaldalix.plugin.union");
            // Reversing maps an animated value of 0.2 to 0.8, so a reversed animator runs from the
            // full view back to the start rects.
            var rValue = reverse ? (1f - lValue) : lValue;
            applyAnimationFraction(rValue);
          }
        });
    return animator;
  }

  /** draw content in subclass */
  public abstract void drawContent(Canvas canvas);
}
