package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView that popups load ahead of time, off screen, and that a popup activity borrows to show
 * the loaded page. It starts on the application context and runs on the borrowing activity's
 * context while attached. After prepare(), the loaded callback hears once whether the page loaded.
 * Its page reaches the JS bridge; while a popup activity borrows it, the page's calls (close, open
 * a link...) drive that activity through its page controller.
 */
class PooledWebView : WebView(MutableContextWrapper(UnionManager.getInstance().appContext)) {

    interface LoadedCallback {
        fun onLoaded()

        fun onLoadFailed()
    }

    private var loadedCallback: LoadedCallback? = null
    private var pageBridge: AppPageBridgeModule? = null
    private var loadFailed = false

    init {
        JsBridgeManager.delegateJavaScriptInterface(this)
    }

    /** The page controller the popup's page drives (close, open a link), null when detached. */
    fun setPageController(controller: WebPageController?) {
        pageBridge?.let { JsBridgeManager.unbindModuleFromWebView(it, this) }
        pageBridge = controller?.let { AppPageBridgeModule(it) }?.also { JsBridgeManager.bindModuleToWebView(it, this) }
    }

    fun setLoadedCallback(callback: LoadedCallback?) {
        loadedCallback = callback
    }

    /** Watches the next load: a main-frame error reports onLoadFailed, else the finished page onLoaded. */
    fun prepare() {
        loadFailed = false
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadFailed = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (request == null || request.isForMainFrame) {
                    loadFailed = true
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val callback = loadedCallback ?: return
                loadedCallback = null
                if (loadFailed) callback.onLoadFailed() else callback.onLoaded()
            }
        }
    }

    fun attachActivity(activity: Activity) {
        (context as MutableContextWrapper).baseContext = activity
    }

    fun detachActivity() {
        (context as MutableContextWrapper).baseContext = UnionManager.getInstance().appContext
    }

    /** Back from a popup activity: unbound, ready to be handed out again. */
    fun recycle() {
        setPageController(null)
        loadedCallback = null
        detachActivity()
    }

    /** Clears the page so the view can load another popup. */
    fun reset() {
        loadedCallback = null
        stopLoading()
        clearHistory()
        loadUrl("about:blank")
    }

    /** The pool no longer needs this view. */
    fun dispose() {
        loadedCallback = null
        setPageController(null)
        destroy()
    }
}
