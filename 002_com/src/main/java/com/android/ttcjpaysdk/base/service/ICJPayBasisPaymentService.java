package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Pays through a third-party app (WeChat, Alipay) and reports how it went.
 */
public interface ICJPayBasisPaymentService extends ICJPayService {

    /** The steps of a third-party payment: messages to show, log events and its outcome code. */
    interface OnPayResultCallback {
        void onShowErrorInfo(Context context, String message);

        void onDisplayCMBEnterToast(Context context, String message);

        void onEvent(String event, String data);

        void onSuccess(int code);

        void onFailure(int code);

        void onCancel(int code);
    }

    /** The outcome as JSON: {"code": 0 paid, 1 failed, 2 cancelled, 3 not installed, 4 unsupported, "msg", "raw_code"}. */
    interface OnResultCallback {
        void onResult(JSONObject json);
    }
}
