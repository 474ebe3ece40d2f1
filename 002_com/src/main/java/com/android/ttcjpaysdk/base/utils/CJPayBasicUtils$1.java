package com.android.ttcjpaysdk.base.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Runnable that captures all six toast arguments so the call can run later; they reach
 * displayToastInternal unchanged.
 */
public final class CJPayBasicUtils$1 implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
    final Context val$context;
    final int val$duration;
    final int val$gravity;
    final String val$message;
    final int val$xOffset;
    final int val$yOffset;

    CJPayBasicUtils$1(Context context, String str, int i, int i2, int i3, int i4) {
        this.val$context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.val$message = str;
        this.val$duration = i;
        this.val$gravity = i2;
        this.val$xOffset = i3;
        this.val$yOffset = i4;
    }

    public void run() {
        // The body runs only when the patch proxy returns null; a non-null result means the call
        // was handled there, and no toast is shown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "67edd52280096989e35a741b9209b495") == null) {
            CJPayBasicUtils.displayToastInternal(this.val$context, this.val$message, this.val$duration, this.val$gravity, this.val$xOffset, this.val$yOffset);
        }
    }
}
