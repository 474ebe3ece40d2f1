package com.android.ttcjpaysdk.thirdparty.fingerprint;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallet gateway's fingerprint payment calls: turning it on (with the password, or within a
 * payment without it), off, and verifying a payment with the fingerprint's one-time password.
 * Each is a gateway method of the CJPay host API for the fingerprint service's host info.
 */
class CJPayFingerprintPresenter {
    static final String METHOD_ENABLE = "bytepay.member_product.enable_fingerprint";
    static final String METHOD_DISABLE = "bytepay.member_product.disable_fingerprint";
    static final String METHOD_VERIFY = "bytepay.member_product.verify_fingerprint";

    static void enableFingerprint(String encryptedPwd, String uid, String orderResponse, ICJPayCallback callback) {
        JSONObject biz = new JSONObject();
        put(biz, "uid", uid);
        put(biz, "pwd", encryptedPwd);
        put(biz, "order_response", orderResponse);
        post(METHOD_ENABLE, biz, callback);
    }

    static void enableFingerprintWithoutPwd(JSONObject orderResponse, String uid, String encryptedPwd, ICJPayCallback callback) {
        JSONObject biz = new JSONObject();
        put(biz, "uid", uid);
        put(biz, "pwd", encryptedPwd);
        put(biz, "order_response", orderResponse == null ? "" : orderResponse.toString());
        post(METHOD_ENABLE, biz, callback);
    }

    static void disableBiometricsPay(String serialNumEncrypted, String uid, ICJPayCallback callback) {
        JSONObject biz = new JSONObject();
        put(biz, "uid", uid);
        put(biz, "serial_num", serialNumEncrypted);
        post(METHOD_DISABLE, biz, callback);
    }

    static void verifyFingerprintPassword(String tokenEncrypted, String serialNumEncrypted, String uid, String processId,
                                          ICJPayCallback callback) {
        JSONObject biz = new JSONObject();
        put(biz, "uid", uid);
        put(biz, "token_code", tokenEncrypted);
        put(biz, "serial_num", serialNumEncrypted);
        put(biz, "process_id", processId);
        post(METHOD_VERIFY, biz, callback);
    }

    private static void post(String method, JSONObject biz, ICJPayCallback callback) {
        CJPayHostInfo hostInfo = CJPayFingerprintService.hostInfo;
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, biz.toString(),
                        hostInfo != null ? hostInfo.appId : "", hostInfo != null ? hostInfo.merchantId : ""),
                CJPayParamsUtils.getNetHeaderData(url, method, hostInfo != null ? hostInfo.extraHeaderMap : null), callback);
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
