/*
 * Supplies trade-query parameters to the verification flow. The app id, merchant id, trade number,
 * query retry count and process info come straight from the activity's static
 * checkoutResponseBean. Risk info is built by CJPayCheckoutCounterParamsBuildUtils from the stored
 * activity. With no response loaded, the string getters give "", getQueryResultTimes gives 0 and
 * getProcessInfo gives null. Only getHttpRiskInfo consults PatchProxy.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterTradeQueryParams implements VerifyTradeQueryParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity after the ZeusTransformUtils wrap; it is passed to the risk-info builder.
     */
    final CJPayCheckoutCounterActivity activity;

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams
    public String getAppId() {
        // The app id comes from merchant_info; "" when no response is loaded.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams
    public String getMerchantId() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id;
    }

    CJPayCheckoutCounterTradeQueryParams(CJPayCheckoutCounterActivity cJPayCheckoutCounterActivity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(cJPayCheckoutCounterActivity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams
    public String getTradeNo() {
        // The trade number is read from trade_info at call time.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams
    public int getQueryResultTimes() {
        // 0 when no response is loaded; otherwise the count configured under
        // result_page_show_conf.query_result_times.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return 0;
        }
        return CJPayCheckoutCounterActivity.checkoutResponseBean.result_page_show_conf.query_result_times;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams
    public CJPayProcessInfo getProcessInfo() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
            // Returns the response's process_info object itself, not a copy made here.
            return CJPayCheckoutCounterActivity.checkoutResponseBean.process_info;
        }
        return null;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams
    public CJPayRiskInfo getHttpRiskInfo(boolean ignoreIdentityToken) {
        // The boolean is packed as a Byte for the proxy argument array: true becomes 1, false
        // becomes 0.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(ignoreIdentityToken ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b402e94f95c77ef2f12a39e028163520");
        // Without a patch, the activity and the unchanged flag go to the shared builder.
        return proxy != null ? (CJPayRiskInfo) proxy.result : CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(this.activity, ignoreIdentityToken);
    }
}
