/*
 * Connects an ITTCJPayCallback request to the web page in the same way as
 * CJJSBModuleNetworkCallback. onResponse forwards the JSON unchanged as a success result.
 * onFailure discards its JSON and sends createErrorResult.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModuleSecondNetworkCallback implements ITTCJPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final CJJSBModule jsbModule;

    CJJSBModuleSecondNetworkCallback(CJJSBModule cjjsbModule, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResponse(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "5b84dd08ebb1165ae6988be35016f3fc") != null) {
            return;
        }
        // The response JSON is passed through as given, null included.
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(json));
    }

    @Override
    public void onFailure(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "870f711f3d4971bcf94c28e400cb7861") != null) {
            return;
        }
        // The failure body is dropped, so the page sees only that an error happened.
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createErrorResult());
    }
}
