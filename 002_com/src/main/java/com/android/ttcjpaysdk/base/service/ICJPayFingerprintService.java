package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintCloseResponseBean;
import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintOpenResponseBean;

import org.json.JSONObject;

/**
 * Fingerprint payment: its state for a user, switching it on or off.
 */
public interface ICJPayFingerprintService extends ICJPayService {
    void openFingerprint(Activity activity, String uid, ICJPayFingerprintOpenOrCloseCallback callback, JSONObject hostInfo);

    void closeFingerprint(Context context, String uid, ICJPayFingerprintOpenOrCloseCallback callback);

    void queryFingerprintState(Activity activity, String uid, ICJPayFingerprintQueryCallback callback, JSONObject hostInfo);

    boolean isLocalEnableFingerprint(Context context, String uid, boolean checkSystem);

    void cancelFingerprintVerify();

    ICJPayFingerprintSwitchCallback getSwitchCallback();

    interface ICJPayFingerprintOpenOrCloseCallback {
        void onOpenResponse(CJPayFingerprintOpenResponseBean response);

        void onCloseResponse(CJPayFingerprintCloseResponseBean response);
    }

    interface ICJPayFingerprintQueryCallback {
        void onResponse(boolean isOn);
    }
}
