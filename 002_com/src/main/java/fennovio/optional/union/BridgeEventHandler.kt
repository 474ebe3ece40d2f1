/*
 * Connects the JS bridge to a WebView-backed host by reading the page URL and forwarding events
 * into the page. canHandle calls invokeSync to get that URL and accepts it only if it is non-empty
 * and passes UrlUtils.isBridgeUrl. invokeAsync hands an event and its JSON params to
 * JsEventDispatcher for the host's WebView.
 */
package fennovio.optional.union

import android.text.TextUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

object BridgeEventHandler : JsBridgeHandler {

    /**
     * Lets Java callers reach the singleton as a static field.
     */
    @JvmField
    val instance: BridgeEventHandler = this

    /**
     * For bridge methods that take a BridgeContext: the same check on the page behind it.
     */
    fun canHandle(context: BridgeContext?): Boolean = canHandle(context as? BridgeHost)

    /**
     * A null host, a host that is not a WebViewHost, or a WebView without a URL all yield false.
     */
    override fun canHandle(host: BridgeHost?): Boolean {
        val url = ZeusTransformUtils.preCheckCast(invokeSync<String?>(ZeusTransformUtils.wrapperContextForParams(host, BridgeHost::class.java, "jaldalix.plugin.union") as BridgeHost?), String::class.java, "jaldalix.plugin.union") as String?
        return if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(url, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            UrlUtils.isBridgeUrl(url)
        } else false
    }


    /**
     * Returns the current WebView URL cast to T, so callers must ask for String, as canHandle
     * does; null when the host is not a WebViewHost or has no WebView.
     */
    override fun <T> invokeSync(host: BridgeHost?): T? {
        val wrapperHost = ZeusTransformUtils.wrapperContextForParams(host, BridgeHost::class.java, "jaldalix.plugin.union") as BridgeHost?
        if (wrapperHost is WebViewHost) {
            val webView = ZeusTransformUtils.preCheckCast(wrapperHost, WebViewHost::class.java, "jaldalix.plugin.union") as WebViewHost
            val webViewInstance = webView.getWebView()
            if (webViewInstance != null) {
                val url = webViewInstance.url
                val result = if (ZeusTransformUtils.instanceOf(url, Any::class.java)) url else null
                return ZeusTransformUtils.preCheckCast(result, Any::class.java, "jaldalix.plugin.union") as T?
            }
        }
        return null
    }

    /**
     * Returns JsEventDispatcher's result, or false when there is no WebView to receive the event.
     */
    override fun invokeAsync(host: BridgeHost?, event: String, params: JSONObject): Boolean {
        val wrappedHost = ZeusTransformUtils.wrapperContextForParams(host, BridgeHost::class.java, "jaldalix.plugin.union") as BridgeHost?
        if (wrappedHost is WebViewHost) {
            val javascriptBridgeHosts = (ZeusTransformUtils.preCheckCast(wrappedHost, WebViewHost::class.java, "jaldalix.plugin.union") as WebViewHost)
            val webView = javascriptBridgeHosts.getWebView()
            if (webView != null) {
                return JsEventDispatcher.sendEvent(event, params, webView)
            }
        }
        return false
    }
}
