package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils.OnAnimationCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Listener for an animation that must finish with the view hidden.
 */
public final class CJPayBasicUtils$3 extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
    final OnAnimationCallback val$callback;
    final View val$view;

    CJPayBasicUtils$3(View view, OnAnimationCallback onAnimationCallback) {
        this.val$callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
        this.val$view = view;
    }

    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "5a4b6cbf05053a7e6c02f78f1067006c") == null) {
            super.onAnimationEnd(animator);
            // 8 is View.GONE. The view is hidden before onEndCallback runs, so the callback
            // already sees it gone and can show it again if needed.
            this.val$view.setVisibility(8);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onEndCallback();
            }
        }
    }

    /**
     * Start never touches visibility; only the optional callback is notified.
     */
    public void onAnimationStart(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "a7d4b254adf59807bc24b5890493fe57") == null) {
            super.onAnimationStart(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onStartCallback();
            }
        }
    }
}
