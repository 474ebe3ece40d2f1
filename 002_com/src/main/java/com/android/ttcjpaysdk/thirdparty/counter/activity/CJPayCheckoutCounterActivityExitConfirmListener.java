/*
 * Click handler for the confirm button of the exit dialog: it records result code 104 in
 * CJPayCallBackCenter, dismisses the dialog, animates mConfirmFragment, and then hands the current
 * fragment to the activity's closeAll.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivityExitConfirmListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivityExitConfirmListener(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "b7b752fcef8cd65d35297b3f41694a46") == null) {
            // The result code is set first, before any dialog or fragment is closed, so it is
            // already in place when closeAll runs.
            CJPayCallBackCenter.getInstance().setResultCode(104);
            // The dialog and the mConfirmFragment view may each be absent, so each is guarded
            // separately.
            if (this.activity.mExitDialog != null) {
                this.activity.mExitDialog.dismiss();
            }
            if (this.activity.mConfirmFragment != null) {
                this.activity.mConfirmFragment.inOrOutWithAnimation(true, false);
            }
            // closeAll runs whether or not the dialog or mConfirmFragment existed.
            this.activity.closeAll(this.activity.mCurrentFragment);
        }
    }
}
