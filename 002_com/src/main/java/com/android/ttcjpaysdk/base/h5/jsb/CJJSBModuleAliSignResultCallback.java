/*
 * Returns the outcome of an ICJPayAliPaymentService sign request to the web page. onResult packs
 * the integer code and message into {"code","msg"} and sends it as a success result through the
 * stored BridgeContext. Failures the service reports therefore reach the page as a code, not as a
 * bridge error. Only an exception while building or sending the reply produces createErrorResult.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModuleAliSignResultCallback implements ICJPayAliPaymentService.OnSignResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final CJJSBModule jsbModule;

    CJJSBModuleAliSignResultCallback(CJJSBModule cjjsbModule, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResult(int code, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), str}, this, changeQuickRedirect, false, "ac6136e22afba140f1b8331305a90337") != null) {
            return;
        }
        // Unlike CJJSBModule$15, nothing is released after the reply.
        try {
            JSONObject response = new JSONObject();
            response.put("code", code);
            response.put("msg", str);
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(response));
        } catch (Exception e) {
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createErrorResult());
        }
    }
}
