/*
 * Gives hosts one entry point to the bridge. Module binding calls go unchanged to
 * BridgeModuleRegistry, while WebView delegation, message and request handling and URL checks go
 * to the shared WebViewRouter instance. Each delegate method wraps its router call in a try/catch,
 * so a thrown Exception is printed and, if a BridgeService was found, reported under TAG. The
 * Boolean variants then return false. Each *Default variant only forwards with a null lifecycle,
 * and the three mutable properties are holders for callers to set.
 */
package fennovio.optional.union

import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.sdk.bridge.api.BridgeService
import jaldalix.optional.union.IWebView
import jaldalix.android.arch.lifecycle.Lifecycle

/**
 * @usage JsBridge接入入口：
 *
 * 1. bindModule ： 绑定IBridgeModule
 * 2. delegateWebView ： 将WebView和WebViewClient托管到JsBridge方案中。
 * 3. delegateJavaScriptInterface ： 绑定JSB通道。
 * 4. delegateMessage ： 交给JsBridge处理url消息
 * 5. delegateUrl ： 是否是JsBridge允许的url
 */
object JsBridgeManager {

    const val TAG = "JsBridgeManager"

    /**
     * Looked up once, when the object is first initialized; if the lookup yields null, failures
     * are only printed and never reported.
     */
    private val bridgeService = ServiceManager.getService(BridgeService::class.java)

    /**
     * webView提供器
     */
    var webViewProvider: WebViewProvider? = null

    /**
     * Mutable, like the other two holders; callers set it directly.
     */
    var bridgeHostConfig: BridgeHostConfig? = null

    var stringCallback: BridgeAuthenticator<String>? = null

    /**
     * 绑定JsBridgeModule
     */
    fun bindModule(bridgeModule: Any, lifecycle: Lifecycle) {
        // The lifecycle is passed on, with null as the registry's third argument.
        BridgeModuleRegistry.bindModule(bridgeModule, lifecycle, null)
    }


    /**
     * 绑定JsBridgeModule
     */
    fun bindModuleOnly(bridgeModule: Any) {
        // Registers the module without any lifecycle or WebView.
        BridgeModuleRegistry.registerModule(bridgeModule)
    }

    /**
     * 绑定JsBridgeModule
     */
    fun bindModuleToWebView(bridgeModule: Any, webView: WebView) {
        BridgeModuleRegistry.bindModuleToWebView(bridgeModule, webView)
    }

    /**
     * 绑定JsBridgeModule到某个WebView
     */
    fun bindModuleToIWebView(bridgeModule: Any, webView: IWebView) {
        BridgeModuleRegistry.bindModuleToIWebView(bridgeModule, webView)
    }

    /**
     * 解绑JsBridgeModule到某个WebView
     */
    fun unbindModuleFromWebView(bridgeModule: Any, webView: WebView) {
        BridgeModuleRegistry.unbindModuleFromWebView(bridgeModule, webView)
    }

    /**
     * Deprecated at the default warning level, so callers still compile and the call still reaches
     * the registry.
     */
    @Deprecated(message = "Naming is not standardized, please refer to repalceWith.", replaceWith = ReplaceWith("unregisterJsBridgeWithWebView(webView: IWebView)"))
    fun unbindModuleFromIWebView(bridgeModule: Any, webView: IWebView) {
        BridgeModuleRegistry.unbindModuleFromIWebView(bridgeModule, webView)
    }

    /**
     * 绑定WebView
     */
    fun bindWebView(webView: IWebView) {
        BridgeModuleRegistry.bindWebView(webView)
    }

    /**
     * 移除某个WebView的JsBridgeModule
     */
    fun removeModuleFromWebView(bridgeModule: Any, webView: WebView) {
        BridgeModuleRegistry.removeModuleFromWebView(bridgeModule, webView)
    }

    /**
     * Passes the event name and privilege string to the registry exactly as given.
     */
    fun addEventPrivilege(event: String, @AccessLevel privilege: String) {
        BridgeModuleRegistry.addEventPrivilege(event, privilege)
    }

    fun delegateJavaScriptInterfaceDefault(webView: WebView) {
        // Same as calling delegateJavaScriptInterface with its default null lifecycle.
        delegateJavaScriptInterface(webView, null)
    }

