/*
 * Builds request parameters, monitor log fields and error-dialog click handlers for the checkout
 * counter, and styles its payment-type labels and buttons. Most methods read the static
 * checkoutResponseBean and hostInfo of CJPayCheckoutCounterActivity, so they give full results
 * only after that activity has set them; when they are null the methods fall back to defaults or
 * return early. Both biz-content builders end in getHttpRiskInfo, which reads the counter's
 * identity token and then clears it through updateIdentityToken. getFrontErrorDialogClickListener
 * wraps getErrorDialogClickListener, and updateLabelStyle chooses between updateFillLabel,
 * updateHollowLabel and updateLabel. Every method first offers its call to PatchProxy and skips
 * its own body when a patch result comes back.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.activity.ICJPayCheckoutCounter;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardItem;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCreditItem;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

/**
 * Static-only helper with no state of its own apart from the patch redirect field; each call reads
 * the checkout activity's static fields afresh, so results follow whatever that activity currently
 * holds.
 */
public class CJPayCheckoutCounterParamsBuildUtils {
    public static final String CJ_PAY_MONITOR_SERVICE_NAME_FOR_VISIT_PAGE = "cj_pay_visit_page";
    /**
     * Redirect slot passed to every PatchProxy.proxy call in this class, including the two in the
     * anonymous listeners' own fields.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the flat JSON of event fields plus user, merchant and trade ids for a monitor report.
     * Ids are copied from the static response bean only when non-empty, so an absent id leaves its
     * key out instead of writing an empty value. Any exception inside, such as a JSONException or
     * a missing nested object of the bean, makes the method return null, so callers must handle
     * null.
     */
    public static JSONObject getCommonLogParamsForMonitor(Context context, String eventName, String eventType, long eventTime, String eventId) {
        // A non-null PatchProxy result means a patch handled the call, and its result is returned
        // as is; the same check opens every method below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, eventName, eventType, new Long(eventTime), eventId}, null, changeQuickRedirect, true, "6d24b5ba3301a0099a11383460adbb5a");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        // From here on the wrapped context stands in for the argument; in this method it only
        // decides whether the device fields are added.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            JSONObject params = new JSONObject();
            params.put("event_name", eventName);
            params.put("event_type", eventType);
            params.put("event_time", eventTime);
            params.put("event_id", eventId);
            // Without a response bean the output holds just the event fields, os_name and the host
            // fields below.
            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid)) {
                    params.put("uid", CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid);
                }
                if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.mid)) {
                    params.put("mid", CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.mid);
                }
                if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id)) {
                    params.put("merchant_id", CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id);
                }
                if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id)) {
                    params.put("app_id", CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id);
                }
                if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no)) {
                    params.put("trade_no", CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no);
                }
            }
            params.put("os_name", "android");
            // device_id and cjpay_sdk_version are added only when a context was given, so a null
            // context drops both even though they come from static host data.
            if (wrappedContext != null) {
                params.put("device_id", CJPayHostInfo.did);
                params.put("cjpay_sdk_version", CJPayBasicUtils.getRealVersion());
            }
            // aid is the one host field that is skipped when empty.
            if (!TextUtils.isEmpty(CJPayHostInfo.aid)) {
                params.put("aid", CJPayHostInfo.aid);
            }
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a click listener for an error-dialog button, or null when the activity is null or
     * finishing. Actions 4 and 5 get a self-contained listener that runs the caller's listener,
     * dismisses the dialog, sets the cancel result and presses back. Every other action is handed
     * to getErrorDialogClickListener with this front listener as its inner listener, so on click
     * the caller's listener and dismiss run first and then that method's action branch.
     */
    public static View.OnClickListener getFrontErrorDialogClickListener(final int action, final CJPayCommonDialog dialog, Activity activity, final String jumpUrl, final String extra, final String extra2, View.OnClickListener onErrorDialogBtnClick) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(action), dialog, activity, jumpUrl, extra, extra2, onErrorDialogBtnClick}, null, changeQuickRedirect, true, "34fedbd4af8b3bfbb6c0059ce7c8cd20");
        if (proxy != null) {
            return (View.OnClickListener) proxy.result;
        }
        final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        View.OnClickListener wrappedListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(onErrorDialogBtnClick, View.OnClickListener.class, "jaldalix.plugin.union");
        // The finishing check runs when the listener is built, not when it is clicked.
        if (wrappedActivity != null && !wrappedActivity.isFinishing()) {
            // Wrapped once more into final locals, which are the values the anonymous listener
            // captures and uses in onClick.
            final View.OnClickListener clickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(wrappedListener, View.OnClickListener.class, "jaldalix.plugin.union");
            final Activity clickActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(wrappedActivity, Activity.class, "jaldalix.plugin.union");
            View.OnClickListener frontClickListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Patch hook for the click itself; a non-null result skips the whole click.
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "e4ebc867f84ffde06ebc56817da343d4") != null) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                    // Dismiss runs after the caller's listener, so that listener runs while the
                    // dialog is still up.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (clickActivity != null) {
                        // The result code is set before onBackPressed so it is already in place
                        // when the activity starts going back.
                        if (action == 4 || action == 5) {
                            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL);
                            clickActivity.onBackPressed();
                        }
                    }
                }
            };
            // Actions 4 and 5 are fully handled by the front listener; others get the common handling as well
            if (action != 4 && action != 5) {
                // Example: action 3 returns the common listener, whose click first runs this front
                // listener (caller listener, dismiss) and then sets result code 113 and opens the
                // method fragment.
                return getErrorDialogClickListener(action, dialog, wrappedActivity, jumpUrl, extra, extra2, frontClickListener);
            }
            return frontClickListener;
        }
        return null;
    }

    /**
     * Builds the common error-dialog listener, or null when the activity is null or finishing. On
     * click it runs the given listener, dismisses the dialog, then acts on the code: 1 cancels and
     * closes the whole counter, 2 returns to the confirm fragment, 3 sets result 113 and opens the
     * method fragment, 5 presses back, 6 opens the set-password guide, 8 opens the method
     * fragment, 9 starts card binding, 10 opens jumpUrl in H5, 11 posts a confirm-again event; 4
     * and 7 do nothing more, and any other code cancels and presses back.
     */
    public static View.OnClickListener getErrorDialogClickListener(final int action, final CJPayCommonDialog dialog, Activity activity, final String jumpUrl, final String extra, final String extra2, View.OnClickListener onErrorDialogBtnClick) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(action), dialog, activity, jumpUrl, extra, extra2, onErrorDialogBtnClick}, null, changeQuickRedirect, true, "a0d4e120cdeac0b7416d5f2886003666");
        if (proxy != null) {
            return (View.OnClickListener) proxy.result;
        }
        final Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        View.OnClickListener wrappedListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(onErrorDialogBtnClick, View.OnClickListener.class, "jaldalix.plugin.union");
        if (wrappedActivity == null || wrappedActivity.isFinishing()) {
            return null;
        }
        final View.OnClickListener clickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(wrappedListener, View.OnClickListener.class, "jaldalix.plugin.union");
        final Activity clickActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(wrappedActivity, Activity.class, "jaldalix.plugin.union");
        return new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "f737f9b9460eae7e83879bcec02d04a5") != null) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Every action branch needs the activity; with a null activity only the listener
                // and dismiss run.
                if (clickActivity != null) {
                    if (action == 1) {
                        CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL);
                        // The counter-specific step runs only when the activity implements
                        // ICJPayCheckoutCounter; otherwise action 1 just sets the cancel result.
                        if (ZeusTransformUtils.instanceOf(clickActivity, ICJPayCheckoutCounter.class)) {
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(clickActivity, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).closeAll();
                        }
                    } else if (action == 2) {
                        // getFragmentType is read from the same activity, so it returns to the
                        // confirm fragment that matches the activity's current fragment type.
                        if (ZeusTransformUtils.instanceOf(clickActivity, ICJPayCheckoutCounter.class)) {
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(clickActivity, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).backToConfirmFragment(((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(clickActivity, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).getFragmentType());
                        }
                    } else if (action == 3) {
                        // Result code 113 is set before switching fragments, which is the only
                        // difference from action 8, where the same fragment opens with the result
                        // code left as it was.
                        CJPayCallBackCenter.getInstance().setResultCode(113);
                        if (ZeusTransformUtils.instanceOf(clickActivity, ICJPayCheckoutCounter.class)) {
                            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(clickActivity, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).gotoMethodFragment();
                        }
                    } else if (action != 4) {
                        // Reached for every code except 1 to 4; action 5 presses back without
                        // setting a result code, unlike the fallback branch at the end.
                        if (action == 5) {
                            clickActivity.onBackPressed();
                        } else if (action == 6) {
                            // Open the set-password guide page
                            StringBuilder sb = new StringBuilder();
                            sb.append(CJPayParamsUtils.getBDServerDomain());
                            sb.append("/usercenter/setpass/guide?merchant_id=");
                            // A missing hostInfo gives empty merchant_id and app_id values rather
                            // than dropping the query keys, e.g. domain +
                            // /usercenter/setpass/guide?merchant_id=&app_id=.
                            sb.append(CJPayCheckoutCounterActivity.hostInfo != null ? CJPayCheckoutCounterActivity.hostInfo.merchantId : "");
                            sb.append("&app_id=");
                            sb.append(CJPayCheckoutCounterActivity.hostInfo != null ? CJPayCheckoutCounterActivity.hostInfo.appId : "");
                            String url = sb.toString();
                            // The H5 service is looked up at click time; when none is registered,
                            // the click ends after dismiss. The host info JSON goes along with the
                            // URL.
                            ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
                            if (h5Service != null) {
                                h5Service.startH5(new H5ParamBuilder().setContext(clickActivity).setUrl(url).setHostInfo(CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo)));
                            }
                        } else if (action != 7) {
                            if (action == 8) {
                                if (ZeusTransformUtils.instanceOf(clickActivity, ICJPayCheckoutCounter.class)) {
                                    ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(clickActivity, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).gotoMethodFragment();
                                }
                            } else if (action == 9) {
                                if (ZeusTransformUtils.instanceOf(clickActivity, ICJPayCheckoutCounter.class)) {
                                    ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(clickActivity, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).gotoBindCard(true);
                                }
                            } else if (action == 10) {
                                // Unlike action 6, this H5 page opens only when the activity is a
                                // checkout counter.
                                if (ZeusTransformUtils.instanceOf(clickActivity, ICJPayCheckoutCounter.class)) {
                                    // Appends service=120 and source=sdk to jumpUrl while keeping
                                    // its existing query; for example a jumpUrl ending in ?a=1
                                    // becomes ?a=1&service=120&source=sdk.
                                    Uri.Builder buildUpon = Uri.parse(jumpUrl).buildUpon();
                                    buildUpon.appendQueryParameter("service", "120");
                                    buildUpon.appendQueryParameter("source", "sdk");
                                    String uri = buildUpon.toString();
                                    ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
                                    if (h5Service != null) {
                                        h5Service.startH5(new H5ParamBuilder().setContext(clickActivity).setUrl(uri).setHostInfo(CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo)));
                                    }
                                }
                            } else if (action == 11) {
                                // The event carries only nonblock_anti_laundering_canceled set to
                                // "1"; this branch neither changes the result code nor leaves the
                                // activity.
                                JSONObject params = new JSONObject();
                                // A JSONException from put is swallowed, and then no event is
                                // sent.
                                try {
                                    params.put("nonblock_anti_laundering_canceled", "1");
                                    EventManager.INSTANCE.notify(new CJPayConfirmAgainEvent(params));
                                } catch (Exception e) {
                                }
                            } else {
                                // Fallback for any code outside 1 to 11: the cancel result is set
                                // before pressing back.
                                CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL);
                                clickActivity.onBackPressed();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Builds card-sign params from the response's process_info and the method's bank_card_id,
     * returning null when either bean is null. Its risk info comes from getHttpRiskInfo with the
     * token not ignored, so this call consumes the counter's identity token.
     */
    public static CJPayCardSignBizContentParams getCardSignBizContentParams(Context context, CJPayCheckoutCounterResponseBean responseBean, CJPayPaymentMethodInfo methodInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, responseBean, methodInfo}, null, changeQuickRedirect, true, "3b5a03571e4fef0438e86094f0517127");
        if (proxy != null) {
            return (CJPayCardSignBizContentParams) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (responseBean == null || methodInfo == null) {
            return null;
        }
        CJPayCardSignBizContentParams cardSignParams = new CJPayCardSignBizContentParams();
        cardSignParams.process_info = responseBean.process_info;
        cardSignParams.risk_info = getHttpRiskInfo(wrappedContext, false);
        cardSignParams.bank_card_id = methodInfo.bank_card_id;
        return cardSignParams;
    }

    /**
     * Builds trade-confirm params from the response's trade and merchant info plus the chosen
     * method, or null when the response bean is null. A null methodInfo is allowed: pay_type,
     * vouchers and any method-specific item then stay unset. The method-specific part follows the
     * payment type: balance adds nothing, quickpay a card item, creditpay a credit item,
     * pay_after_use an exts object.
     */
    public static CJPayTradeConfirmBizContentParams getTradeConfirmBizContentParams(Context context, CJPayCheckoutCounterResponseBean responseBean, CJPayPaymentMethodInfo methodInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, responseBean, methodInfo}, null, changeQuickRedirect, true, "e5f6e579c5722dec363ca331e83ef180");
        if (proxy != null) {
            return (CJPayTradeConfirmBizContentParams) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (responseBean == null) {
            return null;
        }
        CJPayTradeConfirmBizContentParams tradeConfirmParams = new CJPayTradeConfirmBizContentParams();
        tradeConfirmParams.trade_no = responseBean.trade_info.trade_no;
        tradeConfirmParams.trade_amount = responseBean.trade_info.trade_amount;
        // pay_amount takes trade_amount as well, so both amounts sent are equal.
        tradeConfirmParams.pay_amount = responseBean.trade_info.trade_amount;
        tradeConfirmParams.merchant_id = responseBean.merchant_info.merchant_id;
        tradeConfirmParams.out_trade_no = responseBean.trade_info.out_trade_no;
        String paymentType = methodInfo != null ? methodInfo.paymentType : null;
        // An empty or null payment type leaves pay_type at the bean's default.
        if (!TextUtils.isEmpty(paymentType)) {
            tradeConfirmParams.pay_type = paymentType;
        }
        tradeConfirmParams.process_info = responseBean.process_info;
        // Vouchers are attached only when the list is non-empty, so an empty list is never sent.
        if (!(methodInfo == null || methodInfo.voucher_no_list == null || methodInfo.voucher_no_list.isEmpty())) {
            tradeConfirmParams.voucher_no_list = methodInfo.voucher_no_list;
        }
        if (!"balance".equals(paymentType)) {
            if ("quickpay".equals(paymentType)) {
                // Example: payment type quickpay with bank card id X gives card_item.bank_card_id
                // X and no credit_item or exts.
                tradeConfirmParams.card_item = new CJPayCardItem();
                if (methodInfo != null) {
                    tradeConfirmParams.card_item.bank_card_id = methodInfo.bank_card_id;
                }
            } else {
                if ("creditpay".equals(paymentType)) {
                    // creditpay carries the installment choice and decision_id taken from the
                    // selected method.
                    tradeConfirmParams.credit_item = new CJPayCreditItem();
                    if (methodInfo != null) {
                        tradeConfirmParams.credit_item.credit_pay_installment = methodInfo.credit_pay_installment;
                        tradeConfirmParams.credit_item.decision_id = methodInfo.decision_id;
                    }
                } else if ("pay_after_use".equals(paymentType)) {
                    try {
                        // exts holds only pay_after_use_active from the user info; a failure while
                        // building it leaves exts unset and the rest of the params intact.
                        JSONObject exts = new JSONObject();
                        exts.put("pay_after_use_active", responseBean.user_info.pay_after_use_active);
                        tradeConfirmParams.exts = exts;
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Risk info is filled last and reads and clears the counter's identity token.
        tradeConfirmParams.risk_info = getHttpRiskInfo(wrappedContext, false);
        return tradeConfirmParams;
    }

    /**
     * Builds risk info with an identity token and the host's risk parameters. When
     * ignoreIdentityToken is true, or the context is null or not an ICJPayCheckoutCounter, the
     * token is an empty string and the counter's token is left alone. Otherwise the counter's
     * token is read into this request and the counter is told to hold an empty token afterwards,
     * so the read value goes out with this one request.
     */
    public static CJPayRiskInfo getHttpRiskInfo(Context context, boolean ignoreIdentityToken) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Byte(ignoreIdentityToken ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "b23f04e64859336dff5e7a9d95de41e9");
        if (proxy != null) {
            return (CJPayRiskInfo) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        CJPayRiskInfo riskInfo = new CJPayRiskInfo();
        CJPayRiskInfo.RiskStrInfo riskStrInfo = new CJPayRiskInfo.RiskStrInfo();
        if (ignoreIdentityToken) {
            riskInfo.identity_token = "";
        } else if (wrappedContext == null || !ZeusTransformUtils.instanceOf(wrappedContext, ICJPayCheckoutCounter.class)) {
            riskInfo.identity_token = "";
        } else {
            // The identity token is used once and then cleared
            riskInfo.identity_token = ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(wrappedContext, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).getIdentityToken();
            ((ICJPayCheckoutCounter) ZeusTransformUtils.preCheckCast(wrappedContext, ICJPayCheckoutCounter.class, "jaldalix.plugin.union")).updateIdentityToken("");
        }
        // Without hostInfo the parameter map is null, but the risk_str object is still attached.
        riskStrInfo.riskInfoParamsMap = CJPayCheckoutCounterActivity.hostInfo != null ? CJPayCheckoutCounterActivity.hostInfo.getRiskInfoParams() : null;
        riskInfo.risk_str = riskStrInfo;
        return riskInfo;
    }

    /**
     * Sets the view background to the theme's check-box bgColor, or to #FE2C55 when there is no
     * theme, no check-box info or an empty color. An unparsable theme color throws inside the try
     * and takes the same default, so a non-null view gets one of the two colors unless a patch
     * handles the call.
     */
    public static void updateViewByButtonColor(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, "95113ef081d652c524fe6738907b13b4") == null && view != null) {
            int parseColor = Color.parseColor("#FE2C55");
            try {
                if (CJPayThemeManager.getInstance().getThemeInfo() == null || CJPayThemeManager.getInstance().getThemeInfo().checkBoxInfo == null || TextUtils.isEmpty(CJPayThemeManager.getInstance().getThemeInfo().checkBoxInfo.bgColor)) {
                    view.setBackgroundColor(parseColor);
                    return;
                }
                view.setBackgroundColor(Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().checkBoxInfo.bgColor));
            } catch (Exception e) {
                view.setBackgroundColor(parseColor);
            }
        }
    }

    /**
     * Styles a payment-type label from the response's pay_type_mark_style. Enabled labels take the
     * filled look for style "2" and the hollow look for any other value. Disabled labels use text
     * #404040 on a #c8cad0 fill with 4dp corners for style "2", and #c8cad0 text and stroke on
     * #ffffff with 2dp corners otherwise. maxRadius caps the configured radius only in the enabled
     * looks. Nothing happens without a response bean, text view or context.
     */
    public static void updateLabelStyle(TextView textView, Context context, boolean isEnable, int maxRadius) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, context, new Byte(isEnable ? (byte) 1 : 0), new Integer(maxRadius)}, null, changeQuickRedirect, true, "532c49d5c3c5194e683642e21cdb0a33");
        if (proxy == null) {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && textView != null && wrappedContext != null) {
                if (isEnable) {
                    // Style "1" and any unknown style take the same path, so the default look
                    // equals style "1"; the disabled branches below follow the same split.
                    if ("2".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_style)) {
                        updateFillLabel(textView, wrappedContext, maxRadius);
                    } else if ("1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_style)) {
                        updateHollowLabel(textView, wrappedContext, maxRadius);
                    } else {
                        updateHollowLabel(textView, wrappedContext, maxRadius);
                    }
                } else if ("2".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_style)) {
                    updateLabel(textView, wrappedContext, "#404040", "#c8cad0", "#c8cad0", 4.0f);
                } else if ("1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_style)) {
                    updateLabel(textView, wrappedContext, "#c8cad0", "#c8cad0", "#ffffff", 2.0f);
                } else {
                    updateLabel(textView, wrappedContext, "#c8cad0", "#c8cad0", "#ffffff", 2.0f);
                }
            }
        }
    }

    /**
     * Applies fixed text, stroke and fill colors and a corner radius given in dp. The label's
     * background must be a GradientDrawable, since the colors and radius are set on it directly;
     * the stroke width is 0.5dp in every call.
     */
    private static void updateLabel(TextView textView, Context context, String textColor, String strokeColor, String fillColor, float cornerRadius) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, context, textColor, strokeColor, fillColor, new Float(cornerRadius)}, null, changeQuickRedirect, true, "46a47716bc694f9f9fd9347120fb0413");
        if (proxy == null) {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            if (textView != null && wrappedContext != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) ZeusTransformUtils.preCheckCast(textView.getBackground(), GradientDrawable.class, "jaldalix.plugin.union");
                textView.setTextColor(Color.parseColor(textColor));
                gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(wrappedContext, 0.5f), Color.parseColor(strokeColor));
                gradientDrawable.setColor(Color.parseColor(fillColor));
                gradientDrawable.setCornerRadius(CJPayBasicUtils.dipToPX(wrappedContext, cornerRadius));
            }
        }
    }

    /**
     * Filled label: white text, with fill and stroke in the theme's pay_type_mark_color, or
     * #FE2C55 when that is empty. The corner radius comes from pay_type_mark_shape read as whole
     * dp: a value from 0 to maxRadius is used, anything outside that range gives the 4dp default.
     * Example with maxRadius 8: "3" gives 3dp and "12" gives 4dp. A non-numeric shape or
     * unparsable color throws, and the catch resets fill, stroke and radius to the defaults.
     */
    private static void updateFillLabel(TextView textView, Context context, int maxRadius) {
        if (PatchProxy.proxy(new Object[]{textView, context, new Integer(maxRadius)}, null, changeQuickRedirect, true, "2b9f299b065ffcf24ce7c340d1ee387a") == null) {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            if (textView != null && wrappedContext != null) {
                // The default radius is converted to pixels once and reused by every fallback
                // below.
                int defaultRadiusPx = CJPayBasicUtils.dipToPX(wrappedContext, 4.0f);
                textView.setTextColor(Color.parseColor("#ffffff"));
                GradientDrawable gradientDrawable = (GradientDrawable) ZeusTransformUtils.preCheckCast(textView.getBackground(), GradientDrawable.class, "jaldalix.plugin.union");
                try {
                    if (TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_color)) {
                        gradientDrawable.setColor(Color.parseColor("#FE2C55"));
                        gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(wrappedContext, 0.5f), Color.parseColor("#FE2C55"));
                    } else {
                        gradientDrawable.setColor(Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_color));
                        gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(wrappedContext, 0.5f), Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_color));
                    }
                    if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape)) {
                        int markRadius = Integer.parseInt(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape);
                        // The range check is on the dp value before conversion, so maxRadius is in
                        // dp as well.
                        if (markRadius < 0 || markRadius > maxRadius) {
                            gradientDrawable.setCornerRadius(defaultRadiusPx);
                        } else {
                            gradientDrawable.setCornerRadius(CJPayBasicUtils.dipToPX(wrappedContext, markRadius));
                        }
                    } else {
                        gradientDrawable.setCornerRadius(defaultRadiusPx);
                    }
                } catch (Exception e) {
                    gradientDrawable.setColor(Color.parseColor("#FE2C55"));
                    gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(wrappedContext, 0.5f), Color.parseColor("#FE2C55"));
                    gradientDrawable.setCornerRadius(defaultRadiusPx);
                }
            }
        }
    }

    /**
     * Hollow label: white fill, with text and stroke in pay_type_mark_color, or #FE2C55 when that
     * is empty. The corner radius follows the same rule as the filled label but with a 2dp
     * default; with maxRadius 8, "-1" gives 2dp and "5" gives 5dp. On any exception text, stroke
     * and radius fall back to the defaults, while the white fill set before the try stays.
     */
    private static void updateHollowLabel(TextView textView, Context context, int maxRadius) {
        if (PatchProxy.proxy(new Object[]{textView, context, new Integer(maxRadius)}, null, changeQuickRedirect, true, "c55f0096ad4988e612a035c44ed2b387") == null) {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            if (textView != null && wrappedContext != null) {
                int defaultRadiusPx = CJPayBasicUtils.dipToPX(wrappedContext, 2.0f);
                GradientDrawable gradientDrawable = (GradientDrawable) ZeusTransformUtils.preCheckCast(textView.getBackground(), GradientDrawable.class, "jaldalix.plugin.union");
                gradientDrawable.setColor(Color.parseColor("#ffffff"));
                try {
                    if (TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_color)) {
                        textView.setTextColor(Color.parseColor("#FE2C55"));
                        gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(wrappedContext, 0.5f), Color.parseColor("#FE2C55"));
                    } else {
                        textView.setTextColor(Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_color));
                        gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(wrappedContext, 0.5f), Color.parseColor(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_color));
                    }
                    if (!TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape)) {
                        int markRadius = Integer.parseInt(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.theme.pay_type_mark_shape);
                        if (markRadius < 0 || markRadius > maxRadius) {
                            gradientDrawable.setCornerRadius(defaultRadiusPx);
                        } else {
                            gradientDrawable.setCornerRadius(CJPayBasicUtils.dipToPX(wrappedContext, markRadius));
                        }
                    } else {
                        gradientDrawable.setCornerRadius(defaultRadiusPx);
                    }
                } catch (Exception e) {
                    textView.setTextColor(Color.parseColor("#FE2C55"));
                    gradientDrawable.setStroke(CJPayBasicUtils.dipToPX(wrappedContext, 0.5f), Color.parseColor("#FE2C55"));
                    gradientDrawable.setCornerRadius(defaultRadiusPx);
                }
            }
        }
    }

    /**
     * Tells whether a discount amount may be shown. It is true only when the response bean and its
     * pay_info exist, voucher_type and real_trade_amount are non-empty, there is no random
     * discount, and voucher_type is neither "0" nor "10". Example: voucher_type "1" with a
     * non-empty real_trade_amount and has_random_discount false gives true; the same with
     * voucher_type "10" gives false.
     */
    public static boolean isShowDiscountAmount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "79d786f6f0e9b32219e95e054fa6adfe");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info == null || TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.voucher_type) || TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.real_trade_amount) || CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.has_random_discount || "0".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.voucher_type) || "10".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.voucher_type)) {
            return false;
        }
        return true;
    }
}
