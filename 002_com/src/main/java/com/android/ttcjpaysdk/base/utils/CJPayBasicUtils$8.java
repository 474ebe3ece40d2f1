package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils.OnAnimationCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Listener for an animation whose view must end up gone.
 */
public final class CJPayBasicUtils$8 extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
    final OnAnimationCallback val$callback;
    final View val$view;

    CJPayBasicUtils$8(View view, OnAnimationCallback onAnimationCallback) {
        this.val$callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
        this.val$view = view;
    }

    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "d8f432cac04b0c8316f1f8fc40b96608") == null) {
            super.onAnimationEnd(animator);
            // 8 is View.GONE. It is applied before onEndCallback, so the callback sees the view
            // already hidden and can restore it.
            this.val$view.setVisibility(8);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onEndCallback();
            }
        }
    }

    public void onAnimationStart(Animator animator) {
        // Start leaves visibility untouched and only informs the optional callback.
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "ff41446fdcaccde6518dce848efda425") == null) {
            super.onAnimationStart(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onStartCallback();
            }
        }
    }
}
