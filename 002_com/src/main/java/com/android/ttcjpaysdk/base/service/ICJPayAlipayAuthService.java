package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

/**
 * Authorizes the user's Alipay account (the auth info string the server signed).
 */
public interface ICJPayAlipayAuthService extends ICJPayService {
    void authAlipay(Activity activity, String infoStr, boolean showLoading, OnSignResultCallback callback);

    interface OnSignResultCallback {
        void onResult(int status, String msg);
    }
}
