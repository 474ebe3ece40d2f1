/*
 * Exposes native payment features to H5 pages as bridge calls. Each public method carrying
 * @BridgeMethod takes arguments named by @BridgeParam, acts on the host Activity in context and on
 * the CJJSBModuleView in jsbModuleView, and most then upload a log through ReportUtils.uploadLog,
 * tagged with the bridge name and the view's merchant and app ids. Calls that must answer the page
 * receive a BridgeHost and reply through setBridgeCallback, either at once or later from a service
 * callback. Results for the SDK caller go into the CJPayCallBackCenter singleton, and pages
 * coordinate by posting events on EventManager.INSTANCE. release() nulls both fields, so bridge
 * calls have to arrive before it.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.event.CJOuterPayFinishedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllH5Event;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivateEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishPayAfterUseEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPasswordCardEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPwdVerifyTokenEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayLogoutAccountEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayOpenAccountByIncomeFinishedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayPasswordChangeEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayPayNewCardAgainEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPaySelectCountryNameEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayUntiedBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.UnionLoginFinishEvent;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.CJPayOpenPageUtils;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.event.CJPayLiveDetectionSuccessEvent;
import com.android.ttcjpaysdk.base.h5.event.CJPayWebViewNotificationEvent;
import com.android.ttcjpaysdk.base.h5.utils.CJPayPreFetchDataManager;
import com.android.ttcjpaysdk.base.h5.utils.CallbackUtils;
import com.android.ttcjpaysdk.base.h5.utils.ReportUtils;
import com.android.ttcjpaysdk.base.h5.view.CJJSBModuleView;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayRechargeService;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayWithdrawService;
import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintCloseResponseBean;
import com.android.ttcjpaysdk.base.service.bean.CJPayFingerprintOpenResponseBean;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentUtils;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.ITTLiveFaceVerificationResultCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeHost;
import fennovio.optional.union.BridgeMethod;
import fennovio.optional.union.BridgeParam;
import fennovio.optional.union.BridgeResult;
import fennovio.optional.union.PageBridgeContext;
import fennovio.optional.union.ParamMarker;
import fennovio.optional.union.StringUtils;
import jaldalix.plugin.union.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJJSBModule {
    /**
     * Event name that sendLog treats specially: when the params also hold LIBRA_EXPERIMENT_KEY,
     * the event becomes an experiment exposure and is not forwarded to the callback center.
     */
    private static final String EXPOSURE_LIBRA_EXPERIMENT = "exposureLibraExperiment";
    private static final String LIBRA_EXPERIMENT_KEY = "libraExperimentKey";
    /**
     * Path that openH5BankCard appends to the server domain from
     * CJPayParamsUtils.getBDServerDomain(), before the merchant_id and app_id query.
     */
    public static final String TT_CJ_PAY_BANK_CARD_URL = "/usercenter/cards";
    /**
     * Path that openH5ForgotPassword appends to the server domain; that URL also carries
     * service=21.
     */
    public static final String TT_CJ_PAY_FORGOT_PASSWORD_URL = "/usercenter/bindphone/forgetPass";


    // 订单状态
    public static final String INIT = "INIT";
    /**
     * These order status strings, INIT included, are matched against the "status" field of data
     * for service "60" in executeCloseAndCallback, goMerchant and notifyOrderResult: INIT, CLOSED,
     * REEXCHANGE, FAIL and TIMEOUT map to result code 202, REVIEWING and PROCESSING to 201,
     * SUCCESS to 200, and any other string leaves the code unchanged.
     */
    public static final String REEXCHANGE = "REEXCHANGE";
    public static final String CLOSED = "CLOSED";
    public static final String PROCESSING = "PROCESSING";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String REVIEWING = "REVIEWING";
    /**
     * Host activity used to start activities, show toasts and finish pages. Several bridge methods
     * cast it to CJPayH5Activity, so those calls expect the module to be built with that activity.
     * release() sets it to null.
     */
    public Activity context;

    /**
     * Page-side view that closes webviews, opens pages, shows loading and supplies host info plus
     * the merchant and app ids used in every log upload.
     */
    public CJJSBModuleView jsbModuleView;

    /**
     * The parameters shadow the fields of the same names, so the first two assignments only
     * rewrite the local parameters. The fields are set afterwards: context from
     * wrapperContext2Activity and jsbModuleView from the wrapped view.
     */
    public CJJSBModule(Activity context, CJJSBModuleView jsbModuleView) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        jsbModuleView = (CJJSBModuleView) ZeusTransformUtils.wrapperContextForParams(jsbModuleView, CJJSBModuleView.class, "jaldalix.plugin.union");
        this.context = ZeusTransformUtils.wrapperContext2Activity(context, "jaldalix.plugin.union");
        this.jsbModuleView = jsbModuleView;
    }

    /**
     * Drops both references. Every bridge method later dereferences jsbModuleView for logging, so
     * the bridge must stop dispatching to this object once this is called.
     */
    public void release() {
        this.context = null;
        this.jsbModuleView = null;
    }


    /**
     * 各种设备信息
     */
    @BridgeMethod(name = "ttcjpay.deviceInfo")
    public void deviceInfo(@ParamMarker BridgeHost bridgeHost) {
        // Wraps the bridge host with the plugin package name, as almost every bridge method does
        // first, before using it for the reply.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        JSONObject retObject = new JSONObject();
        try {
            // Null aid and did become empty strings, so the reply always contains the keys even
            // before host info is filled in.
            String aid = CJPayHostInfo.aid == null ? "" : CJPayHostInfo.aid;
            String did = CJPayHostInfo.did == null ? "" : CJPayHostInfo.did;
            // The same device id goes under both "device_id" and "did", so pages reading either
            // key get the same value.
            retObject.put("device_id", did);
            retObject.put("did", did);
            retObject.put("device_platform", "android");
            retObject.put("device_type", Build.MODEL);
            retObject.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            retObject.put("os_version", Build.VERSION.RELEASE);
            retObject.put("ac", CJPayBasicUtils.getNetworkState(CJPayHostInfo.applicationContext));
            retObject.put("brand", Build.MANUFACTURER);
            // Height comes first, then width: a 2400 px by 1080 px screen reports "2400*1080".
            retObject.put("resolution", CJPayBasicUtils.getScreenHeight(context) + "*" + CJPayBasicUtils.getScreenWidth(context));
            // Platform is the fixed string "3" and os_api is the SDK level as a string, e.g. "33",
            // so all values here are strings except "ac", whose type comes from getNetworkState.
            retObject.put("platform", "3");
            retObject.put("app_name", CJPayBasicUtils.getAppName(context));
            retObject.put("aid", aid);
            retObject.put("version_name", CJPayBasicUtils.getAppVersionName(context));
            retObject.put("version_code", String.valueOf(CJPayBasicUtils.getAppVersionCode(context)));

            // Risk info entries are written last. JSONObject.put replaces existing keys, so a risk
            // key such as "did" overrides the value set above.
            if (jsbModuleView.getHostInfo() != null && jsbModuleView.getHostInfo().getRiskInfoParams() != null) {
                Map<String, String> riskInfoParams = jsbModuleView.getHostInfo().getRiskInfoParams();
                for (Map.Entry<String, String> entry : riskInfoParams.entrySet()) {
                    entry = (Map.Entry<String, String>) ZeusTransformUtils.preCheckCast(entry, Map.Entry.class, "jaldalix.plugin.union");
                    retObject.put((String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union"), entry.getValue());
                }
            }
            // The page gets the whole object as a success result. Only a JSONException from put
            // leads to the failure result below.
            bridgeHost.setBridgeCallback(BridgeResult.builder.success(retObject));
        } catch (JSONException e) {
            e.printStackTrace();
            bridgeHost.setBridgeCallback(BridgeResult.builder.failure());
        }

        // The log is uploaded with an empty map whether the reply succeeded or failed, so the
        // device values themselves are not logged.
        ReportUtils.uploadLog("ttcjpay.deviceInfo", new HashMap<String, String>(), jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 关闭指定的webview
     */
    @BridgeMethod(name = "ttcjpay.closeWebview")
    public void closeWebView(@BridgeParam(name = "id") String id) {
        // The id argument is expected to be the text of a JSON array of strings, e.g. ["a","b"],
        // which yields the list [a, b]. If parsing fails midway, the ids read so far are kept.
        // Text that is not an array leaves the list empty, and closeWebviews still receives it.
        Object item;
        List<String> ids = new ArrayList<>();
        try {
            JSONArray idsArray = new JSONArray(id);
            for (int i = 0; i < idsArray.length(); i++) {
                item = idsArray.get(i);
                ids.add((String) ZeusTransformUtils.preCheckCast(item, String.class, "jaldalix.plugin.union"));
            }
        } catch (Exception e) {
        }

        // The raw id text is what gets logged, not the parsed list.
        jsbModuleView.closeWebviews(ids);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        ReportUtils.uploadLog("ttcjpay.closeWebview", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 禁止录屏和截屏
     * disallow 0代表允许截屏录屏，1代表不允许
     */
    @BridgeMethod(name = "ttcjpay.disallowCapture")
    public void disallowCapture(@BridgeParam(name = "disallow") int disallow) {
        // Only the value 1 blocks capture. 0, or any other number, allows it. The activity flag is
        // set as well as the window state, and that path casts context to CJPayH5Activity.
        if (disallow == 1) {
            CJPayActivityManager.disallowCaptureScreen(context);
            ((CJPayH5Activity) ZeusTransformUtils.preCheckCast(context, CJPayH5Activity.class, "jaldalix.plugin.union")).setAllowCapture(false);
        } else {
            CJPayActivityManager.allowCaptureScreen(context);
            ((CJPayH5Activity) ZeusTransformUtils.preCheckCast(context, CJPayH5Activity.class, "jaldalix.plugin.union")).setAllowCapture(true);
        }
    }

    /**
     * 调用CJModalView实现相关功能
     */
    @BridgeMethod(name = "ttcjpay.CJModalView")
    public void openModalView(
            @BridgeParam(name = "url") String url,
            @BridgeParam(name = "enable_animation") int enableAnimation,
            @BridgeParam(name = "fullpage") int fullpage,
            @BridgeParam(name = "background_color") String backgroundColor,
            @BridgeParam(name = "show_loading") int showLoading
    ) {
        // Two paths. When the view recognises the url as a scheme, the page bean is built from the
        // Uri and only non-empty arguments override it. Otherwise a bean is filled by hand and an
        // activity is started for it, but only while the network is available.
        if (this.jsbModuleView.isSupportScheme(url)) {
            try {
                Uri uri = Uri.parse(url);
                CJWebviewInfoBean cjWebviewInfoBean = new CJWebviewInfoBean(uri);
                cjWebviewInfoBean.enableAnimation = enableAnimation;
                cjWebviewInfoBean.fullPage = fullpage;
                // An empty background color keeps the value parsed from the scheme, whereas
                // enable_animation, fullpage and show_loading always override it.
                cjWebviewInfoBean.backgroundColor = !TextUtils.isEmpty(backgroundColor) ? backgroundColor : cjWebviewInfoBean.backgroundColor;
                cjWebviewInfoBean.showLoading = showLoading;

                // Any exception while parsing or opening is swallowed, so a bad scheme opens
                // nothing and the log below is still sent.
                this.jsbModuleView.openPageByscheme(cjWebviewInfoBean);
            } catch (Exception e) {

            }

        } else {
            // Null url and background color are normalised to empty strings, so the log map below
            // never holds null for them on this path.
            url = StringUtils.isEmpty(url) ? "" : url;
            boolean isEnableAnimation = enableAnimation == 1;
            backgroundColor = StringUtils.isEmpty(backgroundColor) ? "" : backgroundColor;
            CJWebviewInfoBean webviewInfoBean = new CJWebviewInfoBean();

            webviewInfoBean.enableAnimation = enableAnimation;
            webviewInfoBean.url = url;
            webviewInfoBean.fullPage = fullpage;
            webviewInfoBean.backgroundColor = backgroundColor;
            webviewInfoBean.showLoading = showLoading;
            // Modal pages are marked transparent, unlike pages opened through openH5.
            webviewInfoBean.isNeedTransparant = true;

            //modalWV修改
            webviewInfoBean.title = null;
            // The modal page always shows its title bar and status bar, and has no title. The
            // background and back-button colors are then cleared, so the caller's background color
            // survives only in the uploaded log.
            webviewInfoBean.hideTitleBar = "0";
            webviewInfoBean.hideStatusBar = "0";
            webviewInfoBean.backgroundColor = "";
            webviewInfoBean.backButtonColor = "";

            // Without a network nothing is opened and nothing is sent back to the page; only the
            // log records the call.
            if (CJPayBasicUtils.isNetworkAvailable(context)) {
                // Adds fullpage and a Base64 device_info blob to the query, unless the url already
                // carries those names; see appendParamsForModalWV.
                webviewInfoBean.url = appendParamsForModalWV(url, webviewInfoBean.fullPage);
                Intent intent = this.jsbModuleView.getViewOpenIntent(webviewInfoBean, this.jsbModuleView.getHostInfo());
                ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
                // The animation follows fullpage: 0 and 2 fade in, 1 uses the add/remove slide,
                // and any other value gets no explicit animation, even when enable_animation is 1.
                if (isEnableAnimation && ZeusTransformUtils.instanceOf(context, Activity.class)) {
                    switch (webviewInfoBean.fullPage) {
                        case 0:
                            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(context);
                            break;
                        case 1:
                            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(context);
                            break;
                        case 2:
                            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(context);
                            break;
                    }
                }
            }
        }

        // On the non-scheme path the logged url and background color are the normalised values,
        // not the raw arguments.
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("enable_animation", String.valueOf(enableAnimation));
        map.put("fullpage", String.valueOf(fullpage));
        map.put("background_color", backgroundColor);
        map.put("show_loading", String.valueOf(showLoading));
        ReportUtils.uploadLog("ttcjpay.CJModalView", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    /**
     * 打开H5页面
     */
    @BridgeMethod(name = "ttcjpay.goH5")
    public void openH5(
            @BridgeParam(name = "title") String title,
            @BridgeParam(name = "url") String url,
            @BridgeParam(name = "hide_status_bar") String hideStatusBar,
            @BridgeParam(name = "background_color") String backgroundColor,
            @BridgeParam(name = "status_bar_text_style") String statusBarTextStyle,
            @BridgeParam(name = "back_button_color") String backButtonColor,
            @BridgeParam(name = "back_button_icon") String backButtonIcon,
            @BridgeParam(name = "title_text_color") String titleTextColor,
            @BridgeParam(name = "title_bar_bg_color") String titleBarBgColor,
            @BridgeParam(name = "hide_title_bar") String hideTitleBar,
            @BridgeParam(name = "canvas_mode") String canvasModeStr,
            @BridgeParam(name = "show_loading") int showLoading
    ) {

        // A null, empty or non-numeric canvas_mode leaves 0, which the scheme path reads as "keep
        // the scheme's own value".
        int canvasMode = 0;
        try {
            canvasMode = Integer.parseInt(canvasModeStr);
        } catch (Exception e) {

        }
        // For a recognised scheme, the bean parsed from the Uri supplies the defaults and each
        // non-empty argument replaces one field. Otherwise a bean is built from the arguments
        // alone and a new activity is started.
        if (this.jsbModuleView.isSupportScheme(url)) {
            //do nav by scheme
            Uri scheme = Uri.parse(url);
            CJWebviewInfoBean webviewInfoBean = new CJWebviewInfoBean(scheme);
            webviewInfoBean.title = TextUtils.isEmpty(title) ? webviewInfoBean.title : title;
            webviewInfoBean.hideStatusBar = TextUtils.isEmpty(hideStatusBar) ? webviewInfoBean.hideStatusBar : hideStatusBar;
            webviewInfoBean.backgroundColor = TextUtils.isEmpty(backgroundColor) ? webviewInfoBean.backgroundColor : backgroundColor;
            webviewInfoBean.statusBarTextStyle = TextUtils.isEmpty(statusBarTextStyle) ? webviewInfoBean.statusBarTextStyle : statusBarTextStyle;
            webviewInfoBean.backButtonColor = TextUtils.isEmpty(backButtonColor) ? webviewInfoBean.backButtonColor : backButtonColor;
            webviewInfoBean.backButtonIcon = TextUtils.isEmpty(backButtonIcon) ? webviewInfoBean.backButtonIcon : backButtonIcon;
            webviewInfoBean.titleTextColor = TextUtils.isEmpty(titleTextColor) ? webviewInfoBean.titleTextColor : titleTextColor;
            webviewInfoBean.titleBarBgColor = TextUtils.isEmpty(titleBarBgColor) ? webviewInfoBean.titleBarBgColor : titleBarBgColor;
            webviewInfoBean.hideTitleBar = TextUtils.isEmpty(hideTitleBar) ? webviewInfoBean.hideTitleBar : hideTitleBar;
            // 0 cannot be forced over a scheme value; a canvas_mode of 0 always defers to what the
            // scheme set.
            webviewInfoBean.canvasMode = canvasMode == 0 ? webviewInfoBean.canvasMode : canvasMode;
            // show_loading is copied unconditionally, so an absent integer parameter overrides the
            // scheme's value too.
            webviewInfoBean.showLoading = showLoading;

            this.jsbModuleView.openPageByscheme(webviewInfoBean);
        } else {
            // An empty hide_status_bar defaults to "0". Background and back-button colors default
            // to empty, while the other style strings are passed through as given, null included.
            hideStatusBar = StringUtils.isEmpty(hideStatusBar) ? "0" : hideStatusBar;
            backgroundColor = StringUtils.isEmpty(backgroundColor) ? "" : backgroundColor;
            backButtonColor = StringUtils.isEmpty(backButtonColor) ? "" : backButtonColor;
            CJWebviewInfoBean webviewInfoBean = new CJWebviewInfoBean();
            webviewInfoBean.url = url;
            webviewInfoBean.title = title;
            webviewInfoBean.hideStatusBar = hideStatusBar;
            webviewInfoBean.backgroundColor = backgroundColor;
            webviewInfoBean.statusBarTextStyle = statusBarTextStyle;
            webviewInfoBean.backButtonColor = backButtonColor;
            webviewInfoBean.backButtonIcon = backButtonIcon;
            webviewInfoBean.titleTextColor = titleTextColor;
            webviewInfoBean.titleBarBgColor = titleBarBgColor;
            webviewInfoBean.hideTitleBar = hideTitleBar;
            // Pages opened this way are opaque, in contrast to the transparent modal path.
            webviewInfoBean.isNeedTransparant = false;
            webviewInfoBean.canvasMode = canvasMode;

            // Unlike openModalView, there is no network check here, and the add/remove animation
            // always runs after the start.
            Intent intent = this.jsbModuleView.getViewOpenIntent(webviewInfoBean, this.jsbModuleView.getHostInfo());
            ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(context);
        }
        // background_color, canvas_mode and show_loading are not part of this log map.
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("url", url);
        map.put("hide_status_bar", hideStatusBar);
        map.put("status_bar_text_style", statusBarTextStyle);
        map.put("back_button_color", backButtonColor);
        map.put("back_button_icon", backButtonIcon);
        map.put("title_text_color", titleTextColor);
        map.put("title_bar_bg_color", titleBarBgColor);
        map.put("hide_title_bar", hideTitleBar);
        ReportUtils.uploadLog("ttcjpay.goH5", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 设置当前页的webviewinfo
     */
    @BridgeMethod(name = "ttcjpay.setWebviewInfo")
    public void setWebViewInfo(
            @BridgeParam(name = "id") String id
    ) {
        // The view decides how the id maps onto the current page's info; this method only forwards
        // it and logs the id.
        jsbModuleView.updateWebviewInfo(id);

        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        ReportUtils.uploadLog("ttcjpay.setWebviewInfo", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    /**
     * 切换返回模式
     */
    @BridgeMethod(name = "ttcjpay.disableDragBack")
    public void switchDragBack(
            @BridgeParam(name = "disable") int disable
    ) {
        // The integer goes to the view unchanged; it is also logged as a string.
        jsbModuleView.upateSwitchDragback(disable);
        Map<String, String> map = new HashMap<>();
        map.put("disable", String.valueOf(disable));
        ReportUtils.uploadLog("ttcjpay.disableDragBack", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Opens one of two native-hosted H5 screens for a merchant. "CardList" opens the bank card
     * list and "ResetPass" opens forgot-password. Other ids, or a missing id, merchant_id or
     * app_id, only produce the log.
     */
    @BridgeMethod(name = "ttcjpay.CJUIComponent")
    public void gotoCJUIComponent(
            @BridgeParam(name = "id") String id,
            @BridgeParam(name = "merchant_id") String merchantId,
            @BridgeParam(name = "app_id") String appId,
            @BridgeParam(name = "uid") String uid,
            @BridgeParam(name = "mid") String mid
    ) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId)) {
            // The merchant and app ids passed by the page replace those on the host info object
            // returned by CJPayHostInfo.copy. That object is then serialised for the new page.
            CJPayHostInfo cjPayHostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
            cjPayHostInfo.merchantId = merchantId;
            cjPayHostInfo.appId = appId;

            switch (id) {
                case "CardList":
                    try {
                        // If opening throws, the same call is made once more. A second exception
                        // is not caught and leaves this bridge method without uploading its log.
                        openH5BankCard(context, cjPayHostInfo);
                    } catch (Exception e) {
                        openH5BankCard(context, cjPayHostInfo);
                    }
                    break;
                case "ResetPass":
                    try {
                        // ResetPass needs a non-empty uid, but the uid itself is not passed on;
                        // only merchant and app ids end up in the URL. mid is only logged.
                        if (!TextUtils.isEmpty(uid)) {
                            openH5ForgotPassword(context, cjPayHostInfo);
                        }
                    } catch (Exception e) {
                        openH5ForgotPassword(context, cjPayHostInfo);
                    }

                    break;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("merchant_id", merchantId);
        map.put("app_id", appId);
        map.put("uid", uid);
        map.put("mid", mid);
        ReportUtils.uploadLog("ttcjpay.CJUIComponent", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    //打开h5忘记密码
    private static void openH5ForgotPassword(Activity activity, CJPayHostInfo cjPayHostInfo) {
        // Builds domain + forgot-password path + "?merchant_id=M&app_id=A&service=21". A null host
        // info leaves both ids empty, e.g. "...forgetPass?merchant_id=&app_id=&service=21".
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        String merchantId = "";
        String appId = "";
        if (cjPayHostInfo != null) {
            merchantId = cjPayHostInfo.merchantId;
            appId = cjPayHostInfo.appId;
        }
        String url = CJPayParamsUtils.getBDServerDomain() + TT_CJ_PAY_FORGOT_PASSWORD_URL + "?merchant_id=" + merchantId + "&app_id=" + appId + "&service=21";

        // When no H5 service is registered, nothing opens and no error is raised.
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (h5Service != null) {
            h5Service.startH5(new H5ParamBuilder()
                    .setContext(activity)
                    .setUrl(url)
                    .setTitle("")
                    .setHostInfo(CJPayHostInfo.toJson(cjPayHostInfo)));
        }
    }

    //打开h5银行卡列表
    private static void openH5BankCard(Activity activity, CJPayHostInfo cjPayHostInfo) {
        // Same construction as openH5ForgotPassword but with the card-list path and no service
        // parameter, e.g. "...cards?merchant_id=M&app_id=A".
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        String merchantId = "";
        String appId = "";
        if (cjPayHostInfo != null) {
            merchantId = cjPayHostInfo.merchantId;
            appId = cjPayHostInfo.appId;
        }
        String url = CJPayParamsUtils.getBDServerDomain() + TT_CJ_PAY_BANK_CARD_URL + "?merchant_id=" + merchantId + "&app_id=" + appId;

        // Starts the page with an empty title and the host info serialised to JSON; a missing H5
        // service makes this a no-op.
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (h5Service != null) {
            h5Service.startH5(new H5ParamBuilder()
                    .setContext(activity)
                    .setUrl(url)
                    .setTitle("")
                    .setHostInfo(CJPayHostInfo.toJson(cjPayHostInfo)));
        }
    }

    /**
     * 开启弹窗
     *
     * @param title     标题
     * @param context   文案
     * @param policy    策略
     * @param confirm   确认按钮文案
     * @param cancel    取消按钮文案
     * @param animation 是否开启动画
     */
    @BridgeMethod(name = "ttcjpay.backBlock")
    public void executeBackBlock(
            @BridgeParam(name = "title") String title,
            @BridgeParam(name = "context") String context,
            @BridgeParam(name = "policy") int policy,
            @BridgeParam(name = "confirm") String confirm,
            @BridgeParam(name = "cancel") String cancel,
            @BridgeParam(name = "enable_animation") String animation
    ) {
        // The parameter named context is the dialog text and shadows the activity field here, so
        // inside this method context means the string. policy is logged as a string and the
        // animation flag under the key "enableAnimation".
        jsbModuleView.executeBackBlock(title, context, policy, confirm, cancel, animation);
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("context", context);
        map.put("policy", String.valueOf(policy));
        map.put("confirm", confirm);
        map.put("cancel", cancel);
        map.put("enableAnimation", animation);
        ReportUtils.uploadLog("ttcjpay.backBlock", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 设置当前页面active
     */
    @BridgeMethod(name = "ttcjpay.setVisible")
    public void notifyWebViewVisibility() {
        // Takes no arguments; the view works out which page becomes active.
        jsbModuleView.updateWebViewVisibility();
        ReportUtils.uploadLog("ttcjpay.setVisible", new HashMap<String, String>(), jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 关闭H5并回调
     */
    @BridgeMethod(name = "ttcjpay.closeCallback")
    public void executeCloseAndCallback(
            @BridgeParam(name = "service") String service,
            @BridgeParam(name = "code") String code,
            @BridgeParam(name = "data") String data,
            @BridgeParam(name = "amount") String amount,
            @BridgeParam(name = "success_desc") String paySuccessDesc,
            @BridgeParam(name = "fail_desc") String payFailedDesc,
            @BridgeParam(name = "callback_id") String callbackId,
            @BridgeParam(name = "ext") String ext
    ) {
        // An empty service skips all handling and only uploads the log. The view is told which
        // service closed before the switch below runs the matching event, result code or page
        // finish.
        if (!StringUtils.isEmpty(service)) {
            if (jsbModuleView != null) {
                jsbModuleView.onExecuteCloseCallback(service);
            }

            switch (service) {
                case "unbind":
                    // Unbind reads showToast and toastMsg from data. A parse failure keeps 0 and
                    // an empty message, and the unbind event and finish-all-H5 event are still
                    // posted in that order.
                    int unbindToast = 0;
                    String unbindToastDesc = "";
                    try {
                        JSONObject dataObj = new JSONObject(data);
                        unbindToast = dataObj.optInt("showToast");
                        unbindToastDesc = dataObj.optString("toastMsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventManager.INSTANCE.notify(new CJPayUntiedBankCardSucceedEvent(unbindToast, unbindToastDesc));
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                case "resetPassword":
                    // The password-change event is always posted. The extra card event follows
                    // only when data parses and its "card" field equals 1.
                    EventManager.INSTANCE.notify(new CJPayPasswordChangeEvent());
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject dataObj = new JSONObject(data);
                            int showBankCards = dataObj.optInt("card");
                            if (showBankCards == 1) {
                                EventManager.INSTANCE.notify(new CJPayForgetPasswordCardEvent());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "credit_pay_notify":
                    // The activation result event carries code, amount and both descriptions. It
                    // is posted before the page-closing choice below.
                    EventManager.INSTANCE.notify(new CJPayFinishH5ActivateEvent(code, amount, paySuccessDesc, payFailedDesc));
                    JSONObject extObj;
                    try {
                        // An unparseable ext falls back to an empty object, which makes
                        // closeCurrentPage read as false and so closes all H5 pages instead of
                        // just this activity.
                        extObj = new JSONObject(ext);
                    } catch (JSONException e) {
                        extObj = new JSONObject();
                    }
                    if (extObj.optBoolean("closeCurrentPage", false)) {
                        context.finish();
                    } else {
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    }
                    break;

                // Service "12" stores result code 106 with service, code and data. Code "0" also
                // finishes all H5 pages, code "1" only stores, and other codes do nothing. No pay
                // result is notified from here.
                case "12": {
                    Map<String, String> callbackInfo = new HashMap<>();
                    callbackInfo.put("service", service);
                    callbackInfo.put("code", code);
                    callbackInfo.put("data", data);

                    if ("0".equals(code)) {
                        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(callbackInfo);
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    } else if ("1".equals(code)) {
                        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(callbackInfo);
                    }
                }
                break;
                // Service "17" only records code 106 and the callback info, without notifying the
                // result or closing anything.
                case "17": {
                    Map<String, String> callbackInfo = new HashMap<String, String>();
                    callbackInfo.put("service", service);
                    callbackInfo.put("code", code);
                    callbackInfo.put("data", data);
                    CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(callbackInfo);
                }
                break;
                // getString throws when "token" is missing, so a missing token or bad data sends
                // the verify-token event with an empty token rather than skipping it.
                case "02001110": {
                    String tokenValue = "";
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        tokenValue = dataJson.getString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventManager.INSTANCE.notify(new CJPayForgetPwdVerifyTokenEvent(tokenValue));
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                }
                break;
                // The counter service, when registered, is told the pass flow ended, and then
                // every activity tracked by CJPayActivityManager is finished.
                case "100": {
                    ICJPayCounterService counterService = (ICJPayCounterService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class), ICJPayCounterService.class, "jaldalix.plugin.union");
                    if (counterService != null) {
                        counterService.notifyUnionPassEnd(context);
                    }
                    CJPayActivityManager.INSTANCE.finishAll(context);
                }
                break;
                // For "120" with code "0", the follow-up event depends on where the H5 activity
                // was entered from: "pay_new_card" triggers the pay-new-card event, anything else
                // triggers a confirm-again event tagged "120". All H5 pages then finish. Code "1"
                // notifies result 106 and finishes all activities.
                case "120":
                    if ("0".equals(code)) {
                        if (ZeusTransformUtils.instanceOf(context, CJPayH5Activity.class)) {
                            if (TextUtils.equals(((CJPayH5Activity) ZeusTransformUtils.preCheckCast(context, CJPayH5Activity.class, "jaldalix.plugin.union")).mEnterFrom, "pay_new_card")) {
                                EventManager.INSTANCE.notify(new CJPayPayNewCardAgainEvent());
                            } else {
                                EventManager.INSTANCE.notify(new CJPayConfirmAgainEvent(new JSONObject(), "120"));
                            }
                        }
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    } else if ("1".equals(code)) {
                        Map<String, String> callbackInfo = new HashMap<>();
                        callbackInfo.put("service", service);
                        callbackInfo.put("code", code);
                        callbackInfo.put("data", data);
                        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(callbackInfo).notifyPayResult();
                        CJPayActivityManager.INSTANCE.finishAll(context);
                    }
                    break;
                // "121" always posts a confirm-again event tagged "121", regardless of code,
                // before closing the H5 pages.
                case "121":
                    EventManager.INSTANCE.notify(new CJPayConfirmAgainEvent(new JSONObject(), "121"));
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                // Unlike goMerchant, the status mapping here also notifies the pay result. Empty
                // data, bad JSON or an unknown status notify nothing, but all activities are
                // finished either way.
                case "60":
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject dataObj = new JSONObject(data);
                            String statusStr = dataObj.optString("status");
                            switch (statusStr) {
                                case INIT:
                                case CLOSED:
                                case REEXCHANGE:
                                case FAIL:
                                case TIMEOUT:
                                    CJPayCallBackCenter.getInstance().setResultCode(202).notifyPayResult();
                                    break;
                                case REVIEWING:
                                case PROCESSING:
                                    CJPayCallBackCenter.getInstance().setResultCode(201).notifyPayResult();
                                    break;
                                case SUCCESS:
                                    CJPayCallBackCenter.getInstance().setResultCode(200).notifyPayResult();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    CJPayActivityManager.INSTANCE.finishAll(context);
                    break;
                // Live detection follows the same token pattern as "02001110": a missing or
                // unparseable token is sent as an empty string.
                case "62":
                    String liveToken = "";
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        liveToken = dataJson.getString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventManager.INSTANCE.notify(new CJPayLiveDetectionSuccessEvent(liveToken));
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                // Logout posts its event, notifies result code 4102 and then finishes every
                // activity.
                case "122":
                    EventManager.INSTANCE.notify(new CJPayLogoutAccountEvent());
                    CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
                    CJPayActivityManager.INSTANCE.finishAll(context);
                    break;
                // Activities are finished before the outer-pay event is posted, and the event is
                // always built with 0, whatever code was sent.
                case "124":
                    CJPayActivityManager.INSTANCE.finishAll(context);
                    EventManager.INSTANCE.notify(new CJOuterPayFinishedEvent(0));
                    break;
                // Only code "0" is acted on. The real-name password callback, when set, is told
                // the password was set, and the H5 pages close; other codes are ignored.
                case "43":
                    if ("0".equals(code)) {
                        if (CallbackUtils.getRealNamePasswordCallback() != null) {
                            CallbackUtils.getRealNamePasswordCallback().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_SUCCESS);
                        }
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    }
                    break;
                // Posts the add-card event without closing any page.
                case "SDKBindNewCard":
                    EventManager.INSTANCE.notify(new CJPayAddBankCardSucceedEvent());
                    break;
                // Every top-level key of data is copied next to "code" as a string. A key named
                // "code" in data overwrites the argument. A parse error stops copying and keeps
                // what was already added.
                case "200":
                    Map<String, String> payResultInfo = new HashMap<String, String>();
                    payResultInfo.put("code", code);
                    try {
                        JSONObject result = new JSONObject(data);
                        Iterator<String> keys = result.keys();
                        while (keys.hasNext()) {
                            String key = (String) ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                            payResultInfo.put(key, result.getString(key));
                        }
                    } catch (Exception e) {

                    }
                    // Code maps to the result: "0"→0, "1"→103, "2"→102, "3"→104, "9"→101, and any
                    // other string keeps -1. For example, code "2" notifies 102 along with the
                    // copied data.
                    int payResultCode = -1;
                    switch (code) {
                        case "0":
                            payResultCode = 0;
                            break;
                        case "1":
                            payResultCode = 103;
                            break;
                        case "2":
                            payResultCode = 102;
                            break;
                        case "3":
                            payResultCode = 104;
                            break;
                        case "9":
                            payResultCode = 101;
                            break;
                    }
                    CJPayCallBackCenter.getInstance().setResultCode(payResultCode).setCallBackInfo(payResultInfo).notifyPayResult();
                    // Closes the current webview with argument 0 after notifying the result,
                    // instead of finishing every activity.
                    this.jsbModuleView.closeWebView(0);
                    break;
                // Notifies 4102, closes the webview and then finishes the bind-card activities
                // through finishBindCard.
                case "conflictCancel":
                    CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
                    this.jsbModuleView.closeWebView(0);
                    CJPayActivityManager.INSTANCE.finishBindCard(context);
                    break;
                // "11" is deliberately matched so that it avoids the default branch, which would
                // notify 106 and finish everything; only the log is sent.
                case "11":
                    break;
                case "98": {
                    // The pay-after-use event replaces the numbered callback only when data
                    // describes the after-pay guide; see isPayAfterGuide.
                    if (isPayAfterGuide(data)) {
                        EventManager.INSTANCE.notify(new CJPayFinishPayAfterUseEvent());
                    } else {
                        handleCallback(callbackId, code, data);
                    }
                }
                break;
                case "99": {
                    // The numbered callback is answered first, then the host activity is finished
                    // unless it is already finishing.
                    handleCallback(callbackId, code, data);
                    if (context != null && !context.isFinishing()) {
                        context.finish();
                    }
                }
                break;
                case "openAccount": {
                    EventManager.INSTANCE.notify(new CJPayOpenAccountByIncomeFinishedEvent());
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                }
                // Code "0" reads the country code from "code" and the name from "label"; any other
                // code sends empty values. Both cases post the selection event and close all H5
                // pages, so the picker always closes.
                case "select_nationality": {
                    if ("0".equals(code)) {
                        String countryCode = "";
                        String countryName = "";
                        try {
                            JSONObject dataObj = new JSONObject(data);
                            countryCode = dataObj.optString("code");
                            countryName = dataObj.optString("label");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Map<String, String> countryInfoMap = new HashMap<>();
                        countryInfoMap.put("country_name", countryName);
                        countryInfoMap.put("country_code", countryCode);
                        EventManager.INSTANCE.notify(new CJPaySelectCountryNameEvent(countryInfoMap));
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    } else {
                        Map<String, String> countryInfoMap = new HashMap<>();
                        countryInfoMap.put("country_name", "");
                        countryInfoMap.put("country_code", "");
                        EventManager.INSTANCE.notify(new CJPaySelectCountryNameEvent(countryInfoMap));
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    }
                    break;
                }
                case "union_login_finish": {
                    EventManager.INSTANCE.notify(new UnionLoginFinishEvent());
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                }
                // Any unlisted service notifies result 106 with service, code and data, then
                // finishes all activities.
                default:
                    Map<String, String> callbackInfo = new HashMap<String, String>();
                    callbackInfo.put("service", service);
                    callbackInfo.put("code", code);
                    callbackInfo.put("data", data);

                    CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(callbackInfo).notifyPayResult();
                    CJPayActivityManager.INSTANCE.finishAll(context);
                    break;
            }
        }
        // The log always covers service, code and data, including when service was empty and
        // nothing else ran.
        Map<String, String> map = new HashMap<>();
        map.put("service", service);
        map.put("code", code);
        map.put("data", data);
        ReportUtils.uploadLog("ttcjpay.closeCallback", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    // 是否为支付后的先用后付引导
    private boolean isPayAfterGuide(String data) {
        // True only for data such as {"scene":"after_pay","process":"pay_after_use"}. Missing
        // fields read as empty strings, and bad JSON returns false.
        try {
            JSONObject detailData = new JSONObject(data);
            String scene = detailData.optString("scene");
            String process = detailData.optString("process");
            return "after_pay".equals(scene) && process.equals("pay_after_use");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both values start at -1. callbackId is parsed first, so a valid id with a non-numeric code
     * still reaches the callback with resultCode -1; e.g. callbackId "3", code "x" calls callback
     * 3 with -1. An unparseable id skips the lookup entirely.
     */
    private void handleCallback(String callbackId, String code, String data) {
        int resultCode = -1;
        int id = -1;
        try {
            id = Integer.parseInt(callbackId);
            resultCode = Integer.parseInt(code);
        } catch (Exception e) {

        }

        if (id != -1) {
            // Callbacks are looked up by id in CJPayCallBackCenter; an id that is not registered
            // is ignored silently.
            IH5PayCallback callback = CJPayCallBackCenter.getInstance().getCallbackById(id);
            if (callback != null) {
                callback.onResult(resultCode, data);
            }
        }
    }

    /**
     * 调起三方支付
     */
    @BridgeMethod(name = "ttcjpay.pay")
    public void executePay(@ParamMarker BridgeHost bridgeHost,
                           @BridgeParam(name = "data")
                                   String data) {
        // The final copy lets the anonymous listener below reply on the wrapped host.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final BridgeHost finalBridgeHost = bridgeHost;
        try {
            JSONObject dataObj = new JSONObject(data);
            // The app id comes from data.sdk_info.appid, and the whole parsed data object is
            // forwarded nested under a "data" key.
            JSONObject sdkInfo = dataObj.optJSONObject("sdk_info");
            String appId = sdkInfo.optString("appid");
            JSONObject executePayData = new JSONObject();
            executePayData.put("data", dataObj);
            // With no third-party payment service registered, nothing runs and the page gets no
            // reply. Only the log is sent.
            if (CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class) != null) {
                ICJPayThirdPartyPaymentService service = (ICJPayThirdPartyPaymentService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class), ICJPayThirdPartyPaymentService.class, "jaldalix.plugin.union");
                service.executePay(context, appId, executePayData, new ICJPayBasisPaymentService.OnPayResultCallback() {
                    @Override
                    public void onShowErrorInfo(Context context, String message) {
                        // Error messages from the payment service are shown as an internal toast
                        // on the context it supplies.
                        CJPayBasicUtils.displayToastInternal((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), message, -1);
                    }

                    @Override
                    public void onDisplayCMBEnterToast(Context context, String merchantId) {
                        CJPayBasicUtils.displayToast((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), merchantId);
                    }

                    @Override
                    public void onEvent(String event, String data) {
                    }

                    // Success, failure and cancel are handled alike: the method value becomes the
                    // result code, and the callback info already held by the pay result is set
                    // again. None of them notifies the result or replies to the page.
                    @Override
                    public void onSuccess(int method) {
                        CJPayCallBackCenter.getInstance().setResultCode(method)
                                .setCallBackInfo(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo());
                    }

                    @Override
                    public void onFailure(int method) {
                        CJPayCallBackCenter.getInstance().setResultCode(method)
                                .setCallBackInfo(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo());
                    }

                    @Override
                    public void onCancel(int method) {
                        CJPayCallBackCenter.getInstance().setResultCode(method)
                                .setCallBackInfo(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo());
                    }
                }, new ICJPayIntegratedCounterService.OnLoadingListener() {
                    @Override
                    public void onStartLoading() {

                    }

                    // The page's only reply comes when loading finishes, as a success with no
                    // data, whatever the payment outcome.
                    @Override
                    public void onFinish() {
                        finalBridgeHost.setBridgeCallback(BridgeResult.builder.success());
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        ReportUtils.uploadLog("ttcjpay.pay", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    /**
     * 回传给商家解密后的支付结果数据
     */
    @BridgeMethod(name = "ttcjpay.goMerchant")
    public void goMerchant(
            @BridgeParam(name = "service") String service,
            @BridgeParam(name = "data") String data,
            @BridgeParam(name = "response") String response,
            @BridgeParam(name = "sign") String sign,
            @BridgeParam(name = "sign_type") String signType) {
        // A non-empty service only matters when it is "60" with data: the order status becomes
        // result code 200, 201 or 202, without notifying. An empty service stores response, sign
        // and sign_type as callback info. Either way the host, cast to CJPayH5Activity, then has
        // H5 history disabled before onBackPressed is called.
        if (!StringUtils.isEmpty(service)) {
            if ("60".equals(service) && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject dataObj = new JSONObject(data);
                    String statusStr = dataObj.optString("status");
                    switch (statusStr) {
                        case INIT:
                        case CLOSED:
                        case REEXCHANGE:
                        case FAIL:
                        case TIMEOUT:
                            CJPayCallBackCenter.getInstance().setResultCode(202);
                            break;
                        case REVIEWING:
                        case PROCESSING:
                            CJPayCallBackCenter.getInstance().setResultCode(201);
                            break;
                        case SUCCESS:
                            CJPayCallBackCenter.getInstance().setResultCode(200);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Map<String, String> callBackInfo = new HashMap<String, String>();
            callBackInfo.put("response", response);
            callBackInfo.put("sign", sign);
            callBackInfo.put("sign_type", signType);

            setCallBackInfo(callBackInfo);
        }

        ((CJPayH5Activity) ZeusTransformUtils.preCheckCast(context, CJPayH5Activity.class, "jaldalix.plugin.union")).setDisableH5History(true);
        ((CJPayH5Activity) ZeusTransformUtils.preCheckCast(context, CJPayH5Activity.class, "jaldalix.plugin.union")).onBackPressed();

        // All five arguments are logged, including sign.
        Map<String, String> map = new HashMap<>();
        map.put("service", service);
        map.put("data", data);
        map.put("response", response);
        map.put("sign", sign);
        map.put("sign_type", signType);
        ReportUtils.uploadLog("ttcjpay.goMerchant", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    @BridgeMethod(name = "ttcjpay.showLoading")
    public void showLoading() {
        // No reply is sent; the log map is null rather than empty.
        jsbModuleView.showLoadingView();
        ReportUtils.uploadLog("ttcjpay.showLoading", null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.hideLoading")
    public void hideLoading() {
        // Mirrors showLoading, hiding the view's loading indicator and logging with a null map.
        jsbModuleView.hideLoadingView();
        ReportUtils.uploadLog("ttcjpay.hideLoading", null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    @BridgeMethod(name = "ttcjpay.openPage")
    public void openPage(
            @BridgeParam(name = "goto_type") String gotoType,
            @BridgeParam(name = "url") String url) {
        // Opening needs both a url and a goto_type; what each goto_type does is decided by
        // CJPayOpenPageUtils.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(gotoType) && !TextUtils.isEmpty(url)) {
            CJPayOpenPageUtils.openPage(context, gotoType, url, jsbModuleView.getHostInfo());
        }
        Map<String, String> map = new HashMap<>();
        map.put("goto_type", gotoType);
        map.put("url", url);
        ReportUtils.uploadLog("ttcjpay.openPage", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 全局安装情况
     */
    @BridgeMethod(name = "ttcjpay.isAppInstalled")
    public void getAppIsInstalled(@ParamMarker BridgeHost bridgeHost,
                                  @BridgeParam(name = "open_url") String open_url) {
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(open_url)) {
            String appPackageName = "com.eg.android.AlipayGphone";
            if (TextUtils.equals("cmbmobilebank://", open_url)) {
                appPackageName = "cmb.pb";
            } else if (TextUtils.equals("weixin://", open_url)) {
                appPackageName = "com.tencent.mm";
            }
            boolean isInstalled = CJPayBasicUtils.isAppInstalled(context, appPackageName);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("installed", isInstalled ? 1 : 0);
                bridgeHost.setBridgeCallback(BridgeResult.builder.success(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            bridgeHost.setBridgeCallback(BridgeResult.builder.failure());
        }
        Map<String, String> map = new HashMap<>();
        map.put("open_url", open_url);
        ReportUtils.uploadLog("ttcjpay.isAppInstalled", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 全局安装情况
     */
    @BridgeMethod(name = "ttcjpay.checkAppInstalled")
    public void checkAppInstalled(@ParamMarker BridgeHost bridgeHost,
                                  @BridgeParam(name = "open_url") String open_url) {

        // Same mapping and reply shape as isAppInstalled; only the utility that checks
        // installation differs (checkAppInstalled instead of isAppInstalled).
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(open_url)) {
            String appPackageName = "com.eg.android.AlipayGphone";
            if (TextUtils.equals("cmbmobilebank://", open_url)) {
                appPackageName = "cmb.pb";
            } else if (TextUtils.equals("weixin://", open_url)) {
                appPackageName = "com.tencent.mm";
            }
            boolean isInstalled = CJPayBasicUtils.checkAppInstalled(context, appPackageName);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("installed", isInstalled ? 1 : 0);
                bridgeHost.setBridgeCallback(BridgeResult.builder.success(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            bridgeHost.setBridgeCallback(BridgeResult.builder.failure());
        }
        Map<String, String> map = new HashMap<>();
        map.put("open_url", open_url);
        ReportUtils.uploadLog("ttcjpay.checkAppInstalled", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.openAppByScheme")
    public void openAppByScheme(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "app_scheme") String appScheme) {
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        // Fires a VIEW intent for the scheme. Any exception, such as no app handling it, is
        // swallowed, and the page never gets a reply even though a bridge host is passed.
        try {
            Intent deliver = new Intent();
            deliver.setData(Uri.parse(appScheme));
            deliver.setAction("android.intent.action.VIEW");
            ZeusTransformUtils.startActivity(context, deliver, "jaldalix.plugin.union");
        } catch (Exception e) {

        }
        Map<String, String> map = new HashMap<>();
        map.put("app_scheme", appScheme);
        ReportUtils.uploadLog("ttcjpay.openAppByScheme", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.disableHistory")
    public void setDisableHistory() {
        // Forwards to the view and logs with a null map.
        jsbModuleView.disableHistory();
        ReportUtils.uploadLog("ttcjpay.disableHistory", null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.updatePayTypeInfo")
    public void updatePayTypeInfo(
            @BridgeParam(name = "default_pay_channel") String default_pay_channel,
            @BridgeParam(name = "pay_channels") String pay_channels,
            @BridgeParam(name = "app_id") String appId,
            @BridgeParam(name = "merchant_id") String merchant_id) {

    }

    @BridgeMethod(name = "ttcjpay.bioPaymentShowState")
    public void bioPaymentShowState(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "appId") String appId,
            @BridgeParam(name = "signType") String signType,
            @BridgeParam(name = "sign") String sign,
            @BridgeParam(name = "uid") String uid,
            @BridgeParam(name = "merchantId") String merchantId,
            @BridgeParam(name = "did") String did,
            @BridgeParam(name = "timestamp") String timestamp) {
        // With no fingerprint service registered, the page gets no reply and only the log is sent.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final BridgeHost finalBridgeHost = bridgeHost;
        ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class), ICJPayFingerprintService.class, "jaldalix.plugin.union");
        if (fingerprintService != null) {
            // merchantId and appId replace those on the copied host info, which is serialised for
            // the query. A non-empty uid or did is written to the static CJPayHostInfo fields, so
            // later calls such as deviceInfo see the new values.
            CJPayHostInfo copy = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
            copy.merchantId = merchantId;
            copy.appId = appId;
            if (!TextUtils.isEmpty(uid)) {
                CJPayHostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                CJPayHostInfo.did = did;
            }

            // The query runs against the bridge host's activity rather than the module's context.
            // signType, sign and timestamp play no part and are only logged.
            fingerprintService.queryFingerprintState((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeHost.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), uid, new ICJPayFingerprintService.ICJPayFingerprintQueryCallback() {
                @Override
                public void onResponse(boolean isOn) {
                    // The reply is {"state":"1"} when the feature is on and {"state":"0"} when
                    // off.
                    JSONObject retObject = new JSONObject();
                    try {
                        retObject.put("state", isOn ? "1" : "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(retObject));
                }
            }, CJPayHostInfo.toJson(copy));
        }
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("signType", signType);
        map.put("sign", sign);
        map.put("uid", uid);
        map.put("merchantId", merchantId);
        map.put("did", did);
        map.put("timestamp", timestamp);
        ReportUtils.uploadLog("ttcjpay.bioPaymentShowState", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.switchBioPaymentState")
    public void switchBioPaymentState(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "appId") String appId,
            @BridgeParam(name = "signType") String signType,
            @BridgeParam(name = "sign") String sign,
            @BridgeParam(name = "uid") String uid,
            @BridgeParam(name = "merchantId") String merchantId,
            @BridgeParam(name = "did") String did,
            @BridgeParam(name = "timestamp") String timestamp,
            @BridgeParam(name = "open") String open
    ) {
        // Same setup as bioPaymentShowState, including writing a non-empty uid and did into the
        // static host info fields.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final BridgeHost finalBridgeHost = bridgeHost;
        ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class), ICJPayFingerprintService.class, "jaldalix.plugin.union");
        if (fingerprintService != null) {
            CJPayHostInfo copy = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
            copy.merchantId = merchantId;
            copy.appId = appId;
            if (!TextUtils.isEmpty(uid)) {
                CJPayHostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                CJPayHostInfo.did = did;
            }
            ICJPayFingerprintService.ICJPayFingerprintOpenOrCloseCallback callback =
                    new ICJPayFingerprintService.ICJPayFingerprintOpenOrCloseCallback() {
                        @Override
                        public void onOpenResponse(CJPayFingerprintOpenResponseBean response) {
                            JSONObject retObject = new JSONObject();
                            try {
                                // An open reply carries state "1" when it is now open, plus the
                                // ticket and code from the response.
                                retObject.put("state", response.isOpen() ? "1" : "0");
                                retObject.put("ticket", response.getTicket());
                                retObject.put("code", response.getCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(retObject));
                        }

                        @Override
                        public void onCloseResponse(CJPayFingerprintCloseResponseBean response) {
                            JSONObject retObject = new JSONObject();
                            try {
                                // The close reply inverts isClose, so "state" keeps meaning
                                // "enabled": a successful close reports "0" and a failed close
                                // reports "1".
                                retObject.put("state", response.isClose() ? "0" : "1");
                                retObject.put("code", response.getCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(retObject));
                        }
                    };
            // Only the exact string "1" opens. Any other value, null included, closes, and the
            // close call gets no host info JSON.
            if ("1".equals(open)) {
                fingerprintService.openFingerprint((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeHost.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), uid, callback, CJPayHostInfo.toJson(copy));
            } else {
                fingerprintService.closeFingerprint((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeHost.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), uid, callback);
            }


        }
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("signType", signType);
        map.put("sign", sign);
        map.put("uid", uid);
        map.put("merchantId", merchantId);
        map.put("did", did);
        map.put("timestamp", timestamp);
        map.put("open", open);
        ReportUtils.uploadLog("ttcjpay.switchBioPaymentState", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    @BridgeMethod(name = "ttcjpay.sendNotification")
    public void executeSendNotification(
            @BridgeParam(name = "data") String data,
            @BridgeParam(name = "type") String type) {
        // The notification is posted on the event bus first, then passed to the host callback if
        // one is registered.
        EventManager.INSTANCE.notify(new CJPayWebViewNotificationEvent(data, type));
        if (CJPayCallBackCenter.getInstance().getH5NotificationCallback() != null) {
            CJPayCallBackCenter.getInstance().getH5NotificationCallback().onNotification(data, type);
        }

        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("type", type);
        ReportUtils.uploadLog("ttcjpay.sendNotification", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 关闭当前页面
     */
    @BridgeMethod(name = "ttcjpay.close")
    public void closeCurrentActivity(@BridgeParam(name = "disable_animation") int disableAnimation) {
        // Closing also reports SET_PASSWORD_CANCEL to the real-name password callback whenever one
        // is registered, whichever page is closing.
        jsbModuleView.closeWebView(disableAnimation);
        if (CallbackUtils.getRealNamePasswordCallback() != null) {
            CallbackUtils.getRealNamePasswordCallback().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_CANCEL);
        }
        Map<String, String> map = new HashMap<>();
        map.put("disable_animation", String.valueOf(disableAnimation));
        ReportUtils.uploadLog("ttcjpay.close", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    /**
     * 埋点log
     */
    @BridgeMethod(name = "ttcjpay.sendLog")
    public void sendLog(
            @BridgeParam(name = "event") String event,
            @BridgeParam(name = "params") String paramsStr) {
        // An empty event does nothing but log. Bad params JSON is only printed and still logged.
        if (!TextUtils.isEmpty(event)) {
            try {
                JSONObject params = new JSONObject(paramsStr);
                // For the exposure event with a key, e.g. params {"libraExperimentKey":"k"}, only
                // exposureWithKey("k") runs, and the early return skips the log upload. Other
                // events go to the callback center's onEvent.
                if (TextUtils.equals(event, EXPOSURE_LIBRA_EXPERIMENT) && params.has(LIBRA_EXPERIMENT_KEY)) {
                    CJPayABExperimentUtils.exposureWithKey(params.get(LIBRA_EXPERIMENT_KEY).toString());
                    return;
                } else {
                    CJPayCallBackCenter.getInstance().onEvent(event, params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("event", event);
        map.put("params", paramsStr);
        ReportUtils.uploadLog("ttcjpay.sendLog", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 获取abTest分组结果
     */
    @BridgeMethod(name = "ttcjpay.abTest")
    public void getABTest(@ParamMarker BridgeHost bridgeHost,
                          @BridgeParam(name = "ab_setting_key") String ab_setting_key) {
        // Replies success in every non-exception case, possibly with an empty object.
        // ab_setting_value is included, and the key exposed, only when the key exists in the
        // unexposed experiment map with a non-null value.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        JSONObject retObject = new JSONObject();
        try {
            Map<String, Object> experimentMap = CJPayABExperimentKeys.INSTANCE.getALLExperimentWithoutExposure();
            if (experimentMap != null && experimentMap.size() > 0 && !TextUtils.isEmpty(ab_setting_key)) {
                Object value = experimentMap.get(ab_setting_key);
                if (value != null) {
                    CJPayABExperimentUtils.exposureWithKey(ab_setting_key);
                    retObject.put("ab_setting_value", value);
                }
            }
            if (bridgeHost != null) {
                bridgeHost.setBridgeCallback(BridgeResult.builder.success(retObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportUtils.uploadLog("ttcjpay.abTest", null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 网络请求
     */
    @BridgeMethod(name = "ttcjpay.request")
    public void request(@ParamMarker BridgeHost bridgeHost,
                        @BridgeParam(name = "url") String url,
                        @BridgeParam(name = "method") String method,
                        @BridgeParam(name = "dataType") String dataType,
                        @BridgeParam(name = "params") String parames, // post data
                        @BridgeParam(name = "header") String header
    ) {
        // A url that is not http or https gets a success result whose body is the failure info
        // from generateFailureInfo, not a failure result.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        if (URLUtil.isNetworkUrl(url)) {
            try {
                // An empty params or header string becomes an empty object, while malformed text
                // throws and ends in the same failure-info reply.
                JSONObject postObj = TextUtils.isEmpty(parames) ? new JSONObject() : new JSONObject(parames);
                JSONObject headerObj = TextUtils.isEmpty(header) ? new JSONObject() : new JSONObject(header);
                Map<String, String> requestHeader = new HashMap<>();
                Map<String, String> requestParams = new HashMap<>();
                // The request callback gets this module and a PageBridgeContext around the bridge
                // host; it answers the page when the request completes.
                CJJSBModuleRequestCallback requestCallback = new CJJSBModuleRequestCallback(this, new PageBridgeContext(bridgeHost));
                // Each top-level key is copied with optString, so nested values become their JSON
                // text, e.g. {"a":{"b":1}} gives a → {"b":1}.
                setMapData(requestHeader, headerObj);
                setMapData(requestParams, postObj);
                // The cookie header is added only when the url's host equals the server domain's
                // host, ignoring case.
                if (isServerDomainUrl(url)) {
                    requestHeader.put("Cookie", CJPayParamsUtils.buildCookieStrHeaderParams());
                }
                // "x-from: H5" is always sent, and X-TT-ENV is added only when boeEnv is set.
                requestHeader.put("x-from", "H5");
                if (!TextUtils.isEmpty(CJPayHostInfo.boeEnv)) {
                    requestHeader.put("X-TT-ENV", CJPayHostInfo.boeEnv);
                }
                // GET sends only headers, and the params are not appended. POST sends the raw
                // params string as JSON when dataType is exactly "JSON", and a form built from the
                // flattened params otherwise. Any other method sends nothing and gets no reply.
                if ("get".equalsIgnoreCase(method)) {
                    CJPayNetworkManager.get(url, requestHeader, requestCallback);
                } else if ("post".equalsIgnoreCase(method)) {
                    if (TextUtils.equals("JSON", dataType)) {
                        CJPayNetworkManager.postJson(url, null, requestHeader, parames, requestCallback);
                    } else {
                        CJPayNetworkManager.postForm(url, requestParams, requestHeader, requestCallback);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bridgeHost.setBridgeCallback(BridgeResult.builder.success(CJPayNetworkManager.generateFailureInfo(url)));
            }
        } else {
            bridgeHost.setBridgeCallback(BridgeResult.builder.success(CJPayNetworkManager.generateFailureInfo(url)));
        }
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("method", method);
        map.put("dataType", dataType);
        map.put("params", parames);
        map.put("header", header);
        ReportUtils.uploadLog("ttcjpay.request", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 业务方自定义方法
     */
    @BridgeMethod(name = "ttcjpay.callHostApp")
    public void callHostApp(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "method") String method,
            @BridgeParam(name = "data") String data) {
        // An empty method does nothing but log.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(method)) {
            ((CJPayH5Activity) ZeusTransformUtils.preCheckCast(context, CJPayH5Activity.class, "jaldalix.plugin.union")).setHostAppCallbackContext(bridgeHost);
            Map<String, String> callBackInfo = new HashMap<String, String>();
            callBackInfo.put("method", method);
            if (!TextUtils.isEmpty(data)) {
                callBackInfo.put("data", data);
            }
            // The bridge host is kept on the H5 activity so the host app's answer can later be
            // returned to this page. The request goes out as result code 114 with the method, and
            // data only when it is non-empty.
            CJPayCallBackCenter.getInstance().setResultCode(114).setCallBackInfo(callBackInfo).notifyPayResult();
        }

        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        map.put("data", data);
        ReportUtils.uploadLog("ttcjpay.callHostApp", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 回传给商家解密后的支付结果数据
     */
    @BridgeMethod(name = "ttcjpay.notifyOrderResult")
    public void notifyOrderResult(
            @BridgeParam(name = "service") String service,
            @BridgeParam(name = "data") String data,
            @BridgeParam(name = "response") String response,
            @BridgeParam(name = "sign") String sign,
            @BridgeParam(name = "sign_type") String signType) {
        // Same result handling as goMerchant: service "60" sets 200, 201 or 202 from the order
        // status without notifying, and an empty service stores the signed response. Unlike
        // goMerchant, the page is not left afterwards.
        if (!TextUtils.isEmpty(service)) {
            if ("60".equals(service) && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject dataObj = new JSONObject(data);
                    String statusStr = dataObj.optString("status");
                    switch (statusStr) {
                        case INIT:
                        case CLOSED:
                        case REEXCHANGE:
                        case FAIL:
                        case TIMEOUT:
                            CJPayCallBackCenter.getInstance().setResultCode(202);
                            break;
                        case REVIEWING:
                        case PROCESSING:
                            CJPayCallBackCenter.getInstance().setResultCode(201);
                            break;
                        case SUCCESS:
                            CJPayCallBackCenter.getInstance().setResultCode(200);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Map<String, String> callBackInfo = new HashMap<String, String>();
            callBackInfo.put("response", response);
            callBackInfo.put("sign", sign);
            callBackInfo.put("sign_type", signType);

            setCallBackInfo(callBackInfo);
        }
        Map<String, String> map = new HashMap<>();
        map.put("service", service);
        map.put("data", data);
        map.put("response", response);
        map.put("sign", sign);
        map.put("sign_type", signType);
        ReportUtils.uploadLog("ttcjpay.notifyOrderResult", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.encrypt")
    public void executeEncrypt(@ParamMarker BridgeHost bridgeHost,
                               @BridgeParam(name = "data") String data,
                               @BridgeParam(name = "public_key") String publicKey) {
        // The encrypt task runs on the main looper after this call returns, so the log, which
        // uploads an empty map and not the data, is sent before encryption happens. The task
        // replies through the PageBridgeContext.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        new Handler(Looper.getMainLooper()).post(new CJJSBModuleEncryptTask(this, data, publicKey, new PageBridgeContext(bridgeHost)));

        ReportUtils.uploadLog("ttcjpay.encrypt", new HashMap<String, String>(), jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.decrypt")
    public void executeDecrypt(@ParamMarker BridgeHost bridgeHost,
                               @BridgeParam(name = "data") String data) {
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        // Same deferral as executeEncrypt: the decrypt task is posted to the main looper and
        // answers later, while the log is sent now.
        new Handler(Looper.getMainLooper()).post(new CJJSBModuleDecryptTask(this, data, new PageBridgeContext(bridgeHost)));

        ReportUtils.uploadLog("ttcjpay.decrypt", new HashMap<String, String>(), jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.login")
    public void loginFailure(@ParamMarker BridgeHost bridgeHost) {
        // The view handles the login request with the bridge host first, then result code 108 is
        // notified to the SDK caller.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        this.jsbModuleView.loginFailure(bridgeHost);
        CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
        ReportUtils.uploadLog("ttcjpay.login", null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.goSettings")
    public void goSettings() {
        // Opens the system settings screen; no reply and no log.
        ZeusTransformUtils.startActivity(context, new Intent(Settings.ACTION_SETTINGS), "jaldalix.plugin.union");
    }

    /**
     * 返回收银台基础信息
     */
    @BridgeMethod(name = "ttcjpay.payInfo")
    public void payInfo(@ParamMarker BridgeHost bridgeHost) {
        // Without the integrated counter service, the method returns with no reply and no log.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        ICJPayIntegratedCounterService integratedCounterService = (ICJPayIntegratedCounterService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService.class), ICJPayIntegratedCounterService.class, "jaldalix.plugin.union");
        if (integratedCounterService == null) {
            return;
        }
        CJPayProcessInfoBean processBean = integratedCounterService.getProcessInfo();
        JSONObject retObject = new JSONObject();
        try {
            retObject.put("process_id", processBean.processId);
            retObject.put("create_time", processBean.createTime);
            // process_info is the string's bytes in URL-safe Base64 without line breaks, e.g.
            // "abc" becomes "YWJj".
            retObject.put("process_info", Base64.encodeToString(processBean.processInfo.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
            if (bridgeHost != null) {
                bridgeHost.setBridgeCallback(BridgeResult.builder.success(retObject));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportUtils.uploadLog("ttcjpay.payInfo", null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 微信H5支付
     */
    @BridgeMethod(name = "ttcjpay.requestWXH5Payment")
    public void requestWXH5Payment(@ParamMarker BridgeHost bridgeHost,
                                   @BridgeParam(name = "url") String url,
                                   @BridgeParam(name = "referer") String referer) {
        // Both url and referer are required; otherwise only the log is sent.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(referer)) {
            // The referer plus "/ttcjpay/wxh5pay/result" is URL-encoded and appended with "&", so
            // url is expected to already have a query. For example, referer "r" adds
            // "&redirect_url=r%2Fttcjpay%2Fwxh5pay%2Fresult".
            String refererParam = URLEncoder.encode(referer + "/ttcjpay/wxh5pay/result");
            String h5Url = url + "&redirect_url=" + refererParam;
            // The page opens transparent and hidden, with the referer set. The bridge host is then
            // stored on the H5 activity as mReqWxPayCallbackContext, so this method sends no reply
            // itself.
            ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
            if (h5Service != null) {
                h5Service.startH5(new H5ParamBuilder()
                        .setContext(context)
                        .setUrl(h5Url)
                        .setNeedTransparentActivity(true)
                        .setScreenType(0)
                        .setReferer(referer)
                        .setHideWebView(true)
                        .setNavigationBarColor("")
                        .setHostInfo(CJPayHostInfo.toJson(jsbModuleView.getHostInfo()))
                );
            }
            ((CJPayH5Activity) ZeusTransformUtils.preCheckCast(context, CJPayH5Activity.class, "jaldalix.plugin.union")).mReqWxPayCallbackContext = bridgeHost;

        }
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("referer", referer);
        ReportUtils.uploadLog("ttcjpay.requestWXH5Payment", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.supportFile")
    public void supportFile(@ParamMarker BridgeHost bridgeHost) {
        // Always replies {"code":0}, whatever the page asks.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bridgeHost.setBridgeCallback(BridgeResult.builder.success(result));
        ReportUtils.uploadLog("ttcjpay.supportFile", null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    //动态修改当前页面title
    @BridgeMethod(name = "ttcjpay.setTitle")
    public void setWebViewText(@ParamMarker BridgeHost bridgeHost,
                               @BridgeParam(name = "title") String title,
                               @BridgeParam(name = "subTitle") String subTitle) {
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        // The view returns a map, and its "code" and "message" entries are copied into the reply;
        // missing entries are simply left out.
        Map<String, String> callBack = this.jsbModuleView.updateWebviewTitle(title, subTitle);

        JSONObject result = new JSONObject();
        try {
            result.put("code", callBack.get("code"));
            result.put("message", callBack.get("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bridgeHost.setBridgeCallback(BridgeResult.builder.success(result));
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("subTitle", subTitle);
        ReportUtils.uploadLog("ttcjpay.setTitle", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * 支付宝授权
     */
    @BridgeMethod(name = "ttcjpay.authAlipay")
    public void authAlipay(@ParamMarker BridgeHost bridgeHost,
                           @BridgeParam(name = "infoStr") String infoStr) {
        // Looks up the service registered under ICJPayAliPaymentService and uses it through
        // ICJPayAlipayAuthService. A missing service or empty infoStr replies failure.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final BridgeHost finalBridgeHost = bridgeHost;
        Log.e("authAlipay", "jsb call authAlipay");
        if (CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class) != null && !TextUtils.isEmpty(infoStr)) {
            ICJPayAlipayAuthService service = (ICJPayAlipayAuthService) ZeusTransformUtils.preCheckCast((ICJPayAlipayAuthService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class), ICJPayAlipayAuthService.class, "jaldalix.plugin.union"), ICJPayAlipayAuthService.class, "jaldalix.plugin.union");
            service.authAlipay((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeHost.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), infoStr, true, new ICJPayAlipayAuthService.OnSignResultCallback() {
                @Override
                public void onResult(int status, String msg) {
                    // Only status 1 parses msg as JSON. Any other status, or unparseable msg,
                    // replies success with a null payload, so the page must treat an empty result
                    // as not authorised.
                    JSONObject result = null;
                    try {
                        if (status == 1) {
                            result = new JSONObject(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(result));

                }
            });
        } else {
            Log.e("authAlipay", "jsb can't trigger");
            bridgeHost.setBridgeCallback(BridgeResult.builder.failure());
        }
        Map<String, String> map = new HashMap<>();
        map.put("infoStr", infoStr);
        ReportUtils.uploadLog("ttcjpay.authAlipay", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    //弹出toast
    @BridgeMethod(name = "ttcjpay.showToast")
    public void showToast(@ParamMarker BridgeHost bridgeHost,
                          @BridgeParam(name = "message") String message) {
        // Shows the message on the host activity; the page gets no reply.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        CJPayBasicUtils.displayToast(context, message);
        Map<String, String> map = new HashMap<>();
        map.put("message", message);
        ReportUtils.uploadLog("ttcjpay.showToast", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.goRecharge")
    public void goRecharge(@ParamMarker BridgeHost bridgeHost,
                           @BridgeParam(name = "params") String params) {
        // Every key of the params JSON becomes a string request parameter on the copied host info.
        // Empty params do nothing but log.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(params)) {
            try {
                HashMap<String, String> requestParams = new HashMap<>();
                JSONObject paramsObj = new JSONObject(params);
                Iterator<String> iter = paramsObj.keys();
                while (iter.hasNext()) {
                    String key = (String) ZeusTransformUtils.preCheckCast(iter.next(), String.class, "jaldalix.plugin.union");
                    String value = paramsObj.optString(key);
                    requestParams.put(key, value);
                }
                CJPayHostInfo cjPayHostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
                cjPayHostInfo.setRequestParams(requestParams);
                // A null context, request params or risk info params notifies result code 112
                // instead of starting recharge. A missing recharge service is silently skipped.
                if (context == null || cjPayHostInfo.getRequestParams() == null || cjPayHostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayRechargeService service = (ICJPayRechargeService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayRechargeService.class), ICJPayRechargeService.class, "jaldalix.plugin.union");
                    if (service != null) {
                        service.startCJPayRechargeActivity(context, CJPayHostInfo.toJson(cjPayHostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("params", params);
        ReportUtils.uploadLog("ttcjpay.goRecharge", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.goWithdraw")
    public void goWithdraw(@ParamMarker BridgeHost bridgeHost,
                           @BridgeParam(name = "params") String params) {
        // Same flow as goRecharge, but starting the withdraw activity; missing prerequisites
        // notify 112.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(params)) {
            try {
                HashMap<String, String> requestParams = new HashMap<>();
                JSONObject paramsObj = new JSONObject(params);
                Iterator<String> iter = paramsObj.keys();
                while (iter.hasNext()) {
                    String key = (String) ZeusTransformUtils.preCheckCast(iter.next(), String.class, "jaldalix.plugin.union");
                    String value = paramsObj.optString(key);
                    requestParams.put(key, value);
                }
                CJPayHostInfo cjPayHostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
                cjPayHostInfo.setRequestParams(requestParams);
                if (context == null || cjPayHostInfo.getRequestParams() == null || cjPayHostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayWithdrawService service = (ICJPayWithdrawService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayWithdrawService.class), ICJPayWithdrawService.class, "jaldalix.plugin.union");
                    if (service != null) {
                        service.startCJPayWithdrawActivity(context, CJPayHostInfo.toJson(cjPayHostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("params", params);
        ReportUtils.uploadLog("ttcjpay.goWithdraw", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.goMyBankCard")
    public void goMyBankCard(@ParamMarker BridgeHost bridgeHost,
                           @BridgeParam(name = "params") String params) {
        // Same flow as goRecharge, but starting the front bank-card page through
        // ICJPayFrontMyBankCardService.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(params)) {
            try {
                HashMap<String, String> requestParams = new HashMap<>();
                JSONObject paramsObj = new JSONObject(params);
                Iterator<String> iter = paramsObj.keys();
                while (iter.hasNext()) {
                    String key = (String) ZeusTransformUtils.preCheckCast(iter.next(), String.class, "jaldalix.plugin.union");
                    String value = paramsObj.optString(key);
                    requestParams.put(key, value);
                }
                CJPayHostInfo cjPayHostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
                cjPayHostInfo.setRequestParams(requestParams);
                if (context == null || cjPayHostInfo.getRequestParams() == null || cjPayHostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayFrontMyBankCardService service = (ICJPayFrontMyBankCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class), ICJPayFrontMyBankCardService.class, "jaldalix.plugin.union");
                    if (service != null) {
                        service.startFrontMyBankCard(context, CJPayHostInfo.toJson(cjPayHostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("params", params);
        ReportUtils.uploadLog("ttcjpay.goMyBankCard", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * An empty url comes back as is. A url with no query gets both "fullpage" and "device_info"
     * through appendCommonParamsToUrl. Otherwise only the missing names are added, e.g. "p?a=1"
     * with fullpage 1 becomes "p?a=1&fullpage=1&device_info=<blob>".
     */
    private String appendParamsForModalWV(String url, int fullpage) {
        StringBuilder url_builder = new StringBuilder(url);
        if (TextUtils.isEmpty(url)) {
            return url_builder.toString();
        } else {
            Uri uri = Uri.parse(url);
            Set<String> params = uri.getQueryParameterNames();
            if (params == null || params.isEmpty()) {
                url_builder = appendCommonParamsToUrl(url, fullpage);
            } else {
                if (!params.contains("fullpage")) {
                    url_builder.append(url.contains("?") ? "&" : "?").append("fullpage=").append(fullpage);
                }
                if (!params.contains("device_info")) {
                    url_builder.append("&").append("device_info=").append(getStatusHeightWithJson(fullpage));
                }
                return url_builder.toString();
            }
        }
        return url_builder.toString();
    }

    // 获取状态栏高度，转为URL安全的Base64
    private String getStatusHeightWithJson(int fullpage) {
        // The status bar height in pixels is divided by the screen density, e.g. 72 px at density
        // 3.0 gives 24, which is wrapped as {"statusbar_height":24}, Base64 encoded and made
        // URL-safe. A null activity or any exception yields an empty string.
        try {
            Activity activity = context;
            if (activity != null) {
                JSONObject deviceInfo = new JSONObject();
                float density = ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getDisplayMetrics().density;
                int statusBarHeight = (int) (CJPayImmersedStatusBarUtils.getStatusBarHeight(activity) / density);
                deviceInfo.put("statusbar_height", statusBarHeight);

                return getSafeUrlBase64(Base64.encodeToString(deviceInfo.toString().getBytes(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 将url加上公参
    private StringBuilder appendCommonParamsToUrl(String url, int fullpage) {
        // Adds "?" or "&" depending on whether the url already has "?", then fullpage and the
        // device_info blob.
        StringBuilder url_builder = new StringBuilder(url);
        url_builder.append(url.contains("?") ? "&" : "?").append("fullpage=").append(fullpage);
        url_builder.append("&").append("device_info=").append(getStatusHeightWithJson(fullpage));
        return url_builder;
    }

    // 转为URL安全的Base64，并去除字符串中的"="
    private String getSafeUrlBase64(String urlBase64) {
        // Makes standard Base64 URL-safe by mapping + to -, / to _ and dropping padding, e.g.
        // "ab+/c==" becomes "ab-_c".
        if (!TextUtils.isEmpty(urlBase64)) {
            urlBase64 = urlBase64.replace('+', '-');
            urlBase64 = urlBase64.replace('/', '_');
            urlBase64 = urlBase64.replaceAll("=", "");
        }
        return urlBase64;
    }


    /**
     * True only when the server domain has a host and the url's host matches it, ignoring case.
     */
    private boolean isServerDomainUrl(String url) {
        String serverHost = Uri.parse(CJPayParamsUtils.getBDServerDomain()).getHost();
        String host = Uri.parse(url).getHost();
        return !TextUtils.isEmpty(serverHost) && serverHost.equalsIgnoreCase(host);
    }

    /**
     * Copies every top-level key of json into map as optString text. Nested objects become their
     * JSON text, and an exception stops the copy, keeping the keys already added.
     */
    private void setMapData(Map<String, String> map, JSONObject json) {
        Map<String, String> localMap = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        if (json != null && localMap != null) {
            try {
                Iterator<String> iter = json.keys();
                while (iter.hasNext()) {
                    String key = (String) ZeusTransformUtils.preCheckCast(iter.next(), String.class, "jaldalix.plugin.union");
                    String value = json.optString(key);
                    localMap.put(key, value);
                }
            } catch (Exception e) {
            }
        }

    }

    @BridgeMethod(name = "ttcjpay.prefetchData")
    public void prefetchData(@ParamMarker BridgeHost bridgeHost,
                             @BridgeParam(name = "path") String path) {
        // The prefetch key "cjpay_h5" + path is stored on the activity. Data is then fetched from
        // memory for the host of the activity's current url. If that url has no host, nothing is
        // fetched and the page gets no reply.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final BridgeHost finalBridgeHost = bridgeHost;
        ((CJPayH5Activity) ZeusTransformUtils.preCheckCast((CJPayH5Activity) ZeusTransformUtils.preCheckCast(context, CJPayH5Activity.class, "jaldalix.plugin.union"), CJPayH5Activity.class, "jaldalix.plugin.union")).setPrefetchDataKey("cjpay_h5" + path);
        Uri uri = Uri.parse(((CJPayH5Activity) ZeusTransformUtils.preCheckCast((CJPayH5Activity) ZeusTransformUtils.preCheckCast(context, CJPayH5Activity.class, "jaldalix.plugin.union"), CJPayH5Activity.class, "jaldalix.plugin.union")).getUrl());
        if (!TextUtils.isEmpty(uri.getHost())) {
            // The callback receives this module, the page context and the path, and replies once
            // the cached data is available.
            CJPayPreFetchDataManager.getDataFromMemory("cjpay_h5", path, uri.getHost(), new CJJSBModulePrefetchDataCallback(this, new PageBridgeContext(finalBridgeHost), path));
        }
        Map<String, String> map = new HashMap<>();
        map.put("path", path);
        ReportUtils.uploadLog("ttcjpay.prefetchData", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.ocr")
    public void doOCR(@ParamMarker BridgeHost bridgeHost,
                      @BridgeParam(name = "type") String type,
                      @BridgeParam(name = "merchant_id") String merchantId,
                      @BridgeParam(name = "app_id") String appId,
                      @BridgeParam(name = "rule") String rule,
                      @BridgeParam(name = "track_base_param") String trackBaseParam) {
        // Only type "card" runs OCR; other types just log.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        if ("card".equals(type)) {
            ocrForCard(bridgeHost, merchantId, appId, rule, trackBaseParam);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("merchant_id", merchantId);
        map.put("app_id", appId);
        map.put("rule", rule);
        map.put("track_base_param", trackBaseParam);
        ReportUtils.uploadLog("ttcjpay.ocr", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    // 银行卡OCR识别
    private void ocrForCard(BridgeHost bridgeHost, String merchantId, String appId, String rule, String trackBaseParam) {
        // Without an OCR service the method returns silently, so the page gets no reply.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final BridgeHost finalBridgeHost = bridgeHost;
        ICJPayOCRService ocrService = (ICJPayOCRService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class), ICJPayOCRService.class, "jaldalix.plugin.union");
        if (ocrService == null) {
            return;
        }
        Map<String, String> riskInfoParams = jsbModuleView.getHostInfo() != null ? jsbModuleView.getHostInfo().getRiskInfoParams() : null;
        try {
            JSONObject riskInfo = new JSONObject();
            // The host's risk info map is nested under "risk_str" and passed as a string, together
            // with the host info JSON. The OCR result JSON is returned as is.
            riskInfo.put("risk_str", new JSONObject(riskInfoParams));
            ocrService.startOCR(context, merchantId, appId, rule, trackBaseParam, riskInfo.toString(), CJPayHostInfo.toJson(jsbModuleView.getHostInfo()), new ICJPayOCRService.ICJPayOCRCallback() {
                @Override
                public void onResult(JSONObject result) {
                    finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(result));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送监控事件
     */
    @BridgeMethod(name = "ttcjpay.sendMonitor")
    public void sendMonitor(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "event") String service,
            @BridgeParam(name = "params") String jsonObject,
            @BridgeParam(name = "category") String params,
            @BridgeParam(name = "metric") String metrics) {
        // Parameter names are shifted: the page's "category" value is the JSON parsed and sent to
        // onMonitor with the event, while "params" and "metric" are only logged. Unparseable
        // category JSON skips the monitor silently.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        try {
            JSONObject extraParams = new JSONObject(params);
            CJPayCallBackCenter.getInstance().onMonitor(service, extraParams);
        } catch (Exception e) {
        }

        Map<String, String> map = new HashMap<>();
        map.put("event", service);
        map.put("params", jsonObject);
        map.put("category", params);
        map.put("metric", metrics);
        ReportUtils.uploadLog("ttcjpay.sendMonitor", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    @BridgeMethod(name = "ttcjpay.sendDeviceInfo")
    public void sendDeviceInfo(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "scene") String scene) {
        // The scene is passed straight to CJPayMSSDKManager.report; the page gets no reply.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        CJPayMSSDKManager.report(scene);

        Map<String, String> map = new HashMap<>();
        map.put("scene", scene);
        ReportUtils.uploadLog("ttcjpay.sendDeviceInfo", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    @BridgeMethod(name = "ttcjpay.faceVerification")
    public void faceVerification(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "scene") String scene,
            @BridgeParam(name = "ticket") String ticket,
            @BridgeParam(name = "mode") String mode,
            @BridgeParam(name = "cert_app_id") String certId) {
        // The same map is passed to the face check and uploaded as the log.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        params.put("ticket", ticket);
        params.put("mode", mode);
        params.put("cert_app_id", certId);
        final BridgeHost finalJsb = bridgeHost;

        // The reply carries the error code as a string and the message, e.g.
        // {"code":"0","msg":"..."}.
        CJPayCallBackCenter.getInstance().doFaceLive((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeHost.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), params, new ITTLiveFaceVerificationResultCallback() {
            @Override
            public void onLiveResult(int errorCode, String errorMsg) {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", String.valueOf(errorCode));
                    result.put("msg", errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finalJsb.setBridgeCallback(BridgeResult.builder.success(result));
            }
        });

        ReportUtils.uploadLog("ttcjpay.faceVerification", params, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    // 免密登录
    @BridgeMethod(name = "ttcjpay.loginAPI")
    public void loginAPI(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "merchant_id") String merchantId,
            @BridgeParam(name = "app_id") String appId,
            @BridgeParam(name = "tagAid") String tagAid,
            @BridgeParam(name = "loginMode") String loginMode,
            @BridgeParam(name = "loginExt") String loginExt,
            @BridgeParam(name = "track_base_params") String trackParams
    ) {
        // page and tag are read from track_base_params; bad JSON leaves both empty.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final BridgeHost finalBridgeHost = bridgeHost;
        String trackPage = "";
        String trackDetail = "";
        try {
            JSONObject trackJson = new JSONObject(trackParams);
            trackPage = trackJson.optString("page", "");
            trackDetail = trackJson.optString("tag", "");
        } catch (JSONException e) {

        }

        ICJPayLoginService loginService = (ICJPayLoginService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class), ICJPayLoginService.class, "jaldalix.plugin.union");
        // Without a login service the method returns before logging and never replies.
        if (loginService == null) {
            return;
        }
        // tagAid、loginMode 为空或 loginExt 为 null 时走检查并登录
        if (TextUtils.isEmpty(tagAid) || TextUtils.isEmpty(loginMode) || loginExt == null) {
            // Both paths pass the static did and aid, the source "H5" and the tracking values, and
            // reply {"status":1} or {"status":0} with the message.
            loginService.senselessCheckAndLogin(context, merchantId, appId, CJPayHostInfo.did, CJPayHostInfo.aid, trackPage, "H5", trackDetail, new ICJPayLoginService.ICJPaySenselessLoginCallback() {
                @Override
                public void callback(boolean success, String msg) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", success ? 1 : 0);
                        result.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(result));

                }
            });
        } else {

            loginService.senselessLogin(context, merchantId, appId, CJPayHostInfo.did, CJPayHostInfo.aid, tagAid, loginMode, loginExt, trackPage, "H5", trackDetail, new ICJPayLoginService.ICJPaySenselessLoginCallback() {
                @Override
                public void callback(boolean success, String msg) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", success ? 1 : 0);
                        result.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(result));
                }
            });
        }
        Map<String, String> map = new HashMap<>();
        map.put("merchant_id", merchantId);
        map.put("app_id", appId);
        map.put("tagAid", tagAid);
        map.put("loginMode", loginMode);
        map.put("loginExt", loginExt);
        map.put("track_base_params", trackParams);
        ReportUtils.uploadLog("ttcjpay.loginAPI", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    // 实名认证
    @BridgeMethod(name = "ttcjpay.CJAuth")
    public void authRealName(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "app_id") String appId,
            @BridgeParam(name = "merchant_id") String merchantId,
            @BridgeParam(name = "log_data") String logData,
            @BridgeParam(name = "theme") String theme,
            @BridgeParam(name = "scene") String scene,
            @BridgeParam(name = "style") String style
    ) {
        // Without a real-name auth service only the log is sent. The auth parameters are built as
        // JSON from merchant, app, theme, scene and style, and the result JSON is returned to the
        // page unchanged.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final BridgeHost finalBridgeHost = bridgeHost;
        if (CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class) != null) {
            JSONObject authParams = new JSONObject();
            try {
                authParams.put("merchantId", merchantId).put("appId", appId).put("theme", theme).put("scene", scene).put("style", style);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CJPayHostInfo cjPayHostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
            cjPayHostInfo.merchantId = merchantId;
            cjPayHostInfo.appId = appId;
            ICJPayRealNameAuthService service = (ICJPayRealNameAuthService) ZeusTransformUtils.preCheckCast((ICJPayRealNameAuthService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class), ICJPayRealNameAuthService.class, "jaldalix.plugin.union"), ICJPayRealNameAuthService.class, "jaldalix.plugin.union");
            service.startCJPayRealNameAuthActivity((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeHost.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), authParams.toString(), logData, new ICJPayRealNameAuthService.IRealNameAuthCallback() {
                @Override
                public void onResult(JSONObject result) {
                    finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(result));
                }
            }, CJPayHostInfo.toJson(cjPayHostInfo));
        }
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("merchant_id", merchantId);
        map.put("log_data", logData);
        map.put("theme", theme);
        map.put("scene", scene);
        ReportUtils.uploadLog("ttcjpay.CJAuth", map, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.ttpay")
    public void pay(
            @ParamMarker BridgeHost bridgeHost,
            @BridgeParam(name = "sdk_info") String sdkInfo,
            @BridgeParam(name = "ext") String ext,
            @BridgeParam(name = "service") int service,
            @BridgeParam(name = "sub_way") String subWay,
            @BridgeParam(name = "referer") String referer
    ) {
        // Calls the host's general pay with source "from_h5" and the copied host info. The reply
        // holds code, msg and the callback data. If no general pay is registered there is no
        // reply, and this method never logs.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final BridgeHost finalBridgeHost = bridgeHost;
        if (CJPayCallBackCenter.getInstance().getGeneralPay() != null) {
            CJPayCallBackCenter.getInstance().getGeneralPay().pay((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeHost.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), sdkInfo, service, subWay, referer, ext, "from_h5", CJPayHostInfo.copy(jsbModuleView.getHostInfo()), new IGeneralPay.IGeneralPayCallback() {
                @Override
                public void onResult(int code, String msg, String callBackData) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("code", code);
                        result.put("msg", msg);
                        result.put("data", callBackData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(result));
                }
            });
        }
    }

    @BridgeMethod(name = "ttcjpay.getPhoneInfo")
    public void getPhoneInfo(@ParamMarker BridgeHost bridgeHost) {
        // One-element arrays hold the carrier and phone number because the anonymous callback can
        // only capture final variables.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final String[] phoneNum = {""};
        final ITTCJPayPhoneCarrierService service = CJPayCallBackCenter.getInstance().getPhoneCarrierService();
        final String[] carrier = {""};
        final BridgeHost finalBridgeHost = bridgeHost;
        if (service != null) {
            // An error reply {"result":"0"} is sent when there is no carrier service or no current
            // carrier. Otherwise the masked number is requested, and success replies with carrier,
            // number and phone token.
            carrier[0] = service.getCurrentPhoneCarrier();
            if (!TextUtils.isEmpty(carrier[0])) {
                service.getMaskedPhoneInfo(new ITTCJPayPhoneCarrierService.ITTCJPayPhoneInfoCallback() {
                    @Override
                    public void getPhoneInfoSuccess(String info) {
                        phoneNum[0] = info;
                        JSONObject responseObj = getPhoneInfo(carrier[0], phoneNum[0], service.getPhoneToken());
                        finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(responseObj));
                    }

                    @Override
                    public void getPhoneInfoFailure(String info) {
                        notifyGetPhoneError(finalBridgeHost);
                    }

                });

            } else {
                notifyGetPhoneError(bridgeHost);
            }
        } else {
            notifyGetPhoneError(bridgeHost);
        }
        ReportUtils.uploadLog("ttcjpay.getPhoneInfo", new HashMap<String, String>(), jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.blockNativeBack")
    public void blockNativeBack() {
        // Forwards to the view and logs with an empty map.
        this.jsbModuleView.setBlockNativeBack();
        ReportUtils.uploadLog("ttcjpay.blockNativeBack", new HashMap<String, String>(), jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    @BridgeMethod(name = "ttcjpay.signAlipay")
    public void signAliPay(@ParamMarker BridgeHost bridgeHost, @BridgeParam(name = "sign_params") String params) {
        // Status is always returned, and "resultObject":"yes" is added only for status 1. The msg
        // object is ignored. Without the service there is no reply, and this method never logs.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        final ICJPayAliPaymentService aliPayService = (ICJPayAliPaymentService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class), ICJPayAliPaymentService.class, "jaldalix.plugin.union");
        if (aliPayService != null) {
            final BridgeHost finalBridgeHost = bridgeHost;
            aliPayService.independentSign(context, params, jsbModuleView.getAppId(), jsbModuleView.getMerchantId(), new ICJPayAliPaymentService.OnAlipaySignCallback() {
                @Override
                public void onSignResult(int status, Object msg) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("status", status);
                        if (status == 1) {
                            result.put("resultObject", "yes");
                        }
                    } catch (Exception ignored) {

                    }
                    finalBridgeHost.setBridgeCallback(BridgeResult.builder.success(result));
                }
            });
        }
    }

    @BridgeMethod(name = "ttcjpay.facepp")
    public void doFaceWithKS(@ParamMarker BridgeHost bridgeHost, @BridgeParam(name = "url") String url, @BridgeParam(name = "return_url") String returnUrl) {
        // With an H5 service and a url, the bridge host is registered under "ttcjpay.facepp", and
        // the face-check page opens with history disabled and return_url in its extended params;
        // this method sends no reply on that path. Otherwise failure is returned.
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (h5Service != null && !TextUtils.isEmpty(url)) {
            BridgeContextManager.INSTANCE.addContext("ttcjpay.facepp", bridgeHost);
            HashMap<String, String> params = new HashMap<>();
            params.put("return_url", returnUrl);
            h5Service.startH5(new H5ParamBuilder().setContext(((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(bridgeHost.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"))).setUrl(url).setTitle(context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_face_check, "string", "cj_pay_face_check"))).setDisableH5History(true).setEnterFrom("face_plus_from_h5").setExtendParams(params));
        } else {
            bridgeHost.setBridgeCallback(BridgeResult.builder.failure());
        }
    }

    @BridgeMethod(name = "ttcjpay.sendPageStatus")
    public void sendPageStatus(@ParamMarker BridgeHost bridgeHost, @BridgeParam(name = "code") int code,
                               @BridgeParam(name = "url") String url, @BridgeParam(name = "err_msg") String errMsg) {
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        // Forwards code, url and message to the view; nothing is replied or logged.
        this.jsbModuleView.sendPageStatus(code, url, errMsg);
    }

    /*
     *  Result	= 0, 获取手机号失败
     *  Result	= 1, 获取手机号成功
     */

    final JSONObject getPhoneInfo(String carrier, String phone, String token) {
        // Builds the success payload with "result" set to "1" next to carrier, masked phone and
        // token.
        JSONObject callbackObject = new JSONObject();
        try {
            callbackObject.put("result", "1");
            callbackObject.put("carrier", carrier);
            callbackObject.put("maskPhone", phone);
            callbackObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return callbackObject;
    }

    final void notifyGetPhoneError(BridgeHost bridgeHost) {
        bridgeHost = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost.class, "jaldalix.plugin.union");
        // Error payload: a success-type reply whose "result" is "0", so pages check that field
        // rather than the bridge status.
        JSONObject callbackObject = new JSONObject();
        try {
            callbackObject.put("result", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bridgeHost.setBridgeCallback(BridgeResult.builder.success(callbackObject));
    }

    /**
     * 存储 CallbackInfo
     */
    public void setCallBackInfo(Map<String, String> callBackInfo) {
        // Replaces the callback info held by CJPayCallBackCenter; goMerchant and notifyOrderResult
        // use it to store the signed response.
        callBackInfo = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(callBackInfo, Map.class, "jaldalix.plugin.union");
        CJPayCallBackCenter.getInstance().setCallBackInfo(callBackInfo);
    }
}
