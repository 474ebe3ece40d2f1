/*
 * Builds and sends analytics events for the payment verification flows: password, fingerprint,
 * SMS, risk-control, bank-card update, phone binding, real-name and related pop-ups. Most methods
 * follow the same path. They ask PatchProxy whether to run at all, take the base object from
 * getCommonParams(vmContext), add the event's own keys inside a try that swallows failures, and
 * hand the event name and object to CJPayCallBackCenter.getInstance().onEvent. The cashier
 * fingerprint-enable methods skip getCommonParams and add keys to a JSONObject the caller passes
 * in, and monitorInterfaceParams reports through onMonitor instead. The class keeps no state of
 * its own beyond the static changeQuickRedirect that every PatchProxy check reads.
 */
package com.android.ttcjpaysdk.thirdparty.verify.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All members are static and there is no instance state, so the methods are called on the class
 * directly and each call builds and sends one event independently of the others.
 */
public class UploadEventUtils {
    /**
     * Static value handed to every PatchProxy.proxy call in this class. It is never assigned here,
     * and whether each method runs its own body depends on what PatchProxy returns for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void walletPasswordVerifyPageImp(VerifyVMContext vmContext, String activityLabel, String fingerPrintValueType, String fingerPrintDefault) {
        // A non-null result from PatchProxy.proxy makes the method return at once, building and
        // sending nothing. The same check opens every method in this class, each with its own
        // string literal and with primitives boxed into the argument array.
        if (PatchProxy.proxy(new Object[] { vmContext, activityLabel, fingerPrintValueType, fingerPrintDefault }, null, changeQuickRedirect, true,
                "d7573a801f081c93791e2d432db24df4") != null) {
            return;
        }
        // getCommonParams dereferences vmContext, its verify params and mManage before this try
        // begins, so a null vmContext or null getVerifyParams() throws out of this method and no
        // event is sent.
        JSONObject params = getCommonParams(vmContext);
        // An exception from any put skips the remaining puts. The empty catch still lets the event
        // go out with whatever keys were already added.
        try {
            // With org.json, putting a null value removes the key. A null fingerPrintValueType or
            // fingerPrintDefault therefore leaves fingerprint_type or is_fingerprint_default
            // absent, even if the common params had one.
            params.put("fingerprint_type", fingerPrintValueType);
            params.put("is_fingerprint_default", fingerPrintDefault);
            // activity_label is omitted for null or empty labels rather than being sent as an
            // empty string. For example, activityLabel "" sends only the two fingerprint keys on
            // top of the common params.
            if (!TextUtils.isEmpty(activityLabel)) {
                params.put("activity_label", activityLabel);
            }
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_imp", params);
    }

    /**
     * Input on the password page. The int time is stored unchanged under time, alongside the same
     * fingerprint keys and conditional label as the impression event.
     */
    public static void walletPasswordVerifyPageInput(VerifyVMContext vmContext, int time, String activityLabel, String fingerPrintValueType, String fingerPrintDefault) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(time), activityLabel, fingerPrintValueType, fingerPrintDefault }, null, changeQuickRedirect, true,
                "f872e8eab67faec25f301560a7d11457") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            // An int value never triggers a put failure, so time is always present unless the
            // common params object itself rejects writes.
            params.put("time", time);
            params.put("fingerprint_type", fingerPrintValueType);
            params.put("is_fingerprint_default", fingerPrintDefault);
            if (!TextUtils.isEmpty(activityLabel)) {
                params.put("activity_label", activityLabel);
            }
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_input", params);
    }

    /**
     * Forget-password click on the password page. The activity label is checked and added first,
     * then the button and fingerprint fields follow.
     */
    public static void walletPasswordVerifyPageForgetClick(VerifyVMContext vmContext, String activityLabel,
            String isJumpCertify, String fingerPrintValueType, String fingerPrintDefault) {
        if (PatchProxy.proxy(new Object[] { vmContext, activityLabel, isJumpCertify, fingerPrintValueType, fingerPrintDefault }, null, changeQuickRedirect, true,
                "dc998abc70b5caaf256a5470288dcc4e") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            if (!TextUtils.isEmpty(activityLabel)) {
                params.put("activity_label", activityLabel);
            }
            // isJumpCertify is stored under button_name rather than a key of its own, so the
            // reported button value is whatever string the caller passes here.
            params.put("button_name", isJumpCertify);
            params.put("fingerprint_type", fingerPrintValueType);
            params.put("is_fingerprint_default", fingerPrintDefault);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_forget_click", params);
    }

    /**
     * Verification result on the password page. result is an int, and errorCode and errorMsg are
     * written unconditionally, so null values simply drop those keys.
     */
    public static void walletPasswordVerifyPageVerifyResult(VerifyVMContext vmContext, int result, String errorCode,
            String errorMsg, String activityLabel) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(result), errorCode, errorMsg, activityLabel }, null, changeQuickRedirect, true,
                "7e02acc29905a7fede0c22ab888367ee") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("result", result);
            params.put("error_code", errorCode);
            params.put("error_message", errorMsg);
            if (!TextUtils.isEmpty(activityLabel)) {
                params.put("activity_label", activityLabel);
            }
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_verify_result", params);
    }

    /**
     * The event name sent is wallet_fingerprint_verify_pay_page_imp, not one built from the method
     * name. Unlike the password events, activity_label is put without an emptiness check, so an
     * empty label is sent as "".
     */
    public static void walletFingerprintConfirmPageImp(VerifyVMContext vmContext, String activityLabel) {
        if (PatchProxy.proxy(new Object[] { vmContext, activityLabel }, null, changeQuickRedirect, true,
                "85f71f56b87358e14b33238a9282efc1") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("activity_label", activityLabel);
            // is_pswd_button is hard-wired to true for every impression from this method; no
            // argument changes it.
            params.put("is_pswd_button", true);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_pay_page_imp", params);
    }

    /**
     * isConfirm is an int written under button_name, so this event carries a numeric button value
     * while most other click events carry strings.
     */
    public static void walletFingerprintConfirmClick(VerifyVMContext vmContext, String activityLabel, int isConfirm) {
        if (PatchProxy.proxy(new Object[] { vmContext, activityLabel, new Integer(isConfirm) }, null, changeQuickRedirect, true,
                "7eb25a7d45743393e910c13298e751d1") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("activity_label", activityLabel);
            params.put("button_name", isConfirm);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_pay_confirm_click", params);
    }

    /**
     * Fingerprint verification page impression, carrying the common params plus activity_label
     * only.
     */
    public static void walletFingerprintVerifyPageImp(VerifyVMContext vmContext, String activityLabel) {
        if (PatchProxy.proxy(new Object[] { vmContext, activityLabel }, null, changeQuickRedirect, true,
                "910d09d9bcc29e763c2893e38d9386ec") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("activity_label", activityLabel);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_imp", params);
    }

    /**
     * isLockPswd, a string, becomes button_name. activity_label follows with no emptiness check,
     * as in the other fingerprint events.
     */
    public static void walletFingerprintVerifyPageClick(VerifyVMContext vmContext, String isLockPswd, String activityLabel) {
        if (PatchProxy.proxy(new Object[] { vmContext, isLockPswd, activityLabel }, null, changeQuickRedirect, true,
                "0fc2569daf1f3597fe88521c95cd70ef") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("button_name", isLockPswd);
            params.put("activity_label", activityLabel);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_click", params);
    }

    /**
     * Fingerprint page input event. The int time and the label are added in that order on top of
     * the common params.
     */
    public static void walletFingerprintVerifyPageInput(VerifyVMContext vmContext, int time, String activityLabel) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(time), activityLabel }, null, changeQuickRedirect, true,
                "731ecea291980f226981882bad9460d2") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("time", time);
            params.put("activity_label", activityLabel);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_input", params);
    }

    /**
     * Fingerprint verification result. hardwareState is reported under error_code, and only for
     * non-success results.
     */
    public static void walletFingerprintVerifyResult(VerifyVMContext vmContext, int result, int hardwareState, String errorMsg, String activityLabel) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(result), new Integer(hardwareState), errorMsg, activityLabel }, null, changeQuickRedirect, true,
                "e67740faa9c0e194f8594f16ed282516") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("result", result);
            params.put("activity_label", activityLabel);
            // Only result 1 is treated as success here. For example, result 0 with hardwareState 7
            // adds error_code 7 and error_message, while result 1 sends just result and
            // activity_label.
            if (result != 1) {
                params.put("error_code", hardwareState);
                params.put("error_message", errorMsg);
            }
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_verify_result", params);

    }

    /**
     * Risk-control page impression with nothing beyond the common params. It therefore carries
     * method only when the pay method is non-empty.
     */
    public static void walletRiskControlIdentifiedPageImp(VerifyVMContext vmContext) {
        if (PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "e7021890afee0f8404db30924213cd95") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_riskcontrol_identified_page_imp", params);
    }

    /**
     * Risk-control input event. Like the impression it adds no keys, so every field comes from
     * getCommonParams.
     */
    public static void walletRiskControlIdentifiedPageInput(VerifyVMContext vmContext) {
        if (PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "990795efa768bc98044a9dd960fe66d6") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_riskcontrol_identified_page_input", params);
    }

    /**
     * resultMsg is written under error_code and errorMsg under error_message. The same mapping is
     * used by the SMS and bank-update result events below.
     */
    public static void walletRiskControlIdentifiedPageResult(VerifyVMContext vmContext, int result, String resultMsg,
            String errorMsg) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(result), resultMsg, errorMsg }, null, changeQuickRedirect, true,
                "c47d6f253117a18e7aac7b02a693b520") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("result", result);
            params.put("error_code", resultMsg);
            params.put("error_message", errorMsg);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_riskcontrol_identified_page_result", params);
    }

    /**
     * Both booleans are flattened to 1 or 0. For example, isCheckPwd true and isKeepGoing false
     * give button_name 1 and is_discount 0.
     */
    public static void walletPasswordKeepPopClick(VerifyVMContext vmContext, boolean isCheckPwd, boolean isKeepGoing,
            String activityLabel) {
        // The booleans reach PatchProxy boxed as Byte values 1 or 0, matching how they are
        // converted for the event itself.
        if (PatchProxy.proxy(new Object[] { vmContext, new Byte(isCheckPwd ? (byte) 1 : (byte) 0), new Byte(isKeepGoing ? (byte) 1 : (byte) 0), activityLabel }, null, changeQuickRedirect, true,
                "54de72c72d3163f209d7d962d10f0cb2") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("button_name", isCheckPwd ? 1 : 0);
            params.put("is_discount", isKeepGoing ? 1 : 0);
            params.put("activity_label", activityLabel);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_keep_pop_click", params);
    }

    /**
     * Keep-pop impression. is_discount uses the same 1/0 encoding as the click event, so the two
     * can be joined on that value.
     */
    public static void walletPasswordKeepPopShow(VerifyVMContext vmContext, boolean isKeepGoing, String activityLabel) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Byte(isKeepGoing ? (byte) 1 : (byte) 0), activityLabel }, null, changeQuickRedirect, true,
                "ea92f1eeac2005e8d0887553553d6d9f") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("is_discount", isKeepGoing ? 1 : 0);
            params.put("activity_label", activityLabel);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_keep_pop_show", params);
    }

    /**
     * Full-screen SMS check impression with only the common params.
     */
    public static void walletSmsCheckFullscreenPageImp(VerifyVMContext vmContext) {
        if (PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "7cb8505708c471ba87e7e439ccd32f30") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_fullscreen_page_imp", params);
    }

    /**
     * Full-screen SMS input. The int time is the only added key.
     */
    public static void walletSmsCheckFullscreenPageInput(VerifyVMContext vmContext, int time) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(time) }, null, changeQuickRedirect, true,
                "090c3809a204f2c349204efd8e1ef34f") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("time", time);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_fullscreen_page_input", params);
    }

    /**
     * Full-screen SMS button click. A null buttonName drops button_name, because org.json removes
     * keys put with null.
     */
    public static void walletSmsCheckFullscreenPageClick(VerifyVMContext vmContext, String buttonName) {
        if (PatchProxy.proxy(new Object[] { vmContext, buttonName }, null, changeQuickRedirect, true,
                "4974e833032909e662f3e0362d7d3bc5") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("button_name", buttonName);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_fullscreen_page_click", params);
    }

    /**
     * Full-screen SMS result, using the result / error_code / error_message layout shared with the
     * other result events.
     */
    public static void walletSmsCheckFullscreenResult(VerifyVMContext vmContext, int result, String resultMsg,
            String errorMsg) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(result), resultMsg, errorMsg }, null, changeQuickRedirect, true,
                "81acf54cfbc9e2e24073560fef52f401") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("result", result);
            params.put("error_code", resultMsg);
            params.put("error_message", errorMsg);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_fullscreen_result", params);
    }

    public static void walletSmsCheckHalfScreenPageImp(VerifyVMContext vmContext, int pageType) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(pageType) }, null, changeQuickRedirect, true,
                "cb38220f24c93fdf6caaf20c979272d9") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        // pageType 0 reports the SMS impression. Any other value, 2 and negatives included, reports
        // wallet_bank_signup_imp.
        if (pageType == 0) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_halfscreen_page_imp", params);
        } else {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bank_signup_imp", params);
        }
    }

    /**
     * time is added before the branch, so it is carried by either the SMS input event or the
     * bank-signup input event, whichever pageType selects.
     */
    public static void walletSmsCheckHalfScreenPageInput(VerifyVMContext vmContext, int time, int pageType) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(time), new Integer(pageType) }, null, changeQuickRedirect, true,
                "17aaa1c72ff65ff42011f333e39b9bc5") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("time", time);
        } catch (Exception e) {
        }
        if (pageType == 0) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_halfscreen_page_input", params);
        } else {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bank_signup_input", params);
        }
    }

    /**
     * buttonName goes in before the pageType branch, so both possible click events carry the same
     * button_name.
     */
    public static void walletSmsCheckHalfScreenPageClick(VerifyVMContext vmContext, String buttonName, int pageType) {
        if (PatchProxy.proxy(new Object[] { vmContext, buttonName, new Integer(pageType) }, null, changeQuickRedirect, true,
                "b5dda81ce9ebd588759105526cb5996a") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("button_name", buttonName);
        } catch (Exception e) {
        }
        if (pageType == 0) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_halfscreen_page_click", params);
        } else {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bank_signup_click", params);
        }
    }

    /**
     * The result fields are filled once and then sent under the SMS or bank-signup result name.
     * pageType 0 selects SMS and every other value selects bank signup.
     */
    public static void walletSmsCheckHalfScreenResult(VerifyVMContext vmContext, int result, String resultMsg,
            String errorMsg, int pageType) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(result), resultMsg, errorMsg, new Integer(pageType) }, null, changeQuickRedirect, true,
                "affd1c4cc082550ebe0b684e31ec478f") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("result", result);
            params.put("error_code", resultMsg);
            params.put("error_message", errorMsg);
        } catch (Exception e) {
        }
        if (pageType == 0) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_halfscreen_result", params);
        } else {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bank_signup_result", params);
        }
    }

    /**
     * Bank-update pop-up impression carrying only the common params.
     */
    public static void updateBankPopImp(VerifyVMContext vmContext) {
        if (PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "67f56086b71533624e9956695ca3b050") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        CJPayCallBackCenter.getInstance().onEvent("update_bank_pop_imp", params);
    }

    /**
     * Click on the bank-update pop-up. buttonNameStr is reported as button_name.
     */
    public static void updateBankPopClick(VerifyVMContext vmContext, String buttonNameStr) {
        if (PatchProxy.proxy(new Object[] { vmContext, buttonNameStr }, null, changeQuickRedirect, true,
                "637c5e4025cc7be39f6268c3b6d4632c") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("button_name", buttonNameStr);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("update_bank_pop_click", params);
    }

    /**
     * Visit to the bank-update page, with only the common params.
     */
    public static void updateBankPageVisit(VerifyVMContext vmContext) {
        if (PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "81cfae1a65e27218d24f5000f77b375c") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        CJPayCallBackCenter.getInstance().onEvent("update_bank_page_visit", params);
    }

    /**
     * Input on the bank-update page. It adds no keys of its own.
     */
    public static void updateBankPageInput(VerifyVMContext vmContext) {
        if (PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "8da05c249da2fb30f7b621c90f498e34") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        CJPayCallBackCenter.getInstance().onEvent("update_bank_page_input", params);
    }

    /**
     * Bank-update result. resultMsg maps to error_code and errorMsg to error_message, the same as
     * the risk-control and SMS results.
     */
    public static void updateBankResult(VerifyVMContext vmContext, int result, String resultMsg, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(result), resultMsg, errorMsg }, null, changeQuickRedirect, true,
                "838b591d69cf67daacaffc8f511b1eb3") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("result", result);
            params.put("error_code", resultMsg);
            params.put("error_message", errorMsg);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("update_bank_result", params);
    }

    /**
     * Phone-binding page impression with only the common params.
     */
    public static void walletBindPhonePageImp(VerifyVMContext vmContext) {
        if (PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "6f187126628f5b6d0b2229daeec15ae4") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_bindphone_page_imp", params);
    }

    /**
     * Phone-binding page click reporting buttonNameStr as button_name.
     */
    public static void walletBindPhonePageClick(VerifyVMContext vmContext, String buttonNameStr) {
        if (PatchProxy.proxy(new Object[] { vmContext, buttonNameStr }, null, changeQuickRedirect, true,
                "83c5d586c5997e289fa5b27fc4202b82") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("button_name", buttonNameStr);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_bindphone_page_click", params);
    }

    /**
     * Identity-verification notice page impression with only the common params.
     */
    public static void walletIdentifiedVerificationInformPage(VerifyVMContext vmContext) {
        if (PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "b13531a4687865950134715b77cfcd85") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_identified_verification_inform_page", params);
    }

    /**
     * Click on the identity-verification notice page. The event string at the end is sent exactly
     * as written, so any query on the collected data must use that exact name.
     */
    public static void walletIdentifiedVerificationInformPageClick(VerifyVMContext vmContext, String buttonNameStr) {
        if (PatchProxy.proxy(new Object[] { vmContext, buttonNameStr }, null, changeQuickRedirect, true,
                "e5df7497e7dca283194c1926134a79c3") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("button_name", buttonNameStr);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_identified_verification_inform_pate_click", params);
    }

    /**
     * Real-name conflict impression with only the common params.
     */
    public static void walletRealNameConflictImp(VerifyVMContext vmContext) {
        if (PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "56b329e7b9adce926e709e7bc828ede0") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_realname_conflict_imp", params);
    }

    /**
     * Real-name conflict click reporting buttonNameStr as button_name.
     */
    public static void walletRealNameConflictClick(VerifyVMContext vmContext, String buttonNameStr) {
        if (PatchProxy.proxy(new Object[] { vmContext, buttonNameStr }, null, changeQuickRedirect, true,
                "1a3a5fc1df5582dd55766143985a1eb6") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("button_name", buttonNameStr);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_realname_conflict_click", params);
    }

    /**
     * The caller's params object is changed in place: from is added or overwritten on it, so the
     * caller sees the key afterwards. A null params makes put throw, the catch swallows it, and
     * onEvent is still called with null.
     */
    public static void walletCashierFingerprintEnablePopImp(JSONObject params, String downgradeFrom) {
        if (PatchProxy.proxy(new Object[] { params, downgradeFrom }, null, changeQuickRedirect, true,
                "4b6494bc560406ce3def53f7a05c642b") != null) {
            return;
        }
        try {
            params.put("from", downgradeFrom);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_pop_imp", params);
    }

    /**
     * Same in-place write of from on the caller's object as the enable-pop impression, sent under
     * the check-pop impression name.
     */
    public static void walletCashierFingerprintEnableCheckPopImp(JSONObject params, String downgradeFrom) {
        if (PatchProxy.proxy(new Object[] { params, downgradeFrom }, null, changeQuickRedirect, true,
                "bbacb7d82a81abad592557ca51a5312c") != null) {
            return;
        }
        try {
            params.put("from", downgradeFrom);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_check_pop_imp", params);
    }

    /**
     * time and then from are written onto the caller's object. If the same object is reused for a
     * later event, both keys remain on it.
     */
    public static void walletCashierFingerprintEnableCheckPopInput(JSONObject params, int time, String downgradeFrom) {
        if (PatchProxy.proxy(new Object[] { params, new Integer(time), downgradeFrom }, null, changeQuickRedirect, true,
                "2800192742235389c420e27ef88cc2ea") != null) {
            return;
        }
        try {
            params.put("time", time);
            params.put("from", downgradeFrom);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_check_pop_input", params);
    }

    /**
     * Check-pop click. Only from is added, so any button details must already be in the caller's
     * params.
     */
    public static void walletCashierFingerprintEnableCheckPopClick(JSONObject params, String downgradeFrom) {
        if (PatchProxy.proxy(new Object[] { params, downgradeFrom }, null, changeQuickRedirect, true,
                "719acf2284d7bcdf200b6f0b8501307e") != null) {
            return;
        }
        try {
            params.put("from", downgradeFrom);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_check_pop_click", params);
    }

    /**
     * cardStatus is stored under result as a string, unlike the int result used by the
     * VerifyVMContext-based events.
     */
    public static void walletCashierFingerprintEnableResult(JSONObject params, String cardStatus, String downgradeFrom) {
        if (PatchProxy.proxy(new Object[] { params, cardStatus, downgradeFrom }, null, changeQuickRedirect, true,
                "478a97e5cb6ec1fb5794e38a0b4f1ec0") != null) {
            return;
        }
        try {
            params.put("result", cardStatus);
            params.put("from", downgradeFrom);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_result", params);
    }

    /**
     * 密码验证页 按钮点击事件
     */
    public static void walletPayWithoutPwdBtnTextGuideClick(VerifyVMContext vmContext, int buttonName, String activityLabel,
            String fingerPrintValueType, String fingerPrintDefault) {
        // This click is sent as wallet_password_verify_page_click. buttonName is an int here,
        // while the fingerprint fields and conditional label follow the other password-page
        // events.
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(buttonName), activityLabel, fingerPrintValueType, fingerPrintDefault }, null, changeQuickRedirect, true,
                "6884865f5a5603cd1725f8e3b2839000") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("button_name", buttonName);
            params.put("fingerprint_type", fingerPrintValueType);
            params.put("is_fingerprint_default", fingerPrintDefault);
            if (!TextUtils.isEmpty(activityLabel)) {
                params.put("activity_label", activityLabel);
            }
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_click", params);
    }

    /**
     * One-step password agreement impression. pswdSource is stored under pswd_source.
     */
    public static void walletOneStepPswdSettingAgreementImp(VerifyVMContext vmContext, String pswdSource) {
        if (PatchProxy.proxy(new Object[] { vmContext, pswdSource }, null, changeQuickRedirect, true,
                "f9e9164108063508e4aa4ad83655fe8c") != null) {
            return;
        }
        JSONObject params = getCommonParams(vmContext);
        try {
            params.put("pswd_source", pswdSource);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_onesteppswd_setting_agreement_imp", params);
    }

    /**
     * Produces the base object every VerifyVMContext-based event starts from. The result is never
     * null: either the object from logParams or a new empty one, plus method when a pay method is
     * set.
     */
    private static JSONObject getCommonParams(VerifyVMContext vmContext) {
        // Unlike the void methods, this one returns a value when PatchProxy gives a non-null
        // result, by casting its result field to JSONObject.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { vmContext }, null, changeQuickRedirect, true,
                "f6335b961da546b917c5389eebe4afcf");
        if (patchProxyResult != null) {
            return (JSONObject)patchProxyResult.result;
        }
        // The empty default is kept when logParams is null or its getCommonParams() returns null.
        JSONObject jsonObject = new JSONObject();
        VerifyLogParams logParams = vmContext.getVerifyParams().logParams;
        if (logParams != null) {
            JSONObject commonParams = logParams.getCommonParams();
            if (commonParams != null) {
                // The object from logParams is used as-is with no copy made here, so method and
                // each event's own keys are written into that very object.
                jsonObject = commonParams;
            }
        }
        // getPayMethod() is called once for the emptiness check and again for the value. method is
        // added only when it is non-empty, and a null or empty pay method leaves any existing
        // method key untouched.
        if (!TextUtils.isEmpty(vmContext.mManage.getPayMethod())) {
            try {
                jsonObject.put("method", vmContext.mManage.getPayMethod());
            } catch (Exception e) {
            }
        }
        return jsonObject;
    }

    /**
     * Reports through onMonitor, not onEvent, and only when at least one of aid, did or merchantId
     * is null or empty. When all three are present nothing is sent.
     */
    public static void monitorInterfaceParams(String interfaceType,
            String monitorName,
            String aid,
            String did,
            String merchantId) {
        if (PatchProxy.proxy(new Object[] { interfaceType, monitorName, aid, did, merchantId }, null, changeQuickRedirect, true,
                "417de323ecb95ee6e41e7850ce40cd26") != null) {
            return;
        }
        if (aid == null || TextUtils.isEmpty(aid) ||
                did == null || TextUtils.isEmpty(did) ||
                merchantId == null || TextUtils.isEmpty(merchantId)) {
            // The missing names are collected in the fixed order aid, did, merchantId, so the
            // report lists them in that order whatever the input.
            List<String> missingParams = new ArrayList<>();
            if (aid == null || aid.isEmpty()) {
                missingParams.add("aid");
            }
            if (did == null || did.isEmpty()) {
                missingParams.add("did");
            }
            if (merchantId == null || merchantId.isEmpty()) {
                missingParams.add("merchantId");
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("interface_type", interfaceType);
                // The list is sent as its toString form. For example, aid "1" with did "" and
                // merchantId null gives missing_params "[did, merchantId]".
                jsonObject.put("missing_params", missingParams.toString());
                // monitorName is passed straight through as the monitor name, and interfaceType is
                // stored alongside the list so reports can be told apart.
                CJPayCallBackCenter.getInstance().onMonitor(monitorName, jsonObject);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Here getCommonParams runs inside the try and the catch takes Throwable, so a null vmContext
     * or any other failure ends silently with no event sent, unlike the earlier methods.
     */
    public static void walletCashierConfirmErrorInfo(VerifyVMContext vmContext, String errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { vmContext, errorCode, errorMsg }, null, changeQuickRedirect, true,
                "21e8a9ead99c664ca7f256c355138cbb") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(vmContext);
            jsonObject.put("error_code", errorCode);
            jsonObject.put("error_message", errorMsg);
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_confirm_error_info", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Pay-after-use opening result. Every field, including getCommonParams and onEvent, is inside
     * one try that swallows any Throwable.
     */
    public static void walletCashierPayAfterUseOpenResult(VerifyVMContext vmContext, String errorCode, String errorMsg,
            int result, String payAfterUseActivityId, String payAfterUseActivityLabel) {
        if (PatchProxy.proxy(new Object[] { vmContext, errorCode, errorMsg, new Integer(result), payAfterUseActivityId, payAfterUseActivityLabel }, null, changeQuickRedirect, true,
                "8a878944073ece792087dfca914a7c64") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(vmContext);
            jsonObject.put("error_code", errorCode);
            jsonObject.put("error_message", errorMsg);
            jsonObject.put("result", result);
            // open_source is the same fixed literal on every call; no argument changes it.
            jsonObject.put("open_source", "支付中");
            jsonObject.put("activity_id", payAfterUseActivityId);
            jsonObject.put("activity_label", payAfterUseActivityLabel);
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_payafteruse_open_result", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * durationStr goes under order_check and durationLong under loading_time, and result is
     * derived from errorCode rather than passed in.
     */
    public static void walletCashierFastPayConfirmInfo(VerifyVMContext vmContext, String errorCode, String errorMsg,
            String durationStr, long durationLong) {
        if (PatchProxy.proxy(new Object[] { vmContext, errorCode, errorMsg, durationStr, new Long(durationLong) }, null, changeQuickRedirect, true,
                "5f980b651da716bfa8d09060e7f1132d") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(vmContext);
            jsonObject.put("order_check", durationStr);
            jsonObject.put("loading_time", durationLong);
            // result is the string "1" only when errorCode equals "CD000000", otherwise "0". For
            // example, errorCode null or "CD000001" both give "0", since equals is called on the
            // literal.
            jsonObject.put("result", "CD000000".equals(errorCode) ? "1" : "0");
            jsonObject.put("error_code", errorCode);
            jsonObject.put("error_message", errorMsg);
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fastpay_confirm_info", jsonObject);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Sent under the name wallet_other_verify_pop_imp. time and buttonName are added after the
     * common params, and any failure is swallowed.
     */
    public static void walletForgetPwdVerifyPopImpl(VerifyVMContext vmContext, int time, String buttonName) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(time), buttonName }, null, changeQuickRedirect, true,
                "2113a7aca31aaf7c66ec67ed16baa85b") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(vmContext);
            jsonObject.put("time", time);
            jsonObject.put("button_name", buttonName);
            CJPayCallBackCenter.getInstance().onEvent("wallet_other_verify_pop_imp", jsonObject);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Click on the same pop-up, sent as wallet_other_verify_pop_click with the same time and
     * button_name keys as its impression.
     */
    public static void walletForgetPwdVerifyPopBtnClick(VerifyVMContext vmContext, int time, String buttonName) {
        if (PatchProxy.proxy(new Object[] { vmContext, new Integer(time), buttonName }, null, changeQuickRedirect, true,
                "028298f1cee078b8eec6c24e89d18700") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(vmContext);
            jsonObject.put("time", time);
            jsonObject.put("button_name", buttonName);
            CJPayCallBackCenter.getInstance().onEvent("wallet_other_verify_pop_click", jsonObject);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Lock pop-up impression, sent as wallet_alert_pop_imp with button_type and title. A null
     * title drops the key.
     */
    public static void walletForgetPwdLockPopImpl(VerifyVMContext vmContext, String buttonType, String title) {
        if (PatchProxy.proxy(new Object[] { vmContext, buttonType, title }, null, changeQuickRedirect, true,
                "61acfd7aec8c9d387786499c7ec8e1d7") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(vmContext);
            jsonObject.put("button_type", buttonType);
            jsonObject.put("title", title);
            CJPayCallBackCenter.getInstance().onEvent("wallet_alert_pop_imp", jsonObject);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Lock pop-up click. It carries button_type, button_name and title, and is sent as
     * wallet_alert_pop_click under the same Throwable catch.
     */
    public static void walletForgetPwdLockPopBtnClick(VerifyVMContext vmContext, String buttonType, String buttonName, String title) {
        if (PatchProxy.proxy(new Object[] { vmContext, buttonType, buttonName, title }, null, changeQuickRedirect, true,
                "08a18fcbedf081106312bb06e6a5eae5") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(vmContext);
            jsonObject.put("button_type", buttonType);
            jsonObject.put("button_name", buttonName);
            jsonObject.put("title", title);
            CJPayCallBackCenter.getInstance().onEvent("wallet_alert_pop_click", jsonObject);
        } catch (Throwable ignored) {
        }
    }
}
