/*
 * Animator end listener that clears the owner view's appearAnimator field and then runs a stored
 * action. animateRectTransitionFull attaches it to its disappear set, so the caller's end action
 * runs only after the whole set has finished.
 */
package fennovio.optional.union;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

class ClearAndRunListener extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect quickRedirect;
    final TouchBaseImageView owner;
    final Runnable action;

    ClearAndRunListener(TouchBaseImageView touchBaseImageView, Runnable runnable) {
        Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
        this.owner = touchBaseImageView;
        this.action = wrappedRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, quickRedirect, false, "45e2b6fd2ac1b6ba433094894103e867") != null) {
            return;
        }
        super.onAnimationEnd(animator);
        // Cleared before action runs, so the action no longer sees this animation recorded on the
        // owner.
        owner.appearAnimator = null;
        action.run();
    }
}
