/*
 * Supplies the user's identity fields to the verification flow by reading user_info from the
 * activity's static checkoutResponseBean: certificate type, mobile, pay uid, real name and uid.
 * Each getter returns "" when no checkout response is loaded. Because the static field is read at
 * call time, every instance sees the same, current response. These getters make no PatchProxy
 * call.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterIdParams implements VerifyIdParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams
    public String getCertificateType() {
        // Empty string, not null, stands for "no response loaded", so callers can use the value
        // directly as text.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.certificate_type;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams
    public String getMobile() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.mobile;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams
    public String getPayUid() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pay_uid;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams
    public String getRealName() {
        // The real name comes from the user_info field m_name.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.m_name;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams
    public String getUid() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid;
    }

    CJPayCheckoutCounterIdParams(CJPayCheckoutCounterActivity cJPayCheckoutCounterActivity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(cJPayCheckoutCounterActivity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }
}
