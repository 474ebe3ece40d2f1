/*
 * Process-wide gateway to one shared OkHttpClient. It sends CJPayHSINetRequest objects as form
 * POST, JSON or GET calls, and cancels them by tag or all at once. Each send asks the request for
 * its OkHttp Callback and falls back to CJPayHSEmptyCallBack when there is none. The addRequest
 * overloads funnel into the three-argument form with the defaults async and form-encoded. GET
 * requests are always asynchronous.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CJPayHSHttpProvider implements CJPayHSINetProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used for any request whose getResponse() is null, so every response body still gets closed.
     */
    private Callback emptyCallBack;
    private OkHttpClient okHttpClient;

    /**
     * The instance is created once, when this holder class is first initialized through
     * getInstance.
     */
    public static class SingleTonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CJPayHSHttpProvider INSTANCE = new CJPayHSHttpProvider();

        private SingleTonHolder() {
        }
    }

    private CJPayHSHttpProvider() {
        this.emptyCallBack = new CJPayHSEmptyCallBack();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        // If the interceptor manager returns null, only the SdkHostInterceptor below is installed.
        if (CJPayHSInterceptorManager.getOKHttpInterceptors() != null) {
            Iterator<Interceptor> iterator = CJPayHSInterceptorManager.getOKHttpInterceptors().iterator();
            while (iterator.hasNext()) {
                Interceptor interceptor = (Interceptor) ZeusTransformUtils.preCheckCast(iterator.next(), Interceptor.class, "jaldalix.plugin.union");
                builder.addInterceptor(interceptor);
            }
        }
        // Added last, so this interceptor runs after every interceptor from the manager in the
        // application-interceptor chain.
        builder.addInterceptor(new stubserver.SdkHostInterceptor());
        this.okHttpClient = builder.build();
    }

    public static CJPayHSHttpProvider getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "984855f71252f794bc6710aebc9901b5");
        return proxy != null ? (CJPayHSHttpProvider) proxy.result : SingleTonHolder.INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return this.okHttpClient;
    }

    @Override // com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetProvider
    public void addRequest(CJPayHSINetRequest request, boolean sync) {
        // The boolean is boxed as a Byte (1 or 0) for the patch hook's argument array.
        if (PatchProxy.proxy(new Object[]{request, new Byte(sync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f5d5689f5ea27b64ff52b5f4a219962") != null) {
            return;
        }
        addRequest((CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union"), sync, false);
    }

    @Override // com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetProvider
    public void addRequest(CJPayHSINetRequest request, boolean sync, boolean asJson) {
        if (PatchProxy.proxy(new Object[]{request, new Byte(sync ? (byte) 1 : (byte) 0), new Byte(asJson ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cf21af7714ca892d780374c8177b02d0") != null) {
            return;
        }
        CJPayHSINetRequest wrappedRequest = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union");
        Callback response = wrappedRequest.getResponse();
        if (response == null) {
            response = this.emptyCallBack;
        }
        // asJson chooses the JSON-body form of the request over the form-encoded one.
        Request httpRequest = asJson ? wrappedRequest.getJSONRequest() : wrappedRequest.getRequest();
        Call newCall = this.okHttpClient.newCall(httpRequest);
        // The synchronous path blocks the calling thread until the response arrives. A transport
        // IOException goes to onFailure, and no onResponse follows.
        if (sync) {
            Response httpResponse;
            try {
                httpResponse = newCall.execute();
            } catch (IOException e) {
                e.printStackTrace();
                response.onFailure(newCall, e);
                return;
            }
            try {
                // Callback.onResponse may throw IOException; here that exception is only printed
                // and never reaches onFailure.
                response.onResponse(newCall, httpResponse);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The asynchronous path lets OkHttp's dispatcher run the call and invoke the callback
            // on its own threads.
            newCall.enqueue(response);
        }
    }

    @Override // com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetProvider
    public void addRequest(CJPayHSINetRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "ec19c7b71dab33a2763d221c48f544be") != null) {
            return;
        }
        addRequest((CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union"), false);
    }

    @Override // com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetProvider
    public void addGetRequest(CJPayHSINetRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "4ad4888d1b2282704867787648da97be") != null) {
            return;
        }
        CJPayHSINetRequest wrappedRequest = (CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union");
        Callback response = wrappedRequest.getResponse();
        if (response == null) {
            response = this.emptyCallBack;
        }
        // GET requests skip the sync option and are always enqueued.
        this.okHttpClient.newCall(wrappedRequest.requestForGet()).enqueue(response);
    }

    @Override // com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetProvider
    public void cancel(Object tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "caf1a1829f9a5fdfb99c6422abcf14c5") != null) {
            return;
        }
        try {
            // Matching is by substring of the tag's string form. For example, cancel("pay") also
            // cancels a call tagged "pay_order". Queued calls are cancelled before running ones.
            for (Object queued : this.okHttpClient.dispatcher().queuedCalls()) {
                Call call = (Call) ZeusTransformUtils.preCheckCast(queued, Call.class, "jaldalix.plugin.union");
                if (call.request().tag() != null && call.request().tag().toString().contains(tag.toString())) {
                    call.cancel();
                }
            }
            for (Object running : this.okHttpClient.dispatcher().runningCalls()) {
                Call runningCall = (Call) ZeusTransformUtils.preCheckCast(running, Call.class, "jaldalix.plugin.union");
                if (runningCall.request().tag() != null && runningCall.request().tag().toString().contains(tag.toString())) {
                    runningCall.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetProvider
    public void stopAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "89b1e9fe169e13ee31aadbd0746118a9") != null) {
            return;
        }
        OkHttpClient okHttpClient = this.okHttpClient;
        if (okHttpClient != null && okHttpClient.dispatcher() != null) {
            // Cancels every queued and running call on the shared client, whatever its tag.
            this.okHttpClient.dispatcher().cancelAll();
        }
    }
}
