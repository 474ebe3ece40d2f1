/*
 * Update listener that forwards each frame of RectAnimationTask's 0 to 1 progress animator to the
 * owner's ProgressCallback.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

class ScaleUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    public static ChangeQuickRedirect quickRedirect;
    final RectAnimationTask task;

    ScaleUpdateListener(RectAnimationTask owner) {
        this.task = owner;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "45b0776a0894cec82a8e0dacff36e37e") != null) {
            return;
        }
        // The callback is read on every frame, so a callback set mid-animation takes effect at
        // once, and a null callback just skips the frame.
        if (task.owner.callback != null) {
            task.owner.callback.setProgress((Float) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Float.class, "jaldalix.plugin.union"));
        }
    }
}
