/*
 * Dispatches WebView events to registered interceptors only while the registry is enabled.
 * shouldIntercept stops at the first interceptor that returns true, while onPageStarted reaches
 * every interceptor in order.
 */
package fennovio.optional.union

import android.graphics.Bitmap
import android.webkit.WebView

object WebViewInterceptor {
    fun shouldIntercept(view: WebView, url: String): Boolean {
        if (!InterceptorRegistry.getEnabled()) return false
        return InterceptorRegistry.getInterceptors().any { it.shouldIntercept(view, url) }
    }

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (!InterceptorRegistry.getEnabled()) return
        InterceptorRegistry.getInterceptors().forEach { it.onPageStarted(view, url, favicon) }
    }
}
