package fennovio.optional.union

import android.graphics.Bitmap
import android.webkit.WebView

/** A web-page interceptor kept by InterceptorRegistry and asked by WebViewInterceptor. */
interface Interceptor {
    fun shouldIntercept(view: WebView, url: String): Boolean

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
}
