package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils.OnAnimationCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Listener that passes start and end through to an optional callback and does nothing to any view.
 */
public final class CJPayBasicUtils$7 extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
    final OnAnimationCallback val$callback;

    CJPayBasicUtils$7(OnAnimationCallback onAnimationCallback) {
        this.val$callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
    }

    public void onAnimationEnd(Animator animator) {
        // When the patch proxy returns non-null, neither super nor the callback runs.
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "ebb6984f874f30d8a61d3dc3eb7e1e8c") == null) {
            // super first, then the callback; a null callback is simply skipped.
            super.onAnimationEnd(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onEndCallback();
            }
        }
    }

    public void onAnimationStart(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "0cea92ca5a300d10f8a3fda10b07bf5b") == null) {
            super.onAnimationStart(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onStartCallback();
            }
        }
    }
}
