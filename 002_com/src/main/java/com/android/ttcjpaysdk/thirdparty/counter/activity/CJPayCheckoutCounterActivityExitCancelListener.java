/*
 * Click handler for the cancel button of the counter's exit dialog: unless PatchProxy takes over,
 * it dismisses mExitDialog when that dialog exists.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Unlike CJPayCheckoutCounterActivityExitConfirmListener, this only dismisses the dialog. The result code and the rest of the
 * counter stay untouched.
 */
public class CJPayCheckoutCounterActivityExitCancelListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivityExitCancelListener(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onClick(View view) {
        // A null mExitDialog makes the click do nothing rather than throw.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "40d80c7c0da4275db4e97b58962acf0e") == null && this.activity.mExitDialog != null) {
            this.activity.mExitDialog.dismiss();
        }
    }
}
