/*
 * Delivers a Retrofit download to an ICJPayDownloadFileCallback: onResponse gets the body's
 * InputStream, and onFailure covers a failed call, a null response or body, and any exception
 * while reading or delivering. Work moves to workerHandler only when isCallbackInAsyncThread is
 * true and workerHandler is non-null; otherwise it runs on the thread that invoked onResponse.
 * Unlike the OkHttp download callback, a false flag does not post to handler.
 */
package com.android.ttcjpaysdk.base.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.mime.TypedInput;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.InputStream;

/**
 * Retrofit callback for a file download that hands the body's InputStream to the callback. The
 * constructor takes the thread flag first, the reverse of the order in CJPayNetworkManagerHSDownloadCallback.
 */
public final class CJPayNetworkManagerTTNetDownloadCallback implements Callback<TypedInput> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ICJPayDownloadFileCallback callback;
    final boolean isCallbackInAsyncThread;

    CJPayNetworkManagerTTNetDownloadCallback(boolean isCallbackInAsyncThread, ICJPayDownloadFileCallback callback) {
        ICJPayDownloadFileCallback wrappedCallback = (ICJPayDownloadFileCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayDownloadFileCallback.class, "jaldalix.plugin.union");
        this.isCallbackInAsyncThread = isCallbackInAsyncThread;
        this.callback = wrappedCallback;
    }

    /**
     * Transport errors are reported on the thread that calls this method; unlike onResponse, the
     * flag is not consulted.
     */
    public void onFailure(Call<TypedInput> call, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, "cb2e2a4363aed06f9aa57da5627eeacc") != null) {
            return;
        }

        call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // The throwable is only printed; the callback's onFailure takes no arguments, so the cause
        // is not passed on.
        throwable.printStackTrace();
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }

    public void onResponse(Call<TypedInput> call, SsResponse<TypedInput> response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "0cdcb93596c74cd8146fe736f73ee39c") != null) {
            return;
        }

        call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // Example: a true flag with workerHandler still null takes the else branch, so the
        // callback runs inline on the current thread.
        if ((this.isCallbackInAsyncThread) && CJPayNetworkManager.workerHandler != null) {
            CJPayNetworkManager.workerHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2c02951956f5d8eb379fadb379d7bc38") != null) {
                        return;
                    }

                    if (CJPayNetworkManagerTTNetDownloadCallback.this.callback != null) {
                        try {
                            // A null response and a null body are treated alike, as a failure.
                            if ((response == null) || (response.body() == null)) {
                                CJPayNetworkManagerTTNetDownloadCallback.this.callback.onFailure();
                                return;
                            }

                            // The catch below also covers exceptions thrown by the callback's own
                            // onResponse, so a callback can get onFailure after it has already
                            // received the stream.
                            InputStream stream = ((TypedInput) ZeusTransformUtils.preCheckCast(response.body(), TypedInput.class, "jaldalix.plugin.union")).in();
                            // When in() returns null, neither onResponse nor onFailure is called.
                            if (stream != null) {
                                CJPayNetworkManagerTTNetDownloadCallback.this.callback.onResponse(stream);
                            }
                        }
                        catch (Exception e) {
                            CJPayNetworkManagerTTNetDownloadCallback.this.callback.onFailure();
                        }
                    }
                }
            });
        }
        else {
            // Inline path with the same checks and catch as the posted task, run on the current
            // thread.
            if (this.callback != null) {
                try {
                    if ((response == null) || (response.body() == null)) {
                        this.callback.onFailure();
                        return;
                    }

                    InputStream stream = ((TypedInput) ZeusTransformUtils.preCheckCast(response.body(), TypedInput.class, "jaldalix.plugin.union")).in();
                    if (stream != null) {
                        this.callback.onResponse(stream);
                    }
                }
                catch (Exception e) {
                    this.callback.onFailure();
                }
            }
        }
    }
}
