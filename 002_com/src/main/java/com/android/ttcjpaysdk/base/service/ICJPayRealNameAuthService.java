package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Real-name authorization: the user lets the merchant use their verified name.
 */
public interface ICJPayRealNameAuthService extends ICJPayService {
    void startCJPayRealNameAuthActivity(Activity activity, String authParams, String logData, IRealNameAuthCallback callback,
                                        JSONObject hostInfo);

    void startCJPayRealNameByInfo(Activity activity, String authInfo, TTCJPayRealNameAuthCallback callback, JSONObject hostInfo,
                                  JSONArray activityInfo);

    interface IRealNameAuthCallback {
        void onResult(JSONObject result);
    }
}
