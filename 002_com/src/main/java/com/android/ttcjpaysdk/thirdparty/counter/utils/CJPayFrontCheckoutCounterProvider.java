/*
 * Starts the front checkout counter from a serialized checkout response and host info, and brings
 * the counter activities back to the front when pages they opened report back. The start path
 * parses the response into static fields of CJPayCheckoutCounterActivity. It stops with result
 * code 102 when the response is missing or has an empty trade number, and sends an inactive credit
 * scene to the H5 activation page. Otherwise it launches CJPayFrontCheckoutCounterActivity with
 * the bind-card extras. isReportPageTime reads those same static fields, so its answer depends on
 * what the last start call stored. Both notify methods build their intent through counterIntent.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayPageLoadTrace;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService;
import com.android.ttcjpaysdk.base.service.annotation.CJPayModuleEntryReport;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayH5ActivateActivity;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCounterConstant;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CJPayFrontCheckoutCounterProvider implements ICJPayFrontCounterService, ICJPayCounterService {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @CJPayModuleEntryReport
    public void startFrontCheckoutCounterActivity(Context context, String checkoutResponseBeanStr,
                                                  JSONObject hostInfoBean, String bindCardSource, String bindCardInfo,
                                                  boolean disMissAfterBindCard) {
        // A non-null result from PatchProxy.proxy means the call is handled there, so the method
        // returns before any state changes. The boolean is passed boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{context, checkoutResponseBeanStr, hostInfoBean, bindCardSource, bindCardInfo,
                new Byte(disMissAfterBindCard ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "bdde549e340fae37d9971fca42212fd7") != null) {
            return;
        }
        // The toast, resource lookup and activity starts below use this plugin-wrapped context,
        // never the raw one.
        Context context_plugin = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // hostInfo is replaced before the response is parsed, so it is overwritten even when the
        // 102 path returns below.
        CJPayCheckoutCounterActivity.hostInfo = CJPayHostInfo.toBean(hostInfoBean);
        CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.EC_COUNTER,
                CJPayPageLoadTrace.Section.PARSER);
        // Stored in a static field rather than passed along, so isReportPageTime can read it
        // later.
        CJPayCheckoutCounterActivity.checkoutResponseBean = (CJPayCheckoutCounterResponseBean)
                ZeusTransformUtils.preCheckCast(
                        CJPayJsonParser.fromJson(checkoutResponseBeanStr, CJPayCheckoutCounterResponseBean.class),
                        CJPayCheckoutCounterResponseBean.class,
                        "jaldalix.plugin.union"
                );

        // A null bean and an empty trade number are handled the same way: a parameter-error toast,
        // result code 102 sent through the callback center, and no counter started.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            CJPayBasicUtils.displayToast(context_plugin, context_plugin.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_bd_pay_params_error, "string", "cj_pay_bd_pay_params_error")));
            CJPayCallBackCenter.getInstance().setResultCode(102)
                    .notifyPayResult();
            return;
        } else if (TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no)) {
            CJPayBasicUtils.displayToast(context_plugin, context_plugin.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_bd_pay_params_error, "string", "cj_pay_bd_pay_params_error")));
            CJPayCallBackCenter.getInstance().setResultCode(102)
                    .notifyPayResult();
            return;
        }
        // The merchant and app ids come from the response and are copied only when host info was
        // built.
        if (CJPayCheckoutCounterActivity.hostInfo != null) {
            CJPayCheckoutCounterActivity.hostInfo.merchantId = CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id;
            CJPayCheckoutCounterActivity.hostInfo.appId = CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id;
        }
        // Example: a business_scene of "Pre_Pay_Credit" with is_credit_activate false opens the H5
        // activation page at credit_activate_url and skips the rendering trace and the counter.
        // With is_credit_activate true, the flow falls through to the counter.
        if ("Pre_Pay_Credit".equals(
                CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.business_scene)
                && !CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.is_credit_activate) {
            CJPayH5ActivateActivity.startCJPayH5ActivateActivity(context_plugin,
                    CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.credit_activate_url);
            return;
        }

        // The rendering section is reported only for the balance and bank-card scenes; see
        // isReportPageTime.
        if (isReportPageTime()) {
            CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.EC_COUNTER,
                    CJPayPageLoadTrace.Section.RENDERING);
        }

        Intent intent = CJPayFrontCheckoutCounterActivity.getFrontCounterActivityIntent(context_plugin);
        intent.putExtra("param_source", bindCardSource);
        intent.putExtra("param_bind_card_info", bindCardInfo);
        intent.putExtra("param_close_webview", disMissAfterBindCard);
        ZeusTransformUtils.startActivity(context_plugin, intent, "jaldalix.plugin.union");
    }

    /**
     * Returns true only when a response is stored and its scene is "Pre_Pay_Balance" or
     * "Pre_Pay_BankCard". For example, "Pre_Pay_Credit" gives false.
     */
    public static boolean isReportPageTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "7d376b7c282e7cf837b2228b9aa47851");
        if (result != null) {
            return (Boolean) result.result;
        }
        return CJPayCheckoutCounterActivity.checkoutResponseBean != null
                && ("Pre_Pay_Balance".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.business_scene)
                || "Pre_Pay_BankCard".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.business_scene));
    }

    /**
     * A page the counter opened (card binding, H5) hands back its result: it becomes the pending
     * pay result (code 106, its fields as callback info) that the counter reads when it resumes,
     * and the counter comes back to the front.
     */
    @Override
    public void notifyCheckoutCounterResult(Context context, Bundle result) {
        // Each bundle value is turned into text with String.valueOf, so a null value becomes the
        // string "null". A null bundle leaves the map empty, but code 106 is still set.
        Map<String, String> callBackInfo = new HashMap<>();
        if (result != null) {
            for (String key : result.keySet()) {
                callBackInfo.put(key, String.valueOf(result.get(key)));
            }
        }
        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(callBackInfo);
        Intent intent = counterIntent(context, CJPayFrontCheckoutCounterActivity.class);
        // The original Bundle travels in the intent as well, in addition to the string map set on
        // the callback center.
        intent.putExtra(CJPayCounterConstant.PARAM_CHECKOUT_COUNTER_BIND_CARD, result);
        context.startActivity(intent);
    }

    /**
     * The union login page ended: the counter that sent the player there (the regular one, which
     * finished itself) comes back and creates the trade again.
     */
    @Override
    public void notifyUnionPassEnd(Context context) {
        Intent intent = counterIntent(context, CJPayCheckoutCounterActivity.class);
        intent.putExtra(CJPayCounterConstant.PARAM_CHECKOUT_COUNTER_UNION_PASS, true);
        context.startActivity(intent);
    }

    /**
     * With SINGLE_TOP and CLEAR_TOP, a counter already in the task has the activities above it
     * removed and receives this intent instead of a new copy being stacked. NEW_TASK is added for
     * non-Activity contexts because Android requires it when starting an activity from outside an
     * Activity.
     */
    private static Intent counterIntent(Context context, Class<?> counter) {
        Intent intent = new Intent(context, counter);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public String getPackageName() {
        // A fixed string naming this counter module.
        return "com.android.ttcjpaysdk.thirdparty.counter";
    }

}
