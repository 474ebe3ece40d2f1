/*
 * Reports a real-name authentication outcome back to the web page that asked for it. CJJSBModule
 * creates this callback with the request's BridgeContext. When onAuthResult fires, the AuthResult
 * value becomes a small integer and is sent as {"code": n} through that same context.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;
import fennovio.optional.union.BridgeResult;

import org.json.JSONObject;

public class CJJSBModule$14 implements TTCJPayRealNameAuthCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final CJJSBModule jsbModule;

    CJJSBModule$14(CJJSBModule cjjsbModule, BridgeContext bridgeContext) {
        this.jsbModule = cjjsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onAuthResult(AuthResult authResult) {
        int code;
        // A non-null result from PatchProxy.proxy ends the call here, and then no reply is sent
        // through bridgeContext.
        if (PatchProxy.proxy(new Object[]{authResult}, this, changeQuickRedirect, false, "95310d9f815e546f63c71754521e1953") != null) {
            return;
        }
        // The page sees only this integer: AUTH_CANCEL, for example, is sent as {"code":2} and
        // QUERY_AUTH_INFO_ERROR as {"code":6}.
        switch (authResult) {
            case AUTH_SUCCESS:
                code = 0;
                break;
            case AUTH_ERROR:
                code = 1;
                break;
            case AUTH_CANCEL:
                code = 2;
                break;
            case LOGOUT_ACCOUNT:
                code = 3;
                break;
            case AUTHORIZED:
                code = 4;
                break;
            case WITHOUT_REAL_NAME:
                code = 5;
                break;
            case QUERY_AUTH_INFO_ERROR:
                code = 6;
                break;
            default:
                // An enum value with no case above is reported as -1 instead of failing.
                code = -1;
                break;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(response));
        } catch (Exception e) {
            e.printStackTrace();
            this.bridgeContext.setBridgeCallback(BridgeResult.Builder.createErrorResult());
        }
    }
}
