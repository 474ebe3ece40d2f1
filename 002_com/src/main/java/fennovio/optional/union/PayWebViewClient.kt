/*
 * A WebView listener that keeps the default URL handling but removes each started page's URL from
 * AuthUrlCache through UrlRecorder.
 */
package fennovio.optional.union

import android.graphics.Bitmap
import android.text.TextUtils
import android.webkit.WebView

object PayWebViewClient : WebViewListener {

    override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        return super.shouldOverrideUrl(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Null or empty URLs are skipped, so the !! below can't throw.
        if (!TextUtils.isEmpty(url)) {
            UrlRecorder.removeCachedUrl(url!!)
        }
    }
}
