/*
 * Adapts OkHttp's Callback to the SDK's request objects. onResponse reads the whole body as a
 * string, and onFailure logs the exception. Each then finds the CJPayHSINetRequest attached as the
 * OkHttp tag and passes it to handleResponse or handleFailure, which subclasses supply.
 * getErrorObj gives those subclasses a ready-made network-error object.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CJPayHSINetCallback implements Callback {
    public static final int NET_ERROR_CODE = -99;
    public static final String NET_ERROR_MESSAGE = "Network error, please try again";
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false,
                "6435a24870a5c649b2a41deff9db6266") != null) {
            return;
        }
        ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // OkHttp calls onResponse for every HTTP status, so error pages also arrive here as text.
        // string() reads the body in full, and an IOException while reading propagates out of this
        // method.
        handleResponse(response.body().string(), getRequest(response.request()), response);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false,
                "3c886705ae791f14518ce5f2a6572ea0") != null) {
            return;
        }
        Call wrappedCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        e.printStackTrace();
        // The request is still recovered so the failure handler knows which call failed; it may be
        // null when the tag is not a CJPayHSINetRequest.
        handleFailure(getRequest(wrappedCall.request()));
    }

    public abstract void handleResponse(String resultStr, CJPayHSINetRequest netRequest, Response response);

    public abstract void handleFailure(CJPayHSINetRequest cjPayNetRequest);
    /**
     * Returns null for a null request or for a tag of any other type, so handleResponse and
     * handleFailure must accept a null request.
     */
    public CJPayHSINetRequest getRequest(Request request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false,
                "fbee882deed030133d753585b08b487c");
        if (result != null) {
            return (CJPayHSINetRequest) result.result;
        }
        if (request == null) {
            return null;
        }
        Object tag = request.tag();
        CJPayHSINetRequest netRequest = null;
        if (ZeusTransformUtils.instanceOf(tag, CJPayHSINetRequest.class)) {
            netRequest = (CJPayHSINetRequest) ZeusTransformUtils.preCheckCast(tag, CJPayHSINetRequest.class,
                    "jaldalix.plugin.union");
        }
        return netRequest;
    }

    public JSONObject getErrorObj() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "011fa4df159b11449198081b0e814ce5");
        if (result != null) {
            return (JSONObject) result.result;
        }
        // A new object on each call, holding error_code -99 and error_msg set to
        // NET_ERROR_MESSAGE; the keys are non-null literals, so the catch is not expected to run.
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("error_code", NET_ERROR_CODE);
            errorJson.put("error_msg", NET_ERROR_MESSAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorJson;
    }


}
