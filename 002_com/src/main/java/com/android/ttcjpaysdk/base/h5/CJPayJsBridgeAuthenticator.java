/*
 * Decides whether a URL may use the JS bridge by checking it with CJPayJsDomainUtils.isWhiteUrl.
 * The interface method ignores the request and forwards with a null web view. The String overload
 * does the actual check. The two overloads first let PatchProxy return its own Boolean instead of
 * running their bodies.
 */
package com.android.ttcjpaysdk.base.h5;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeAuthenticator;
import fennovio.optional.union.BridgeRequest;
import jaldalix.optional.union.IWebView;

public class CJPayJsBridgeAuthenticator implements BridgeAuthenticator<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // fennovio.optional.union.BridgeAuthenticator
    public boolean auth(String url, BridgeRequest request) {
        // The cast keeps the null from being ambiguous. With a String url, Java picks the String
        // overload as more specific, so the Object overload is skipped.
        return auth(url, (IWebView) null);
    }

    public boolean auth(Object url, IWebView iWebview) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, iWebview}, this, changeQuickRedirect, false, "426d327ff67886f7960c93a9d4843d72");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return auth((String) ZeusTransformUtils.preCheckCast(url, String.class, "jaldalix.plugin.union"), iWebview);
    }

    public boolean auth(String url, IWebView iWebview) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, iWebview}, this, changeQuickRedirect, false, "029220c66a987bf337cb7a92d2c26199");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The web view is not consulted; the result depends only on the url.
        return CJPayJsDomainUtils.isWhiteUrl(url);
    }
}
