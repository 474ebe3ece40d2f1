package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Scans a bank card or ID with the camera and answers the recognised fields.
 */
public interface ICJPayOCRService extends ICJPayService {
    void startOCR(Context context, String merchantId, String appId, String rule, String trackBaseParam, String riskInfo,
                  JSONObject hostInfo, ICJPayOCRCallback callback);

    void startOCR(Context context, String merchantId, String appId, String extra, String logExtra, String riskInfo,
                  JSONObject hostInfo, ICJPayServiceRetCallBack callback);

    void release();

    interface ICJPayOCRCallback {
        void onResult(JSONObject result);
    }
}
