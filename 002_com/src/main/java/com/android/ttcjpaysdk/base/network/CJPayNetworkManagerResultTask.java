/*
 * When run, delivers one request outcome to an ICJPayCallback, choosing by which inputs are
 * non-null. Parsed content goes to onResponse; otherwise a response yields onFailure with the URL,
 * HTTP code and message; otherwise onFailure gets the URL alone.
 */
package com.android.ttcjpaysdk.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import okhttp3.Response;

import org.json.JSONObject;

public final class CJPayNetworkManagerResultTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final JSONObject content;

    final Response response;

    final ICJPayCallback callback;

    final String url;

    CJPayNetworkManagerResultTask(JSONObject content, Response response, ICJPayCallback callback, String url) {
        // The parameter is replaced by its ZeusTransformUtils result before it is stored.
        callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        this.content = content;
        this.response = response;
        this.callback = callback;
        this.url = url;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bb718938bad6bb20ca345fa25c9236ae") == null) {
            // Content wins even when a response is also present.
            if (this.content != null) {
                this.callback.onResponse(this.content);
            } else if (this.response != null) {
                // For a response with code 500, the failure info is built from url, 500 and that
                // response's message.
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.url, this.response.code(), this.response.message()));
            } else {
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.url));
            }
        }
    }
}
