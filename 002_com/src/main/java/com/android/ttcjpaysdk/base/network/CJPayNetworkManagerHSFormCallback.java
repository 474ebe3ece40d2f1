/*
 * Delivers the outcome of one form request to an ICJPayCallback, with a silent login in between
 * when the server says the user is not logged in. handleResponse hands the raw body to
 * CJPayNetworkManager.workerHandler. There it is parsed, and the response code is checked with
 * CJPayNetworkManager.isNotLoggedInCode. On a match, a senseless login runs with merchant values
 * taken from response.pass_params.ext, and a successful login re-executes the same request.
 * retryCount and headerMap are instance state that carries over between these rounds, so two
 * retries at most happen per callback object.
 */
package com.android.ttcjpaysdk.base.network;

import android.text.TextUtils;
import android.util.Log;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetCallback;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetRequest;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import okhttp3.Response;

    /**
     * Callback for a form POST. Responses are parsed on workerHandler and may trigger a login
     * retry, while failures reach the caller on handler. Every outcome that doesn't retry goes
     * through postResult with baseUrl and callback.
     */
    public final class CJPayNetworkManagerHSFormCallback extends CJPayHSINetCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final String baseUrl;
        final ICJPayCallback callback;
        final Map fieldMap;
        final Map headerMap;

        /**
         * Counts login-and-retry rounds. No code here ever resets it, so once it reaches 2 every
         * further not-logged-in response is passed to the caller unchanged.
         */
        public int retryCount;

        CJPayNetworkManagerHSFormCallback(ICJPayCallback callback, Map fieldMap, Map headerMap, String baseUrl) {
            super();
            this.retryCount = 0;
            this.callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
            this.fieldMap = (Map) ZeusTransformUtils.wrapperContextForParams(fieldMap, Map.class, "jaldalix.plugin.union");
            this.headerMap = (Map) ZeusTransformUtils.wrapperContextForParams(headerMap, Map.class, "jaldalix.plugin.union");
            this.baseUrl = baseUrl;
        }

        // Runs on the worker thread; retries the request after a senseless login when the response code asks for it.
        void handleResponseInWorker(final String content, final CJPayHSINetRequest request) {
            // When the patch hook returns a result, the whole method body is skipped; the same
            // guard opens every method below.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e527be6ea452eb4a14904220fcaaf84e") != null) {
                return;
            }
            try {
                // If content is not valid JSON, the outer catch reports a null result through
                // postResult.
                final JSONObject resultJson = new JSONObject(content);
                // A missing "response" object, or a missing "pass_params"/"ext" further down,
                // raises a NullPointerException. That exception lands in the catch below, which
                // passes the parsed body on as is, without any login.
                try {
                    JSONObject responseJson = resultJson.optJSONObject("response");
                    if (CJPayNetworkManager.isNotLoggedInCode(responseJson.optString("code", ""))) {
                        // Worked count: on the first not-logged-in reply retryCount is 0, so it
                        // retries and becomes 1. The second reply retries and makes it 2. The
                        // third reply is posted to the caller as the final result.
                        if (this.retryCount >= 2) {
                            CJPayNetworkManager.postResult(this.baseUrl, this.callback, resultJson);
                            return;
                        }
                        this.retryCount++;
                        JSONObject extJson = responseJson.optJSONObject("pass_params").optJSONObject("ext");
                        // Starts as the empty default for the optString reads below; only after
                        // them is it reassigned to the caller-type label.
                        String from = "";
                        String merchantId = extJson.optString("merchantId", from);
                        String merchantAppId = extJson.optString("merchantAppId", from);
                        final String tagAid = extJson.optString("tagAid", from);
                        String loginMode = extJson.optString("loginMode", from);
                        String loginExt = extJson.optString("loginExt", from);
                        // method and sourceMethod are both read from the same "method" form field.
                        String method = (String) ZeusTransformUtils.preCheckCast(this.fieldMap.get("method"), String.class, "jaldalix.plugin.union");
                        String sourceMethod = (String) ZeusTransformUtils.preCheckCast(this.fieldMap.get("method"), String.class, "jaldalix.plugin.union");
                        // A non-empty x-from header marks the request as coming from a web page
                        // ("h5"); an absent or empty one gives "native".
                        if (!TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(this.headerMap.get("x-from"), CharSequence.class, "jaldalix.plugin.union"))) {
                            from = "h5";
                        } else {
                            from = "native";
                        }
                        // Removing x-from changes the shared headerMap. On a second not-logged-in
                        // round the header is gone, so from becomes "native" even if the first
                        // round used "h5".
                        this.headerMap.remove("x-from");
                        ((ICJPayLoginService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class), ICJPayLoginService.class, "jaldalix.plugin.union")).senselessLogin(CJPayHostInfo.applicationContext, merchantId, merchantAppId, CJPayHostInfo.did, CJPayHostInfo.aid, tagAid, loginMode, loginExt, method, from, sourceMethod, new ITTCJPayCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.android.ttcjpaysdk.network.ITTCJPayCallback
                            public void onFailure(JSONObject loginResult) {
                                if (PatchProxy.proxy(new Object[]{loginResult}, this, changeQuickRedirect, false, "7f71d7c52a1a3c6087aaf00946a99c70") != null) {
                                    return;
                                }
                                // If the login fails, the caller gets the original server
                                // response, not the login error.
                                CJPayNetworkManager.postResult(CJPayNetworkManagerHSFormCallback.this.baseUrl, CJPayNetworkManagerHSFormCallback.this.callback, resultJson);
                            }

                            @Override // com.android.ttcjpaysdk.network.ITTCJPayCallback
                            public void onResponse(JSONObject loginResult) {
                                if (PatchProxy.proxy(new Object[]{loginResult}, this, changeQuickRedirect, false, "d7e007b8ab6b296c83a5e95bc187cff8") != null) {
                                    return;
                                }
                                // optInt returns 0 when "code" is missing, so a login result
                                // without a code also triggers the retry.
                                if (loginResult.optInt("code") == 0) {
                                    request.execute(false);
                                } else {
                                    CJPayNetworkManager.postResult(CJPayNetworkManagerHSFormCallback.this.baseUrl, CJPayNetworkManagerHSFormCallback.this.callback, resultJson);
                                }
                            }
                        });
                        // Returns here so postResult below is not reached. The result is delivered
                        // later, by the login callback or by the retried request.
                        return;
                    }
                    // Any response code that isCJPayNetworkManager.isNotLoggedInCode rejects goes
                    // straight to the caller.
                    CJPayNetworkManager.postResult(this.baseUrl, this.callback, resultJson);
                } catch (Exception e) {
                    CJPayNetworkManager.postResult(this.baseUrl, this.callback, resultJson);
                }
            } catch (JSONException e2) {
                CJPayNetworkManager.postResult(this.baseUrl, this.callback, null);
            }
        }

        /**
         * Runs on CJPayNetworkManager.handler. It does nothing when there is no callback;
         * otherwise it logs and reports the failure info that
         * CJPayNetworkManager.generateFailureInfo builds for baseUrl.
         */
        void notifyFailure() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "858089f2f979b929881236d16c692604") != null) {
                return;
            }
            if (this.callback != null) {
                Log.e("CJPayNetworkManager", "postFormOKHttp, onFailure");
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl));
            }
        }

        @Override // com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetCallback
        public void handleResponse(final String content, final CJPayHSINetRequest request, Response response) {
            if (PatchProxy.proxy(new Object[]{content, request, response}, this, changeQuickRedirect, false, "055bd6fb21a7cc4b01f8abff02a6263b") != null) {
                return;
            }
            CJPayHSINetRequest wrappedRequest = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union");
            // With no callback the body is never parsed, so no login retry can happen either.
            if (this.callback != null) {
                final CJPayHSINetRequest workerRequest = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(wrappedRequest, CJPayHSINetRequest.class, "jaldalix.plugin.union");
                CJPayNetworkManager.workerHandler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        CJPayNetworkManagerHSFormCallback.this.handleResponseInWorker(content, workerRequest);
                    }
                });
            }
        }

        @Override // com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetCallback
        public void handleFailure(CJPayHSINetRequest request) {
            if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "8b1547230004bf397c7781f57cbc984a") != null) {
                return;
            }
            CJPayHSINetRequest wrappedRequest = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union");
            // Unlike handleResponse, this posts even when callback is null; the null check happens
            // in notifyFailure.
            CJPayNetworkManager.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    CJPayNetworkManagerHSFormCallback.this.notifyFailure();
                }
            });
        }
    }
