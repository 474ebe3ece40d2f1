/*
 * Lets an ICJPayInterceptor look at the headers of each TTNet response. intercept lets the rest of
 * the chain produce the SsResponse, passes the interceptor an ICJPayResponse view of it, and
 * returns the same response unchanged. The view builds a fresh list of ICJPayHeader adapters each
 * time headers() is called, one for each Header in the response.
 */
package com.android.ttcjpaysdk.base.network;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public final class CJPayNetworkManagerTTNetInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ICJPayInterceptor interceptor;

    CJPayNetworkManagerTTNetInterceptor(ICJPayInterceptor interceptor) {
        // The interceptor stored here is the ZeusTransformUtils result for the argument.
        this.interceptor = (ICJPayInterceptor) ZeusTransformUtils.wrapperContextForParams(interceptor, ICJPayInterceptor.class, "jaldalix.plugin.union");
    }

    public SsResponse intercept(Interceptor.Chain chain) throws Exception {
        // When PatchProxy returns a non-null result, that result is returned instead of running
        // the method.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, "c5a022d56d52b1f350ea58436aebac79");
        if (patchProxyResult != null) {
            return (SsResponse) patchProxyResult.result;
        }
        Interceptor.Chain wrappedChain = (Interceptor.Chain) ZeusTransformUtils.wrapperContextForParams(chain, Interceptor.Chain.class, "jaldalix.plugin.union");
        // The request goes on unchanged, and the interceptor sees only the finished response. If
        // proceed throws, the interceptor is not called.
        final SsResponse response = wrappedChain.proceed(wrappedChain.request());
        // This call runs synchronously. An exception from the interceptor propagates, and the
        // response is then not returned.
        this.interceptor.intercept(new ICJPayResponse() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<ICJPayHeader> headers() {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6cc00cbfb584924f721c10dd892e5d03");
                if (patchProxyResult != null) {
                    return (List) patchProxyResult.result;
                }
                // Each call to headers() builds a new list.
                List<ICJPayHeader> headers = new ArrayList();
                // Headers keep the order the response lists them in, and duplicate names stay as
                // separate entries.
                for (Object item : response.headers()) {
                    // Each item is cast to Header before wrapping. The final local gives each
                    // adapter its own header to capture.
                    final Header header = (Header) ZeusTransformUtils.preCheckCast(item, Header.class, "jaldalix.plugin.union");
                    headers.add(new ICJPayHeader() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public String getName() {
                            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4565ee149a73819187aec8e54e07f6b0");
                            if (patchProxyResult != null) {
                                return (String) patchProxyResult.result;
                            }
                            return header.getName();
                        }

                        public String getValue() {
                            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3f836dea0dc070900a767d17cee953d4");
                            if (patchProxyResult != null) {
                                return (String) patchProxyResult.result;
                            }
                            return header.getValue();
                        }
                    });
                }
                return headers;
            }
        });
        // Because the same object is returned, later interceptors and the caller get the response
        // exactly as proceed produced it.
        return response;
    }
}
