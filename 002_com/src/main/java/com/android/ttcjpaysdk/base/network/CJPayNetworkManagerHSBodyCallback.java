/*
 * Turns each string-body reply into a JSONObject and passes it to CJPayNetworkManager.postResult,
 * while failures reported to handleFailure become generateFailureInfo(baseUrl) delivered through
 * handler. When isNotLoggedInCode accepts response.code and retryCount allows, merchant fields
 * from response.pass_params.ext, the body's "method" and the x-from header feed
 * ICJPayLoginService.senselessLogin. Login code 0 re-runs the request with execute(false, true),
 * and any other outcome posts the original reply. retryCount and headerMap live on the instance,
 * so a count increase or x-from removal made for one reply still holds when a later reply is
 * handled.
 */
package com.android.ttcjpaysdk.base.network;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetCallback;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetRequest;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for a request sent with a string body. It parses the reply on workerHandler. When
 * isNotLoggedInCode accepts the reply's code, it runs a senseless login before answering. One instance
 * keeps one retryCount, so the two-attempt limit counts across every response this object handles.
 */
public final class CJPayNetworkManagerHSBodyCallback extends CJPayHSINetCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The caller's callback; when null, handleResponse neither parses nor posts, and the task
     * posted by handleFailure does nothing.
     */
    final ICJPayCallback callback;
    /**
     * Handed to every generateFailureInfo and postResult call made here.
     */
    final String baseUrl;
    /**
     * Request body as a JSON string, parsed again during a login retry only to read "method"; if
     * it does not parse, the inner catch posts the reply after retryCount has already gone up.
     */
    final String body;
    /**
     * Logins started by this instance. Example: the first not-logged-in reply moves 0 to 1 and
     * logs in, the second moves 1 to 2 and logs in, and a third finds 2 and posts the reply
     * unchanged.
     */
    int retryCount = 0;
    /**
     * Request headers; only "x-from" is read here, and it is removed from this same map before a
     * login.
     */
    final Map headerMap;

    CJPayNetworkManagerHSBodyCallback(ICJPayCallback callback, String body, Map headerMap, String baseUrl) {
        this.callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        this.headerMap = (Map) ZeusTransformUtils.wrapperContextForParams(headerMap, Map.class, "jaldalix.plugin.union");
        this.body = body;
        this.baseUrl = baseUrl;
    }

    @Override
    public void handleFailure(CJPayHSINetRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "b23baa6bc0076e5dfb9e0e855bd6eb69") != null) {
            return;
        }

        request = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union");
        // The failure is reported from a task posted to handler, not on the thread that called
        // handleFailure, and the null check on callback waits until that task runs.
        CJPayNetworkManager.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f13afb16a00d5facbd13f37d4943326e") != null) {
                    return;
                }

                if (CJPayNetworkManagerHSBodyCallback.this.callback != null) {
                    CJPayNetworkManagerHSBodyCallback.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManagerHSBodyCallback.this.baseUrl));
                }
            }
        });
    }

    @Override
    public void handleResponse(String content, CJPayHSINetRequest request, Response response) {
        if (PatchProxy.proxy(new Object[]{content, request, response}, this, changeQuickRedirect, false, "a60db4581486a0b8cf0c1e1c78e23053") != null) {
            return;
        }

        // Kept final so the login callback can re-run this request after senselessLogin answers.
        final CJPayHSINetRequest wrappedRequest = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union");
        if (this.callback != null) {
            CJPayNetworkManager.workerHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8c2bb455b85a874c4ab6ab24ae7e3f80") != null) {
                        return;
                    }

                    try {
                        JSONObject data = new JSONObject(content);
                        // This inner try catches any Exception. That includes a JSONException from
                        // parsing the stored body and a NullPointerException when "response",
                        // "pass_params" or "ext" is absent. Those cases reach postResult with the
                        // parsed data and the HTTP response.
                        try {
                            JSONObject responseObject = data.optJSONObject("response");
                            if (CJPayNetworkManager.isNotLoggedInCode(responseObject.optString("code", ""))) {
                                // Retry after a senseless login, at most twice.
                                if (CJPayNetworkManagerHSBodyCallback.this.retryCount < 2) {
                                    // Counted before the login starts, so a login that fails still
                                    // uses up one of the two attempts.
                                    ++CJPayNetworkManagerHSBodyCallback.this.retryCount;
                                    JSONObject ext = responseObject.optJSONObject("pass_params").optJSONObject("ext");
                                    // Each ext field falls back to "" when absent, so none of
                                    // these five strings is null.
                                    String merchantId = ext.optString("merchantId", "");
                                    String merchantAppId = ext.optString("merchantAppId", "");
                                    String tagAid = ext.optString("tagAid", "");
                                    String loginMode = ext.optString("loginMode", "");
                                    String loginExt = ext.optString("loginExt", "");
                                    JSONObject bodyObject = new JSONObject(CJPayNetworkManagerHSBodyCallback.this.body);
                                    // optString without a fallback gives "" for a missing
                                    // "method"; the value is read twice and passed in two argument
                                    // positions.
                                    String method = bodyObject.optString("method");
                                    String method2 = bodyObject.optString("method");
                                    // Example: an x-from value of "cashier" gives "h5", while a
                                    // missing or empty header gives "native".
                                    String from = TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(CJPayNetworkManagerHSBodyCallback.this.headerMap.get("x-from"), CharSequence.class, "jaldalix.plugin.union")) ? "native" : "h5";

                                    // Because the key leaves the shared map here, a second login
                                    // from this instance finds no x-from, unless something puts it
                                    // back, and reports "native" even when the first reported
                                    // "h5".
                                    CJPayNetworkManagerHSBodyCallback.this.headerMap.remove("x-from");
                                    ((ICJPayLoginService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class), ICJPayLoginService.class, "jaldalix.plugin.union")).senselessLogin(CJPayHostInfo.applicationContext, merchantId, merchantAppId, CJPayHostInfo.did, CJPayHostInfo.aid, tagAid, loginMode, loginExt, method, from, method2, new ITTCJPayCallback() {
                                        @Override
                                        public void onResponse(JSONObject result) {
                                            // Login code 0 sends the request again; any other
                                            // code, like onFailure, answers with the original reply.
                                            if (result.optInt("code") == 0) {
                                                // This reply is not posted; the re-run request is
                                                // left to produce the next result.
                                                wrappedRequest.execute(false, true);
                                            } else {
                                                CJPayNetworkManager.postResult(CJPayNetworkManagerHSBodyCallback.this.baseUrl, CJPayNetworkManagerHSBodyCallback.this.callback, data);
                                            }
                                        }

                                        @Override
                                        public void onFailure(JSONObject result) {
                                            CJPayNetworkManager.postResult(CJPayNetworkManagerHSBodyCallback.this.baseUrl, CJPayNetworkManagerHSBodyCallback.this.callback, data);
                                        }
                                    });
                                    // Without this return the reply would also reach postResult
                                    // below before the login finishes.
                                    return;
                                }

                                // Once both logins are used up, the original reply goes to
                                // postResult.
                                CJPayNetworkManager.postResult(CJPayNetworkManagerHSBodyCallback.this.baseUrl, CJPayNetworkManagerHSBodyCallback.this.callback, data);
                                return;
                            }

                            // Codes that isNotLoggedInCode rejects go straight to postResult with
                            // the parsed reply and no HTTP response.
                            CJPayNetworkManager.postResult(CJPayNetworkManagerHSBodyCallback.this.baseUrl, CJPayNetworkManagerHSBodyCallback.this.callback, data);
                        }
                        catch (Exception e) {
                            CJPayNetworkManager.postResult(CJPayNetworkManagerHSBodyCallback.this.baseUrl, CJPayNetworkManagerHSBodyCallback.this.callback, data, response);
                        }
                    }
                    catch (JSONException e) {
                        // Content that is not a JSON object reaches postResult with null data.
                        CJPayNetworkManager.postResult(CJPayNetworkManagerHSBodyCallback.this.baseUrl, CJPayNetworkManagerHSBodyCallback.this.callback, null, response);
                    }
                }
            });
        }
    }
}
