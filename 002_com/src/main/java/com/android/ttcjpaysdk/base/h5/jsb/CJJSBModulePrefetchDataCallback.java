/*
 * Completes a JS bridge call with prefetched data for one request path. onGetData forwards the
 * data as a bridge success; when the data is null it sends CJPayNetworkManager's failure info for
 * the stored path instead, still as a success.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.h5.utils.IGetDataCallback;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModulePrefetchDataCallback implements IGetDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJJSBModule cjJSBModule;
    final BridgeContext bridgeContext;
    /**
     * Used only to build the failure payload when no data arrives.
     */
    final String path;

    CJJSBModulePrefetchDataCallback(CJJSBModule module, BridgeContext bridgeContext, String path) {
        BridgeContext wrappedContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.cjJSBModule = module;
        this.bridgeContext = wrappedContext;
        this.path = path;
    }

    @Override // com.android.ttcjpaysdk.base.h5.utils.IGetDataCallback
    public void onGetData(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "a6cbfeaafc689ad6504d15af49225ef0") != null) {
            return;
        }
        // A null result does not fail the bridge call. The page receives a failure description for
        // this path inside a success result and must inspect its content.
        if (data == null) {
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.success(CJPayNetworkManager.generateFailureInfo(this.path)));
        } else {
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.success(data));
        }
    }
}
