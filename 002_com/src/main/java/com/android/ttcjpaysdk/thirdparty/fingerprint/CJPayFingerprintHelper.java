/*
 * Manages local fingerprint payment for a user on top of CJPayFingerprintManager, which exists
 * only on Android M and above. The flow is: auth hands a Cipher to the caller, enableFingerprint
 * or enableFingerprintWithoutPwd sends the password to the server, then encrypts the returned
 * token with that cipher and stores token, serial number and IV per uid and aid. verifyFingerprint
 * unlocks a cipher and decrypts the stored token. verifyOTP proves possession to the server with
 * an OTP and the stored serial number, and disableFingerprint clears the local data and notifies
 * the server. The singleton's verifyFailedTime counter is shared by verifyFingerprint and
 * isLocalEnableFingerprint. Every method first asks PatchProxy.proxy, and when that returns a
 * non-null result, the method returns it instead of running its own body.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintVerifyCallback;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指纹鉴权相关utils
 **/

public class CJPayFingerprintHelper {

    /**
     * Failure counts above this value, so from 6 on, make verifyFingerprint report -1004 and make
     * isLocalEnableFingerprint with plusFail return false.
     */
    private static final int VERIFY_FAILED_LIMIT_TIME = 5;

    /**
     * Read by every PatchProxy.proxy call in this class to decide whether a method body is
     * replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null below Android M because the constructor only builds it there; auth and
     * cancelFingerprintVerify check for that before using it.
     */
    private CJPayFingerprintManager fingerprintManager;

    /**
     * Shared failure counter on the singleton. Authentication errors and failed matches in
     * verifyFingerprint raise it, while a successful match or clearVerifiedTimes sets it back to
     * 0.
     */
    int verifyFailedTime = 0;

    /**
     * Success or failure of turning fingerprint payment on, with the server's message, code and
     * button data on failure.
     */
    public interface EnableFingerprintCallback {
        void onEnableSucceeded();

        void onEnableFailed(String msg, String code, CJPayButtonInfo button_info);
    }

    /**
     * Outcome of a fingerprint check, giving the decrypted token on success or a numeric code on
     * failure.
     */
    public interface VerifyFingerprintCallback {
        void onVerifySucceeded(String token);

        void onVerifyFailed(int failedCode);
    }

    /**
     * Outcome of an OTP check; on success it gets the encrypted OTP and the encrypted serial
     * number that were sent.
     */
    public interface VerifyOTPCallback {
        void onVerifySucceeded(String token, String seq_num);

        void onVerifyFailed(String msg);
    }

    private static CJPayFingerprintHelper instance;

