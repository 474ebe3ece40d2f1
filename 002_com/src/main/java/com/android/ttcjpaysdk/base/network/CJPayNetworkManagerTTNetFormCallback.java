/*
 * Handles form POST replies: onResponse moves parsing to workerHandler, and every delivery from
 * there is a task posted to handler, as callback.onResponse with the parsed JSONObject or
 * callback.onFailure with generateFailureInfo. A reply whose response.code isNotLoggedInCode
 * accepts, while fewer than two logins have run, starts ICJPayLoginService.senselessLogin with
 * fields from response.pass_params.ext, the form's "method" and the x-from header. A successful
 * login re-sends the form through netWorkApi.doPost and enqueues callbackThis, so the new reply
 * comes back into this instance with its retryCount and trimmed headerMap. Transport errors in
 * onFailure are reported at once, without posting.
 */
package com.android.ttcjpaysdk.base.network;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.ttnet.CJPayTTNetApi;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrofit callback for a form POST. On a reply that isNotLoggedInCode accepts, it runs a senseless login
 * and re-sends the same request through itself. Replies are parsed on workerHandler and delivered
 * through handler.
 */
public final class CJPayNetworkManagerTTNetFormCallback implements Callback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When null, onResponse neither parses nor posts anything, and onFailure reports nothing.
     */
    final ICJPayCallback callback;
    /**
     * URL for the re-sent doPost and the first argument of every generateFailureInfo here.
     */
    final String baseUrl;
    /**
     * Form fields; read for "method" during a login and sent unchanged when the request is
     * repeated.
     */
    final Map fieldMap;
    /**
     * Set to this by the constructor and handed to enqueue, which makes the repeated request
     * answer to this same instance.
     */
    private final Callback<String> callbackThis;
    /**
     * Header map shared by all replies; x-from is taken out before a login and this class never
     * puts it back.
     */
    final Map headerMap;
    /**
     * Only used to re-send the form after a login with code 0.
     */
    final CJPayTTNetApi netWorkApi;
    /**
     * Never reset. Example: reply 1 not logged in moves 0 to 1, the login succeeds and the form is
     * re-sent; reply 2 moves 1 to 2 and logs in again; a third not-logged-in reply finds 2 and is
     * delivered as is.
     */
    private int retryCount;

    /**
     * callback, fieldMap, headerMap and netWorkApi are stored as
     * ZeusTransformUtils.wrapperContextForParams returns them, and retryCount starts at 0.
     */
    CJPayNetworkManagerTTNetFormCallback(ICJPayCallback callback, Map fieldMap, Map headerMap, CJPayTTNetApi netWorkApi, String baseUrl) {
        this.callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        this.fieldMap = (Map) ZeusTransformUtils.wrapperContextForParams(fieldMap, Map.class, "jaldalix.plugin.union");
        this.headerMap = (Map) ZeusTransformUtils.wrapperContextForParams(headerMap, Map.class, "jaldalix.plugin.union");
        this.netWorkApi = (CJPayTTNetApi) ZeusTransformUtils.wrapperContextForParams(netWorkApi, CJPayTTNetApi.class, "jaldalix.plugin.union");
        this.baseUrl = baseUrl;
        this.retryCount = 0;
        this.callbackThis = this;
    }

    public void onFailure(Call<String> call, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, "c2d53d08bea9625c3d07595d5cf82841") != null) {
            return;
        }

        call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // Example: a throwable whose message is "timeout" gives generateFailureInfo(baseUrl, -1,
        // "timeout"); a null throwable gives code -99 with an empty message.
        String message = "";
        // Unlike onResponse, this runs on the caller's thread with no post to handler, and nothing
        // happens without a callback.
        if (this.callback != null) {
            if (throwable != null) {
                message = throwable.getMessage();
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, -1, message));
            }
            else {
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, -99, message));
            }
        }
    }

    /**
     * Transport success only; the HTTP status is read only if the body fails to parse.
     */
    public void onResponse(Call<String> call, SsResponse<String> response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "f3ac73bcbf996c45923c8c1feaf9ea46") != null) {
            return;
        }

        call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        if (this.callback != null) {
            // Parsing and any login set-up run on workerHandler; every delivery below is posted
            // back to handler.
            CJPayNetworkManager.workerHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bffae140ff80c2a703a3c738d806bc3a") != null) {
                        return;
                    }

                    try {
                        JSONObject data = new JSONObject(((String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union")));
                        try {
                            JSONObject responseObject = data.optJSONObject("response");
                            // A missing "response" object makes this line throw
                            // NullPointerException, which the inner catch turns into an ordinary
                            // onResponse with the parsed data.
                            if (CJPayNetworkManager.isNotLoggedInCode(responseObject.optString("code", ""))) {
                                // Retry after a senseless login, at most twice.
                                if (CJPayNetworkManagerTTNetFormCallback.this.retryCount < 2) {
                                    // Counted before the login starts, so a login that fails or
                                    // returns a nonzero code still uses an attempt.
                                    ++CJPayNetworkManagerTTNetFormCallback.this.retryCount;
                                    // A missing pass_params or ext throws here after the count has
                                    // risen; the inner catch then delivers the reply as a success.
                                    JSONObject ext = responseObject.optJSONObject("pass_params").optJSONObject("ext");
                                    // Each ext field falls back to "" when absent.
                                    String merchantId = ext.optString("merchantId", "");
                                    String merchantAppId = ext.optString("merchantAppId", "");
                                    String tagAid = ext.optString("tagAid", "");
                                    String loginMode = ext.optString("loginMode", "");
                                    String loginExt = ext.optString("loginExt", "");
                                    // Both method values come from the form's "method" entry; a
                                    // missing entry gives null from get.
                                    String method = ((String) ZeusTransformUtils.preCheckCast(CJPayNetworkManagerTTNetFormCallback.this.fieldMap.get("method"), String.class, "jaldalix.plugin.union"));
                                    String method2 = ((String) ZeusTransformUtils.preCheckCast(CJPayNetworkManagerTTNetFormCallback.this.fieldMap.get("method"), String.class, "jaldalix.plugin.union"));
                                    // Example: x-from "web" gives "h5", while an absent or empty
                                    // header gives "native".
                                    String from = TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(CJPayNetworkManagerTTNetFormCallback.this.headerMap.get("x-from"), CharSequence.class, "jaldalix.plugin.union")) ? "native" : "h5";

                                    // Removed before the login, so the re-sent doPost is built
                                    // from headers without x-from, and a second login finds none
                                    // and reports "native".
                                    CJPayNetworkManagerTTNetFormCallback.this.headerMap.remove("x-from");
                                    ((ICJPayLoginService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class), ICJPayLoginService.class, "jaldalix.plugin.union")).senselessLogin(CJPayHostInfo.applicationContext, merchantId, merchantAppId, CJPayHostInfo.did, CJPayHostInfo.aid, tagAid, loginMode, loginExt, method, from, method2, new ITTCJPayCallback() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onFailure(JSONObject result) {
                                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "88005f7efab2889c5895f1bd1d960fe0") != null) {
                                                return;
                                            }

                                            CJPayNetworkManager.handler.post(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void run() {
                                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d63afb01071257a3decb41a864cfba81") != null) {
                                                        return;
                                                    }

                                                    // callback was checked non-null before the worker
                                                    // task was posted and is final, so it is called here
                                                    // without another check.
                                                    CJPayNetworkManagerTTNetFormCallback.this.callback.onResponse(data);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onResponse(JSONObject result) {
                                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "2b0fa3414d1f43ad28faf2fe7d6d766c") != null) {
                                                return;
                                            }

                                            // Only login code 0 re-sends. The new request carries
                                            // the same fieldMap and a header map passed through
                                            // toHeaderList, and its reply returns to this instance's
                                            // onResponse.
                                            if (result.optInt("code") == 0) {
                                                CJPayNetworkManagerTTNetFormCallback.this.netWorkApi.doPost(1048576, CJPayNetworkManagerTTNetFormCallback.this.baseUrl, null, CJPayNetworkManagerTTNetFormCallback.this.fieldMap, CJPayNetworkManager.toHeaderList(CJPayNetworkManagerTTNetFormCallback.this.headerMap)).enqueue(CJPayNetworkManagerTTNetFormCallback.this.callbackThis);
                                            }
                                            else {
                                                // Any nonzero login code also delivers the original
                                                // reply through handler as a normal response.
                                                CJPayNetworkManager.handler.post(new Runnable() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public void run() {
                                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7a71aa217a1cfb115fb1e99b729f9a59") != null) {
                                                            return;
                                                        }

                                                        CJPayNetworkManagerTTNetFormCallback.this.callback.onResponse(data);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    // Returns so the reply is not also delivered below; delivery
                                    // is left to the login callback or to the repeated request.
                                    return;
                                }

                                // Both logins used: the not-logged-in reply goes to the caller as
                                // an ordinary response.
                                CJPayNetworkManager.handler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "65569cbe229ca423019923e4edb01476") != null) {
                                            return;
                                        }

                                        CJPayNetworkManagerTTNetFormCallback.this.callback.onResponse(data);
                                    }
                                });
                                return;
                            }

                            // Codes that isNotLoggedInCode rejects are delivered unchanged.
                            CJPayNetworkManager.handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "172353eb82cd2097acd42cce59cb7b08") != null) {
                                        return;
                                    }

                                    CJPayNetworkManagerTTNetFormCallback.this.callback.onResponse(data);
                                }
                            });
                        }
                        catch (Exception e) {
                            // Any exception after parsing, including one from the login set-up,
                            // still reports the parsed object through onResponse.
                            CJPayNetworkManager.handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b73f74f5a33b6956e656d31da360ea93") != null) {
                                        return;
                                    }

                                    CJPayNetworkManagerTTNetFormCallback.this.callback.onResponse(data);
                                }
                            });
                        }
                    }
                    catch (JSONException | NullPointerException e) {
                        // Only a missing body or one that does not parse as a JSON object becomes
                        // onFailure, carrying the HTTP status code and the raw body.
                        CJPayNetworkManager.handler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "588001dd3289b5d1a42d24c94dfc11eb") != null) {
                                    return;
                                }

                                // Example: a 502 reply whose body is an HTML page gives
                                // generateFailureInfo(baseUrl, 502, that HTML text).
                                CJPayNetworkManagerTTNetFormCallback.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManagerTTNetFormCallback.this.baseUrl, response.code(), ((String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union"))));
                            }
                        });
                    }
                }
            });
        }
    }
}
