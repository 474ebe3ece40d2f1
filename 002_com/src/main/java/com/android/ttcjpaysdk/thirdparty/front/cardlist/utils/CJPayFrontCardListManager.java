/*
 * Opens the front card-list screen and reports the outcome to an ICJPayServiceCallBack.
 * fetchFrontCardListParams first tries a response the caller already holds, and launches directly
 * if it parses to at least one quick-pay card. Otherwise it hands off to fetchFrontCardList, which
 * sends a pre-trade card-list request and launches the screen on a successful reply. Both paths
 * write the parsed bean into the static field
 * CJPayFrontCardlistMethodActivity.payPreTradeResponseBean before starting that activity. Success
 * goes through succeedCallbackDelayed, which reports "1"; failures go through onFetchFailure,
 * which shows a toast and reports "0".
 */
package com.android.ttcjpaysdk.thirdparty.front.cardlist.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreTradeBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.CJPayFrontCardlistProvider;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.activity.CJPayFrontCardlistMethodActivity;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CJPayFrontCardListManager {
    /**
     * Handed to PatchProxy.proxy at the top of every method here; whenever proxy returns non-null,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Launches from a prefetched response when it holds cards, and otherwise falls back to a
     * network fetch. If the wrapped activity is null, this method returns without calling the
     * callback at all, whereas fetchFrontCardList reports a failure in that case.
     */
    public static void fetchFrontCardListParams(final Activity context, int fromType, int enterFrom, String rechargeMoney, String serviceableID, String cardTip, ArrayList<String> serviceable, JSONObject processInfoJson, JSONObject responseObject, final ICJPayServiceCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(fromType), Integer.valueOf(enterFrom), rechargeMoney, serviceableID, cardTip, serviceable, processInfoJson, responseObject, callBack}, null, changeQuickRedirect, true, "0cc16186c6a8d668a9c6ad51b316a8b5") != null) {
            return;
        }
        // Arguments are re-wrapped for the plugin package before use, and the wrapped values are
        // the ones passed on to every later call.
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        ICJPayServiceCallBack wrappedCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
        if (wrappedActivity == null) {
            return;
        }
        if (responseObject != null && wrappedActivity != null) {
            // The static bean is overwritten even when the parse yields no cards. In that case the
            // fetch path below replaces it again once a reply arrives.
            CJPayFrontCardlistMethodActivity.payPreTradeResponseBean = CJPayFrontCardlistResponseParseUtils.parseFrontCardlistJsonObject(responseObject);
            // Only a non-empty quick-pay card list takes this shortcut. For example, a response
            // with zero cards fails the size check and falls through to the fetch on the last
            // line.
            if (CJPayFrontCardlistMethodActivity.payPreTradeResponseBean != null && CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.paytype_info.quick_pay.cards.size() > 0) {
                Intent intent = new Intent(wrappedActivity, CJPayFrontCardlistMethodActivity.class);
                intent.putExtra("cj_pay_param_front_fromtype", fromType);
                intent.putExtra("cj_pay_param_front_enterfrom", enterFrom);
                intent.putExtra("cj_pay_param_front_recharge_money", rechargeMoney);
                intent.putExtra("cj_pay_param_front_card_id", serviceableID);
                intent.putExtra("cj_pay_param_front_card_tip", cardTip);
                intent.putExtra("cj_pay_param_front_card_serviceable", serviceable);
                // Process info travels as a JSON string extra and is omitted entirely when the
                // caller passed none.
                if (processInfoJson != null) {
                    intent.putExtra("cj_pay_param_front_processinfo", processInfoJson.toString());
                }
                ZeusTransformUtils.startActivity(wrappedActivity, intent, "jaldalix.plugin.union");
                CJPayActivityUtils.executeActivityFadeInOrOutAnimation(wrappedActivity);
                // Success is reported only after the launch and fade animation have been started.
                succeedCallbackDelayed(wrappedActivity, wrappedCallBack);
                return;
            }
        }
        // Reached when responseObject is null, when the parse fails, or when the card list is
        // empty.
        fetchFrontCardList(wrappedActivity, fromType, enterFrom, rechargeMoney, serviceableID, cardTip, serviceable, processInfoJson, wrappedCallBack);
    }

    /**
     * Builds pre-trade biz-content parameters, posts them through a new presenter, and decides
     * between launching and failing once the reply arrives. The intent extras reuse the caller's
     * values, while the process info comes from the server reply.
     */
    public static void fetchFrontCardList(final Activity context, final int fromType, final int enterFrom, final String rechargeMoney, final String serviceableID, final String cardTip, final ArrayList<String> serviceable, JSONObject processInfoJson, final ICJPayServiceCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(fromType), Integer.valueOf(enterFrom), rechargeMoney, serviceableID, cardTip, serviceable, processInfoJson, callBack}, null, changeQuickRedirect, true, "2f9c640c8cc3947336e9d806c0f28d88") != null) {
            return;
        }
        final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        final ICJPayServiceCallBack wrappedCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
        // With no activity there is nothing to launch from, so the failure path runs immediately
        // and reports "0" to the callback.
        if (wrappedActivity == null) {
            onFetchFailure(wrappedActivity, null, wrappedCallBack);
            return;
        }
        CJPayFrontCardlistPresenter frontCardlistPresenter = new CJPayFrontCardlistPresenter();
        CJPayPreTradeBizContentParams bizContentParams = new CJPayPreTradeBizContentParams();
        bizContentParams.method = "cashdesk.sdk.pay.pre_trade_card_list";
        bizContentParams.risk_info = CJPayFrontCardlistParamsBuildUtils.getHttpRiskInfo();
        // Without host info, params stays null and the request carries no host parameters.
        bizContentParams.params = CJPayFrontCardlistProvider.hostInfo != null ? CJPayFrontCardlistProvider.hostInfo.getRequestParams() : null;
        // The service depends on where the card list was entered from
        if (enterFrom == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_ENTER_FROM_RECHARGE_AMOUNT || enterFrom == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_ENTER_FROM_RECHARGE_PWD_OR_SMS_VERIFY) {
            // Only the recharge entries map here, and the withdraw entries map to the withdraw
            // service. Any other value leaves service unset.
            bizContentParams.service = "prepay.balance.confirm";
        } else if (enterFrom == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_AMOUNT || enterFrom == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_ENTER_FROM_WITHDRAW_PWD_OR_SMS_VERIFY) {
            bizContentParams.service = "prewithdraw.balance.confirm";
        }
        // The caller's process info is round-tripped through a string into a CJPayProcessInfo
        // object. When processInfoJson is null, process_info keeps its default.
        if (processInfoJson != null) {
            bizContentParams.process_info = (CJPayProcessInfo) ZeusTransformUtils.preCheckCast((CJPayProcessInfo) CJPayJsonParser.fromJson(processInfoJson.toString(), CJPayProcessInfo.class), CJPayProcessInfo.class, "jaldalix.plugin.union");
        }
        // The anonymous callback captures its own wrapped copies of the activity and callback as
        // fields, and both response handlers use those copies.
        ICJPayCallback callback = new ICJPayCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            final Activity activity = ((Activity) ZeusTransformUtils.wrapperContextForParams(wrappedActivity, Activity.class, "jaldalix.plugin.union"));
            final ICJPayServiceCallBack callBack = ((ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(wrappedCallBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union"));

            public void onResponse(final JSONObject responseObject) {
                if (PatchProxy.proxy(new Object[]{responseObject}, this, changeQuickRedirect, false, "4766dbd0958bb9970c7396f0b9dfec0a") != null) {
                    return;
                }
                // The reply is handled on the main looper, because both outcomes touch the UI:
                // starting an activity or showing a toast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ad26d11380bb54ad0c47a7c67a50c31e") == null) {
                            // error_code is checked first, so a reply containing both error_code
                            // and response is treated as a failure.
                            if (responseObject.has("error_code")) {
                                CJPayFrontCardListManager.onFetchFailure(activity, null, callBack);
                            } else if (responseObject.has("response")) {
                                JSONObject jsonObject = responseObject.optJSONObject("response");
                                if (jsonObject != null) {
                                    CJPayFrontCardlistMethodActivity.payPreTradeResponseBean = CJPayFrontCardlistResponseParseUtils.parseFrontCardlistResponse(jsonObject);
                                    // Only the code "CD000000" counts as success. For example,
                                    // code "CD000001" with msg "x" shows the toast "x" and reports
                                    // "0"; an empty msg falls back to the network-error text.
                                    if (!"CD000000".equals(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.code)) {
                                        CJPayFrontCardListManager.onFetchFailure(activity, CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.msg, callBack);
                                    } else {
                                        Intent intent = new Intent(activity, CJPayFrontCardlistMethodActivity.class);
                                        intent.putExtra("cj_pay_param_front_fromtype", fromType);
                                        intent.putExtra("cj_pay_param_front_enterfrom", enterFrom);
                                        intent.putExtra("cj_pay_param_front_recharge_money", rechargeMoney);
                                        intent.putExtra("cj_pay_param_front_card_id", serviceableID);
                                        intent.putExtra("cj_pay_param_front_card_tip", cardTip);
                                        intent.putExtra("cj_pay_param_front_card_serviceable", serviceable);
                                        // Unlike the prefetched path, the process-info extra here
                                        // comes from the server's reply rather than from the
                                        // caller's processInfoJson, and it is skipped when toJson
                                        // returns null.
                                        if (CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.process_info.toJson() != null) {
                                            intent.putExtra("cj_pay_param_front_processinfo", CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.process_info.toJson().toString());
                                        }
                                        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");
                                        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(activity);
                                        CJPayFrontCardListManager.succeedCallbackDelayed(activity, callBack);
                                    }
                                } else {
                                    CJPayFrontCardListManager.onFetchFailure(activity, null, callBack);
                                }
                            } else {
                                CJPayFrontCardListManager.onFetchFailure(activity, null, callBack);
                            }
                        }
                    }
                });
            }

            // The failure payload is ignored, so the user always sees the generic network-error
            // toast.
            public void onFailure(JSONObject jsonObject) {
                if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "67e8a55e3ff09323add46c9b4e4d8401") == null) {
                    CJPayFrontCardListManager.onFetchFailure(this.activity, null, this.callBack);
                }
            }
        };
        // The parameters are serialized to a JSON string for the request, and the outcome arrives
        // later through the callback above.
        frontCardlistPresenter.fetchFrontCardlistInfo(bizContentParams.toJsonString(), callback);
    }

    /**
     * Shows errMessage when it is non-empty; TextUtils.isEmpty treats both null and "" as empty.
     * Otherwise it shows the cj_pay_network_error string, resolved through the plugin's resources.
     * It then reports "0" if a callback exists.
     */
    static void onFetchFailure(Activity context, String errMessage, ICJPayServiceCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, errMessage, callBack}, null, changeQuickRedirect, true, "a1732005e779dd7ad55bd6c1171acc71") == null) {
            Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
            ICJPayServiceCallBack wrappedCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
            if (!TextUtils.isEmpty(errMessage)) {
                CJPayBasicUtils.displayToast(wrappedActivity, errMessage);
            } else {
                CJPayBasicUtils.displayToast(wrappedActivity, ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
            }
            if (wrappedCallBack != null) {
                wrappedCallBack.onResult("0");
            }
        }
    }

    /**
     * Reports success 400 ms later on the main looper. Nothing is reported if, by then, the
     * activity is finishing or the callback is null.
     */
    static void succeedCallbackDelayed(Activity context, final ICJPayServiceCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, callBack}, null, changeQuickRedirect, true, "890a51c97d530fba240fd880b4f469ce") == null) {
            final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
            final ICJPayServiceCallBack wrappedCallBack = (ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union");
            // The delay runs after the new activity has been started and its fade animation begun,
            // so the result arrives after that transition has started.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                final Activity activity = ((Activity) ZeusTransformUtils.wrapperContextForParams(wrappedActivity, Activity.class, "jaldalix.plugin.union"));
                final ICJPayServiceCallBack callBack = ((ICJPayServiceCallBack) ZeusTransformUtils.wrapperContextForParams(wrappedCallBack, ICJPayServiceCallBack.class, "jaldalix.plugin.union"));

                public void run() {
                    // Because of this guard, a caller whose activity finishes within the 400 ms
                    // gets no result at all, neither "1" nor "0".
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "149ac06283ba0f0ee7ee3a2ac8173101") == null && !this.activity.isFinishing() && this.callBack != null) {
                        this.callBack.onResult("1");
                    }
                }
            }, 400L);
        }
    }
}
