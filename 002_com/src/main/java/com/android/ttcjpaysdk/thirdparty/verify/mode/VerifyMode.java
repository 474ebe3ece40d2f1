/*
 * Builds and sends the trade-confirm request for a payment verification step, then reports the
 * outcome. doTradeConfirm copies the verification inputs from a JSON object (password, certificate
 * code, SMS, one-time password, face data, token) into the trade-confirm params. Sensitive values
 * are encrypted and their field names recorded in secure_request_params, and the form is posted to
 * one of two services depending on fast-pay mode. The network callback hands the result to the
 * OnConfirmResponse listener, then emits timing events keyed by the kind of verify VM, a
 * face-check event and a risk report. isCheckFace and mTradeConfirmTime are set by doTradeConfirm
 * and read later in that callback.
 */
package com.android.ttcjpaysdk.thirdparty.verify.mode;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam;
import com.android.ttcjpaysdk.thirdparty.data.CJPayOneTimePwd;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySecureRequestParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyCardSignVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyIdentityVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyInputPhoneVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyPasswordVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyRealNameConflictVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsFullVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyUploadIDCardVM;

import org.json.JSONObject;

public class VerifyMode {
    private OnConfirmResponse mListener;
    private VerifyCommonParams mCommonParams;
    private ICJPayRequest mConfirmRequest;
    /**
     * -1 when the last confirm carried no face_sdk_data; otherwise 1 if the face param hasSrc()
     * and 0 if not. logFaceCheckResult reports nothing while it is -1.
     */
    private int isCheckFace = -1;
    /**
     * Start time of the request, set right after posting; the callback subtracts it to get the
     * cost and then resets it to 0.
     */
    private long mTradeConfirmTime;
    /**
     * Static, so one value is shared by every instance and overwritten by each confirm sent from
     * any of them.
     */
    public static long mFastPayConfirmTime;

    public VerifyMode(VerifyCommonParams commonParams, OnConfirmResponse listener) {
        this.mCommonParams = commonParams;
        this.mListener = listener;
    }

