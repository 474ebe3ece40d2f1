package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils.OnAnimationCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Listener for an animation in either direction; isUp decides whether the view stays in the layout
 * afterwards.
 */
public final class CJPayBasicUtils$4 extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
    final OnAnimationCallback val$callback;
    final boolean val$isUp;
    final View val$view;

    CJPayBasicUtils$4(boolean z, View view, OnAnimationCallback onAnimationCallback) {
        this.val$callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
        this.val$isUp = z;
        this.val$view = view;
    }

    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "1ef3c6fd29bff92043db383f4d2ce576") == null) {
            super.onAnimationEnd(animator);
            // Only the downward case (isUp false) hides the view with GONE. An upward animation
            // leaves visibility as it is. Either way, this happens before the end callback.
            if (!this.val$isUp) {
                this.val$view.setVisibility(8);
            }
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onEndCallback();
            }
        }
    }

    /**
     * Start changes no visibility in either direction; the callback is optional.
     */
    public void onAnimationStart(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "9bd3596ebf422683dc53953de7333efe") == null) {
            super.onAnimationStart(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onStartCallback();
            }
        }
    }
}
