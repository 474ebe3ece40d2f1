/*
 * Passes the JSON result of an ICJPayBasisPaymentService call straight back to the web page as a
 * success result on the stored BridgeContext, without reading or changing it.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModuleBasisPaymentResultCallback implements ICJPayBasisPaymentService.OnResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final CJJSBModule jsbModule;

    CJJSBModuleBasisPaymentResultCallback(CJJSBModule cjjsbModule, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResult(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "2d27de14583ca2df7ee403303809303b") != null) {
            return;
        }
        // Every outcome, errors included, arrives as a success result, so the bridge status alone
        // does not show whether the payment worked; the page has to read the fields of json.
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(json));
    }
}
