/*
 * Appear animation for TouchBaseImageView, run once its display matrix is ready. It moves the
 * caller's screen rects into view coordinates and builds the matrix that puts the image into
 * fromRect. From there it animates to the current display matrix. Alongside, a clip animation runs
 * from the optionally inset fromRect to toRect, an optional mask animation starts from fromRect
 * shrunk by insetPixel, and a 0 to 1 progress animation feeds the view's callback. All of them
 * play together in owner.appearAnimator, whose ResetEndListener clears it and runs queued work.
 */
package fennovio.optional.union;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

class RectAnimationTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;

    final TouchBaseImageView owner;
    final Rect fromRect, toRect;
    final RectMatrixMapper mapper;
    final AnimationConfig config;
    /**
     * Left, top, right and bottom insets for the clip start, or null; when the task runs, any
     * length other than 4 throws.
     */
    final int[] maskInset;
    /**
     * Passed to createRectTransitionAnimator as the scale-animation mask inset ratio.
     */
    final float fraction;
    final boolean withInset;
    final int insetPixel;

    RectAnimationTask(TouchBaseImageView imageView, Rect rect, Rect rect2, RectMatrixMapper rectMatrixMapper, AnimationConfig animationConfig, int[] iArr, float f, boolean z, int i) {
        rectMatrixMapper = (RectMatrixMapper) ZeusTransformUtils.wrapperContextForParams(rectMatrixMapper, RectMatrixMapper.class, "jaldalix.plugin.union");
        this.owner = imageView;
        this.fromRect = rect;
        this.toRect = rect2;
        this.mapper = rectMatrixMapper;
        this.config = animationConfig;
        this.maskInset = iArr;
        this.fraction = f;
        this.withInset = z;
        this.insetPixel = i;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "e145c4eb8489a680ff88f7858e74a743") != null) {
            return;
        }
        owner.pendingAction = (Runnable) ZeusTransformUtils.wrapperContextForParams(null, Runnable.class, "jaldalix.plugin.union");
        int[] location = new int[2];
        owner.getLocationOnScreen(location);
        // The caller's Rect objects are moved in place from screen to view coordinates. One rect
        // passed as both is moved once.
        fromRect.offset(-location[0], -location[1]);
        if (toRect != fromRect) {
            toRect.offset(-location[0], -location[1]);
        }
        // endMatrix fits the image into fromRect. It is the start value of the centre animator,
        // which ends at a copy of the current displayMatrix, the reverse direction of the
        // disappear path.
        Matrix endMatrix = mapper.buildMatrix(owner.imageRect, fromRect);
        Animator centerAnimator = owner.createMatrixTransitionAnimator(
                new Matrix(endMatrix), new Matrix(owner.displayMatrix), config);
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0, 1f);
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
        // With config, the progress animator uses the scale duration and the alpha interpolator;
        // without config, it takes the set's 200 ms.
        if (config != null) {
            scaleAnimator.setDuration(config.getScaleDuration());
            scaleAnimator.setInterpolator(config.getAlphaInterpolator());
        }
        List<Animator> animators = new ArrayList<>();
        Rect newRect = new Rect(fromRect);
        // Example: fromRect (100, 200, 500, 800) with maskInset {10, 20, 30, 40} starts the clip
        // at (110, 220, 470, 760).
        if (maskInset != null) {
            if (maskInset.length != 4) {
                throw new IllegalArgumentException("maskInsetPixel length must equal 4");
            }
            newRect.left += maskInset[0];
            newRect.top += maskInset[1];
            newRect.right -= maskInset[2];
            newRect.bottom -= maskInset[3];
        }
        // The last argument is false here, where the disappear path in TouchBaseImageView passes
        // true.
        animators.add(
                owner.createRectTransitionAnimator(
                        newRect, toRect, fraction, false));
        if (withInset) {
            // The mask starts from fromRect again, shrunk by insetPixel on each side, so 20 turns
            // (100, 200, 500, 800) into (120, 220, 480, 780).
            newRect = new Rect(fromRect);
            newRect.inset(insetPixel, insetPixel);
            animators.add(owner.createRectAnimator(
                    endMatrix,
                    newRect, false));
        }
        AnimatorSet mGroupAnimator = new AnimatorSet();
        mGroupAnimator.playTogether(animators);
        if (config != null) {
            mGroupAnimator.setDuration(config.getAlphaDuration());
            mGroupAnimator.setInterpolator(config.getRotateInterpolator());
        }
        // Replaces any earlier reference without ending it; isIdle on the owner now tracks this
        // set.
        owner.appearAnimator = new AnimatorSet();
        owner.appearAnimator.addListener(new ResetEndListener(this));
        owner.appearAnimator.playTogether(centerAnimator, mGroupAnimator, scaleAnimator);
        owner.appearAnimator.setInterpolator(owner.getInterpolator());
        // A single 200 ms length is imposed on the whole set only without config; with config each
        // part keeps its own duration.
        if (config == null) {
            owner.appearAnimator.setDuration(200L);
        }
        owner.appearAnimator.start();
    }
}
