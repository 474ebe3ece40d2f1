/*
 * Turns the key/value result of an Alipay authorization into a JSON object and completes the JS
 * bridge call held in the bridge context given at construction. onAuthResult is the only path: it
 * copies each entry into the JSON and reports success, or reports a failure with no payload if a
 * JSON put throws.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.util.Log;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJJSBModuleAlipayAuthCallback implements TTCJPayAlipayAuthCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJJSBModule cjJSBModule;
    final BridgeContext bridgeContext;

    CJJSBModuleAlipayAuthCallback(CJJSBModule module, BridgeContext bridgeContext) {
        BridgeContext wrappedContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.cjJSBModule = module;
        this.bridgeContext = wrappedContext;
    }

    @Override // com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback
    public void onAuthResult(Map<String, String> map) {
        // A non-null result from the Robust patch proxy means a loaded patch has already handled
        // the call, so the body below is skipped.
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "cbd1cba701891887162ac9b41e5dafb1") != null) {
            return;
        }
        Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        JSONObject result = new JSONObject();
        try {
            // Each key is cast to String and each value is put unchanged, so a result map
            // {"a":"b"} becomes {"a":"b"}, and an empty map produces an empty JSON object that is
            // still reported as success.
            for (Object obj : wrappedMap.entrySet()) {
                Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(obj, Map.Entry.class, "jaldalix.plugin.union");
                result.put((String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union"), entry.getValue());
            }
            Log.e("authAlipay", "jsb result received");
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.success(result));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("authAlipay", "jsb failed");
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.failure());
        }
    }
}
