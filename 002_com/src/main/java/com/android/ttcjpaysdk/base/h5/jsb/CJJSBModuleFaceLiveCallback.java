/*
 * Turns a face-liveness result into a bridge reply and a log upload. onResult copies errorCode,
 * errorMsg and ticket from the SDK JSON and takes sdk_data from the nested jsonData object as
 * faceData. It reports code and message under "face_check_result" through ReportUtils.uploadLog,
 * with the merchant and app id from jsbModule.jsbModuleView. The reply is sent as a success result
 * after the try block on every path past PatchProxy, so the page must check code to detect
 * failure.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.h5.utils.ReportUtils;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import java.util.HashMap;

import org.json.JSONObject;

public class CJJSBModuleFaceLiveCallback implements TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final CJJSBModule jsbModule;

    CJJSBModuleFaceLiveCallback(CJJSBModule cjjsbModule, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResult(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "a062b52afb4f5a78c9523d886d83eb83") != null) {
            return;
        }
        // A null json throws at the first optInt and is caught, and the page then receives an
        // empty {} as a success.
        JSONObject response = new JSONObject();
        try {
            // optInt gives 0 and optString gives "" for a missing key, so a result with no
            // errorCode reads as code 0.
            int errorCode = json.optInt("errorCode");
            String errorMsg = json.optString("errorMsg");
            response.put("code", errorCode);
            response.put("errMsg", errorMsg);
            response.put("ticket", json.optString("ticket"));
            // If jsonData is absent or not an object, faceData is sent as an empty string
            // and the log upload still runs.
            response.put("faceData", json.optJSONObject("jsonData") != null ? json.optJSONObject("jsonData").optString("sdk_data") : "");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("code", String.valueOf(errorCode));
            hashMap.put("errMsg", errorMsg);
            // The response is already complete before this upload, so an exception here still
            // sends the full reply.
            ReportUtils.uploadLog("face_check_result", hashMap, this.jsbModule.jsbModuleView.getMerchantId(), this.jsbModule.jsbModuleView.getAppId());
        } catch (Exception e) {
            // whatever was filled in so far is still returned
        }
        this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(response));
    }
}
