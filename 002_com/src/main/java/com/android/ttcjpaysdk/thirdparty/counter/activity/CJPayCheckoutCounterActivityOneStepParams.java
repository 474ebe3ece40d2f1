/*
 * Answers the verify flow's one-step request with the no-password guide info held in the checkout
 * counter activity's static checkoutResponseBean.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyOneStepParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivityOneStepParams implements VerifyOneStepParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;

    CJPayCheckoutCounterActivityOneStepParams(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public CJPayProtocolGroupContentsBean getOneStepParams() {
        // A non-null PatchProxy result is cast and returned before the static bean is looked at.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c2aad5a1c5208c3e3f839293fcffad50");
        if (result != null) {
            return (CJPayProtocolGroupContentsBean) result.result;
        } else if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
            return CJPayCheckoutCounterActivity.checkoutResponseBean.nopwd_guide_info;
        } else {
            return new CJPayProtocolGroupContentsBean();
        }
    }
}
