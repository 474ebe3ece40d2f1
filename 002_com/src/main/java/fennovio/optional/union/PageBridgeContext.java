package fennovio.optional.union;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The calling page seen both as a BridgeContext and as a WebViewHost (one getActivity and one
 * setBridgeCallback serve both), so bridge methods taking either can ask about the page.
 */
public class PageBridgeContext implements BridgeContext, WebViewHost {
    private final BridgeHost host;
    private BridgeResult bridgeCallback;

    public PageBridgeContext(BridgeHost host) {
        this.host = host;
    }

    @Override
    public Activity getActivity() {
        return host.getActivity();
    }

    @Override
    public WebView getWebView() {
        return host instanceof WebViewHost ? ((WebViewHost) host).getWebView() : null;
    }

    @Override
    public BridgeResult getBridgeCallback() {
        return bridgeCallback;
    }

    @Override
    public void setBridgeCallback(BridgeResult callback) {
        bridgeCallback = callback;
        if (callback != null) {
            host.setBridgeCallback(callback);
        }
    }
}
