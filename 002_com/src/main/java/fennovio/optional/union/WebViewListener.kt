package fennovio.optional.union

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * A web-page listener (PayWebViewClient): hears page starts and may take a URL load. As an
 * Interceptor it can be kept by InterceptorRegistry, whose shouldIntercept asks shouldOverrideUrl.
 */
interface WebViewListener : Interceptor {
    fun shouldOverrideUrl(view: WebView, url: String): Boolean = false

    override fun shouldIntercept(view: WebView, url: String): Boolean = shouldOverrideUrl(view, url)

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }
}
