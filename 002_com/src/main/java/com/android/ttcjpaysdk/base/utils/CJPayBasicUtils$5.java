package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils.OnAnimationCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Listener that only relays start and end to an optional callback and leaves the animated view
 * alone.
 */
public final class CJPayBasicUtils$5 extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
    final OnAnimationCallback val$callback;

    CJPayBasicUtils$5(OnAnimationCallback onAnimationCallback) {
        this.val$callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
    }

    public void onAnimationEnd(Animator animator) {
        // A non-null patch proxy result bypasses this whole handler.
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "df899d4228eda79092c538e6dd3a0acb") == null) {
            // super is called first; when the callback is null, nothing else happens.
            super.onAnimationEnd(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onEndCallback();
            }
        }
    }

    public void onAnimationStart(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "60f5e364db71cee2739153258038e5c5") == null) {
            super.onAnimationStart(animator);
            OnAnimationCallback onAnimationCallback = this.val$callback;
            if (onAnimationCallback != null) {
                onAnimationCallback.onStartCallback();
            }
        }
    }
}
