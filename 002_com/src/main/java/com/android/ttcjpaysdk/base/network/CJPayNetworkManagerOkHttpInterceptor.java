/*
 * Lets an ICJPayInterceptor look at the headers of each OkHttp response. intercept first lets the
 * rest of the chain produce the response, then passes the interceptor an ICJPayResponse view of it
 * and returns the same response unchanged. The view builds its header list only when headers() is
 * called, and each entry reads its name and value by position from the OkHttp Headers.
 */
package com.android.ttcjpaysdk.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

public final class CJPayNetworkManagerOkHttpInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ICJPayInterceptor interceptor;

    CJPayNetworkManagerOkHttpInterceptor(ICJPayInterceptor interceptor) {
        // The interceptor stored here is the ZeusTransformUtils result, not necessarily the
        // argument object.
        this.interceptor = (ICJPayInterceptor) ZeusTransformUtils.wrapperContextForParams(interceptor, ICJPayInterceptor.class, "jaldalix.plugin.union");
    }

    public Response intercept(Interceptor.Chain chain) throws IOException {
        // When PatchProxy returns a non-null result, that result is returned instead of running
        // the method.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, "f5c31bb9ff13956f13e79346d9b69223");
        if (patchProxyResult != null) {
            return (Response) patchProxyResult.result;
        }
        Interceptor.Chain wrappedChain = (Interceptor.Chain) ZeusTransformUtils.wrapperContextForParams(chain, Interceptor.Chain.class, "jaldalix.plugin.union");
        // The request is sent unchanged, and the interceptor runs only after a response exists. If
        // proceed throws IOException, the interceptor is never called.
        final Response response = wrappedChain.proceed(wrappedChain.request());
        // This call runs synchronously inside intercept. An exception from it propagates, and the
        // response is then not returned.
        this.interceptor.intercept(new ICJPayResponse() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<ICJPayHeader> headers() {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d812f01836f6cb4418bcc8e60c5d54fc");
                if (patchProxyResult != null) {
                    return (List) patchProxyResult.result;
                }
                // Each call to headers() builds a new list.
                List<ICJPayHeader> headers = new ArrayList();
                final Headers responseHeaders = response.headers();
                // Repeated header names stay as separate entries: two Set-Cookie headers give two
                // ICJPayHeader objects, at index 0 and index 1.
                for (int i = 0; i < responseHeaders.size(); i++) {
                    // The loop counter is copied into a final local so that each anonymous header
                    // keeps its own position as i advances.
                    final int index = i;
                    headers.add(new ICJPayHeader() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public String getName() {
                            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8cf0860e218a6dee7da93a340762772e");
                            if (patchProxyResult != null) {
                                return (String) patchProxyResult.result;
                            }
                            return responseHeaders.name(index);
                        }

                        public String getValue() {
                            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8d6113360003d746244052f49fe36eac");
                            if (patchProxyResult != null) {
                                return (String) patchProxyResult.result;
                            }
                            return responseHeaders.value(index);
                        }
                    });
                }
                return headers;
            }
        });
        return response;
    }
}
