/*
 * Callback for a WebView page load, given the view and a nullable URL.
 */
package fennovio.optional.union

import android.webkit.WebView

interface PageLoadListener {
    fun onPageLoad(view: WebView, url: String?)
}
