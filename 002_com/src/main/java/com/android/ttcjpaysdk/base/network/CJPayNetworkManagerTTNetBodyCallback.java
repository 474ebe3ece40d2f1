/*
 * Turns the string reply of a TTNet POST into a JSON result for an ICJPayCallback. When the reply
 * carries a not-logged-in code, it logs the user in silently and resends the same POST. Parsing
 * and the login decision run on CJPayNetworkManager.workerHandler, and results of onResponse are
 * posted to CJPayNetworkManager.handler. A resend reuses the stored headers, query map and body
 * through netWorkApi, with this same instance as its callback, so the retried reply comes back
 * through onResponse while retryCount carries over between rounds. Any failure on the login path
 * falls back to delivering the original reply as a normal response.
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
import com.bytedance.retrofit2.mime.TypedString;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CJPayNetworkManagerTTNetBodyCallback implements Callback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When this is null, both onResponse and onFailure do nothing.
     */
    final ICJPayCallback callback;

    /**
     * Parsed as JSON only on the login path, to read "method". If it is not valid JSON, the inner
     * catch delivers the original reply instead.
     */
    final String rawParams;

    /**
     * Shared with the resend and changed by this class: "x-from" is removed on the first login
     * round, and the resend's headers are built from whatever remains.
     */
    final Map headerMap;

    final CJPayTTNetApi netWorkApi;

    final String baseUrl;

    /**
     * queryMap and body are reused unchanged for every resend.
     */
    final Map queryMap;

    final TypedString body;
    /**
     * Counts login rounds over the whole life of this instance and is never reset, so one request
     * gets at most two logins however many replies arrive.
     */
    private int retryCount;
    /**
     * Points at this instance, so that the resend enqueued from inside the login callback reports
     * back to the same onResponse and shares retryCount.
     */
    Callback<String> callbackThis;

    CJPayNetworkManagerTTNetBodyCallback(ICJPayCallback iCJPayCallback, String rawParams, Map headerMap, CJPayTTNetApi netWorkApi, String baseUrl, Map queryMap, TypedString body) {
        // The callback, both maps and the api are replaced by their ZeusTransformUtils results
        // before being stored. rawParams, baseUrl and body are stored as given.
        iCJPayCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        headerMap = (Map) ZeusTransformUtils.wrapperContextForParams(headerMap, Map.class, "jaldalix.plugin.union");
        netWorkApi = (CJPayTTNetApi) ZeusTransformUtils.wrapperContextForParams(netWorkApi, CJPayTTNetApi.class, "jaldalix.plugin.union");
        queryMap = (Map) ZeusTransformUtils.wrapperContextForParams(queryMap, Map.class, "jaldalix.plugin.union");
        this.callback = iCJPayCallback;
        this.rawParams = rawParams;
        this.headerMap = headerMap;
        this.netWorkApi = netWorkApi;
        this.baseUrl = baseUrl;
        this.queryMap = queryMap;
        this.body = body;
        this.retryCount = 0;
        this.callbackThis = this;
    }

    public void onResponse(Call<String> call, final SsResponse<String> response) {
        // The body of this method runs only when PatchProxy.proxy returns null.
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "956a32e8d04842ab845cfdfddc486432") == null) {
            call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
            // With no callback, the reply is ignored and nothing is posted to either handler.
            if (this.callback != null) {
                // Everything from here runs on the worker handler. Each final result is posted on
                // to CJPayNetworkManager.handler, so the caller does not receive it on the worker.
                CJPayNetworkManager.workerHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "08fbd4b583219e2530f2d9677beb21c5") == null) {
                            try {
                                // A body that is not a JSON object throws JSONException, and a
                                // null body throws NullPointerException. Both skip to the outer
                                // catch and become onFailure.
                                final JSONObject data = new JSONObject((String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union"));
                                try {
                                    // If the reply has no "response" object, the next line throws
                                    // NullPointerException. The inner catch then delivers data as
                                    // a normal response.
                                    JSONObject optJSONObject = data.optJSONObject("response");
                                    // A missing code is checked as "".
                                    if (CJPayNetworkManager.isNotLoggedInCode(optJSONObject.optString("code", ""))) {
                                        // Log in silently and resend the request, at most twice
                                        if (CJPayNetworkManagerTTNetBodyCallback.this.retryCount < 2) {
                                            // The count rises before logging in, so a round whose
                                            // login fails or throws still uses up a try. Trace:
                                            // the first not-logged-in reply moves 0 to 1, logs in
                                            // and resends; the second moves 1 to 2; the third
                                            // finds 2 and delivers that reply.
                                            CJPayNetworkManagerTTNetBodyCallback.this.retryCount = CJPayNetworkManagerTTNetBodyCallback.this.retryCount + 1;
                                            // Login parameters come from response.pass_params.ext.
                                            // If either object is missing, this throws and the
                                            // inner catch delivers data, with the count already
                                            // raised. Each absent string below becomes "".
                                            JSONObject ext = optJSONObject.optJSONObject("pass_params").optJSONObject("ext");
                                            String merchantId = ext.optString("merchantId", "");
                                            String merchantAppId = ext.optString("merchantAppId", "");
                                            String tagAid = ext.optString("tagAid", "");
                                            String loginMode = ext.optString("loginMode", "");
                                            String loginExt = ext.optString("loginExt", "");
                                            // Both method arguments passed to senselessLogin get
                                            // this same "method" value.
                                            JSONObject params = new JSONObject(CJPayNetworkManagerTTNetBodyCallback.this.rawParams);
                                            String method = params.optString("method");
                                            String method2 = params.optString("method");
                                            String str = "h5";
                                            // The source is "h5" when the request headers carry a
                                            // non-empty x-from, and "native" otherwise.
                                            if (TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(CJPayNetworkManagerTTNetBodyCallback.this.headerMap.get("x-from"), CharSequence.class, "jaldalix.plugin.union"))) {
                                                str = "native";
                                            }
                                            // Removed so the resend goes out without x-from. A
                                            // second round on the same instance therefore reports
                                            // "native".
                                            CJPayNetworkManagerTTNetBodyCallback.this.headerMap.remove("x-from");
                                            // If this lookup yields no service, the call below
                                            // throws and the inner catch delivers data.
                                            ICJPayLoginService loginService = (ICJPayLoginService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class), ICJPayLoginService.class, "jaldalix.plugin.union");
                                            loginService.senselessLogin(CJPayHostInfo.applicationContext, merchantId, merchantAppId, CJPayHostInfo.did, CJPayHostInfo.aid, tagAid, loginMode, loginExt, method, str, method2, new ITTCJPayCallback() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                public void onResponse(JSONObject json) {
                                                    if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "4e0d4574d05bd2b4a1601c9a67e857e7") == null) {
                                                        // Only code 0 resends. The caller gets no result at
                                                        // this point; the result arrives only when the
                                                        // resent reply passes back through onResponse.
                                                        if (json.optInt("code") == 0) {
                                                            // CJPayNetworkManager.toHeaderList rebuilds the
                                                            // headers from the current headerMap, so the earlier
                                                            // x-from removal applies to the resend.
                                                            CJPayNetworkManagerTTNetBodyCallback.this.netWorkApi.postBody(1048576, CJPayNetworkManagerTTNetBodyCallback.this.baseUrl, CJPayNetworkManagerTTNetBodyCallback.this.queryMap, CJPayNetworkManagerTTNetBodyCallback.this.body, CJPayNetworkManager.toHeaderList(CJPayNetworkManagerTTNetBodyCallback.this.headerMap)).enqueue(CJPayNetworkManagerTTNetBodyCallback.this.callbackThis);
                                                            return;
                                                        }
                                                        // A login reply with any other code ends the round,
                                                        // delivering the original not-logged-in reply as a
                                                        // success.
                                                        CJPayNetworkManager.handler.post(new Runnable() {
                                                            public static ChangeQuickRedirect changeQuickRedirect;

                                                            public void run() {
                                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d71162fe8bd3f5a9561834a0b0a556c5") == null) {
                                                                    CJPayNetworkManagerTTNetBodyCallback.this.callback.onResponse(data);
                                                                }
                                                            }
                                                        });
                                                    }
                                                }

                                                public void onFailure(JSONObject json) {
                                                    // A failed login also delivers the original reply,
                                                    // and does so through onResponse, not onFailure.
                                                    if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "6ee2373926e514b27bc3a48bc08c7941") == null) {
                                                        CJPayNetworkManager.handler.post(new Runnable() {
                                                            public static ChangeQuickRedirect changeQuickRedirect;

                                                            public void run() {
                                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0806ab3e393ca3e2e94e4fea1f3ff5ed") == null) {
                                                                    CJPayNetworkManagerTTNetBodyCallback.this.callback.onResponse(data);
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        } else {
                                            // The limit has been reached, so the not-logged-in
                                            // reply is handed over as a normal response.
                                            CJPayNetworkManager.handler.post(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                public void run() {
                                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "528fd3802b46b3edace602d5e0966685") == null) {
                                                        CJPayNetworkManagerTTNetBodyCallback.this.callback.onResponse(data);
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // A reply whose code is not a not-logged-in code is
                                        // delivered as parsed.
                                        CJPayNetworkManager.handler.post(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            public void run() {
                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eb5c4a4a2787d0448dfad50ef95936d3") == null) {
                                                    CJPayNetworkManagerTTNetBodyCallback.this.callback.onResponse(data);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception thrown in the handling above, including one
                                    // from the login service, still delivers the parsed reply
                                    // through onResponse.
                                    CJPayNetworkManager.handler.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void run() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cb33473fac2acfc0f882e4834b82ad76") == null) {
                                                CJPayNetworkManagerTTNetBodyCallback.this.callback.onResponse(data);
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException | NullPointerException e) {
                                // Passes the HTTP code and raw body so the caller can see what
                                // could not be parsed; a missing body gets here too.
                                CJPayNetworkManager.handler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3a7a337934043b2994102e5ca5db2277") == null) {
                                            CJPayNetworkManagerTTNetBodyCallback.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManagerTTNetBodyCallback.this.baseUrl, response.code(), (String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union")));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    public void onFailure(Call<String> call, Throwable th) {
        if (PatchProxy.proxy(new Object[]{call, th}, this, changeQuickRedirect, false, "81f830249e21f0610396650aad08abfb") == null) {
            call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
            // Unlike onResponse, this reports the failure directly on the calling thread without
            // posting to a handler, and it tries no login or resend.
            if (this.callback != null) {
                if (th != null) {
                    // Passes -1 as the code with the throwable's message. When there is no
                    // throwable, only baseUrl is used.
                    this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, -1, th.getMessage()));
                } else {
                    this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl));
                }
            }
        }
    }
}
