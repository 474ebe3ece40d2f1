/*
 * Abstracts the WebView calls used here; callback is Any?, so each implementation decides which
 * callback types it accepts.
 */
package jaldalix.optional.union

import android.app.Activity

/**
 * packageName:jaldalix.optional.union
 * className: IWebView
 */
interface IWebView {

    fun getActivity(): Activity?

    fun getUrl(): String?

    fun loadUrl(url: String)

    fun evaluateJavascript(script: String, callback: Any?)

    fun addJavascriptInterface(`object`: Any, name: String)

}