    /**
     * Reports failure through the listener without sending anything when the request params, the
     * trade-confirm params or jsonObject is null. vm is not used to build the request; it is
     * passed back to the listener and used to classify the logged events.
     */
    public void doTradeConfirm(JSONObject jsonObject, final VerifyBaseVM vm) {
        if (mCommonParams.requestParams == null) {
            if (mListener != null) {
                mListener.onFailure("mRequestParams is null", vm);
            }
            return;
        }

        CJPayTradeConfirmBizContentParams requestParams = mCommonParams.requestParams.getTradeConfirmParams();
        if (requestParams == null || jsonObject == null) {
            if (mListener != null) {
                mListener.onFailure("params is null", vm);
            }
            return;
        }

        // A new CJPaySecureRequestParams replaces any left from an earlier call, so field names
        // added below do not pile up across repeated confirms on the same params.
        requestParams.secure_request_params = new CJPaySecureRequestParams();
        requestParams.secure_request_params.version = 3;
        requestParams.secure_request_params.type1 = 2;
        requestParams.secure_request_params.type2 = 1;
        requestParams.secure_request_params.check = 1;
        // Any exception here, such as one_time_pwd not being a JSON object, stops the remaining
        // copying, but the request is still posted with whatever was set before it.
        try {
            // The password is only used when no one-time password is sent. If encryption returns
            // empty, pwd is left unset and not listed in fields.
            if (!jsonObject.has("one_time_pwd")) {
                String mEncryptPassword = CJPayEncryptUtil.getEncryptData(jsonObject.optString("pwd"), mCommonParams.requestParams.getProcessInfo().process_id);
                if (!TextUtils.isEmpty(mEncryptPassword)) {
                    requestParams.secure_request_params.fields.add("pwd");
                    requestParams.pwd = mEncryptPassword;
                    requestParams.pwd_type = "2";
                }
            }

            if (jsonObject.has("cert_code")) {
                // Unlike the password, the certificate code is encrypted without the MD5 step, but
                // it is also keyed by the process id.
                String mEncryptIdentifyCode = CJPayEncryptUtil.getEncryptDataWithoutMd5(jsonObject.optString("cert_code"), mCommonParams.requestParams.getProcessInfo().process_id);
                if (!TextUtils.isEmpty(mEncryptIdentifyCode)) {
                    requestParams.secure_request_params.fields.add("cert_code");
                    requestParams.cert_code = mEncryptIdentifyCode;
                }
            }

            String cert_type = jsonObject.optString("cert_type");
            if (!TextUtils.isEmpty(cert_type)) {
                requestParams.cert_type = cert_type;
            }

            String sms = jsonObject.optString("sms");
            if (!TextUtils.isEmpty(sms)) {
                requestParams.sms = sms;
            }

            // The one-time password object is sent as parsed, and only its token_code and
            // serial_num sub-fields are declared as secure.
            if (jsonObject.has("one_time_pwd")) {
                requestParams.one_time_pwd = CJPayJsonParser.fromJson(jsonObject.getJSONObject("one_time_pwd"), CJPayOneTimePwd.class);
                requestParams.secure_request_params.fields.add("one_time_pwd.token_code");
                requestParams.secure_request_params.fields.add("one_time_pwd.serial_num");
            }

            String request_type = jsonObject.optString("req_type");
            if (!TextUtils.isEmpty(request_type)) {
                requestParams.req_type = request_type;
            }

            // Only the string "1" sets the flag; any other value leaves the field as it already
            // was.
            if ("1".equals(jsonObject.optString("nonblock_anti_laundering_canceled"))) {
                requestParams.nonblock_anti_laundering_canceled = true;
            }

            // Face data forces req_type to "5" and overrides the req_type copied just above.
            if (jsonObject.has("face_sdk_data")) {
                CJPayFaceVerifyParam cjPayFaceVerifyParam = new CJPayFaceVerifyParam();
                cjPayFaceVerifyParam.face_app_id = jsonObject.optString("face_app_id");
                cjPayFaceVerifyParam.face_scene = jsonObject.optString("face_scene");
                cjPayFaceVerifyParam.face_sdk_data = jsonObject.optString("face_sdk_data");
                cjPayFaceVerifyParam.face_veri_ticket = jsonObject.optString("face_veri_ticket");

                isCheckFace = cjPayFaceVerifyParam.hasSrc() ? 1 : 0;
                requestParams.face_verify_params = cjPayFaceVerifyParam;
                requestParams.req_type = "5";
            } else {
                isCheckFace = -1;
            }

            // Checked after the face block, so "9" wins. For example, req_type "9" together with
            // face_sdk_data ends as "9", while isCheckFace is still set to 0 or 1.
            if ("9".equals(request_type)) {
                requestParams.req_type = "9";
                if (jsonObject.has("token")) {
                    requestParams.token = jsonObject.optString("token");
                }
            }

            // Copied only when the key exists, so an absent key keeps the params' existing value
            // rather than forcing false.
            if (jsonObject.has("selected_open_nopwd")) {
                requestParams.selected_open_nopwd = jsonObject.optBoolean("selected_open_nopwd");
            }

        } catch (Exception e) {
        }

        // Fast pay uses the combined verify-and-pay service; otherwise the plain trade-confirm
        // service.
        String serviceName = mCommonParams.mIsFastPay ?
                "bytepay.cashdesk.verify_and_one_key_pay" :
                "bytepay.cashdesk.trade_confirm";
        String url = CJPayParamsUtils.getHttpUrl((serviceName), CJPayParamsUtils.HostAPI.BDPAY);
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The listener is told first; timing, face and risk reporting follow, and they run
                // even when no listener is set.
                if (mListener != null) {
                    mListener.onResponse(jsonObject, vm);
                }
                long costTime = System.currentTimeMillis() - mTradeConfirmTime;
                int vmType = getVMType(vm);
                monitorTradeConfirm(vmType, true, costTime);
                logTradeConfirm(vmType, true, costTime);
                mTradeConfirmTime = 0;
                logFaceCheckResult(vm, jsonObject);
                reportInMSSDK(vm);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // Mirrors onResponse, with the timing events marked as failed.
                if (mListener != null) {
                    mListener.onFailure(jsonObject.optString("response failed"), vm);
                }
                long costTime = System.currentTimeMillis() - mTradeConfirmTime;
                int vmType = getVMType(vm);
                monitorTradeConfirm(vmType, false, costTime);
                logTradeConfirm(vmType, false, costTime);
                mTradeConfirmTime = 0;
                logFaceCheckResult(vm, jsonObject);
                reportInMSSDK(vm);
            }
        };

        // Kept so cancel() can abort it; a new confirm replaces it, so cancel only reaches the
        // most recent request.
        mConfirmRequest = CJPayNetworkManager.postForm(url,
                CJPayParamsUtils.getHttpData(serviceName, requestParams.toJsonString(), mCommonParams.requestParams.getAppId(), mCommonParams.requestParams.getMerchantId()),
                CJPayParamsUtils.getNetHeaderData(url, serviceName, null), callback);
        mTradeConfirmTime = System.currentTimeMillis();
        mFastPayConfirmTime = System.currentTimeMillis();
        UploadEventUtils.monitorInterfaceParams("追光_confirm", "wallet_rd_confirm_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, mCommonParams.requestParams.getMerchantId());
    }

    /**
     * Maps the VM class to the numeric type used in the timing events. Both SMS VMs share 1, and
     * null or any unlisted class, including a plain VerifyBaseVM, gives 99.
     */
    private int getVMType(VerifyBaseVM vm) {
        if (vm instanceof VerifyPasswordVM) {
            return 0;
        } else if (vm instanceof VerifySmsFullVM || vm instanceof VerifySmsVM) {
            return 1;
        } else if (vm instanceof VerifyIdentityVM) {
            return 2;
        } else if (vm instanceof VerifyFingerprintVM) {
            return 3;
        } else if (vm instanceof VerifyCardSignVM) {
            return 4;
        } else if (vm instanceof VerifyFaceVM) {
            return 5;
        } else if (vm instanceof VerifyRealNameConflictVM) {
            return 6;
        } else if (vm instanceof VerifyInputPhoneVM) {
            return 7;
        } else if (vm instanceof VerifyOneStepPaymentVM) {
            return 8;
        } else if (vm instanceof VerifyUploadIDCardVM) {
            return 9;
        }
        return 99;
    }

    /**
     * The success flag is encoded the other way round, "0" for success and "1" for failure. The
     * event also carries the common merchant and app log params.
     */
    private void logTradeConfirm(int type, boolean isSuccess, long time) {
        try {
            JSONObject localLogJsonObj = CJPayParamsUtils.getCommonLogParams(mCommonParams.requestParams.getMerchantId(), mCommonParams.requestParams.getAppId());
            localLogJsonObj.put("type", type);
            localLogJsonObj.put("is_success", isSuccess ? "0" : "1");
            localLogJsonObj.put("time", time);
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_bd_trade_confirm_time", localLogJsonObj);
        } catch (Exception e) {
        }
    }

    /**
     * Same payload as logTradeConfirm but without the common params, sent as a monitor metric
     * rather than an event.
     */
    private void monitorTradeConfirm(int type, boolean isSuccess, long time) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("is_success", isSuccess ? "0" : "1");
            jsonObject.put("time", time);
            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_bd_trade_confirm_time", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Reads isCheckFace from the latest doTradeConfirm rather than from the request that answered.
     * It does nothing when the face-check service is not registered.
     */
    private void logFaceCheckResult(VerifyBaseVM vm, JSONObject jsonObject) {
        if (isCheckFace != -1) {
            ICJPayFaceCheckService iCJPayFaceCheckService = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService.class);
            if (iCJPayFaceCheckService != null) {
                iCJPayFaceCheckService.logFaceResultEvent(vm.getVMContext().mContext, String.valueOf(isCheckFace), jsonObject);
            }
        }
    }

    /**
     * Safe to call before any confirm has been sent, since the request is null until then.
     */
    public void cancel() {
        if (mConfirmRequest != null) {
            mConfirmRequest.cancel();
        }
    }

    /**
     * Every listed VM type reports the same fixed event; VerifyPasswordVM is not among them, so a
     * password-only confirm sends no report.
     */
    private void reportInMSSDK(VerifyBaseVM vm) {
        if (vm == null) {
            return;
        }
        if (vm instanceof VerifyCardSignVM ||
                vm instanceof VerifyFaceVM ||
                vm instanceof VerifyFingerprintVM ||
                vm instanceof VerifyIdentityVM ||
                vm instanceof VerifyInputPhoneVM ||
                vm instanceof VerifyOneStepPaymentVM ||
                vm instanceof VerifyRealNameConflictVM ||
                vm instanceof VerifySmsFullVM ||
                vm instanceof VerifySmsVM ||
                vm instanceof VerifyUploadIDCardVM) {
            CJPayMSSDKManager.report("caijing_risk_user_verify_result");
        }
    }

    /**
     * Receives the confirm outcome together with the VM that started it. onFailure is also called
     * synchronously from doTradeConfirm when its params are missing.
     */
    public interface OnConfirmResponse {
        void onResponse(JSONObject jsonObject, VerifyBaseVM vm);

        void onFailure(String reason, VerifyBaseVM vm);
    }
}
