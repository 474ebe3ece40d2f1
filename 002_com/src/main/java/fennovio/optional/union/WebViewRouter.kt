package fennovio.optional.union

import android.app.Activity
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import jaldalix.android.arch.lifecycle.Lifecycle
import jaldalix.optional.union.IWebView
import jaldalix.optional.union.WeakWebView
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method
import java.util.WeakHashMap

/**
 * Carries bridge calls between pages and bridge modules. A page calls
 * `window.JS2NativeBridge._invokeMethod(json)` or loads `jsbridge://call?msg=json`, where json
 * holds "func", "params" and "__callback_id"; the answer goes back through
 * `window.JSBridge._handleMessageFromApp(msg)`. Public methods answer every page, protected ones
 * only pages whose host is in JsBridgeManager.bridgeHostConfig, private ones no page.
 */
class WebViewRouter private constructor() {

    companion object {
        const val JS_INTERFACE_NAME = "JS2NativeBridge"
        const val BRIDGE_SCHEME = "jsbridge"

        @JvmStatic
        val instance = WebViewRouter()
    }

    private val iWebViews = WeakHashMap<WebView, IWebView>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Synchronized
    fun getIWebView(webView: WebView): IWebView = iWebViews.getOrPut(webView) { WeakWebView(webView) }

    fun registerJavaScriptInterface(webView: IWebView, lifecycle: Lifecycle?) {
        BridgeModuleRegistry.bindWebView(webView)
        webView.addJavascriptInterface(JsInterface(webView), JS_INTERFACE_NAME)
    }

    fun registerWebView(webView: WebView, client: WebViewClient?, lifecycle: Lifecycle?) {
        registerJavaScriptInterface(getIWebView(webView), lifecycle)
        if (client != null) webView.webViewClient = client
    }

    /**
     * True when the url is a bridge message; the call it carries is then dispatched.
     */
    fun handleMessage(webView: IWebView, url: String, lifecycle: Lifecycle?): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != BRIDGE_SCHEME) return false
        val msg = uri.getQueryParameter("msg") ?: return true
        dispatch(webView, msg)
        return true
    }

    fun handleRequest(request: BridgeRequest, bridgeContext: BridgeContext, lifecycle: Lifecycle?): Boolean {
        val module = BridgeModuleRegistry.findModule(request) ?: return false
        val host = object : BridgeHost {
            override fun getActivity(): Activity? = bridgeContext.activity
            override fun setBridgeCallback(callback: BridgeResult) {
                bridgeContext.bridgeCallback = callback
            }
        }
        val result = invoke(module, request.method, host, JSONObject())
        if (result != null) bridgeContext.bridgeCallback = result
        return true
    }

    /**
     * True when the url is a bridge message (`jsbridge://call?msg=…`), which handleMessage dispatches.
     */
    fun isUrlAllowed(url: String): Boolean = Uri.parse(url).scheme == BRIDGE_SCHEME

    /**
     * True when the url's scheme and host match one of the safe domains (the host or below it).
     */
    fun isSafeUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host ?: return false
        val safeDomains = JsBridgeManager.bridgeHostConfig?.safeDomains ?: return false
        return safeDomains.any { entry ->
            val safe = Uri.parse(if (entry.contains("://")) entry else "//$entry")
            val safeHost = safe.host
            safeHost != null && (safe.scheme == null || safe.scheme == uri.scheme) &&
                (host == safeHost || host.endsWith(".$safeHost"))
        }
    }

    fun sendToPage(webView: IWebView, msg: JSONObject): Boolean {
        val script = "javascript:window.JSBridge && window.JSBridge._handleMessageFromApp($msg)"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null)
        } else {
            mainHandler.post { webView.evaluateJavascript(script, null) }
        }
        return true
    }

    private fun dispatch(webView: IWebView, message: String) {
        val json = try { JSONObject(message) } catch (e: Exception) { return }
        val callbackId = json.optString("__callback_id")
        val func = json.optString("func")
        val params = json.optJSONObject("params") ?: JSONObject()
        val host = PageHost(webView, callbackId)
        val found = BridgeModuleRegistry.findMethod(func, (webView as? WeakWebView)?.getWebView())
        if (found == null) {
            host.setBridgeCallback(BridgeResult.build("no such method: $func", null))
            return
        }
        val (module, request) = found
        if (!hasPrivilege(request.privilege, webView.getUrl(), request)) {
            host.setBridgeCallback(BridgeResult.build(BridgeConstants.NO_PRIVILEGE, null))
            return
        }
        val result = try {
            invoke(module, request.method, host, params)
        } catch (e: Exception) {
            BridgeResult.build(e.toString(), null)
        }
        if (result != null) host.setBridgeCallback(result)
    }

    private fun hasPrivilege(privilege: String?, pageUrl: String?, request: BridgeRequest): Boolean = when (privilege) {
        AccessLevel.publicAccess -> true
        AccessLevel.protectedAccess -> pageUrl != null &&
            (isSafeUrl(pageUrl) || JsBridgeManager.stringCallback?.auth(pageUrl, request) == true)
        else -> false
    }

    private fun invoke(module: Any, method: Method, host: BridgeHost, params: JSONObject): BridgeResult? {
        val args = arrayOfNulls<Any>(method.parameterTypes.size)
        for (i in args.indices) {
            val annotations = method.parameterAnnotations[i]
            if (annotations.any { it is ParamMarker }) {
                args[i] = if (method.parameterTypes[i] == BridgeContext::class.java) PageBridgeContext(host) else host
                continue
            }
            if (annotations.any { it is ParamSpec && it.name == BridgeConstants.ALL_PARAMS }) {
                args[i] = params
                continue
            }
            val param = annotations.filterIsInstance<BridgeParam>().firstOrNull() ?: continue
            val key = if (param.value.isNotEmpty()) param.value else param.name
            if (key == BridgeConstants.ALL_PARAMS) {
                args[i] = params
                continue
            }
            if (param.required && !params.has(key)) {
                return BridgeResult.build("missing param: $key", null)
            }
            args[i] = convert(params.opt(key), method.parameterTypes[i])
        }
        return method.invoke(module, *args) as? BridgeResult
    }

    private fun convert(value: Any?, type: Class<*>): Any? = when (type) {
        String::class.java -> value?.toString()
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull() ?: 0
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> (value as? Number)?.toLong() ?: value?.toString()?.toLongOrNull() ?: 0L
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> (value as? Number)?.toDouble() ?: 0.0
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> value == true || value == "true"
        JSONObject::class.java -> value as? JSONObject
        JSONArray::class.java -> value as? JSONArray
        else -> value
    }

    /**
     * The page a call came from; setting its callback answers the call.
     */
    private inner class PageHost(private val webView: IWebView, private val callbackId: String) : WebViewHost {
        // A pooled popup view runs on its borrowing activity through a MutableContextWrapper.
        override fun getActivity(): Activity? = webView.getActivity()
            ?: ((getWebView()?.context as? MutableContextWrapper)?.baseContext as? Activity)

        override fun getWebView(): WebView? = (webView as? WeakWebView)?.getWebView()

        override fun setBridgeCallback(callback: BridgeResult) {
            sendToPage(webView, JSONObject()
                .put("__msg_type", "callback")
                .put("__callback_id", callbackId)
                .put("__params", callback.toJSONObject()))
        }
    }

    private inner class JsInterface(private val webView: IWebView) {
        @JavascriptInterface
        fun _invokeMethod(message: String) {
            mainHandler.post { dispatch(webView, message) }
        }
    }
}
