/*
 * Reports the outcome of a request to switch fingerprint payment on or off back to the JS bridge
 * context given at construction. onResult encodes success as "code" and the resulting state as
 * "bioPaymentState", passes "style" through, and picks "msg" from localized strings on the
 * module's context or from the caller's message. The bridge call is always completed as a bridge
 * success; the outcome is carried only in "code".
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;
import jaldalix.plugin.union.R;

import org.json.JSONObject;

public class CJJSBModuleFingerprintSwitchCallback implements ICJPayFingerprintSwitchCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJJSBModule cjJSBModule;
    final BridgeContext bridgeContext;

    CJJSBModuleFingerprintSwitchCallback(CJJSBModule module, BridgeContext bridgeContext) {
        BridgeContext wrappedContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.cjJSBModule = module;
        this.bridgeContext = wrappedContext;
    }

    @Override // com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback
    public void onResult(boolean isSuccess, boolean isOpen, String message, int style) {
        // Booleans are boxed as Byte 1/0 and the int as Integer so all four arguments fit the
        // patch proxy's Object[].
        Object[] args = {new Byte(isSuccess ? (byte) 1 : (byte) 0), new Byte(isOpen ? (byte) 1 : (byte) 0), message, new Integer(style)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(args, this, redirect, false, "a12700ff6cf9d53e9a8d3fa6980b2355") != null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // The codes are inverted relative to the booleans: success is "0", failure is "1".
            result.put("code", isSuccess ? "0" : "1");
            result.put("bioPaymentState", isOpen ? "1" : "0");
            result.put("style", style);
            // On success the message is chosen by the resulting state only, and any caller message
            // is ignored.
            if (isSuccess) {
                if (isOpen) {
                    // mapRes resolves the plugin's resource id, with the type and name given
                    // alongside it, before getString reads it from the module's context.
                    result.put("msg", this.cjJSBModule.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_enable_succeeded_tips, "string", "cj_pay_fingerprint_enable_succeeded_tips")));
                } else {
                    result.put("msg", this.cjJSBModule.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_disable_succeeded, "string", "cj_pay_fingerprint_disable_succeeded")));
                }
            } else if (TextUtils.isEmpty(message)) {
                // With isOpen false the enable-failed text is used, and with isOpen true the
                // disable-failed text is used. For example, isSuccess=false, isOpen=false and
                // message="" gives code "1", bioPaymentState "0" and the enable-failed text.
                if (!isOpen) {
                    result.put("msg", this.cjJSBModule.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_enable_failed, "string", "cj_pay_fingerprint_enable_failed")));
                } else {
                    result.put("msg", this.cjJSBModule.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_disable_failed, "string", "cj_pay_fingerprint_disable_failed")));
                }
            } else {
                result.put("msg", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.success(result));
    }
}
