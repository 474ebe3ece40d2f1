package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintVerifyCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintCloseResponseBean;
import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintOpenResponseBean;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

import org.json.JSONObject;

import javax.crypto.Cipher;

/**
 * Fingerprint payment for a user on this device: its state (the device must have a fingerprint
 * sensor and this user's token stored), turning it on (the password page, then the fingerprint,
 * then the wallet) and off. The outcome of turning it on reaches the opener through the switch
 * callback.
 */
public class CJPayFingerprintService implements ICJPayFingerprintService {
    /** The host info of the flow that switches fingerprint payment (read by its pages). */
    public static CJPayHostInfo hostInfo;
    /** The page where the user enters the password before the fingerprint is added. */
    private static final String PASSWORD_PAGE = "com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayInputPasswordActivity";

    private ICJPayFingerprintSwitchCallback switchCallback;

    @Override
    public void openFingerprint(Activity activity, String uid, final ICJPayFingerprintOpenOrCloseCallback callback, JSONObject hostInfoJson) {
        hostInfo = CJPayHostInfo.toBean(hostInfoJson);
        if (activity == null || !CJPayBasicUtils.isSupportFingerPrint(activity)) {
            switchCallback = null;
            if (callback != null) {
                CJPayFingerprintOpenResponseBean bean = new CJPayFingerprintOpenResponseBean();
                bean.code = "NO_FINGERPRINT";
                bean.msg = "no fingerprint on this device";
                callback.onOpenResponse(bean);
            }
            return;
        }
        switchCallback = new ICJPayFingerprintSwitchCallback() {
            @Override
            public void onResult(boolean isSuccess, boolean isOpen, String message, int style) {
                if (callback != null) {
                    CJPayFingerprintOpenResponseBean bean = new CJPayFingerprintOpenResponseBean();
                    bean.code = isSuccess ? "CD000000" : "FAILED";
                    bean.msg = message;
                    bean.is_open = isSuccess && isOpen;
                    callback.onOpenResponse(bean);
                }
            }
        };
        activity.startActivity(new Intent().setClassName(activity, PASSWORD_PAGE));
    }

    @Override
    public void closeFingerprint(Context context, String uid, ICJPayFingerprintOpenOrCloseCallback callback) {
        CJPayFingerprintHelper.getInstance().disableFingerprint(uid);
        if (callback != null) {
            CJPayFingerprintCloseResponseBean bean = new CJPayFingerprintCloseResponseBean();
            bean.code = "CD000000";
            bean.is_close = true;
            callback.onCloseResponse(bean);
        }
    }

    @Override
    public void queryFingerprintState(Activity activity, String uid, ICJPayFingerprintQueryCallback callback, JSONObject hostInfoJson) {
        hostInfo = CJPayHostInfo.toBean(hostInfoJson);
        if (callback != null) {
            callback.onResponse(isLocalEnableFingerprint(activity, uid, true));
        }
    }

    @Override
    public boolean isLocalEnableFingerprint(Context context, String uid, boolean checkSystem) {
        return CJPayFingerprintHelper.getInstance().isLocalEnableFingerprint(context, uid, checkSystem);
    }

    @Override
    public void cancelFingerprintVerify() {
        CJPayFingerprintHelper.getInstance().cancelFingerprintVerify();
    }

    @Override
    public ICJPayFingerprintSwitchCallback getSwitchCallback() {
        return switchCallback;
    }

    @Override
    public void verifyFingerprint(String uid, ICJPayFingerprintVerifyCallback callback) {
        CJPayFingerprintHelper.getInstance().verifyFingerprint(uid, callback);
    }

    @Override
    public void auth(Activity activity, ICJPayFingerprintAuthCallback callback) {
        CJPayFingerprintHelper.getInstance().auth(activity, callback);
    }

    /**
     * The trade was just paid with the password, so no password goes with the request: the
     * wallet ties the new fingerprint token to the trade's process.
     */
    @Override
    public void enableFingerprintWithoutPwd(Cipher cipher, JSONObject processInfo, String uid, JSONObject hostInfoJson, String tradeNo, ICJPayFingerprintEnableCallback callback) {
        CJPayFingerprintHelper.getInstance().enableFingerprintWithoutPwd(cipher, processInfo, uid, CJPayHostInfo.toBean(hostInfoJson), "", callback);
    }
}
