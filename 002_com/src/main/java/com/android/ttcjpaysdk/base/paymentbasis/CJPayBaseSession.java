/*
 * Shared session lifecycle. start() stamps startTime, validates the request and calls the
 * subclass's sendRequest. The subclass later calls notifyResult, which passes the raw result to
 * onPayResult and then ends the session through the manager.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import jaldalix.plugin.union.R;

import lombok.SneakyThrows;

/**
 * 描述:  微信、支付宝Session的基类
 */

public abstract class CJPayBaseSession implements CJPaySession {
    public CJPayRequest mRequest;// 支付参数
    public ICJPayBasisPaymentService.OnPayResultCallback mOnPayResultCallback;// 支付统计类
    private CJPayCallback mCallback;// 支付代理回调类
    private CJPayBaseSessionManager mPayManager;

    public long startTime;// 支付开始时间

    public CJPayBaseSession(CJPayRequest request, CJPayCallback callback, CJPayBaseSessionManager payManager, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) {
        mRequest = request;
        mCallback = callback;
        mPayManager = payManager;
        mOnPayResultCallback = onPayResultCallback;
    }

    /**
     * SneakyThrows lets the rethrown exception leave start() without a throws clause.
     */
    @SneakyThrows
    @Override
    public final void start() {
        startTime = System.currentTimeMillis();
        // Any CJPayException, whether from a missing sign or from sendRequest, ends the session
        // with the manager before being rethrown to the caller, such as CJPayBaseExecute.
        try {
            if(!validateRequest()) {
                throw new CJPayException(R.string.cj_pay_params_error);
            }

            sendRequest();
        } catch (CJPayException e) {// 捕获异常，结束session
            mPayManager.endSession(this);
            throw e;
        }
    }

    //sendRequest调起方法
    public abstract void sendRequest();

    @Override
    public final void notifyResult(String result) {
        // The session is ended even when no callback was given, and only after onPayResult
        // returns.
        CJPayCallback callback = mCallback;
        if(callback != null) {
            onPayResult(result, callback);
        }
        mPayManager.endSession(this);
    }

    // 支付回调结果处理
    public abstract void onPayResult(String result, CJPayCallback payCallback);

    // 校验支付参数
    public boolean validateRequest() {
        // A request passes only if it exists and has a non-empty sign.
        return mRequest != null && !TextUtils.isEmpty(mRequest.sign);
    }
}
