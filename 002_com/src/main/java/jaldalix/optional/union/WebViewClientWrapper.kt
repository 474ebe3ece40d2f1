/*
 * Wraps an optional WebViewClient so the bridge code sees navigation and page starts while the
 * app's own client keeps its behaviour. Both shouldOverrideUrlLoading overloads first report the
 * URL to JsBridgeManager, the String overload also asks WebViewInterceptor, and onPageStarted
 * notifies WebViewInterceptor before forwarding. The remaining callbacks go to the delegate when
 * one was supplied and otherwise to the WebViewClient base behaviour. Several newer-API callbacks
 * add a runtime SDK check, so the delegate is reached only where the platform defines that
 * callback.
 */
package jaldalix.optional.union

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import fennovio.optional.union.JsBridgeManager
import fennovio.optional.union.WebViewInterceptor

/**
 * packageName:jaldalix.optional.union
 * className: WebViewClientWrapper
 *
 * Reports URL loads to the bridge and forwards every callback to the wrapped client,
 * or to the default implementation when there is none.
 */
class WebViewClientWrapper(private val delegate: WebViewClient?) : WebViewClient() {

    /**
     * The URL is reported to the bridge before either the hooks or the wrapped client decide.
     * Loading is overridden when either the wrapped client (or the default) or WebViewInterceptor
     * returns true.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        JsBridgeManager.delegateMessageDefault(view, url)
        // Worked case: the delegate returns false and the interceptor true, so the method returns
        // true. With no delegate, the base answer, false by default, takes the delegate's place in
        // the same OR.
        val intercepted = WebViewInterceptor.shouldIntercept(view, url)
        // The wrapped client is always asked, even when the URL was already intercepted
        return (delegate?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(
            view,
            url
        )) || intercepted
    }

    /**
     * Unlike the String overload, WebViewInterceptor is not consulted here; the wrapped client's answer,
     * or the default, is returned alone.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // apply binds the view as this, so a null view reports nothing. A null request still
        // reports: request?.url is null, and Kotlin's toString on null gives the text "null".
        view?.apply{
            JsBridgeManager.delegateMessageDefault(this, request?.url.toString())
        }
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(view, request)
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Page finishes are only forwarded; unlike onPageStarted, neither the bridge nor
     * WebViewInterceptor is told here.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        if (delegate != null) {
            return delegate.onPageFinished(view, url)
        }
        return super.onPageFinished(view, url)
    }

    /**
     * Here a null from the delegate falls through to the base implementation. The request overload
     * below instead returns whatever the delegate gives, null included.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        val result = delegate?.shouldInterceptRequest(view, url)
        return if (result != null) {
            result
        } else {
            super.shouldInterceptRequest(view, url)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        if (delegate != null) {
            // LOLLIPOP is API 21; below it the base method answers even when a delegate is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return delegate.shouldInterceptRequest(view, request)
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * The elvis falls back only when delegate is null, because the delegate's Boolean result
     * itself is never null.
     */
    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return delegate?.shouldOverrideKeyEvent(view, event) ?: super.shouldOverrideKeyEvent(view, event)
    }

    /**
     * Unlike the other API-gated callbacks, no runtime SDK check guards this delegate call; only
     * the annotation states the level 27 requirement.
     */
    @RequiresApi(api = 27)
    override fun onSafeBrowsingHit(
        view: WebView?,
        request: WebResourceRequest?,
        threatType: Int,
        callback: SafeBrowsingResponse?
    ) {
        if (delegate != null) {
            return delegate.onSafeBrowsingHit(view, request, threatType, callback)
        }
        return super.onSafeBrowsingHit(view, request, threatType, callback)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        if (delegate != null) {
            return delegate.doUpdateVisitedHistory(view, url, isReload)
        }
        return super.doUpdateVisitedHistory(view, url, isReload)
    }

    /**
     * Both onReceivedError overloads are forwarded separately, so the delegate receives whichever
     * one the platform invokes.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        if (delegate != null) {
            return delegate.onReceivedError(view, errorCode, description, failingUrl)
        }
        return super.onReceivedError(view, errorCode, description, failingUrl)
    }

    @RequiresApi(api = 23)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (delegate != null) {
            // M is API 23, the level in the annotation; below it the base method runs even when a
            // delegate is present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return delegate.onReceivedError(view, request, error)
            }
        }
        return super.onReceivedError(view, request, error)
    }

    @RequiresApi(api = 26)
    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        if (delegate != null) {
            // The same level as @RequiresApi(26) on this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return delegate.onRenderProcessGone(view, detail)
            }
        }
        // Without a delegate the base result is returned, which tells the platform the lost render
        // process was not handled.
        return super.onRenderProcessGone(view, detail)
    }

    override fun onReceivedLoginRequest(
        view: WebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {
        if (delegate != null) {
            return delegate.onReceivedLoginRequest(view, realm, account, args)
        }
        return super.onReceivedLoginRequest(view, realm, account, args)
    }

    /**
     * HTTP status errors reach the delegate only from M onward, the same gate as the request-based
     * onReceivedError.
     */
    @RequiresApi(api = 23)
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        if (delegate != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return delegate.onReceivedHttpError(view, request, errorResponse)
            }
        }
        return super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // WebViewInterceptor is told about every page start first, even when a wrapped client handles
        // the callback.
        WebViewInterceptor.onPageStarted(view,url,favicon)
        if (delegate != null) {
            return delegate.onPageStarted(view, url, favicon)
        }
        return super.onPageStarted(view, url, favicon)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        if (delegate != null) {
            return delegate.onScaleChanged(view, oldScale, newScale)
        }
        return super.onScaleChanged(view, oldScale, newScale)
    }

    @RequiresApi(api = 23)
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        if (delegate != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return delegate.onPageCommitVisible(view, url)
            }
        }
        return super.onPageCommitVisible(view, url)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        if (delegate != null) {
            return delegate.onUnhandledKeyEvent(view, event)
        }
        return super.onUnhandledKeyEvent(view, event)
    }

    /**
     * The runtime check repeats the annotation's LOLLIPOP level, so with a delegate the base
     * method runs only below API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        if (delegate != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return delegate.onReceivedClientCertRequest(view, request)
            }
        }
        return super.onReceivedClientCertRequest(view, request)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        if (delegate != null) {
            return delegate.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
        return super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    /**
     * When a delegate exists, it alone decides through handler whether the load proceeds or is
     * cancelled. Without one, the base implementation handles the error.
     */
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        if (delegate != null) {
            return delegate.onReceivedSslError(view, handler, error)
        }
        return super.onReceivedSslError(view, handler, error)
    }

    /**
     * Both Message arguments pass through unchanged, so whichever client receives the call chooses
     * which of them to send.
     */
    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        if (delegate != null) {
            return delegate.onTooManyRedirects(view, cancelMsg, continueMsg)
        }
        return super.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        if (delegate != null) {
            return delegate.onFormResubmission(view, dontResend, resend)
        }
        return super.onFormResubmission(view, dontResend, resend)
    }

    /**
     * Resource loads are forwarded without reporting to JsBridgeManager, which only sees
     * navigation URLs from shouldOverrideUrlLoading.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        if (delegate != null) {
            return delegate.onLoadResource(view, url)
        }
        return super.onLoadResource(view, url)
    }
}
