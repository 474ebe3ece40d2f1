/*
 * Sends analytics events for the pay result page. Each log method adds its fields to the caller's
 * JSONObject and sends it under a fixed event name through CJPayCallBackCenter.onEvent. The
 * caller's object is changed in place, so keys from earlier calls stay in it. JSON errors while
 * adding fields are swallowed, so the event is still sent with whatever fields were added.
 * getCurrentMethod derives a pay method label, such as "balance_quickpay", from a trade query
 * response.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.thirdparty.counter.data.BuyAgainQuryInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayResultPageLogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logBuyAgainAreaShow(JSONObject logParams, BuyAgainQuryInfo buyAgainQuryInfo, String method) {
        // Like every method here, it returns early when PatchProxy.proxy gives a non-null result.
        if (PatchProxy.proxy(new Object[]{logParams, buyAgainQuryInfo, method}, null,
                changeQuickRedirect, true, "cb6afdbd93bb99bbc792c837dd0df568") != null) {
            return;
        }
        // Without page info, no event is sent and logParams is left untouched.
        if (buyAgainQuryInfo != null && buyAgainQuryInfo.pay_success_page_info != null) {
            try {
                logParams.put("coupon_id", buyAgainQuryInfo.pay_success_page_info.coupon_id);
                // coupon_type is 1 only for "voucher", and 0 for any other value, including null.
                logParams.put("coupon_type", "voucher".equals(buyAgainQuryInfo.pay_success_page_info.coupon_type) ? 1 : 0);
                logParams.put("coupon_label", buyAgainQuryInfo.pay_success_page_info.desc);
                // An empty method, such as the "" that getCurrentMethod returns for a null
                // response, adds no key, so any "method" already in logParams stays.
                if (!TextUtils.isEmpty(method)) {
                    logParams.put("method", method);
                }
            } catch (Exception e) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_pay_finish_coupon_imp", logParams);
        }
    }

    public static void logPayWithoutPwdOpenStatus(JSONObject logParams, String pswd_source, int result,
                                               String error_code, String error_message, String method) {
        // The int result is boxed as an Integer for the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{logParams, pswd_source, new Integer(result),
                error_code, error_message, method}, null, changeQuickRedirect, true,
                "267e0f0c31972ae521cdb11f9950fc34") != null) {
            return;
        }

        try {
            logParams.put("pswd_source", pswd_source);
            logParams.put("result",  result);
            logParams.put("error_code", error_code);
            logParams.put("error_message", error_message);
            if (!TextUtils.isEmpty(method)) {
                logParams.put("method", method);
            }
        } catch (Exception e) {
        }
        // Sent even if one of the puts above failed, with only the fields added before the
        // failure.
        CJPayCallBackCenter.getInstance().onEvent("wallet_onesteppswd_setting_result", logParams);
    }

    public static void walletCashierOnesteppswdSettingGuidePageImp(JSONObject logParams) {
        if (PatchProxy.proxy(new Object[]{logParams}, null,
                changeQuickRedirect, true, "f55469f502e54f0333f808649b8a9c4b") != null) {
            return;
        }
        try {
            logParams.put("is_pswd_guide", 1);
            // The same fixed pswd_source literal as the guide page click event.
            logParams.put("pswd_source", "\u652f\u4ed8\u5b8c\u6210\u540e");
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_setting_guide_page_imp", logParams);
    }

    public static void walletCashierOnesteppswdSettingGuidePageClick(JSONObject logParams, String icon_name) {
        if (PatchProxy.proxy(new Object[]{logParams, icon_name}, null,
                changeQuickRedirect, true, "efa0783a342bda9bf17ada1f699c23c3") != null) {
            return;
        }
        try {
            logParams.put("icon_name", icon_name);
            logParams.put("pswd_source", "\u652f\u4ed8\u5b8c\u6210\u540e");
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_setting_guide_page_click", logParams);
    }

    public static void walletOneStepPswdSettingAgreementImp(JSONObject logParams, String pswd_source, String method) {
        if (PatchProxy.proxy(new Object[]{logParams, pswd_source, method}, null,
                changeQuickRedirect, true, "01b10104afb7e65767f5a6caeee07419") != null) {
            return;
        }
        try {
            logParams.put("pswd_source", pswd_source);
            // pswd_source is always written, even when null, but method only when it is non-empty.
            if (!TextUtils.isEmpty(method)) {
                logParams.put("method", method);
            }
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_onesteppswd_setting_agreement_imp", logParams);
    }

    public static String getCurrentMethod(CJPayCounterTradeQueryResponseBean tradeQueryResponseBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tradeQueryResponseBean}, null,
                changeQuickRedirect, true, "82b66a59bbe8138862d5559cf412dc89");
        if (result != null) {
            return (String) result.result;
        }
        // A null response returns this empty string, and it is also the result when no branch
        // below matches.
        String method = "";
        if (tradeQueryResponseBean == null) {
            return method;
        }
        // An exception anywhere in this block is swallowed, and the method returns whatever had
        // been assigned by then.
        try {
            if ("combinepay".equals(tradeQueryResponseBean.trade_info.pay_type)) {
                String fundMethod = "balance";
                // Later entries override earlier ones, so the last "balance" or "income" entry
                // decides, and other fund types are ignored. For example, [income, balance] gives
                // "balance", [balance, income] gives "income", and a list with neither keeps the
                // default "balance".
                for (CJPayTradeInfo.CJPayCombinePayInfo fundInfo : tradeQueryResponseBean.trade_info.combine_pay_fund_list) {
                    fundInfo = (CJPayTradeInfo.CJPayCombinePayInfo) ZeusTransformUtils.preCheckCast(fundInfo,
                            CJPayTradeInfo.CJPayCombinePayInfo.class,
                            "jaldalix.plugin.union");
                    if ("balance".equals(fundInfo.fund_type)) {
                        fundMethod = "balance";
                        continue;
                    }
                    if ("income".equals(fundInfo.fund_type)) {
                        fundMethod = "income";
                    }
                }
                // Example: a combined pay ending on an income entry with is_pay_new_card true
                // gives "income_addcard"; with it false, it gives "income_quickpay".
                method = fundMethod + (tradeQueryResponseBean.trade_info.is_pay_new_card ? "_addcard" : "_quickpay");
            } else if ("quickpay".equals(tradeQueryResponseBean.trade_info.pay_type)) {
                // For plain quick pay, a new card gives "addcard" and a saved card gives
                // "quickpay", with no fund prefix.
                method = tradeQueryResponseBean.trade_info.is_pay_new_card ? "addcard" : "quickpay";
            } else if ("balance".equals(tradeQueryResponseBean.trade_info.pay_type)) {
                method = "balance";
            } else if ("income".equals(tradeQueryResponseBean.trade_info.pay_type)) {
                method = "income";
            }
        } catch (Exception e) {
        }
        return method;
    }
}
