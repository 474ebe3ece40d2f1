/*
 * Answers a JS bridge query for the fingerprint payment state by completing the bridge context
 * given at construction. Only "open" depends on the input; "show", "msg" and "bioType" are fixed,
 * and every value is sent as a string.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModuleFingerprintStateCallback implements ICJPayFingerprintStateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJJSBModule cjJSBModule;
    final BridgeContext bridgeContext;

    CJJSBModuleFingerprintStateCallback(CJJSBModule module, BridgeContext bridgeContext) {
        BridgeContext wrappedContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.cjJSBModule = module;
        this.bridgeContext = wrappedContext;
    }

    @Override // com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback
    public void onGetState(boolean isOpen) {
        // The boolean is boxed as a Byte, 1 or 0, so it can travel in the patch proxy's Object[]
        // arguments.
        Object[] args = {new Byte(isOpen ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(args, this, redirect, false, "99970d09053872e70f7681461a7f6ae3") != null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("show", "1");
            // isOpen true gives "1" and false gives "0".
            result.put("open", !isOpen ? "0" : "1");
            result.put("msg", "");
            result.put("bioType", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is reported even when building the JSON failed part way.
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.success(result));
    }
}
