package com.android.ttcjpaysdk.base.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Runnable that picks toast placement from showStyle; every style passes duration 0 and x offset
 * 0.
 */
public final class CJPayBasicUtils$9 implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
    final Context val$context;
    final String val$message;
    final int val$showStyle;

    CJPayBasicUtils$9(int i, Context context, String str) {
        this.val$showStyle = i;
        this.val$context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.val$message = str;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3d2562615b8ec1dfecf69ccd0e7d7b18") == null) {
            // Styles 1, 2 and any unknown value center the toast with gravity 17 (Gravity.CENTER).
            // Only 0 and 3 use 49 (TOP | CENTER_HORIZONTAL) with a computed y offset.
            int i = this.val$showStyle;
            if (i == 0) {
                Context context = this.val$context;
                // The y offset is counted from the top: screen height minus 235dp minus the status
                // bar. Example: a 2340px screen at density 3 with a 72px status bar gives 2340 -
                // 705 - 72 = 1563.
                CJPayBasicUtils.displayToastInternal(context, this.val$message, 0, 49, 0, (CJPayBasicUtils.getScreenHeight(context) - CJPayBasicUtils.dipToPX(this.val$context, 235.0f)) - CJPayBasicUtils.getStatusBarHeight(this.val$context));
            } else if (i == 1) {
                CJPayBasicUtils.displayToastInternal(this.val$context, this.val$message, 0, 17, 0, 0);
            } else if (i == 2) {
                CJPayBasicUtils.displayToastInternal(this.val$context, this.val$message, 0, 17, 0, 0);
            } else if (i != 3) {
                CJPayBasicUtils.displayToastInternal(this.val$context, this.val$message, 0, 17, 0, 0);
            } else if (CJPayBasicUtils.getScreenWidth(this.val$context) > CJPayBasicUtils.getScreenHeight((Context) this.val$context)) {
                CJPayBasicUtils.displayToastInternal(this.val$context, this.val$message, 0, 17, 0, 0);
            } else {
                Context context2 = this.val$context;
                CJPayBasicUtils.displayToastInternal(context2, this.val$message, 0, 49, 0, (CJPayBasicUtils.getScreenHeight(context2) - CJPayBasicUtils.dipToPX(this.val$context, 165.0f)) - CJPayBasicUtils.getStatusBarHeight(this.val$context));
            }
        }
    }
}