    /**
     * 将WebView托管给JsBridge。
     */
    fun delegateJavaScriptInterface(webView: WebView, lifecycle: Lifecycle? = null) {
        try {
            // Converts the plain WebView to the router's IWebView first, so this follows the same
            // path as delegateJavaScriptInterfaceForWebView.
            WebViewRouter.instance.registerJavaScriptInterface(
                    WebViewRouter.instance.getIWebView(webView), lifecycle)
        } catch (e: Exception) {
            // Swallowed here: the caller gets no sign that registration failed.
            e.printStackTrace()
            bridgeService?.run {
                e.printStackTrace()
                reportErrorInfo(TAG, "delegateJavaScriptInterface $Unit")
            }
        }
    }

    fun delegateWebViewDefault(webView: WebView, client: WebViewClient?) {
        delegateWebView(webView, client, null)
    }

    /**
     * 将WebView和client托管给JsBridge。
     */
    fun delegateWebView(webView: WebView, client: WebViewClient?, lifecycle: Lifecycle?) {
        try {
            // Registers the WebView together with its optional client, so a null client is passed
            // through unchanged.
            WebViewRouter.instance.registerWebView(webView, client, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.run {
                e.printStackTrace()
                reportErrorInfo(TAG, "delegateWebView $Unit")
            }
        }
    }

    fun delegateMessageDefault(webView: WebView, url: String): Boolean {
        return delegateMessage(webView, url, null)
    }

    /**
     * 交给JsBridge处理url消息，出错时返回false
     */
    fun delegateMessage(webView: WebView, url: String, lifecycle: Lifecycle? = null): Boolean {
        // The router's answer is returned as is. A false result can mean either that the router
        // did not handle the URL or that an exception was caught below.
        return try {
            WebViewRouter.instance.handleMessage(
                    WebViewRouter.instance.getIWebView(webView), url, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.run {
                e.printStackTrace()
                reportErrorInfo(TAG, "delegateMessage $Unit")
            }
            // Failure answers "not handled", so the caller can fall back to its own URL handling.
            false
        }
    }

    fun delegateMessageForWebViewDefault(webView: IWebView, url: String): Boolean {
        return delegateMessageForWebView(webView, url, null)
    }

    /**
     * 交给JsBridge处理url消息，出错时返回false
     */
    fun delegateMessageForWebView(webView: IWebView, url: String, lifecycle: Lifecycle?): Boolean {
        return try {
            // Skips the WebView conversion because the caller already holds an IWebView.
            WebViewRouter.instance.handleMessage(webView, url, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.run {
                e.printStackTrace()
                reportErrorInfo(TAG, "delegateMessage $Unit")
            }
            false
        }
    }

    fun delegateJavaScriptInterfaceForWebViewDefault(webView: IWebView) {
        delegateJavaScriptInterfaceForWebView(webView, null)
    }

    fun delegateJavaScriptInterfaceForWebView(webView: IWebView, lifecycle: Lifecycle?) {
        try {
            WebViewRouter.instance.registerJavaScriptInterface(webView, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.run {
                e.printStackTrace()
                reportErrorInfo(TAG, "delegateJavaScriptInterface $Unit")
            }
        }
    }

    fun delegateRequestDefault(request: BridgeRequest, bridgeContext: BridgeContext): Boolean {
        return delegateRequest(request, bridgeContext, null)
    }

    /**
     * 处理bridge
     */
    fun delegateRequest(request: BridgeRequest, bridgeContext: BridgeContext, lifecycle: Lifecycle?): Boolean {
        return try {
            // Handles a request that already carries its own BridgeContext, so no WebView is
            // needed here.
            WebViewRouter.instance.handleRequest(request, bridgeContext, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.run {
                e.printStackTrace()
                reportErrorInfo(TAG, "delegateRequest $Unit")
            }
            false
        }
    }

    /**
     * Judge if the url is allowed
     */
    fun delegateUrl(url: String): Boolean {
        // Not wrapped in try/catch, unlike the other delegates, so any exception from the router
        // reaches the caller.
        return WebViewRouter.instance.isUrlAllowed(url)
    }

}
