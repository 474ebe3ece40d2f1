/*
 * Receives the return from WeChat and forwards pay results to the SDK's payment session. Both
 * onCreate and onNewIntent pass the incoming intent to the IWXAPI held by the current
 * CJWXPaySession, which calls back onResp. handleResp then finds the matching session, notifies it
 * with the error code and closes the activity. The activity finishes straight after handling each
 * intent, so it never stays on screen. Every session lookup goes through the shared CJWXPayManager
 * singleton.
 */
package com.android.ttcjpaysdk.base.wxpay;

import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJWXPayEntryActivity extends GeneratePluginActivity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "0e9873e680c05007f408a6d7c81e1fee") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // finish runs even when no WeChat session exists, so an intent with nothing to deliver
        // still closes the activity.
        handleIntent(getIntent());
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false,
                "e630fe5cca125b35156ac132ae6f3d79") != null) {
            return;
        }
        super.onNewIntent(intent);
        handleIntent(intent);
        finish();
    }

    /**
     * Requests coming from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false,
                "be27217f4b6306a80774ab681c046bd9") != null) {
            return;
        }
        handleResp(baseResp);
    }

    public void handleResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false,
                "8340c62d317685c8d114f280d5ab57ab") != null) {
            return;
        }
        // Only pay responses are handled here
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Starts from the current session, but a PayResp replaces it with the session
            // registered under its prepayId. If that lookup finds nothing, paySession becomes null
            // and no result is reported.
            CJPaySession paySession = CJWXPayManager.inst().currentSession();
            if (ZeusTransformUtils.instanceOf(baseResp, PayResp.class)) {
                PayResp payResp = (PayResp) ZeusTransformUtils.preCheckCast(baseResp, PayResp.class, "jaldalix.plugin.union");
                paySession = CJWXPayManager.inst().getWxSession(payResp.prepayId);
            }
            if (paySession != null) {
                // The error code is passed as text, so an errCode of 0 arrives as "0".
                paySession.notifyResult(String.valueOf(baseResp.errCode));
                if (ZeusTransformUtils.instanceOf(paySession, CJWXPaySession.class)) {
                    finish();
                    // Passing zero for both transition resources closes the activity without an
                    // exit animation.
                    overridePendingTransition(0, 0);
                }
            }
        }
    }

    public void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false,
                "03bc7437b8a8de89d079a29ae93674bd") != null) {
            return;
        }
        CJPaySession wxSession = CJWXPayManager.inst().currentSession();
        // The IWXAPI is taken from the session, so an intent is dispatched to this handler only
        // while a WeChat session is current.
        if (wxSession != null && ZeusTransformUtils.instanceOf(wxSession, CJWXPaySession.class)) {
            IWXAPI api = ((CJWXPaySession)ZeusTransformUtils.preCheckCast(wxSession, CJWXPaySession.class, "jaldalix.plugin.union")).getApi();
            if (api != null) {
                api.handleIntent(intent, this);
            }
        }
    }

    /**
     * Returns true whenever the manager holds any current session, not only a WeChat one.
     */
    public boolean isFromCJPay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "cc1a3f42071ce3a5f2c596567edb88cd");
        if (result != null) {
            return (Boolean) result.result;
        }
        return CJWXPayManager.inst().currentSession() != null;
    }

    /**
     * Returns the same package string that every ZeusTransformUtils call in this class receives.
     */
    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }
}
