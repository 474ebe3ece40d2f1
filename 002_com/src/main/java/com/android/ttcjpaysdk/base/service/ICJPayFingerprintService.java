package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintCloseResponseBean;
import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintOpenResponseBean;

import org.json.JSONObject;

import javax.crypto.Cipher;

/**
 * Fingerprint payment: its state for a user, switching it on or off.
 */
public interface ICJPayFingerprintService extends ICJPayService {
    void openFingerprint(Activity activity, String uid, ICJPayFingerprintOpenOrCloseCallback callback, JSONObject hostInfo);

    void closeFingerprint(Context context, String uid, ICJPayFingerprintOpenOrCloseCallback callback);

    /** Pays by fingerprint: asks for it and answers the data the user's stored key signs. */
    void verifyFingerprint(String uid, ICJPayFingerprintVerifyCallback callback);

    /** Asks for the fingerprint; the callback gets the unlocked cipher or the failure. */
    void auth(Activity activity, ICJPayFingerprintAuthCallback callback);

    /** Turns fingerprint payment on right after a paid trade, with the cipher the fingerprint unlocked. */
    void enableFingerprintWithoutPwd(Cipher cipher, JSONObject processInfo, String uid, JSONObject hostInfo, String tradeNo, ICJPayFingerprintEnableCallback callback);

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
