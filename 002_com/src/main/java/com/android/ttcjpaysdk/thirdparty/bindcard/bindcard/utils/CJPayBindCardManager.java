/*
 * Starts the bind-card flow and routes the user to the next screen based on the server's reply.
 * fetchBindCardParams and fetchMyBankCardBindCardParams each send a request through a
 * CJPayBindCardPresenter. In the response callback they choose password verification, card BIN
 * entry, real-name auth, a limit error page, a conflict page or a login page from flags in the
 * parsed bean. Failure paths show a toast, report a monitor event and give the service callback
 * "0". Each onResponse, whatever branch it took, then schedules a "1" result 400 ms later on the
 * main thread, while the static startTime links a card-add request to the duration log written by
 * its callback.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.activity.CJPayLimitErrorActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayRealNameAuthActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBusiAuthorizeInfo;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordVerPasswordActivity;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayBindCardManager {

    public static String CJ_PAY_BIND_CARD_PAY_FAILED = "1"; //支付失败
    public static String CJ_PAY_BIND_CARD_PAY_FAILED_WITH_FACE_CHECK = "4";
    public static String CJ_PAY_BIND_CARD_PAY_SUCCESS = "0"; //支付成功
    public static String CJ_PAY_BIND_CARD_COMBINE_PAY_LIMITED = "5";

    public static String CJ_PAY_BIND_CARD_COMBINE_PAY_CD005104 = "CD005104";
    public static String CJ_PAY_BIND_CARD_COMBINE_PAY_CD005105 = "CD005105";

    /**
     * One static slot for the whole process: each set replaces the previous callback, so every
     * flow that reads it sees the latest one.
     */
    private static ICJPayNewCardCallback payNewCardCallback;

    public static void setPayNewCardCallback(ICJPayNewCardCallback payNewCardCallback) {
        CJPayBindCardManager.payNewCardCallback = payNewCardCallback;
    }

    public static ICJPayNewCardCallback getPayNewCardCallback() {
        return CJPayBindCardManager.payNewCardCallback;
    }

    /**
     * Convenience entry that passes an empty bank card info, isNeedCardInfo false and
     * isBindCardWithPay true, so setLogParams records the flow as bind-with-pay.
     */
    public static void fetchBindCardParams(Activity context, JSONObject processInfo, ICJPayBindCardService.SourceType sourceType, String createExtraParams, ICJPayServiceCallBack callBack) {
        fetchBindCardParams(context, processInfo, "", false, sourceType, createExtraParams, true, callBack);
    }

    /**
     * Returns silently, without calling callBack, when context or processInfo is null. Otherwise
     * it wraps createExtraParams under "bind_card_info" and sends the card-add request with
     * processInfo and bankCardInfo. It records startTime after sending. The response handler picks
     * the next screen; the branch comments below give the order of checks.
     */
    public static void fetchBindCardParams(final Activity context, final JSONObject processInfo, String bankCardInfo, boolean isNeedCardInfo, final ICJPayBindCardService.SourceType sourceType, final String createExtraParams, boolean isBindCardWithPay, final ICJPayServiceCallBack callBack) {
        if (context == null || processInfo == null) {
            return;
        }
        final CJPayBindCardPresenter presenter = new CJPayBindCardPresenter();
        final Activity finalContext = context;
        final ICJPayServiceCallBack finalCallBack = callBack;
        final ICJPayCallback cjcallBack = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Duration is measured from the startTime set after the request was sent, then
                // startTime is reset to 0.
                logAddCard(true, System.currentTimeMillis() - startTime);
                CJPayBindCardManager.startTime = 0;
                // A null bean skips all routing and falls to the final else branch, which toasts
                // the network error text and reports empty code and message.
                CJPayCardAddBean cardAddBean = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(jsonObject), CJPayCardAddBean.class);
                if (cardAddBean != null) {
                    try {
                        // The authorization info arrives as a JSON string field and is parsed into
                        // the object field here; a JSONException is swallowed, leaving whatever
                        // value the bean already held.
                        cardAddBean.busi_authorize_info = CJPayJsonParser.fromJson(new JSONObject(cardAddBean.busi_authorize_info_str), CJPayBusiAuthorizeInfo.class);
                    } catch (JSONException e) {
                    }
                    cardAddBean.sourceType = sourceType;
                    // Success needs an OK response and no authorization conflict. Before any
                    // screen opens, CJPayQuickBindCardUtils receives the process info and a token
                    // built from the activity's toString, and its authorize-clicked flag is reset
                    // to false.
                    if (cardAddBean.isResponseOK() && !cardAddBean.busi_authorize_info.is_conflict) {
                        CJPayQuickBindCardUtils.setProcessInfo(processInfo.toString());
                        CJPayQuickBindCardUtils.setCloseFrontCounterActivityToken(finalContext.toString());
                        CJPayQuickBindCardUtils.setAuthorizeClicked(false);
                        cardAddBean.processInfo = processInfo.toString();
                        // The user already has a password. It is verified unless skip_pwd is
                        // exactly "1", in which case the flow goes straight to card BIN entry.
                        // isNeedCardInfo is copied onto the bean in both branches.
                        if (cardAddBean.url_params.isSetPwd()) {
                            cardAddBean.isNeedCardInfo = isNeedCardInfo;
                            if (!TextUtils.equals(cardAddBean.url_params.skip_pwd, "1")) {
                                CJPayBindCardManager.openPassword(finalContext, false, cardAddBean, createExtraParams);
                            } else {
                                CJPayCardBinActivity.startCardBinActivity(finalContext, cardAddBean, createExtraParams);
                            }
                        } else {
                            // No password yet, so goSetPwd is set true, which setLogParams logs as
                            // 0. Real-name auth comes first only when the user is not
                            // authenticated and the server set need_auth_guide.
                            cardAddBean.goSetPwd = true;
                            cardAddBean.isNeedCardInfo = isNeedCardInfo;
                            if (!cardAddBean.url_params.isAuth() && cardAddBean.user_info.need_auth_guide) {
                                CJPayRealNameAuthActivity.startRealNameAuthActivity(finalContext, false, cardAddBean, createExtraParams);
                            } else {
                                CJPayCardBinActivity.startCardBinActivity(finalContext, cardAddBean, createExtraParams);
                            }
                        }
                        // Logging runs only on the success path, after the next activity has been
                        // started.
                        setLogParams(cardAddBean, sourceType, isBindCardWithPay);
                    } else if (cardAddBean.busi_authorize_info.is_authed && cardAddBean.busi_authorize_info.is_conflict) {
                        CJPayBindCardManager.gotoConflictActionUrl(finalContext, cardAddBean.busi_authorize_info.conflict_action_url);
                    } else if (cardAddBean.code.length() >= 6 && "4009".equals(cardAddBean.code.substring(2,6))) {
                        CJPayBindCardManager.gotoLimitErrorActivity(finalContext, sourceType, false, finalCallBack);
                    } else if (cardAddBean.pass_params.is_need_union_pass) {
                        CJPayBindCardManager.gotoUnionLogin(finalContext, cardAddBean.pass_params.url);
                    } else {
                        // Any other error shows the server message (or the network error text if
                        // it is empty) and reports under the card-add failure key.
                        CJPayBindCardManager.onFetchFailure(finalContext, cardAddBean.msg, finalCallBack);
                        CJPayBindCardManager.onErrorMonitor(cardAddBean.msg, cardAddBean.code, "wallet_rd_card_add_failure");
                    }
                } else {
                    CJPayBindCardManager.onFetchFailure(finalContext, null, finalCallBack);
                    CJPayBindCardManager.onErrorMonitor("", "", "wallet_rd_card_add_failure");
                }
                // Runs after every branch above, including the null-bean and error branches, so
                // the callback also gets "1" 400 ms later if the activity is not finishing.
                CJPayBindCardManager.succeedCallbackDelayed(finalContext, finalCallBack);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // Request-level failure: toast with the network error text, callback "0", and the
                // timing logged with is_success "1". No delayed "1" is scheduled on this path.
                CJPayBindCardManager.onFetchFailure(finalContext, null, finalCallBack);
                CJPayBindCardManager.logAddCard(false, System.currentTimeMillis() - startTime);
                String msgCode = "";
                String errorMsg = "";
                if (jsonObject != null) {
                    msgCode = jsonObject.optString("error_code");
                    errorMsg = jsonObject.optString("error_message");
                }
                CJPayBindCardManager.onErrorMonitor(errorMsg, msgCode, "wallet_rd_card_add_failure");
                CJPayBindCardManager.startTime = 0;
            }
        };

        // createExtraParams must be a JSON object string. If parsing throws, the exception is
        // printed and model stays empty, so the request still goes out with "{}".
        JSONObject model = new JSONObject();
        try {
            if (!TextUtils.isEmpty(createExtraParams)) {
                model.put("bind_card_info", new JSONObject(createExtraParams));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.fetchCardAddInfo(cjcallBack, processInfo, bankCardInfo, model.toString());
        // Set after fetchCardAddInfo returns; the response handlers subtract it from the current
        // time and then reset it.
        startTime = System.currentTimeMillis();
    }

    /**
     * Shared by all card-add requests in the process, so a second request overwrites the first
     * one's start time.
     */
    static long startTime; // 记录接口请求时间

    /**
     * Reports the request duration with is_success "0" for success and "1" for failure. Merchant
     * and app ids fall back to empty strings when no host info is set, and any exception is
     * dropped.
     */
    static void logAddCard(boolean result, long time) {
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            jsonObject.put("is_success", result ? "0" : "1");
            jsonObject.put("time", time);
            CJPayBindCardLogUtils.doReport("wallet_rd_card_add_time", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Entry for the my-bank-card source. Instead of a card-add response, it creates a name-and-ID
     * bill with the given app and merchant ids. It then builds a CJPayCardAddBean field by field
     * from the bill so the same activities can be opened. Returns silently for a null context, and
     * startTime is not used here.
     */
    public static void fetchMyBankCardBindCardParams(final Activity context, final boolean isAuthGuideSwitch, final boolean isNeedCardInfo,
                                              String merchantIdInfo, String appIdInfo,
                                              final ICJPayBindCardService.SourceType sourceType,
                                              final ICJPayServiceCallBack callBack) {
        if (context == null) {
            return;
        }
        final Activity finalContext = context;
        final ICJPayServiceCallBack finalCallBack = callBack;
        final ICJPayCallback cjcallBack = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CJPayCardAddBean cardAddBean = new CJPayCardAddBean();
                CJPayNameAndIdentifyCodeBillBean billBean = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(jsonObject), CJPayNameAndIdentifyCodeBillBean.class);
                if (billBean != null) {
                    // Unlike the card-add path, there is no union login branch, and failures
                    // report under the create-biz-order failure key.
                    if (!billBean.isResponseOK() || billBean.busi_authorize_info.is_conflict) {
                        if (billBean.busi_authorize_info.is_authed && billBean.busi_authorize_info.is_conflict) {
                            CJPayBindCardManager.gotoConflictActionUrl(finalContext, billBean.busi_authorize_info.conflict_action_url);
                        } else if (billBean.code.length() >= 6 && "4009".equals(billBean.code.substring(2,6))) {
                            CJPayBindCardManager.gotoLimitErrorActivity(finalContext, sourceType, false, finalCallBack);
                        } else {
                            CJPayBindCardManager.onFetchFailure(finalContext, billBean.msg, finalCallBack);
                            CJPayBindCardManager.onErrorMonitor(billBean.msg, billBean.code, "wallet_rd_create_biz_order_failure");
                        }
                    } else {
                        cardAddBean.sourceType = sourceType;
                        CJPayQuickBindCardUtils.setAuthorizeClicked(false);
                        // The bill's authorization object is reused directly. Its string form is
                        // rebuilt from it so both fields agree; a serialization error leaves the
                        // string unset.
                        cardAddBean.busi_authorize_info = billBean.busi_authorize_info;
                        try {
                            cardAddBean.busi_authorize_info_str = CJPayJsonParser.toJsonObject(billBean.busi_authorize_info).toString();
                        } catch (Exception e) {
                        }
                        // Copies the signing flags from sign_card_map and uses member_biz_order_no
                        // as the sign order number. mobile_mask is assigned twice with the same
                        // value.
                        cardAddBean.url_params.is_authed = billBean.sign_card_map.is_authed;
                        cardAddBean.url_params.is_set_pwd = billBean.sign_card_map.is_set_pwd;
                        cardAddBean.url_params.sign_order_no = billBean.member_biz_order_no;
                        cardAddBean.url_params.id_name_mask = billBean.sign_card_map.id_name_mask;
                        cardAddBean.url_params.mobile_mask = billBean.sign_card_map.mobile_mask;
                        cardAddBean.url_params.smch_id = billBean.sign_card_map.smch_id;
                        cardAddBean.url_params.uid_mobile_mask = billBean.sign_card_map.uid_mobile_mask;
                        cardAddBean.url_params.mobile_mask = billBean.sign_card_map.mobile_mask;
                        cardAddBean.url_params.skip_pwd = billBean.sign_card_map.skip_pwd;
                        cardAddBean.url_params.id_type = billBean.sign_card_map.id_type;
                        cardAddBean.url_params.allow_trans_card_type = billBean.sign_card_map.allow_trans_card_type;
                        // For MyBindCard the password screen text comes from local string
                        // resources, and display_desc is cleared. Other sources keep the bean's
                        // defaults.
                        if (sourceType == ICJPayBindCardService.SourceType.MyBindCard) {
                            cardAddBean.verify_pwd_copywriting_info.title = CJPayBrandPromotionUtils.Companion.getVerifyPasswordTitle(finalContext.getString(R.string.cj_pay_verify_pwd));
                            cardAddBean.verify_pwd_copywriting_info.sub_title = finalContext.getString(R.string.cj_pay_bind_card_verify_pwd_subtitle);
                            cardAddBean.verify_pwd_copywriting_info.display_desc = "";
                        }
                        // Same routing as the card-add path, but it calls the overloads without
                        // createExtraParams. The real-name auth guide depends on the caller's
                        // isAuthGuideSwitch rather than on a server flag.
                        if (cardAddBean.url_params.isSetPwd()) {
                            cardAddBean.isNeedCardInfo = isNeedCardInfo;
                            if (!TextUtils.equals(cardAddBean.url_params.skip_pwd, "1")) {
                                CJPayBindCardManager.openPassword(finalContext, false, cardAddBean);
                            } else {
                                CJPayCardBinActivity.startCardBinActivity(finalContext, cardAddBean);
                            }
                        } else {
                            cardAddBean.goSetPwd = true;
                            cardAddBean.isNeedCardInfo = isNeedCardInfo;
                            if (!cardAddBean.url_params.isAuth() && isAuthGuideSwitch) {
                                CJPayRealNameAuthActivity.startRealNameAuthActivity(finalContext, false, cardAddBean);
                            } else {
                                CJPayCardBinActivity.startCardBinActivity(finalContext, cardAddBean);
                            }
                        }
                        // Always logged as not bind-with-pay.
                        setLogParams(cardAddBean, sourceType, false);
                    }
                } else {
                    CJPayBindCardManager.onFetchFailure(finalContext, null, finalCallBack);
                    CJPayBindCardManager.onErrorMonitor("", "", "wallet_rd_create_biz_order_failure");
                }
                CJPayBindCardManager.succeedCallbackDelayed(finalContext, finalCallBack);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                CJPayBindCardManager.onFetchFailure(finalContext, null, finalCallBack);
                String msgCode = "";
                String errorMsg = "";
                if (jsonObject != null) {
                    msgCode = jsonObject.optString("error_code");
                    errorMsg = jsonObject.optString("error_message");
                }
                CJPayBindCardManager.onErrorMonitor(errorMsg, msgCode, "wallet_rd_create_biz_order_failure");
            }
        };
        CJPayBindCardPresenter mPresenter = new CJPayBindCardPresenter();
        mPresenter.fechNameAndIDCodeCreateBill(cjcallBack, appIdInfo, merchantIdInfo, "");
    }

    /**
     * Builds the password verification intent with 3 as its mode argument and starts it through
     * the plugin-aware startActivity, then applies the transition animation. A null context does
     * nothing.
     */
    public static void openPassword(Activity context, boolean isWithOutPwd, CJPayCardAddBean cardAddBean) {
        if (context == null) {
            return;
        }
        Intent intent = CJPayPasswordVerPasswordActivity.getIntent(context, 3, isWithOutPwd,
                cardAddBean);
        ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(context);
    }

    /**
     * Same as the three-argument overload but also puts createOrderResponse on the intent; the
     * card-add path passes its createExtraParams here.
     */
    public static void openPassword(Activity context, boolean isWithOutPwd, CJPayCardAddBean cardAddBean, String createOrderResponse) {
        if (context == null) {
            return;
        }
        Intent intent = CJPayPasswordVerPasswordActivity.getIntent(context, 3, isWithOutPwd,
                cardAddBean, createOrderResponse);
        ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(context);
    }

    /**
     * Shows errorMsg, or the plugin's network error string when errorMsg is null or empty, then
     * reports "0" to the callback. With a null context neither the toast nor the callback happens.
     */
    static void onFetchFailure(Activity context, String errorMsg, ICJPayServiceCallBack callBack) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            CJPayBasicUtils.displayToast(context, errorMsg);
        } else {
            CJPayBasicUtils.displayToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(R.string.cj_pay_network_error));
        }
        if (callBack != null) {
            callBack.onResult("0");
        }
    }

    /**
     * Sends a monitor event under ruleKey with the common log params plus error_msg and
     * error_code; JSON errors are dropped.
     */
    static void onErrorMonitor(String errorMsg, String errorCode, String ruleKey) {
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            jsonObject.put("error_msg", errorMsg);
            jsonObject.put("error_code", errorCode);
            CJPayCallBackCenter.getInstance().onMonitor(ruleKey, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike onFetchFailure, a null context only skips the toast: the result code is still set on
     * the callback center and notifyPayResult still fires.
     */
    private static void onFetchIndependentFailure(Activity context, String errorMsg, int code) {
        if (context != null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                CJPayBasicUtils.displayToast(context, errorMsg);
            } else {
                CJPayBasicUtils.displayToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(R.string.cj_pay_network_error));
            }
        }
        CJPayCallBackCenter.getInstance()
                .setResultCode(code)
                .notifyPayResult();
    }

    /**
     * Posts to the main looper so the callback runs on the UI thread 400 ms later. It is skipped
     * if the activity is finishing by then or the callback is null. context must be non-null
     * because the runnable dereferences it.
     */
    static void succeedCallbackDelayed(Activity context, ICJPayServiceCallBack callBack) {

        final Activity finalContext = context;
        final ICJPayServiceCallBack finalCallBack = callBack;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finalContext.isFinishing() && finalCallBack != null) {
                    finalCallBack.onResult("1");
                }
            }
        }, 400);
    }

    /**
     * Looks up the counter service and, if it is registered, sends it a bundle with service "12"
     * and the given code. Nothing happens when the lookup returns null.
     */
    public static void notifyCashDeskResult(Context context, String errorCode) {
        ICJPayCounterService service = (ICJPayCounterService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class), ICJPayCounterService.class, "jaldalix.plugin.union");
        if (service != null) {
            Bundle bundle = new Bundle();
            bundle.putString("service", "12");
            bundle.putString("code", errorCode);
            service.notifyCheckoutCounterResult(context, bundle);
        }
    }

    /**
     * Appends "&service=122&source=sdk", so the given URL is expected to already carry a query
     * string. Nothing opens when no H5 service is registered.
     */
    public static void gotoConflictActionUrl(Activity context, String url) {
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (h5Service != null) {
            h5Service.startH5(new H5ParamBuilder()
                    .setContext(context)
                    .setUrl(url + "&service=122&source=sdk")
                    .setStatusBarColor("#ffffff")
                    .setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)));
        }
    }

    /**
     * sourceType must be non-null because equals is called on it. Pay passes "light" as the style
     * argument, and other sources pass an empty string. The callback then gets "0".
     */
    public static void gotoLimitErrorActivity(Activity context, ICJPayBindCardService.SourceType sourceType, boolean showCustomerService, ICJPayServiceCallBack callBack) {
        String merchant_id = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "";
        String app_id = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "";
        if (sourceType.equals(ICJPayBindCardService.SourceType.Pay)) {
            CJPayLimitErrorActivity.Companion.startLimitErrorActivity(context, "绑卡", "light", showCustomerService, merchant_id, app_id);
        } else {
            CJPayLimitErrorActivity.Companion.startLimitErrorActivity(context, "绑卡", "", showCustomerService, merchant_id, app_id);
        }
        if (callBack != null) {
            callBack.onResult("0");
        }
    }

    /**
     * Derives the log values from the bean. Auth state and goSetPwd are logged as 0 for true and 1
     * for false, the authorization need as 1 for true. Show-phone is 0 only when both mobile masks
     * are empty.
     */
    static void setLogParams(CJPayCardAddBean signOrderBean, ICJPayBindCardService.SourceType sourceType, boolean isBindCardWithPay) {
        if(signOrderBean == null) {
            return;
        }
        CJPayBindCardLogUtils.setBindCardBizLogParams(signOrderBean.url_params.isAuth() ? 0 : 1, signOrderBean.goSetPwd ? 0 : 1, 0, sourceType, isBindCardWithPay);
        CJPayBindCardLogUtils.setAuthAndShowPhoneParams(signOrderBean.busi_authorize_info.is_need_authorize ? 1 : 0,
                TextUtils.isEmpty(signOrderBean.url_params.mobile_mask) && TextUtils.isEmpty(signOrderBean.url_params.uid_mobile_mask) ? 0 : 1);
        // 1 means the password page was chosen: a password is set and skip_pwd is not "1". For
        // example, is_set_pwd true with skip_pwd "1" gives 0.
        int result = (signOrderBean.url_params.isSetPwd() && !TextUtils.equals(signOrderBean.url_params.skip_pwd, "1")) ? 1 : 0;
        logAddBindCardIsPwdResult(result);
    }

    /**
     * Puts result into the object returned by getBindCardBizLogParams and reports it together with
     * the common params; a JSONException is only printed.
     */
    private static void logAddBindCardIsPwdResult(int result) {
        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        JSONObject bindCardBizParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
        try {
            bindCardBizParams.put("result", result);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_ispswd_result", jsonObject, bindCardBizParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the login URL as a modal H5 view; an empty URL or a missing H5 service does nothing.
     */
    static void gotoUnionLogin(Context context, String unionLoginURL) {
        if (!TextUtils.isEmpty(unionLoginURL)) {
            ICJPayH5Service service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
            if (service != null) {
                service.startH5ModalView(new H5ParamBuilder().setContext(context).setUrl(unionLoginURL).setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)));
            }
        }
    }
}
