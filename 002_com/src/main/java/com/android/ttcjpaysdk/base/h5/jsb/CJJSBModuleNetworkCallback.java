/*
 * Connects an ITTCJPayCallback network request to the web page. A response is passed on unchanged
 * as a success result. A failure becomes a bare createErrorResult, and its JSON body is dropped.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModuleNetworkCallback implements ITTCJPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final CJJSBModule jsbModule;

    CJJSBModuleNetworkCallback(CJJSBModule cjjsbModule, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResponse(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "d285f250e2718df63949a332c1221d47") != null) {
            return;
        }
        // The JSON is forwarded as given, null included, without being checked.
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(json));
    }

    @Override
    public void onFailure(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "7d079d183d1476b194ce90adcf8b9aa4") != null) {
            return;
        }
        // The failure JSON is not forwarded, so the page cannot see its details.
        // CJJSBModuleRequestCallback differs here: it sends that JSON as a success.
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createErrorResult());
    }
}
