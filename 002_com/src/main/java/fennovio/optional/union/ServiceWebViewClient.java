/*
 * Web client whose URL handling first defers to the internal web service, then to
 * BaseWebViewClient. The service is obtained from IWebViewService when the client is constructed.
 * The client also reports each page start to an optional PageLoadListener after the base class has
 * handled it.
 */
package fennovio.optional.union;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ServiceWebViewClient extends BaseWebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private InternalWebService internalService;
    /**
     * Null until setPageListener is called; until then, page starts are not reported.
     */
    private PageLoadListener pageListener;

    public void setPageListener(PageLoadListener pageListener) {

        if (PatchProxy.proxy(new Object[]{pageListener}, this, changeQuickRedirect, false, "4f02ca025685c823a124ca228415d04c") != null) {
            return;
        }
        pageListener = (PageLoadListener) ZeusTransformUtils.wrapperContextForParams(pageListener, PageLoadListener.class, "jaldalix.plugin.union");
        this.pageListener = pageListener;
    }

    /**
     * The service is looked up once here and kept for every later URL decision.
     */
    public ServiceWebViewClient() {
        IWebViewService service = ServiceManager.getService(IWebViewService.class);
        this.internalService = ((IWebViewService) ZeusTransformUtils.preCheckCast(service, IWebViewService.class, "jaldalix.plugin.union")).getInternalService();
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "1bc500109b9e90c61641ef1d528faa6d") != null) {
            return;
        }
        super.onPageStarted(view, url, favicon);
        if (pageListener != null) {
            pageListener.onPageLoad(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, "38332659da6d821f12ea50c57e71beb5");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        // Only the String overload goes through the service. When the service declines,
        // BaseWebViewClient still intercepts mailto links.
        if (internalService.shouldOverrideUrl(view, url)) {
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
