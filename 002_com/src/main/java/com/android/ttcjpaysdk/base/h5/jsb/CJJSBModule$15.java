/*
 * Forwards the outcome of a general pay call to the web page. onResult wraps the integer code and
 * message as {"code","msg"} in a success result on the stored BridgeContext, or sends an error
 * result if that throws. It then calls CJPayCallBackCenter.getInstance().releaseAll() on every
 * path past PatchProxy, whether or not the reply worked.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModule$15 implements IGeneralPay.IGeneralPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final CJJSBModule jsbModule;

    CJJSBModule$15(CJJSBModule cjjsbModule, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResult(int code, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), str}, this, changeQuickRedirect, false, "a8335dc3e10002cdb29a3b905bc730f4") != null) {
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("code", code);
            // org.json's put removes the key for a null value, so a null message leaves the page
            // with only "code".
            response.put("msg", str);
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(response));
        } catch (Exception e) {
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createErrorResult());
        }
        // This sits after the try/catch so that an exception while answering does not skip it.
        CJPayCallBackCenter.getInstance().releaseAll();
    }
}
