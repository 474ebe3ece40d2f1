/*
 * Turns the response to a GET sent through CJPayTTNetApi into ICJPayCallback results. A transport
 * failure goes straight to onFailure. A body is parsed on workerHandler. When its response code is
 * a not-logged-in code, a senseless login starts and the same GET is enqueued again with this
 * object as its callback. retryCount and headerMap persist across those rounds, which caps logins
 * at two and drops x-from after the first. Other results reach the callback through handler.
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
 * As a Callback<String>, each round's body arrives as a String read through ssResponse.body().
 */
public final class CJPayNetworkManagerTTNetGetCallback implements Callback<String>
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final ICJPayCallback callback;
    final String baseUrl;
    final Map headerMap;
    final CJPayTTNetApi netWorkApi;
    /**
     * Holds this instance, so the retry enqueued from inside the anonymous login callback returns
     * to this same object and its retryCount. A plain this there would refer to the anonymous
     * class.
     */
    Callback<String> callbackThis;
    /**
     * Counts the logins started by this instance across rounds. It is only ever incremented, so a
     * reused instance would start from the count left by earlier requests.
     */
    private int retryCount;
    
    /**
     * callback, headerMap and netWorkApi pass through wrapperContextForParams. baseUrl is stored
     * as given and reused unchanged for every retry.
     */
    CJPayNetworkManagerTTNetGetCallback(final ICJPayCallback callback, final String baseUrl, final Map headerMap, final CJPayTTNetApi netWorkApi) {
        final ICJPayCallback wrappedCallback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        final Map wrappedHeaderMap = (Map) ZeusTransformUtils.wrapperContextForParams(headerMap, Map.class, "jaldalix.plugin.union");
        final CJPayTTNetApi wrappedApi = (CJPayTTNetApi) ZeusTransformUtils.wrapperContextForParams(netWorkApi, CJPayTTNetApi.class, "jaldalix.plugin.union");
        this.callback = wrappedCallback;
        this.baseUrl = baseUrl;
        this.headerMap = wrappedHeaderMap;
        this.netWorkApi = wrappedApi;
        this.retryCount = 0;
        this.callbackThis = this;
    }
    
    /**
     * Unlike onResponse, this reports on the thread that invoked it rather than through handler.
     */
    public void onFailure(final Call<String> call, final Throwable t) {
        if (PatchProxy.proxy(new Object[] { call, t }, this, changeQuickRedirect, false, "5f86a31992b99cf9f0e7d70c99bab98b") != null) {
            return;
        }
        final Call wrappedCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        if (this.callback != null) {
            // A Throwable gives code -1 with its message, and a null one gives -99 with an empty
            // message. For example, an exception with message "timeout" becomes
            // generateFailureInfo(baseUrl, -1, "timeout").
            if (t != null) {
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, -1, t.getMessage()));
            }
            else {
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, -99, ""));
            }
        }
    }
    
    /**
     * Invoked for every round, including retries enqueued through callbackThis, and each round
     * reads and may raise the same retryCount.
     */
    public void onResponse(final Call<String> call, final SsResponse<String> ssResponse) {
        if (PatchProxy.proxy(new Object[] { call, ssResponse }, this, changeQuickRedirect, false, "f42c6518e4d9c61053c8dfff41f7c9a2") != null) {
            return;
        }
        final Call wrappedCall = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // A null callback drops the response entirely, so no login or retry happens either.
        if (this.callback != null) {
            CJPayNetworkManager.workerHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1c1bdada989be7f37a51a76d17b078a9") != null) {
                        return;
                    }
                    try {
                        // data is final so that the handler tasks below, and the login callback,
                        // can deliver this same parsed body.
                        final JSONObject data = new JSONObject((String) ZeusTransformUtils.preCheckCast(ssResponse.body(), String.class, "jaldalix.plugin.union"));
                        try {
                            final JSONObject resJsonObject = data.optJSONObject("response");
                            // A missing response object leaves resJsonObject null and makes this
                            // call throw. The inner catch then delivers the parsed body as a
                            // success, with no login.
                            if (CJPayNetworkManager.isNotLoggedInCode(resJsonObject.optString("code", ""))) {
                                // Up to two retries after a senseless login
                                if (CJPayNetworkManagerTTNetGetCallback.this.retryCount < 2) {
                                    final CJPayNetworkManagerTTNetGetCallback outer = CJPayNetworkManagerTTNetGetCallback.this;
                                    // Trace: the first not-logged-in reply takes the count from 0
                                    // to 1 and logs in, and a second takes it from 1 to 2 and logs
                                    // in again. A third finds 2, fails the check and is delivered
                                    // as is, so there are at most three GETs and two logins.
                                    ++outer.retryCount;
                                    // A missing pass_params or ext throws NullPointerException
                                    // after retryCount was already raised. The inner catch then
                                    // delivers data, and that attempt still counts toward the
                                    // limit.
                                    final JSONObject optJSONObject = resJsonObject.optJSONObject("pass_params").optJSONObject("ext");
                                    // Absent ext fields default to the empty string and are passed
                                    // to senselessLogin that way.
                                    final String optString = optJSONObject.optString("merchantId", "");
                                    final String optString2 = optJSONObject.optString("merchantAppId", "");
                                    final String optString3 = optJSONObject.optString("tagAid", "");
                                    final String optString4 = optJSONObject.optString("loginMode", "");
                                    final String optString5 = optJSONObject.optString("loginExt", "");
                                    final String baseUrl = CJPayNetworkManagerTTNetGetCallback.this.baseUrl;
                                    final String baseUrl2 = CJPayNetworkManagerTTNetGetCallback.this.baseUrl;
                                    String s;
                                    // The login source is "native" when x-from is absent or empty
                                    // and "h5" for any non-empty value.
                                    if (TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(CJPayNetworkManagerTTNetGetCallback.this.headerMap.get("x-from"), CharSequence.class, "jaldalix.plugin.union"))) {
                                        s = "native";
                                    }
                                    else {
                                        s = "h5";
                                    }
                                    // Removed before the login, so a second round reports
                                    // "native". toHeaderList also receives the map without x-from
                                    // when it builds the retried request.
                                    CJPayNetworkManagerTTNetGetCallback.this.headerMap.remove("x-from");
                                    ((ICJPayLoginService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class), ICJPayLoginService.class, "jaldalix.plugin.union")).senselessLogin(CJPayHostInfo.applicationContext, optString, optString2, CJPayHostInfo.did, CJPayHostInfo.aid, optString3, optString4, optString5, baseUrl, s, baseUrl2, new ITTCJPayCallback() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        // A failed login ends the sequence: the response that
                                        // asked for the login is delivered as a success through
                                        // handler, not reported as a failure.
                                        @Override
                                        public void onFailure(final JSONObject jsonObject) {
                                            if (PatchProxy.proxy(new Object[] { jsonObject }, this, changeQuickRedirect, false, "cc08441fe163cc2d1114fc42aa6ed5ea") != null) {
                                                return;
                                            }
                                            CJPayNetworkManager.handler.post(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void run() {
                                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4a329566971298c467b369ba5f4e5fc7") != null) {
                                                        return;
                                                    }
                                                    CJPayNetworkManagerTTNetGetCallback.this.callback.onResponse(data);
                                                }
                                            });
                                        }
                                        
                                        // Only code 0 counts as a successful login. optInt gives 0
                                        // when code is absent, so a result without a code also
                                        // triggers the retry.
                                        @Override
                                        public void onResponse(final JSONObject jsonObject) {
                                            if (PatchProxy.proxy(new Object[] { jsonObject }, this, changeQuickRedirect, false, "b366b0a55182a59eea7a4e84e8cf1982") != null) {
                                                return;
                                            }
                                            if (jsonObject.optInt("code") == 0) {
                                                // Rebuilds the header list from headerMap, now
                                                // without x-from, and enqueues with callbackThis.
                                                // The reply comes back into this instance's
                                                // onResponse and is checked again against
                                                // retryCount.
                                                CJPayNetworkManagerTTNetGetCallback.this.netWorkApi.doGet(1048576, false, CJPayNetworkManagerTTNetGetCallback.this.baseUrl, null, CJPayNetworkManager.toHeaderList(CJPayNetworkManagerTTNetGetCallback.this.headerMap)).enqueue(CJPayNetworkManagerTTNetGetCallback.this.callbackThis);
                                            }
                                            else {
                                                // A non-zero login code delivers the original data
                                                // instead of retrying.
                                                CJPayNetworkManager.handler.post(new Runnable() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public void run() {
                                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9db9f6a8261e35d1ab2fce0c595d4df6") != null) {
                                                            return;
                                                        }
                                                        CJPayNetworkManagerTTNetGetCallback.this.callback.onResponse(data);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                                else {
                                    // At the limit, the not-logged-in response is delivered to
                                    // onResponse unchanged.
                                    CJPayNetworkManager.handler.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aa2bc75652e40fe07a593c0b7c62b8a5") != null) {
                                                return;
                                            }
                                            CJPayNetworkManagerTTNetGetCallback.this.callback.onResponse(data);
                                        }
                                    });
                                }
                            }
                            else {
                                // Any code that isNotLoggedInCode rejects is passed on unchanged,
                                // and this class does not interpret it further.
                                CJPayNetworkManager.handler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c2c2df9d8f554ffc1c88ef8a75bb0b84") != null) {
                                            return;
                                        }
                                        CJPayNetworkManagerTTNetGetCallback.this.callback.onResponse(data);
                                    }
                                });
                            }
                        }
                        catch (Exception ex) {
                            // This catch also covers exceptions thrown synchronously by
                            // getIService, the cast or senselessLogin, so such a failure still
                            // delivers data as a success.
                            CJPayNetworkManager.handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7604d7c54b8011a5ebab00931b571ed0") != null) {
                                        return;
                                    }
                                    CJPayNetworkManagerTTNetGetCallback.this.callback.onResponse(data);
                                }
                            });
                        }
                    }
                    catch (JSONException | NullPointerException ex2) {
                        // A missing body or one that fails to parse as JSON goes to onFailure
                        // with the HTTP status code and the raw body as the message.
                        CJPayNetworkManager.handler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3f96520ea4036e51819191dbe55905e1") != null) {
                                    return;
                                }
                                // Runs on handler. For example, a 502 whose body is an HTML page
                                // yields generateFailureInfo(baseUrl, 502, thatPage).
                                CJPayNetworkManagerTTNetGetCallback.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManagerTTNetGetCallback.this.baseUrl, ssResponse.code(), (String) ZeusTransformUtils.preCheckCast(ssResponse.body(), String.class, "jaldalix.plugin.union")));
                            }
                        });
                    }
                }
            });
        }
    }
}
