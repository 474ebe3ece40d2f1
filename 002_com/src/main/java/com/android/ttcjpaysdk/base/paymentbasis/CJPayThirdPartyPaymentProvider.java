package com.android.ttcjpaysdk.base.paymentbasis;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.alipay.CJAliPayExecute;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;
import com.android.ttcjpaysdk.base.wxpay.CJWXPayExecute;

import org.json.JSONObject;

/**
 * Pays an order through WeChat when a WeChat app id comes with it, else through Alipay; the
 * loading listener hears the start and the final result.
 */
public class CJPayThirdPartyPaymentProvider implements ICJPayThirdPartyPaymentService {
    @Override
    public void executePay(Context context, String appId, JSONObject data, ICJPayBasisPaymentService.OnPayResultCallback callback,
                           final ICJPayIntegratedCounterService.OnLoadingListener loadingListener) {
        if (loadingListener != null) {
            loadingListener.onStartLoading();
        }
        ICJPayBasisPaymentService.OnResultCallback onResult = new ICJPayBasisPaymentService.OnResultCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (loadingListener != null) {
                    loadingListener.onFinish();
                }
            }
        };
        CJPayBaseExecute execute = TextUtils.isEmpty(appId)
                ? new CJAliPayExecute(context, appId, data, callback, onResult)
                : new CJWXPayExecute(context, appId, data, callback, onResult);
        execute.executePay();
    }
}
