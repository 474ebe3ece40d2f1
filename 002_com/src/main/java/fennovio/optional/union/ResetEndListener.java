/*
 * End listener for the set started by RectAnimationTask. It clears the owner's appearAnimator and
 * then drains the work queued through runWhenIdle.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

class ResetEndListener extends android.animation.AnimatorListenerAdapter {
    public static ChangeQuickRedirect quickRedirect;
    final RectAnimationTask task;

    ResetEndListener(RectAnimationTask rectAnimationTask) {
        this.task = rectAnimationTask;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "098d95069171d2f3ea5f761b6f806525") != null) {
            return;
        }
        super.onAnimationEnd(animation);
        // Cleared first, so runnables drained next see no appear animation recorded.
        task.owner.appearAnimator = null;
        task.owner.runPendingRunnables();
    }
}