    /**
     * Private so that getInstance controls creation. It reads CJPayHostInfo.applicationContext, so
     * that context must already be set when the first instance is built.
     */
    private CJPayFingerprintHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 6.0及以上的Android版本
            fingerprintManager = new CJPayFingerprintManager(CJPayHostInfo.applicationContext);
        }
    }

    /**
     * Lazily creates the single instance with a null check, a lock on the class, and a second
     * check inside the lock, so two threads racing on first use still share one object.
     */
    public static CJPayFingerprintHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "2f0a93e5ba40d491d287307146c1ddd9");
        if (proxyResult != null) {
            return (CJPayFingerprintHelper) proxyResult.result;
        } else {
            if (instance == null) {
                synchronized (CJPayFingerprintHelper.class) {
                    if (instance == null) {
                        instance = new CJPayFingerprintHelper();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Stops a fingerprint scan in progress; it does nothing when no manager exists.
     */
    public void cancelFingerprintVerify() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "af0f86e224ec543c754d9ff8d04b9620") != null) {
            return;
        }

        if (fingerprintManager != null) {
            fingerprintManager.cancel();
        }
    }

    /**
     * Same as the three-argument form with plusFail false, so the failure counter is ignored.
     */
    public boolean isLocalEnableFingerprint(Context context, String uid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uid}, this, changeQuickRedirect, false, "24f7a538b22ab62c06401a1ca7c7e0fc");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        } else {
            return isLocalEnableFingerprint(context, uid, false);
        }
    }

    /**
     * Returns true only when all conditions hold: the device supports fingerprints, it is not
     * jailbroken, both the stored token and the stored IV for this uid and the current aid are
     * non-empty, the OS is M or newer, and, when plusFail is set, fewer than 6 failures have been
     * counted. For example, with plusFail true and verifyFailedTime 6 the result is false even if
     * data is stored.
     */
    public boolean isLocalEnableFingerprint(Context context, String uid, boolean plusFail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uid, new Byte(plusFail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7cacf77ba0457bf8da79175d2c3ab6a8");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        return CJPayBasicUtils.isSupportFingerPrint(context) &&
                //指纹启用
                !CJPayBasicUtils.isJailBroken() &&
                //未越狱
                !TextUtils.isEmpty(CJPayFingerprintSharedPrefUtils.getInstance().getToken(uid, CJPayHostInfo.aid)) &&
                !TextUtils.isEmpty(CJPayFingerprintSharedPrefUtils.getInstance().getIv(uid, CJPayHostInfo.aid)) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                //指纹验证次数限制
                !(plusFail && verifyFailedTime > VERIFY_FAILED_LIMIT_TIME);
    }

    /**
     * Starts a fingerprint scan and forwards error, success and failure to the caller's callback;
     * help messages are dropped. The Cipher passed to onAuthSucceeded is the kind that
     * enableFingerprint expects for encrypting the token. Below M nothing happens and no callback
     * fires.
     */
    public void auth(Activity context, final ICJPayFingerprintAuthCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, "565061c67f939094719061ac0f439fa8") != null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 6.0及以上的Android版本
            fingerprintManager.auth(new CJPayFingerprintAuthCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errMsgId), errString}, this, changeQuickRedirect, false, "166c1ad5acdfa2e1271e37465ebfe5d1") != null) {
                        return;
                    }
                    if (callback != null) {
                        callback.onAuthError();
                    }
                }

                @Override
                public void onAuthenticationSucceeded(Cipher cipher) {
                    if (PatchProxy.proxy(new Object[]{cipher}, this, changeQuickRedirect, false, "c0693f788e9ee332aec1a6c6bd64f023") != null) {
                        return;
                    }
                    if (callback != null) {
                        callback.onAuthSucceeded(cipher);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2e1cd4c5842861259c01f6252705e39c") != null) {
                        return;
                    }
                    if (callback != null) {
                        callback.onAuthFailed();
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    if (PatchProxy.proxy(new Object[]{new Integer(helpMsgId), helpString}, this, changeQuickRedirect, false, "1f800697a4f73a56345a2c690263bb70") != null) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * Maps the inner response object to a bean; a null object yields an empty bean rather than
     * null, though callers still check for null.
     */
    final CJPayFingerprintEnableBean getFingerprintEnableBean(JSONObject response_object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response_object}, this, changeQuickRedirect, false, "8d82b0199e93b52f9fa5ca79ecb5f03e");
        if (proxyResult != null) {
            return (CJPayFingerprintEnableBean) proxyResult.result;
        } else {
            CJPayFingerprintEnableBean responseModel = new CJPayFingerprintEnableBean();
            if (response_object != null) {
                responseModel = CJPayJsonParser.fromJson(response_object, CJPayFingerprintEnableBean.class);
            }

            return responseModel;
        }
    }


    /**
     * Sends the SM-encrypted password to the server to enable fingerprint payment, then on success
     * derives and stores the local secret. The static hostInfo is overwritten on each call, so the
     * last caller's value is the one kept.
     */
    public void enableFingerprint(final Cipher cipher, String pwd, final String uid, CJPayHostInfo hostInfo, String order_response, final ICJPayFingerprintEnableCallback callback) {
        if (PatchProxy.proxy(new Object[]{cipher, pwd, uid, hostInfo, order_response, callback}, this, changeQuickRedirect, false, "7beae940d49fbd3193550a14dfdfc161") != null) {
            return;
        }

        CJPayFingerprintService.hostInfo = hostInfo;
        CJPayFingerprintPresenter.enableFingerprint(CJPayEncryptUtil.getEncryptDataSM(pwd), uid, order_response, new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "ca9fc8fa4b1582a0ece574ee0db703fe") != null) {
                    return;
                }
                // A missing response object, a non-success code, a decrypt failure, too few
                // fields, or any exception all end in a single failure callback. Only the
                // non-success-code branch passes the server's msg, code and button info.
                if (response != null && response.has("response")) {
                    try {
                        JSONObject enableJSON = response.getJSONObject("response");
                        CJPayFingerprintEnableBean fingerprintEnableBean = getFingerprintEnableBean(enableJSON);
                        if (fingerprintEnableBean != null) {
                            // Only the code MP000000 is treated as success here; any other code is
                            // passed on to the caller.
                            if ("MP000000".equals(fingerprintEnableBean.code)) {
                                String decryptData = CJPayEncryptUtil.getDecryptDataSM(fingerprintEnableBean.token_file_str);
                                if (decryptData != null) {
                                    // The decrypted token file is Base64 text; once decoded it is
                                    // a string of fields joined by "|", and the third field (index
                                    // 2) is the serial number.
                                    String realData = new String(Base64.decode(decryptData.getBytes(), Base64.NO_WRAP));
                                    String[] split = realData.split("\\|");

                                    if (split.length >= 2) {
                                        String aid = CJPayHostInfo.aid;
                                        String seqNum = split[2];
                                        // The whole decoded string, not only one field, is
                                        // encrypted with the caller's cipher and stored in Base64.
                                        // verifyFingerprint later decrypts exactly this value and
                                        // hands it back as the token.
                                        String token = new String(Base64.encode(cipher.doFinal(realData.getBytes()), Base64.NO_WRAP));
                                        CJPayFingerprintSharedPrefUtils.getInstance().setToken(token, uid, aid);
                                        // The serial number is kept in Base64; disableFingerprint
                                        // and verifyOTP decode it before encrypting it for the
                                        // server.
                                        CJPayFingerprintSharedPrefUtils.getInstance().setSerialNum(new String(Base64.encode(seqNum.getBytes(), Base64.NO_WRAP)), uid, aid);
                                        // The IV produced by this encryption is saved next to the
                                        // token because the same IV is needed to decrypt the token
                                        // later, and isLocalEnableFingerprint treats an empty IV
                                        // as not enabled.
                                        String iv = new String(Base64.encode(cipher.getIV(), Base64.NO_WRAP));
                                        CJPayFingerprintSharedPrefUtils.getInstance().setIv(iv, uid, aid);
                                        onEnableCallback(callback, true);
                                    } else {
                                        onEnableCallback(callback, false);
                                    }
                                } else {
                                    onEnableCallback(callback, false);
                                }
                            } else {
                                onEnableCallback(callback, false, fingerprintEnableBean.msg, fingerprintEnableBean.code, fingerprintEnableBean.button_info.toJson());
                            }
                        } else {
                            onEnableCallback(callback, false);
                        }

                    } catch (JSONException | BadPaddingException | IllegalBlockSizeException e) {
                        onEnableCallback(callback, false);
                    } catch (Exception e) {
                        onEnableCallback(callback, false);
                    }
                } else {
                    onEnableCallback(callback, false);
                }


            }

            @Override
            public void onFailure(JSONObject errResponse) {
                if (PatchProxy.proxy(new Object[]{errResponse}, this, changeQuickRedirect, false, "928c2fc2aea16f6f01ada47cd544debc") != null) {
                    return;
                }
                onEnableCallback(callback, false);
            }
        });

    }

    /**
     * Works like enableFingerprint, with two differences. The password is encrypted with
     * getEncryptDataWithoutMd5, using the order's process_id (or "" when it is absent). The
     * server's success code is CD000000 instead of MP000000. orderResponse must be non-null,
     * because optString is called on it before the request is made.
     */
    public void enableFingerprintWithoutPwd(final Cipher cipher, JSONObject orderResponse,
                                            final String uid, CJPayHostInfo hostInfo, String pwd, final ICJPayFingerprintEnableCallback callback) {
        if (PatchProxy.proxy(new Object[]{cipher, orderResponse, uid, hostInfo, pwd, callback}, this, changeQuickRedirect, false, "7c7f3c1f34a3caae3f34550aee14110b") != null) {
            return;
        }

        CJPayFingerprintService.hostInfo = hostInfo;
        CJPayFingerprintPresenter.enableFingerprintWithoutPwd(orderResponse, uid, CJPayEncryptUtil.getEncryptDataWithoutMd5(pwd, orderResponse.optString("process_id", "")), new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "51feea3690034ba316c792a0b86e8f74") != null) {
                    return;
                }
                if (response != null && response.has("response")) {
                    try {
                        JSONObject enableJSON = response.getJSONObject("response");
                        CJPayFingerprintEnableBean fingerprintEnableBean = getFingerprintEnableBean(enableJSON);
                        if (fingerprintEnableBean != null) {
                            // Success code for this flow; any other code reaches the caller
                            // together with the server's msg, code and button info.
                            if ("CD000000".equals(fingerprintEnableBean.code)) {
                                String decryptData = CJPayEncryptUtil.getDecryptDataSM(fingerprintEnableBean.token_file_str);
                                if (decryptData != null) {
                                    // Same layout as in enableFingerprint: Base64 text decoded to
                                    // "|" separated fields, with the serial number at index 2.
                                    String realData = new String(Base64.decode(decryptData.getBytes(), Base64.NO_WRAP));
                                    String[] split = realData.split("\\|");

                                    if (split.length >= 2) {
                                        String aid = CJPayHostInfo.aid;
                                        String seqNum = split[2];
                                        // Stores the encrypted full string, the Base64 serial
                                        // number, and the cipher's IV under uid and aid, exactly
                                        // as enableFingerprint does.
                                        String token = new String(Base64.encode(cipher.doFinal(realData.getBytes()), Base64.NO_WRAP));
                                        CJPayFingerprintSharedPrefUtils.getInstance().setToken(token, uid, aid);
                                        CJPayFingerprintSharedPrefUtils.getInstance().setSerialNum(new String(Base64.encode(seqNum.getBytes(), Base64.NO_WRAP)), uid, aid);
                                        String iv = new String(Base64.encode(cipher.getIV(), Base64.NO_WRAP));
                                        CJPayFingerprintSharedPrefUtils.getInstance().setIv(iv, uid, aid);
                                        onEnableCallback(callback, true);
                                    } else {
                                        onEnableCallback(callback, false);
                                    }
                                } else {
                                    onEnableCallback(callback, false);
                                }
                            } else {
                                onEnableCallback(callback, false, fingerprintEnableBean.msg, fingerprintEnableBean.code, fingerprintEnableBean.button_info.toJson());
                            }
                        } else {
                            onEnableCallback(callback, false);
                        }
                    } catch (JSONException | BadPaddingException | IllegalBlockSizeException e) {
                        onEnableCallback(callback, false);
                    } catch (Exception e) {
                        onEnableCallback(callback, false);
                    }
                } else {
                    onEnableCallback(callback, false);
                }


            }

            @Override
            public void onFailure(JSONObject errResponse) {
                if (PatchProxy.proxy(new Object[]{errResponse}, this, changeQuickRedirect, false, "3a00069af58dd0e1ba69ed3ff1b8bbab") != null) {
                    return;
                }
                onEnableCallback(callback, false);
            }
        });
    }

    /**
     * Scans a fingerprint through useSecret for this uid. On a match, the unlocked cipher decrypts
     * the stored token and the plain text is passed to onVerifySucceeded. Failures report the
     * system error id, or one of the local codes -1001 to -1005.
     */
    public void verifyFingerprint(final String uid, final ICJPayFingerprintVerifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{uid, callback}, this, changeQuickRedirect, false, "7327aa00c8551921d9c3cd79142c6620") != null) {
            return;
        }

        fingerprintManager.useSecret(new CJPayFingerprintAuthCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (PatchProxy.proxy(new Object[]{new Integer(errMsgId), errString}, this, changeQuickRedirect, false, "fc51c3d3454b57cf723238238956d1e4") != null) {
                    return;
                }
                // System errors also count toward the failure limit, and the caller receives the
                // system's own error id.
                verifyFailedTime += 1;
                callback.onVerifyFailed(errMsgId);
            }

            @Override
            public void onAuthenticationSucceeded(Cipher cipher) {
                if (PatchProxy.proxy(new Object[]{cipher}, this, changeQuickRedirect, false, "86ccdb0b1b3dcb7bf2ddc9680da62aa1") != null) {
                    return;
                }
                // A successful match resets the counter before decryption, so a decrypt error that
                // follows still leaves the count at 0.
                verifyFailedTime = 0;
                try {
                    String tokenEncrypt = CJPayFingerprintSharedPrefUtils.getInstance().getToken(uid, CJPayHostInfo.aid);
                    // The stored value is the Base64 text written during enable; it is decoded and
                    // then decrypted back to the string the server originally sent.
                    String tokenDecrypted = new String(cipher.doFinal(Base64.decode(tokenEncrypt, Base64.NO_WRAP)));
                    callback.onVerifySucceeded(tokenDecrypted);
                } catch (BadPaddingException e) {
                    // Local codes: -1001 for bad padding, -1002 for a wrong block size, and -1005
                    // for any other exception, such as a missing token.
                    callback.onVerifyFailed(-1001);
                } catch (IllegalBlockSizeException e) {
                    callback.onVerifyFailed(-1002);
                } catch (Exception e) {
                    callback.onVerifyFailed(-1005);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0e1c99c85d7476e7c4c333d72589d14c") != null) {
                    return;
                }
                // A fingerprint that does not match adds one to the counter. Failures 1 to 5
                // report -1003, and from the 6th on they report -1004, because the test is
                // strictly greater than 5.
                verifyFailedTime += 1;
                if (verifyFailedTime > VERIFY_FAILED_LIMIT_TIME) {
                    callback.onVerifyFailed(-1004);
                } else {
                    callback.onVerifyFailed(-1003);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (PatchProxy.proxy(new Object[]{new Integer(helpMsgId), helpString}, this, changeQuickRedirect, false, "06fbc658b4d35959273f1610e55a0bbb") != null) {
                    return;
                }
            }
        }, uid);
    }

    /**
     * The stored serial number is read and encrypted before the local values are cleared;
     * reversing that order would send an encrypted empty string.
     */
    void disableFingerprint(String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, "a6da22cc5208d1c34842b218454f899c") != null) {
            return;
        }
        String serialNumEncrypt = CJPayEncryptUtil.getEncryptDataSM(new String(Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(uid, CJPayHostInfo.aid), Base64.NO_WRAP)));

        // Clearing the token and IV is enough to make isLocalEnableFingerprint return false for
        // this uid and aid from now on.
        CJPayFingerprintSharedPrefUtils.getInstance().setSerialNum("", uid, CJPayHostInfo.aid);
        CJPayFingerprintSharedPrefUtils.getInstance().setIv("", uid, CJPayHostInfo.aid);
        CJPayFingerprintSharedPrefUtils.getInstance().setToken("", uid, CJPayHostInfo.aid);

        ICJPayFingerprintService iService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (iService != null) {
            if (iService.getSwitchCallback() != null) {
                // The switch callback is told about the change before the server request is sent,
                // so the caller's result does not wait on the network.
                iService.getSwitchCallback().onResult(true, false, "", 0);
            }
        }

        // The server's reply is ignored in both branches; the local data is already cleared
        // whatever the outcome.
        CJPayFingerprintPresenter.disableBiometricsPay(serialNumEncrypt, uid, new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onFailure(JSONObject errResponse) {
            }
        });
    }

    /**
     * download_response is split on "|": field 3 is the OTP seed in hex and field 7 is the
     * validity time as an integer, so a string with fewer than 8 fields throws. The seed bytes,
     * length 6 and the validity time go to CJPayOTPGenerator. The OTP and the stored serial number
     * are then SM-encrypted and sent for verification.
     */
    public void verifyOTP(String download_response, String uid, String process_id, final VerifyOTPCallback callback) {
        if (PatchProxy.proxy(new Object[]{download_response, uid, process_id, callback}, this, changeQuickRedirect, false, "47090b080df97073032190ec76f6f4a6") != null) {
            return;
        }

        final String otpSeed = download_response.split("\\|")[3];
        final int otpValidTime = Integer.parseInt(download_response.split("\\|")[7]);

        String serialNumDecrypted = new String(Base64.decode(CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(uid, CJPayHostInfo.aid), Base64.NO_WRAP));
        String OTPCodeDecrypted = new CJPayOTPGenerator(hexStringToByteArray(otpSeed), 6, otpValidTime).generateOTP();

        final String tokenEncrypted = CJPayEncryptUtil.getEncryptDataSM(OTPCodeDecrypted);
        final String serialNumEncrypted = CJPayEncryptUtil.getEncryptDataSM(serialNumDecrypted);

        CJPayFingerprintPresenter.verifyFingerprintPassword(tokenEncrypted, serialNumEncrypted, uid, process_id, new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "75f4dd0e43cb51ee1a0687f4dac5c1b5") != null) {
                    return;
                }
                // Only the code MP000000 counts as success; the caller then receives the same
                // encrypted OTP and serial number that were sent. Every other path, including a
                // missing code or a JSON error, reports an empty message, except a non-success
                // code, which passes the server's msg.
                if (response != null && response.has("response")) {
                    try {
                        JSONObject verifyJSON = response.getJSONObject("response");
                        if (verifyJSON.has("code")) {
                            String code = verifyJSON.getString("code");
                            String msg = verifyJSON.getString("msg");
                            if ("MP000000".equals(code)) {
                                callback.onVerifySucceeded(tokenEncrypted, serialNumEncrypted);
                            } else {
                                callback.onVerifyFailed(msg);
                            }
                        } else {
                            callback.onVerifyFailed("");
                        }
                    } catch (JSONException e) {
                        callback.onVerifyFailed("");
                    }
                } else {
                    callback.onVerifyFailed("");
                }

            }

            @Override
            public void onFailure(JSONObject errResponse) {
                if (PatchProxy.proxy(new Object[]{errResponse}, this, changeQuickRedirect, false, "87a197dd38eb96e3767d8a23188b664e") != null) {
                    return;
                }
                callback.onVerifyFailed("");
            }
        });
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first. For example, "1f" gives (1 <<
     * 4) + 15 = 31, and "ff" gives 255, which the byte cast stores as -1. Two characters make each
     * byte, so an odd-length string fails on its last character.
     */
    private static byte[] hexStringToByteArray(String s) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, "af8cf43e3f4df76fd7d64e2d4f5f940f");
        if (proxyResult != null) {
            return (byte[]) proxyResult.result;
        } else {
            int len = s.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i + 1), 16));
            }
            return data;
        }
    }

    /**
     * Routes the result to the success or failure method of the caller's callback; a null callback
     * is skipped without error.
     */
    final void onEnableCallback(ICJPayFingerprintEnableCallback callback, boolean is_success, String msg, String code, JSONObject button_info) {
        if (PatchProxy.proxy(new Object[]{callback, new Byte(is_success ? (byte) 1 : (byte) 0), msg, code, button_info}, this, changeQuickRedirect, false, "564897d171890addfef1c438883c1d1d") != null) {
            return;
        }
        if (callback != null) {
            if (is_success) {
                callback.onEnableSucceeded();
            } else {
                callback.onEnableFailed(msg, code, button_info);
            }
        }
    }

    /**
     * Shortcut used for failures that carry no server details: message and code are empty and the
     * button info is null.
     */
    final void onEnableCallback(ICJPayFingerprintEnableCallback callback, boolean is_success) {
        if (PatchProxy.proxy(new Object[]{callback, new Byte(is_success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4dd38f06ee17e3a7214c68e469f7eb96") != null) {
            return;
        }
        onEnableCallback(callback, is_success, "", "", null);
    }

    /**
     * Lets callers reset the shared failure counter, for example after another check method
     * succeeds, so that isLocalEnableFingerprint with plusFail becomes true again.
     */
    public void clearVerifiedTimes() {
        verifyFailedTime = 0;
    }

    /**
     * Reports true only on M or newer, when the system fingerprint service exists, has at least
     * one enrolled finger and detects hardware. Any exception, or a missing service, yields false.
     */
    public boolean isSupportFingerPrint(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "c68401669c6eee4be6f681e29f207f7d");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fingerprintManager = ((FingerprintManager) context.getSystemService(FingerprintManager.class));
                if (fingerprintManager != null) {
                    return fingerprintManager.hasEnrolledFingerprints() && fingerprintManager.isHardwareDetected();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
