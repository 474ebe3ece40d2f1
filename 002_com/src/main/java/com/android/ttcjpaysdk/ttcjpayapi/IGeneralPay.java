package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

/**
 * The payment entry for one "service" number (a trade the host hands over as sdk info).
 */
public interface IGeneralPay {
    void pay(Activity activity, String sdkInfo, int service, String subWay, String referer, String ext,
             String from, CJPayHostInfo hostInfo, IGeneralPayCallback callback);

    interface IGeneralPayCallback {
        void onResult(int code, String msg, String callBackData);
    }
}
