/*
 * Supplies the verify flow's button-info parameters for the checkout counter by passing the
 * error-dialog click-listener request to CJPayCheckoutCounterParamsBuildUtils. The constructor
 * stores the activity after passing it through ZeusTransformUtils.wrapperContextForParams.
 * getErrorDialogClickListener first offers the call to PatchProxy and only then delegates.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyButtonInfoParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivityButtonInfoParams implements VerifyButtonInfoParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;

    CJPayCheckoutCounterActivityButtonInfoParams(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public View.OnClickListener getErrorDialogClickListener(int btnCount, CJPayCommonDialog dialog, Activity activity, String jsonData, String processInfo, String btnDesc, View.OnClickListener iCJPayVerifyManagerCallback) {
        // The arguments are put into an Object array, with btnCount boxed as an Integer, so
        // PatchProxy can see them. A non-null PatchProxyResult supplies the return value, and
        // nothing below it runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(btnCount), dialog, activity, jsonData, processInfo, btnDesc, iCJPayVerifyManagerCallback}, this, changeQuickRedirect, false, "a770d2d84809d157652d40e8e227a3f7");
        if (result != null) {
            return (View.OnClickListener) result.result;
        }
        // The activity and the callback go through the same wrapper and plugin key as counterActivity. The
        // dialog and the strings are passed through unchanged.
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // The stored counterActivity is not used here. The listener comes entirely from the
        // utility call, built from the given dialog, the wrapped activity and the wrapped
        // callback.
        return CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(btnCount, dialog, wrappedActivity, jsonData, processInfo, btnDesc, (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(iCJPayVerifyManagerCallback, View.OnClickListener.class, "jaldalix.plugin.union"));
    }
}
