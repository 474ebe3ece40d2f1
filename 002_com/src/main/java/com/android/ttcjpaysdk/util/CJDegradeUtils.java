/*
 * Decides whether several wallet flows (outer pay, cashier, the BD cashier, card list, withdrawal
 * and balance recharge) should fall back to a web page, and opens that page when they do. Each
 * flow has a pair of methods: an is*NeedDegrade check that asks CJPayDegradeUtil.isNeedDegradeToH5
 * with that flow's switch, and a *Degrade method that builds an H5ParamBuilder and hands it to the
 * ICJPayH5Service looked up from CJPayServiceManager. Callers are expected to run the check first
 * and call the matching *Degrade method only when it returns true. The degrade methods re-query
 * the same switch for the ids they put into URLs. The BD cashier, withdrawal and recharge methods
 * report an event through logDegrade afterwards.
 */
package com.android.ttcjpaysdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean;
import com.android.ttcjpaysdk.base.settings.utils.CJPayDegradeUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONObject;

public class CJDegradeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static CJDegradeUtils instance = new CJDegradeUtils();

    private CJDegradeUtils() {
    }

    public static CJDegradeUtils getInstance() {
        return instance;
    }

    /**
     * Returns only the isNeedDegrade flag of the DegradeResultBean; it uses the same IS_PAY_USE_H5
     * switch as isCashdeskNeedDegrade, so for equal ids both checks give the same answer.
     */
    public boolean isOuterPayNeedDegrade(String merchantId, String appId) {
        // Robust hotfix hook: a patched implementation takes over when present
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{merchantId, appId}, this, changeQuickRedirect, false, "4526805840134e408f15f71f78ec7ab5");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return CJPayDegradeUtil.INSTANCE.isNeedDegradeToH5(merchantId, appId, CJPayDegradeUtil.INSTANCE.getIS_PAY_USE_H5()).isNeedDegrade;
    }

    public void outerPayDegrade(Activity activity, Map<String, String> map, int i, CJPayHostInfo hostInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, map, new Integer(i), hostInfo}, this, changeQuickRedirect, false, "dc729ebc52691eac93f4419b9374eaf0");
        if (proxy != null) {
            return;
        }
        // The Activity and the order map both pass through ZeusTransformUtils with the same plugin
        // tag used throughout this class before they are used.
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        // A null map ends the call with no page opened. The activity is not null-checked here,
        // unlike hostInfo in cashDeskDegrade.
        if (wrappedMap == null) {
            return;
        }
        // JSONObject(Map) turns each key/value of the order parameters into a JSON field, giving
        // the order info for the offline cashier page.
        JSONObject orderInfo = new JSONObject(wrappedMap);
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        // When no H5 service is registered the call quietly does nothing, and the caller gets no
        // signal.
        if (h5Service != null) {
            // Differs from cashDeskDegrade only in its context source (the passed Activity) and in
            // cashier scene "1" instead of "0"; both open "/cashdesk_offline" on the integrated
            // domain with screen type 0.
            h5Service.startH5CashDesk(new H5ParamBuilder().setContext(wrappedActivity).setUrl(CJPayParamsUtils.getIntegratedServerDomain() + "/cashdesk_offline").setOrderInfo(orderInfo).setScreenType(0).setCashDeskScene("1").setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
    }

    public boolean isCashdeskNeedDegrade(String merchantId, String appId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{merchantId, appId}, this, changeQuickRedirect, false, "98128a7ca85e07ef65583ed5506aabbc");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return CJPayDegradeUtil.INSTANCE.isNeedDegradeToH5(merchantId, appId, CJPayDegradeUtil.INSTANCE.getIS_PAY_USE_H5()).isNeedDegrade;
    }

    public void cashDeskDegrade(CJPayHostInfo hostInfo, Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostInfo, map}, this, changeQuickRedirect, false, "bc89e9ea6054975d9fa9dea62a088362");
        if (proxy != null) {
            return;
        }
        Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        // hostInfo is required here because it supplies the context passed to the H5 page.
        if (wrappedMap == null || hostInfo == null) {
            return;
        }
        JSONObject orderInfo = new JSONObject(wrappedMap);
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (h5Service != null) {
            h5Service.startH5CashDesk(new H5ParamBuilder().setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(hostInfo.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).setUrl(CJPayParamsUtils.getIntegratedServerDomain() + "/cashdesk_offline").setOrderInfo(orderInfo).setScreenType(0).setCashDeskScene("0").setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
    }

    public boolean isBDCashdeskNeedDegrade(String merchantId, String appId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{merchantId, appId}, this, changeQuickRedirect, false, "0f0da838ea0766d758486d39ddd7368d");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return CJPayDegradeUtil.INSTANCE.isNeedDegradeToH5(merchantId, appId, CJPayDegradeUtil.INSTANCE.getIS_BDPAY_USE_H5()).isNeedDegrade;
    }

    public void bdPayDegrade(CJPayHostInfo hostInfo) {
        // A patched result or a null hostInfo returns early, so nothing is opened or logged.
        if (PatchProxy.proxy(new Object[]{hostInfo}, this, changeQuickRedirect, false, "5e3944044f13a7d5650f007b7e97f77b") != null || hostInfo == null) {
            return;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(hostInfo.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        Map<String, String> requestParams = hostInfo.getRequestParams();
        Map<String, String> riskInfoParams = hostInfo.getRiskInfoParams();
        String merchantId = hostInfo.merchantId;
        String appId = hostInfo.appId;
        // Without request params there is no order to show, so the method returns before the
        // service lookup and before logDegrade runs.
        if (requestParams == null) {
            return;
        }
        JSONObject orderInfo = new JSONObject(requestParams);
        JSONObject riskInfo = null;
        // Risk info is optional: it stays null when the host has none or when building the
        // JSONObject throws, and the builder then receives null.
        if (riskInfoParams != null) {
            try {
                riskInfo = new JSONObject(riskInfoParams);
            } catch (Exception e) {
            }
        }
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (h5Service != null) {
            // The page comes from the BD domain's "/cashdesk/bytepay" path rather than the
            // integrated domain used by the other cashier fallbacks.
            h5Service.startH5CashDesk(new H5ParamBuilder().setContext(context).setUrl(CJPayParamsUtils.getBDServerDomain() + "/cashdesk/bytepay").setOrderInfo(orderInfo).setRiskInfo(riskInfo).setScreenType(0).setCashDeskScene("0").setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
        // Logged even when the H5 service was missing and no page opened, so the event records
        // that a degrade was attempted.
        logDegrade("wallet_cashier_downgrade_h5", merchantId, appId);
    }

    public boolean isMyBankCardListNeedDegrade(String merchantId, String appId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{merchantId, appId}, this, changeQuickRedirect, false, "8460c41a80f666a905cc934cf4aef6ac");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return CJPayDegradeUtil.INSTANCE.isNeedDegradeToH5(merchantId, appId, CJPayDegradeUtil.INSTANCE.getIS_CARDLIST_USE_H5()).isNeedDegrade;
    }

    /**
     * Opens the card list page with a URL built from the degrade result, not from hostInfo
     * directly; no event is logged for this flow.
     */
    public void myBankCardListDegrade(CJPayHostInfo hostInfo) {
        if (PatchProxy.proxy(new Object[]{hostInfo}, this, changeQuickRedirect, false, "195e4e5b3d0426127560a1a7dacd716f") != null || hostInfo == null) {
            return;
        }
        // The switch is queried again so its DegradeResultBean can supply the app_id and
        // merchant_id for the URL. Example: ids "a1" and "m1" from the result give
        // ".../usercenter/cards?app_id=a1&merchant_id=m1&tp_aid=" followed by the static
        // CJPayHostInfo.aid.
        DegradeResultBean degradeResult = CJPayDegradeUtil.INSTANCE.isNeedDegradeToH5(hostInfo.merchantId, hostInfo.appId, CJPayDegradeUtil.INSTANCE.getIS_CARDLIST_USE_H5());
        StringBuilder sb = new StringBuilder(CJPayParamsUtils.getBDServerDomain());
        sb.append("/usercenter/cards");
        sb.append("?app_id=").append(degradeResult.appId).append("&merchant_id=").append(degradeResult.merchantId).append("&tp_aid=").append(CJPayHostInfo.aid);
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (h5Service != null) {
            // startH5 is used here instead of startH5CashDesk, so no order info, scene or screen
            // type is set.
            h5Service.startH5(new H5ParamBuilder().setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(hostInfo.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).setUrl(sb.toString()).setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
    }

    public boolean isWithDrawNeedDegrade(String merchantId, String appId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{merchantId, appId}, this, changeQuickRedirect, false, "c0e955266451e35c1e1aae06fc527cc6");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return CJPayDegradeUtil.INSTANCE.isNeedDegradeToH5(merchantId, appId, CJPayDegradeUtil.INSTANCE.getIS_WITHDRAW_USE_H5()).isNeedDegrade;
    }

    public void withDrawDegrade(CJPayHostInfo hostInfo) {
        if (PatchProxy.proxy(new Object[]{hostInfo}, this, changeQuickRedirect, false, "95fa15b513242209420d6835409c4ecc") != null || hostInfo == null) {
            return;
        }
        // Ids from this degrade result go into the URL, while logDegrade below is given hostInfo's
        // own ids.
        DegradeResultBean degradeResult = CJPayDegradeUtil.INSTANCE.isNeedDegradeToH5(hostInfo.merchantId, hostInfo.appId, CJPayDegradeUtil.INSTANCE.getIS_WITHDRAW_USE_H5());
        StringBuilder sb = new StringBuilder(CJPayParamsUtils.getIntegratedServerDomain());
        sb.append("/cashdesk_withdraw?risk_info=");
        try {
            // business_id "25" is written into the map returned by getRiskInfoParams, and the map
            // is then serialized to JSON and Base64-encoded. Flag 2 is Base64.NO_WRAP, so no line
            // breaks appear in the query value.
            Map<String, String> riskInfoParams = hostInfo.getRiskInfoParams();
            riskInfoParams.put("business_id", "25");
            sb.append(Base64.encodeToString(new JSONObject(riskInfoParams).toString().getBytes(), 2));
        } catch (Exception e) {
            sb.append("");
        }
        // Fixed query fields mark this as a balance withdrawal opened in downgrade mode, followed
        // by the degrade result's ids.
        sb.append("&payment_type=balancewithdraw").append("&app_id=").append(degradeResult.appId).append("&product_code=withdraw").append("&merchant_id=").append(degradeResult.merchantId).append("&is_downgrade=").append("true");
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (h5Service != null) {
            h5Service.startH5(new H5ParamBuilder().setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(hostInfo.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).setUrl(sb.toString()).setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
        // Runs after the open attempt whether or not an H5 service was found.
        logDegrade("wallet_tixian_downgrade_h5", hostInfo.merchantId, hostInfo.appId);
    }

    public boolean isRechargeNeedDegrade(String merchantId, String appId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{merchantId, appId}, this, changeQuickRedirect, false, "e226fe1d4241ca30fb52eddb356d4f1a");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return CJPayDegradeUtil.INSTANCE.isNeedDegradeToH5(merchantId, appId, CJPayDegradeUtil.INSTANCE.getIS_BALANCE_RECHARGE_USE_H5()).isNeedDegrade;
    }

    public void rechargeDegrade(CJPayHostInfo hostInfo) {
        if (PatchProxy.proxy(new Object[]{hostInfo}, this, changeQuickRedirect, false, "1e5dad13aede863ee69b28ead5ec7e43") != null || hostInfo == null) {
            return;
        }
        // Same URL pattern as withDrawDegrade, but under "/cashdesk/balance_recharge" with
        // business_id "31" and tag=cash_recharge in place of the withdraw payment type and product
        // code.
        DegradeResultBean degradeResult = CJPayDegradeUtil.INSTANCE.isNeedDegradeToH5(hostInfo.merchantId, hostInfo.appId, CJPayDegradeUtil.INSTANCE.getIS_BALANCE_RECHARGE_USE_H5());
        StringBuilder sb = new StringBuilder(CJPayParamsUtils.getIntegratedServerDomain());
        sb.append("/cashdesk/balance_recharge?risk_info=");
        try {
            Map<String, String> riskInfoParams = hostInfo.getRiskInfoParams();
            // As in withDrawDegrade, this changes the map returned by the host info, and a null
            // map falls through to the empty risk_info branch.
            riskInfoParams.put("business_id", "31");
            sb.append(Base64.encodeToString(new JSONObject(riskInfoParams).toString().getBytes(), 2));
        } catch (Exception e) {
            sb.append("");
        }
        sb.append("&app_id=").append(degradeResult.appId).append("&tag=cash_recharge").append("&merchant_id=").append(degradeResult.merchantId).append("&is_downgrade=").append("true");
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (h5Service != null) {
            h5Service.startH5(new H5ParamBuilder().setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(hostInfo.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).setUrl(sb.toString()).setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
        logDegrade("wallet_change_cashie_downgrade_h5", hostInfo.merchantId, hostInfo.appId);
    }

    /**
     * Builds the shared log parameters from appId and merchantId and forwards them with the event
     * name to the callback center. It is public, so callers outside this class can send events
     * too.
     */
    public void logDegrade(String event, String merchantId, String appId) {
        if (PatchProxy.proxy(new Object[]{event, merchantId, appId}, this, changeQuickRedirect, false, "a6a55413b95a0067f526e15e126ee8ec") != null) {
            return;
        }
        // getCommonLogParams takes appId before merchantId, the reverse of this method's own
        // parameter order.
        JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(appId, merchantId);
        CJPayCallBackCenter.getInstance().onEvent(event, commonLogParams);
    }
}
