/*
 * Supplies request parameters for the verification calls. Merchant identifiers and process info
 * are read directly from the activity's static checkoutResponseBean. Trade-confirm content,
 * card-sign content and risk info are assembled by CJPayCheckoutCounterParamsBuildUtils. Both
 * content builders receive the activity, the static response and the currently selected payment
 * method, so the selection at call time shapes the request. getAppId, getMerchantId,
 * getProcessInfo and getHttpRiskInfo match the same-named getters of
 * CJPayCheckoutCounterTradeQueryParams line for line.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterVerifyRequestParams implements VerifyRequestParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity after the ZeusTransformUtils wrap. It is passed to each builder and queried for the
     * selected payment method.
     */
    final CJPayCheckoutCounterActivity activity;

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams
    public String getAppId() {
        // "" when no checkout response is loaded; otherwise merchant_info.app_id.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams
    public String getMerchantId() {
        // The same fallback rule applies, reading merchant_info.merchant_id.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id;
    }

    CJPayCheckoutCounterVerifyRequestParams(CJPayCheckoutCounterActivity cJPayCheckoutCounterActivity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(cJPayCheckoutCounterActivity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams
    public CJPayTradeConfirmBizContentParams getTradeConfirmParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f3fd76716a2c6ae829a41fe4bc53b915");
        // A patch result is returned as-is. Otherwise the static response is handed to the builder
        // without a null check here, together with the selection read at this moment.
        return proxy != null ? (CJPayTradeConfirmBizContentParams) proxy.result : CJPayCheckoutCounterParamsBuildUtils.getTradeConfirmBizContentParams(this.activity, CJPayCheckoutCounterActivity.checkoutResponseBean, this.activity.getSelectedPaymentMethodInfo());
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams
    public CJPayCardSignBizContentParams getCardSignBizContentParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b52e120828171beeb6a0986deaa11788");
        // Card-sign content is built from the same three inputs as trade-confirm content, so both
        // requests reflect one selection if called together.
        return proxy != null ? (CJPayCardSignBizContentParams) proxy.result : CJPayCheckoutCounterParamsBuildUtils.getCardSignBizContentParams(this.activity, CJPayCheckoutCounterActivity.checkoutResponseBean, this.activity.getSelectedPaymentMethodInfo());
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams
    public CJPayProcessInfo getProcessInfo() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
            // Returns the same process_info object that the trade query params expose, or null
            // without a response.
            return CJPayCheckoutCounterActivity.checkoutResponseBean.process_info;
        }
        return null;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams
    public CJPayRiskInfo getHttpRiskInfo(boolean ignoreIdentityToken) {
        // The flag is encoded as Byte 1 or 0 for the proxy arguments, as in the trade query
        // params.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(ignoreIdentityToken ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "23efdb14aa22eeecfe7dd47555eb472f");
        // Without a patch, the activity and the flag go to the shared risk-info builder.
        return proxy != null ? (CJPayRiskInfo) proxy.result : CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(this.activity, ignoreIdentityToken);
    }
}
