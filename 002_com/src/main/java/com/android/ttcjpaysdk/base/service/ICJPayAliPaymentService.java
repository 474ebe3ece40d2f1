package com.android.ttcjpaysdk.base.service;

import android.content.Context;

/**
 * Alipay actions other than paying: signing a withholding agreement.
 */
public interface ICJPayAliPaymentService extends ICJPayService {
    void independentSign(Context context, String signParams, String appId, String merchantId, OnAlipaySignCallback callback);

    interface OnAlipaySignCallback {
        void onSignResult(int status, Object msg);
    }

    interface OnSignResultCallback {
        void onResult(int code, String msg);
    }
}
