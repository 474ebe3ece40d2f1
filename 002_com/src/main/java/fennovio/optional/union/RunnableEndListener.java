/*
 * End listener that only runs a stored action and leaves the owner's animator fields alone.
 * animateRectTransitionFull attaches it to the fallback fade-out animator, so the end action fires
 * when the fade itself ends.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

class RunnableEndListener extends android.animation.AnimatorListenerAdapter {
    public static ChangeQuickRedirect quickRedirect;

    final TouchBaseImageView owner;
    final Runnable action;

    RunnableEndListener(TouchBaseImageView touchBaseImageView, Runnable runnable) {
        Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
        this.owner = touchBaseImageView;
        this.action = wrappedRunnable;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, quickRedirect, false, "70c3865b54772af59ed9819af0beb044") != null) {
            return;
        }
        super.onAnimationEnd(animator);
        // owner is stored but not used here; the action alone runs.
        action.run();
    }
}
