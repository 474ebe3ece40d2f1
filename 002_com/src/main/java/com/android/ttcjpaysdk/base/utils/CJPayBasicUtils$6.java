package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils.OnAnimationCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Listener for an animation that should leave its view removed from layout once it ends.
 */
public final class CJPayBasicUtils$6 extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
    final OnAnimationCallback val$callback;
    final View val$view;

    CJPayBasicUtils$6(View view, OnAnimationCallback onAnimationCallback) {
        this.val$callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
        this.val$view = view;
    }

    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "f295b860d0de216ceb1e8e66175c9fe7") == null) {
            super.onAnimationEnd(animator);
            // 8 is View.GONE. It is set before onEndCallback, so the callback observes the hidden
            // state and may override it.
            this.val$view.setVisibility(8);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onEndCallback();
            }
        }
    }

    public void onAnimationStart(Animator animator) {
        // No visibility change happens on start; only the callback, if present, is told.
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "6739c18625e06d3e23084f69f0413ae7") == null) {
            super.onAnimationStart(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onStartCallback();
            }
        }
    }
}
