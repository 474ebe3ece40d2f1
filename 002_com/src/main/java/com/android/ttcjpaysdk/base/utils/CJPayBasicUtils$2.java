package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils.OnAnimationCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Listener that only forwards animation start and end to an optional callback; unlike the
 * view-hiding variants, it changes no view state.
 */
public final class CJPayBasicUtils$2 extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
    final OnAnimationCallback val$callback;

    CJPayBasicUtils$2(OnAnimationCallback onAnimationCallback) {
        this.val$callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
    }

    public void onAnimationEnd(Animator animator) {
        // A non-null patch proxy result skips both super and the callback.
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "b9b2d9f734d5557f461e5456ff74feca") == null) {
            // super runs before the callback, and a null callback is skipped silently.
            super.onAnimationEnd(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onEndCallback();
            }
        }
    }

    public void onAnimationStart(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "a9e88c3d715c587e74b8e2d91ed4bce7") == null) {
            super.onAnimationStart(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onStartCallback();
            }
        }
    }
}
