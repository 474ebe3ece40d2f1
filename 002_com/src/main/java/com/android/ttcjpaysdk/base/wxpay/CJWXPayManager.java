/*
 * Creates, tracks and ends WeChat payment sessions for the SDK. The public newSession builds an
 * IWXAPI for the app id, registers the app and reports a "wallet_register_sdk" event with the
 * outcome. It then parses the params and hands off to the private newSession, which checks the
 * request and creates a CJWXPaySession. Each created session becomes the current session and is
 * also stored by prepay id, so CJWXPayEntryActivity can match a WeChat response to its session;
 * endSession undoes both. getWxVersion turns the API level into the version string sent in the
 * event.
 */
package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSessionManager;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CJWXPayManager extends CJPayBaseSessionManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily on the first inst call and reused by every later call.
     */
    private static CJWXPayManager sInstance;

    /**
     * Maps prepay id to session. An entry is added for every created session and removed in
     * endSession, and a second session with the same prepay id overwrites the first.
     */
    private Map<String, CJPaySession> mWxPaySessionMap = new HashMap<>();

    public static CJWXPayManager inst() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "95ccb526ca0aa21ae67f3e4d05fcca33");
        if (result != null) {
            return (CJWXPayManager) result.result;
        }
        if (sInstance == null) {
            sInstance = new CJWXPayManager();
        }
        return sInstance;
    }

    @Override
    public CJPaySession newSession(
            Activity context,
            String wxAppId,
            String params,
            CJPayCallback feCallback,
            ICJPayBasisPaymentService.OnPayResultCallback payResultCallback
    ) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{context, wxAppId, params, feCallback, payResultCallback}, this,
                changeQuickRedirect, false, "50cc609b8db2887fb72f94a5a65e8301");
        if (result != null) {
            return (CJPaySession) result.result;
        }
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class,
                "jaldalix.plugin.union");
        CJPayCallback pluginFeCallback = (CJPayCallback) ZeusTransformUtils.wrapperContextForParams(feCallback,
                CJPayCallback.class, "jaldalix.plugin.union");
        ICJPayBasisPaymentService.OnPayResultCallback pluginPayResultCallback =
                (ICJPayBasisPaymentService.OnPayResultCallback) ZeusTransformUtils.wrapperContextForParams(
                        payResultCallback, ICJPayBasisPaymentService.OnPayResultCallback.class, "jaldalix.plugin.union");
        // Clearing the current session first means a call that throws or returns null leaves no
        // stale session behind.
        mCurrentSession = null;
        IWXAPI api = getWxApi(activity, wxAppId);
        boolean isRegisterSuccess = false;
        String wxOtherVersion = "";
        // With no api, status stays 0 and other_sdk_version stays empty in the event below.
        if (api != null) {
            isRegisterSuccess = api.registerApp(wxAppId);
            int wxSdkVersion = api.getWXAppSupportAPI();
            wxOtherVersion = getWxVersion(wxSdkVersion);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "wxpay");
            jsonObject.put("status", isRegisterSuccess ? 1 : 0);
            // is_install is written as the constant 1; the actual install check happens afterwards
            // in the private newSession.
            jsonObject.put("is_install", 1);
            jsonObject.put("other_sdk_version", wxOtherVersion);
        } catch (Exception e) {
        }

        if (pluginPayResultCallback != null) {
            // The event is reported before the request is checked, so it fires even when session
            // creation then throws.
            pluginPayResultCallback.onEvent("wallet_register_sdk", jsonObject.toString());
        }

        return newSession(api, CJPayRequest.parse(params), pluginFeCallback, pluginPayResultCallback);
    }

    private CJPaySession newSession(
            IWXAPI api,
            CJPayRequest request,
            CJPayCallback feCallback,
            ICJPayBasisPaymentService.OnPayResultCallback payResultCallback
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{api, request, feCallback, payResultCallback}, this,
                changeQuickRedirect, false, "97dec7e8e10f32dd7b9bd359019d2381");
        if (result != null) {
            return (CJPaySession) result.result;
        }
        IWXAPI pluginApi = (IWXAPI) ZeusTransformUtils.wrapperContextForParams(api, IWXAPI.class,
                "jaldalix.plugin.union");
        CJPayCallback pluginFeCallback = (CJPayCallback) ZeusTransformUtils.wrapperContextForParams(feCallback,
                CJPayCallback.class, "jaldalix.plugin.union");
        ICJPayBasisPaymentService.OnPayResultCallback pluginPayResultCallback =
                (ICJPayBasisPaymentService.OnPayResultCallback) ZeusTransformUtils.wrapperContextForParams(
                        payResultCallback, ICJPayBasisPaymentService.OnPayResultCallback.class, "jaldalix.plugin.union");
        mCurrentSession = null;
        // A null request yields a null result rather than an exception.
        if (request == null) return mCurrentSession;

        // Only WeChat pay requests (type 1) are supported
        if (request.type != 1) {
            throw new CJUnSupportedException();
        }

        // A null api, which getWxApi returns for an empty app id, is handled the same as WeChat
        // not being installed.
        if (pluginApi == null || !pluginApi.isWXAppInstalled()) {
            throw new CJWXUnInstalledException();
        }

        mCurrentSession = new CJWXPaySession(pluginApi, request, pluginFeCallback, inst(), pluginPayResultCallback);
        mWxPaySessionMap.put(request.prepayId, mCurrentSession);
        return mCurrentSession;
    }

    /**
     * Returns null for a null or empty app id. Otherwise the API is created from the application
     * context of the given context rather than from that context itself.
     */
    private IWXAPI getWxApi(Context context, String wxAppId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, wxAppId}, this, changeQuickRedirect, false,
                "00b6ab2f3df4fc2221f8e0a7d4715eb6");
        if (result != null) {
            return (IWXAPI) result.result;
        }
        Context pluginContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        IWXAPI api = null;
        if (!TextUtils.isEmpty(wxAppId)) {
            Context applicationContext = (Context) ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(pluginContext.getApplicationContext(), "jaldalix.plugin.union"),
                    Context.class, "jaldalix.plugin.union");
            api = WXAPIFactory.createWXAPI(applicationContext, wxAppId, true);
        }
        return api;
    }

    /**
     * Returns null when no session is registered under prepayId.
     */
    public CJPaySession getWxSession(String prepayId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{prepayId}, this, changeQuickRedirect, false,
                "885e456ac5fee52d14ed74ba404256c2");
        if (result != null) {
            return (CJPaySession) result.result;
        }
        return (CJPaySession) ZeusTransformUtils.preCheckCast(mWxPaySessionMap.get(prepayId), CJPaySession.class,
                "jaldalix.plugin.union");
    }

    @Override
    public void endSession(CJPaySession session) {
        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false,
                "2e81747340d9e015a7f7f628a4148753") != null) {
            return;
        }
        CJPaySession pluginSession = (CJPaySession) ZeusTransformUtils.wrapperContextForParams(session,
                CJPaySession.class, "jaldalix.plugin.union");
        // The comparison is by reference, so ending an older session leaves a newer current one in
        // place.
        if (pluginSession == mCurrentSession) {
            mCurrentSession = null;
        }
        // Only CJWXPaySession instances are stored in the map, so other session types skip the
        // removal.
        if (ZeusTransformUtils.instanceOf(pluginSession, CJWXPaySession.class)) {
            String prepayId = ((CJWXPaySession) ZeusTransformUtils.preCheckCast(pluginSession, CJWXPaySession.class,
                    "jaldalix.plugin.union")).getPrePayId();
            mWxPaySessionMap.remove(prepayId);
        }
    }

    // Turns the hex-encoded WeChat API level into a dotted version string
    public String getWxVersion(int wxSdkVersion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(wxSdkVersion)}, this,
                changeQuickRedirect, false, "05061c051885936f037ba21364bfd09f");
        if (result != null) {
            return (String) result.result;
        }
        String version = Integer.toHexString(wxSdkVersion);
        // Inputs from 0 to 15 give a single hex digit and return an empty string.
        if (version.length() < 2) return "";
        String dotted = version.charAt(1) + ".";
        // The loop needs two characters per step, so an odd leftover digit is ignored; for
        // example, "2102001" yields "1.2.0".
        for (String ver = version.substring(2); ver.length() > 1; ver = ver.substring(2)) {
            dotted = dotted + Integer.parseInt(ver.substring(0, 2), 16) + ".";
        }
        return dotted.substring(0, dotted.length() - 1);
    }
}
