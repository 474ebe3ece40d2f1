/*
 * Connects an ICJPayCallback request to the web page. Both the response and the failure JSON go
 * back unchanged as success results on the stored BridgeContext.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModuleRequestCallback implements ICJPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final CJJSBModule jsbModule;

    CJJSBModuleRequestCallback(CJJSBModule cjjsbModule, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResponse(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "993d24d6c2f0192a646b19c8629ca41c") != null) {
            return;
        }
        // The JSON is forwarded as given, without being checked or copied into a new object.
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(json));
    }

    @Override
    public void onFailure(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "f88d1739bf52751dd9ae0bd08ee4cd86") != null) {
            return;
        }
        // A failure is reported as a success result carrying the failure JSON. The bridge status
        // alone therefore does not tell the page that the request failed; it has to inspect the
        // body.
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(json));
    }
}
