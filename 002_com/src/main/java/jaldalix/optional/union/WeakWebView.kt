/*
 * Implements IWebView over a WebView held only through a weak reference, so this wrapper does not
 * keep the view alive. Every method fetches the referent again and does nothing, or returns null,
 * once the view has been collected.
 */
package jaldalix.optional.union

import android.app.Activity
import android.content.Context
import android.webkit.ValueCallback
import android.webkit.WebView

import java.lang.ref.WeakReference

/**
 * packageName:jaldalix.optional.union
 * className: WeakWebView
 */
class WeakWebView(webview: WebView): IWebView {

    private val webViewRef: WeakReference<WebView> = WeakReference(webview)

    override fun getActivity(): Activity? {
        val webview = webViewRef.get()
        val context: Context? = webview?.context
        // A WebView created with a non-Activity context, such as an application context, gives
        // null here.
        return if (context is Activity) context else null
    }

    override fun getUrl(): String? {
        val webview = webViewRef.get()
        return webview?.url
    }

    override fun loadUrl(url: String) {
        val webview = webViewRef.get()
        webview?.loadUrl(url)
    }

    override fun evaluateJavascript(script: String, callback: Any?) {
        // The element type cannot be checked at runtime, so any ValueCallback is passed on as
        // taking String results. Any other object, null included, runs the script with no
        // callback.
        if (callback is ValueCallback<*>) {
            val webview = webViewRef.get()
            webview?.evaluateJavascript(
                script,
                callback as ValueCallback<String>
            )
        } else {
            val webview = webViewRef.get()
            webview?.evaluateJavascript(script, null)
        }
    }

    override fun addJavascriptInterface(`object`: Any, name: String) {
        val webview = webViewRef.get()
        webview?.addJavascriptInterface(`object`, name)
    }

    fun getWebView(): WebView? {
        return webViewRef.get()
    }

}
