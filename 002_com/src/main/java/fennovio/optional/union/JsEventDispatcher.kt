package fennovio.optional.union

import android.webkit.WebView
import org.json.JSONObject

/**
 * Sends a native event to a page's bridge script.
 */
object JsEventDispatcher {

    fun sendEvent(event: String, params: JSONObject?, webView: WebView): Boolean {
        val msg = JSONObject()
            .put("__msg_type", "event")
            .put("__event_id", event)
            .put("__params", params ?: JSONObject())
        return WebViewRouter.instance.sendToPage(WebViewRouter.instance.getIWebView(webView), msg)
    }
}
