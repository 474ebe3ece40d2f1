/*
 * Routes the outcome of a GET sent through the OkHttp-based CJPayHSINetRequest to an
 * ICJPayCallback. A failure becomes failure info for baseUrl, delivered on
 * CJPayNetworkManager.handler. A body is handed to a CJPayNetworkManagerHSGetReplyTask on
 * workerHandler, which may log in and retry. The callback, baseUrl and headerMap stored here are
 * read later by that task, which may also remove x-from from headerMap.
 */
package com.android.ttcjpaysdk.base.network;

import android.util.Log;

import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetCallback;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import okhttp3.Response;

/**
 * OkHttp-side callback for a GET whose response may require a senseless login and a retry.
 * retryCount persists on this instance and is read and incremented by CJPayNetworkManagerHSGetReplyTask.
 */
public final class CJPayNetworkManagerHSGetCallback extends CJPayHSINetCallback
{
    public static ChangeQuickRedirect changeQuickRedirect;
    int retryCount;
    final String baseUrl;
    final ICJPayCallback callback;
    final Map headerMap;
    
    /**
     * retryCount starts at 0. callback and headerMap pass through wrapperContextForParams before
     * they are stored, while baseUrl is kept as given.
     */
    CJPayNetworkManagerHSGetCallback(final ICJPayCallback callback, final String baseUrl, final Map headerMap) {
        this.retryCount = 0;
        this.callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        this.baseUrl = baseUrl;
        this.headerMap = (Map) ZeusTransformUtils.wrapperContextForParams(headerMap, Map.class, "jaldalix.plugin.union");
    }
    
    @Override
    public void handleFailure(final CJPayHSINetRequest cjPayHSINetRequest) {
        // When PatchProxy.proxy returns non-null, the method returns at once and skips the
        // handling below. The same check opens each callback and run method in these classes.
        if (PatchProxy.proxy(new Object[] { cjPayHSINetRequest }, this, changeQuickRedirect, false, "bf87fb415f55beafd5b590622b3393b1") != null) {
            return;
        }
        final CJPayHSINetRequest wrappedRequest = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(cjPayHSINetRequest, CJPayHSINetRequest.class, "jaldalix.plugin.union");
        // The failure is reported from handler, not from the calling thread. With a null callback
        // the posted task does nothing.
        CJPayNetworkManager.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1e502198d663bbb66b5b2f3c546d4048") != null) {
                    return;
                }
                if (CJPayNetworkManagerHSGetCallback.this.callback != null) {
                    Log.e("CJPayNetworkManager", "postFormOKHttp, onFailure");
                    CJPayNetworkManagerHSGetCallback.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManagerHSGetCallback.this.baseUrl));
                }
            }
        });
    }
    
    @Override
    public void handleResponse(final String s, final CJPayHSINetRequest cjPayHSINetRequest, final Response response) {
        if (PatchProxy.proxy(new Object[] { s, cjPayHSINetRequest, response }, this, changeQuickRedirect, false, "0fd302b42e6e1cd26a314ade8c622aac") != null) {
            return;
        }
        final CJPayHSINetRequest wrappedRequest = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(cjPayHSINetRequest, CJPayHSINetRequest.class, "jaldalix.plugin.union");
        if (this.callback != null) {
            // With a null callback the body is dropped and nothing is reported. Otherwise parsing,
            // the not-logged-in check and any senseless login run on workerHandler, off the thread
            // that delivered the response.
            CJPayNetworkManager.workerHandler.post(new CJPayNetworkManagerHSGetReplyTask(this, s, wrappedRequest));
        }
    }
}
