/*
 * Extends the mailto interception to the WebResourceRequest form of shouldOverrideUrlLoading,
 * which newer WebViews call instead of the String form.
 */
package fennovio.optional.union;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class MailtoWebViewClient extends BaseWebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, request}, this, changeQuickRedirect, false, "d988d103677f3fe4ec13e2615fdf849f");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        request = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "jaldalix.plugin.union");
        //拦截mailto链接
        if (request.getUrl().toString().startsWith(MAILTO_PREFIX)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
