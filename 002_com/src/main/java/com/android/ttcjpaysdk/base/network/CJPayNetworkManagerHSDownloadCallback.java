/*
 * Passes the outcome of an OkHttp download to an ICJPayDownloadFileCallback: onResponse receives
 * the body's byte stream, and a missing body or a transport error becomes onFailure.
 * isCallbackInAsyncThread decides the thread for a response, calling the callback inline where
 * OkHttp invoked onResponse when true, and posting the same checks to CJPayNetworkManager.handler
 * when false. Transport failures go through postDownloadFailure whatever the flag.
 */
package com.android.ttcjpaysdk.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp counterpart of CJPayNetworkManagerTTNetDownloadCallback; here the thread flag is the second constructor
 * argument.
 */
public final class CJPayNetworkManagerHSDownloadCallback implements Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ICJPayDownloadFileCallback callback;
    /**
     * Read only in onResponse; onFailure never looks at it.
     */
    final boolean isCallbackInAsyncThread;

    CJPayNetworkManagerHSDownloadCallback(ICJPayDownloadFileCallback callback, boolean isCallbackInAsyncThread) {
        this.callback = (ICJPayDownloadFileCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayDownloadFileCallback.class, "jaldalix.plugin.union");
        this.isCallbackInAsyncThread = isCallbackInAsyncThread;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, "e98e8df4430044ab07b4cdc9f7c466d4") != null) {
            return;
        }

        call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // Failure reporting is left to postDownloadFailure with the callback.
        CJPayNetworkManager.postDownloadFailure(this.callback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "9516426c462b6066d7696a32583b1b77") != null) {
            return;
        }

        call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // Example: with the flag true, a response with a body reaches callback.onResponse before
        // this method returns; with it false, the callback runs whenever handler gets to the
        // posted task.
        if (this.isCallbackInAsyncThread) {
            if (this.callback != null) {
                if (response.body() != null) {
                    // The body is passed open, so whoever reads the stream has to close it.
                    this.callback.onResponse(response.body().byteStream());
                    return;
                }

                this.callback.onFailure();
            }
            else if (response.body() != null) {
                response.body().close();
            }
        }
        else {
            CJPayNetworkManager.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "be3a55da77bf0093e787d9f8b037f371") != null) {
                        return;
                    }

                    // Same three cases as the inline branch: stream to the callback, onFailure for
                    // a null body, or closing the body when there is no callback.
                    if (CJPayNetworkManagerHSDownloadCallback.this.callback != null) {
                        if (response.body() != null) {
                            CJPayNetworkManagerHSDownloadCallback.this.callback.onResponse(response.body().byteStream());
                        }
                        else {
                            CJPayNetworkManagerHSDownloadCallback.this.callback.onFailure();
                        }
                    }
                    else if (response.body() != null) {
                        response.body().close();
                    }
                }
            });
        }
    }
}
