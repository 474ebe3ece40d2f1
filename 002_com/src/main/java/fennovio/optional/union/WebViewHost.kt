package fennovio.optional.union

import android.webkit.WebView

/**
 * A bridge host backed by a WebView: the page a bridge call came from.
 */
interface WebViewHost : BridgeHost {

    fun getWebView(): WebView?

    fun getUrl(): String? = getWebView()?.url
}
