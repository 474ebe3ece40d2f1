package fennovio.optional.union

import android.webkit.WebView
import jaldalix.android.arch.lifecycle.Lifecycle
import jaldalix.android.arch.lifecycle.LifecycleObserver
import jaldalix.android.arch.lifecycle.OnLifecycleEvent
import jaldalix.optional.union.IWebView
import jaldalix.optional.union.WeakWebView
import java.util.WeakHashMap

/**
 * Bridge modules: objects whose @BridgeMethod methods a page may call. Modules registered without
 * a WebView serve every page; modules bound to a WebView serve only that page.
 */
object BridgeModuleRegistry {

    private val globalModules = mutableListOf<Any>()
    private val webViewModules = WeakHashMap<WebView, MutableList<Any>>()
    private val eventPrivileges = HashMap<String, String>()

    @Synchronized
    fun registerModule(bridgeModule: Any) {
        if (!globalModules.contains(bridgeModule)) globalModules.add(bridgeModule)
    }

    /**
     * The module is dropped again when the lifecycle is destroyed.
     */
    fun registerModuleWithLifecycle(bridgeModule: Any, lifecycle: Lifecycle) {
        bindModule(bridgeModule, lifecycle, null)
    }

    fun bindModule(bridgeModule: Any, lifecycle: Lifecycle?, webView: WebView?) {
        if (webView == null) registerModule(bridgeModule) else bindModuleToWebView(bridgeModule, webView)
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                if (webView == null) unregisterModule(bridgeModule) else unbindModuleFromWebView(bridgeModule, webView)
            }
        })
    }

    @Synchronized
    fun unregisterModule(bridgeModule: Any) {
        globalModules.remove(bridgeModule)
    }

    @Synchronized
    fun bindModuleToWebView(bridgeModule: Any, webView: WebView) {
        val list = webViewModules.getOrPut(webView) { mutableListOf() }
        if (!list.contains(bridgeModule)) list.add(bridgeModule)
    }

    fun bindModuleToIWebView(bridgeModule: Any, webView: IWebView) {
        (webView as? WeakWebView)?.getWebView()?.let { bindModuleToWebView(bridgeModule, it) }
    }

    @Synchronized
    fun unbindModuleFromWebView(bridgeModule: Any, webView: WebView) {
        webViewModules[webView]?.remove(bridgeModule)
    }

    fun unbindModuleFromIWebView(bridgeModule: Any, webView: IWebView) {
        (webView as? WeakWebView)?.getWebView()?.let { unbindModuleFromWebView(bridgeModule, it) }
    }

    fun removeModuleFromWebView(bridgeModule: Any, webView: WebView) {
        unbindModuleFromWebView(bridgeModule, webView)
    }

    /**
     * Gives the page its own module list, so modules can be bound to it.
     */
    @Synchronized
    fun bindWebView(webView: IWebView) {
        (webView as? WeakWebView)?.getWebView()?.let { webViewModules.getOrPut(it) { mutableListOf() } }
    }

    @Synchronized
    fun addEventPrivilege(event: String, @AccessLevel privilege: String) {
        eventPrivileges[event] = privilege
    }

    fun registerEvent(event: String, privilege: String) {
        addEventPrivilege(event, privilege)
    }

    /**
     * Privilege an event needs before a page may receive it; public when none was recorded.
     */
    @Synchronized
    fun getEventPrivilege(event: String): String = eventPrivileges[event] ?: AccessLevel.publicAccess

    /**
     * The module and method serving a bridge call: the page's own modules first, the one bound
     * last winning, then the global ones. Null when no module has a method of that name.
     */
    @Synchronized
    fun findMethod(name: String, webView: WebView?): Pair<Any, BridgeRequest>? {
        val candidates = (webView?.let { webViewModules[it]?.asReversed() } ?: emptyList<Any>()) + globalModules
        // A module whose class a generated index (PendingRegistry) lists is served by the
        // index's request.
        val indexed = HashMap<Class<*>, ServiceRegistry>()
        PendingRegistry.takePendingItems().forEach { it.getSubscriberInfoMap(indexed, name) }
        for (module in candidates) {
            indexed[module.javaClass]?.get(name)?.let { return Pair(module, it) }
            // The annotation may sit on an abstract declaration in a superclass; calling that
            // declaration runs the module's override.
            var type: Class<*>? = module.javaClass
            while (type != null) {
                for (method in type.declaredMethods) {
                    val annotation = method.getAnnotation(BridgeMethod::class.java) ?: continue
                    if (annotation.name.ifEmpty { annotation.value } == name) {
                        method.isAccessible = true
                        val access = annotation.privilege.ifEmpty { annotation.access }
                        val threadMode = annotation.mode.ifEmpty { annotation.sync.ifEmpty { annotation.threadMode } }
                        return Pair(module, BridgeRequest(method, name, access, threadMode, emptyArray()))
                    }
                }
                type = type.superclass
            }
        }
        return null
    }

    @Synchronized
    fun findModule(request: BridgeRequest): Any? =
        (webViewModules.values.flatten() + globalModules).firstOrNull { request.method.declaringClass.isInstance(it) }
}
