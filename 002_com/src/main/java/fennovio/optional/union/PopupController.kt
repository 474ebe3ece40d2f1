/*
 * Fetches the popup list, loads each wanted popup page into a web view from a bounded pool, caches
 * loaded views by popup type and item, and registers popup windows with PopupManager. startPolling
 * clears old state, stamps lastCheckTime, schedules the timeout check on the handler and starts
 * the request; PopupListObserver then calls loadSinglePopup before loadMultiPopup. While the type
 * 0 popup loads, popupShowing is true and type 1 ids that finish loading are queued in
 * pendingPopupIds, flushed when it loads, fails or the timeout message fires. Views that finish
 * loading after cacheTimeout are released instead of cached. These collections are plain
 * unsynchronized lists and maps shared by the load callbacks and the check callback.
 */
package fennovio.optional.union

import android.os.Handler
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupList

/**
 * 弹窗控制器：管理弹窗拉取、WebView 池、缓存与展示。
 */
object PopupController {
    private const val checkMessageWhat = 1

    /**
     * Retrofit service built once when the object is first accessed, against the gsdk domain from
     * network settings.
     */
    private val popupApi: PopupApi =
        ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
            .create(PopupApi::class.java)

    /**
     * Views still loading; each is removed when its load callback fires, and all are destroyed by
     * reset.
     */
    private val activeWebViews = ArrayList<PooledWebView>()
    /**
     * Loaded views keyed by popup type (0 or 1) and then by item; filled by cacheWebView, drained
     * by takeCachedWebView, destroyed by startPolling.
     */
    private val cachedWebViews = HashMap<Int, HashMap<PopupItem, PooledWebView>>()
    /**
     * Type 1 popup ids that finished loading while the type 0 popup was showing; shown as type 3
     * windows once it finishes, fails or times out.
     */
    internal val pendingPopupIds = ArrayList<Long>()
    /**
     * Start of the current polling round; loads finishing more than cacheTimeout after it are
     * discarded.
     */
    private var lastCheckTime = 0L

    @Volatile
    internal var popupShowing: Boolean = false
        private set

    /**
     * Handler(Callback) binds to the Looper of the thread that first initializes this object;
     * PopupCheckCallback receives the timeout message.
     */
    private val handler = Handler(PopupCheckCallback)

    private val cacheTimeout: Long

    private val webViewPool: WebViewPool

    init {
        val webViewConfig = WebViewConfig.load()
        val webOvertimeTime = webViewConfig.webOvertimeTime

        // A configured 0 means unset: webOvertimeTime 0 gives 60000 ms, while 30000 stays 30000.
        cacheTimeout = when {
            webOvertimeTime == 0L -> 60 * 1000L
            else -> webOvertimeTime
        }
        val maxWebViewCount = webViewConfig.maxWebviewCount
        // Same fallback for the pool size: 0 becomes 3 views, 5 stays 5.
        val validMaxCount = if (maxWebViewCount == 0) 3 else maxWebViewCount
        webViewPool = WebViewPool(validMaxCount)
    }

    fun startPolling() {
        // Drops in-flight loads and queued ids before discarding the previous round's cache.
        reset()
        // Cached views are gathered into a list first so destroy runs outside iteration of the
        // maps.
        val webViews = ArrayList<PooledWebView>()
        cachedWebViews.forEach {
            webViews.addAll(it.value.values)
        }
        webViews.forEach {
            it.destroy()
        }
        cachedWebViews.clear()
        lastCheckTime = System.currentTimeMillis()

        // Removing the old message first keeps only one timeout check scheduled per round.
        handler.removeMessages(checkMessageWhat)
        handler.sendEmptyMessageDelayed(checkMessageWhat, cacheTimeout)
        // PopupListObserver receives the response and drives loadSinglePopup, then loadMultiPopup.
        popupApi.getPopupList().observeForever(PopupListObserver)
    }

    /**
     * @param type       弹窗类型
     * @param popupId      弹窗活动id
     */
    fun takeCachedWebView(type: Int, popupId: Long): PooledWebView? {
        // Looks for the cached item of this type whose id matches; e.g. with type 1 holding ids 7
        // and 9, taking 7 returns its view and leaves 9, and taking 9 afterwards also drops the
        // empty type entry. Returns null when the type or the id is not cached.
        val typeMap = cachedWebViews[type]
        val cacheKey = typeMap?.keys?.firstOrNull {
            popupId == it.id
        }

        val webView = if (typeMap != null && cacheKey != null) {
            typeMap[cacheKey] ?: return null
        } else {
            return null
        }
        // A view is handed out only once: it is recorded as shown, then removed from the cache.
        PopupShownRecorder.markShown(cacheKey, type)
        typeMap.remove(cacheKey)
        if (typeMap.size <= 0) {
            cachedWebViews.remove(type)
        }
        return webView
    }

    fun recycleWebView(webView: PooledWebView) {
        // Recycles the view's content and returns it to the pool for the next acquire.
        webView.recycle()
        webViewPool.release(webView)
    }

    internal fun reset() {
        pendingPopupIds.clear()
        // Returns every pooled view, destroys views still loading and clears the showing flag, so
        // no queued or in-flight popup survives.
        webViewPool.releaseAll()
        activeWebViews.forEach {
            it.destroy()
        }
        activeWebViews.clear()
        popupShowing = false
    }

    /**
     * 缓存类型 0 的弹窗 webview
     */
    internal fun loadSinglePopup(list: List<PopupList>) {
        // Only the first type 0 list and its first item that PopupShownRecorder allows are loaded;
        // otherwise it returns without touching state.
        val popupList = list.firstOrNull { it.popupType == 0 } ?: return
        val item = popupList.list?.firstOrNull { PopupShownRecorder.shouldShow(it, popupList.popupType) } ?: return
        // Set before acquiring so type 1 loads completing meanwhile are queued rather than shown
        // over it.
        popupShowing = true
        webViewPool.acquire { webView ->
            activeWebViews.add(webView)
            webView.prepare()
            webView.setLoadedCallback(object : PooledWebView.LoadedCallback {
                override fun onLoaded() {
                    activeWebViews.remove(webView)
                    // Late load: the round has timed out, so the view goes back to the pool
                    // uncached.
                    if (System.currentTimeMillis() - lastCheckTime > cacheTimeout) {
                        webViewPool.release(webView)
                        popupShowing = false
                        return
                    }
                    cacheWebView(webView, 0, item)
                    // The type 0 popup is registered as a type 4 window, then queued type 1 ids
                    // follow as type 3.
                    addPopupWindow(4, item.id)
                    popupShowing = false
                    pendingPopupIds.forEach {
                        addPopupWindow(3, it)
                    }
                    pendingPopupIds.clear()
                }

                override fun onLoadFailed() {
                    activeWebViews.remove(webView)
                    webViewPool.release(webView)
                    // A failed type 0 page still flushes the queue, so type 1 popups are not held
                    // back by it.
                    popupShowing = false
                    pendingPopupIds.forEach {
                        addPopupWindow(3, it)
                    }
                    pendingPopupIds.clear()
                }
            })
            webView.loadUrl(item.pageUrl)
        }
    }

    /**
     * 加载类型 1 的弹窗 webview
     */
    internal fun loadMultiPopup(list: List<PopupList>) {
        val popupList = list.firstOrNull { it.popupType == 1 } ?: return
        // Each type 1 item that passes shouldShow gets its own pooled view.
        popupList.list?.forEach { item ->
            if (!PopupShownRecorder.shouldShow(item, popupList.popupType)) {
                return@forEach
            }
            webViewPool.acquire { webView ->
                activeWebViews.add(webView)
                webView.prepare()
                webView.setLoadedCallback(object : PooledWebView.LoadedCallback {
                    override fun onLoaded() {
                        activeWebViews.remove(webView)
                        if (System.currentTimeMillis() - lastCheckTime > cacheTimeout) {
                            webViewPool.release(webView)
                            return
                        }
                        cacheWebView(webView, 1, item)
                        // Shown at once unless the type 0 popup is still loading, in which case
                        // its id waits in pendingPopupIds.
                        if (popupShowing) {
                            pendingPopupIds.add(item.id)
                        } else {
                            addPopupWindow(3, item.id)
                        }
                    }

                    override fun onLoadFailed() {
                        activeWebViews.remove(webView)
                        webViewPool.release(webView)
                    }
                })
                webView.loadUrl(item.pageUrl)
            }
        }
    }

    private fun cacheWebView(webView: PooledWebView, type: Int, item: PopupItem) {
        // Creates the inner map the first time a type is cached; caching an item equal to a cached
        // one replaces the earlier view.
        val typeMap = if (cachedWebViews.containsKey(type)) {
             cachedWebViews[type]!!
        } else {
            hashMapOf<PopupItem, PooledWebView>().also {
                cachedWebViews[type] = it
            }
        }
        typeMap[item] = webView
    }

    internal fun addPopupWindow(type: Int, popupId: Long) {
        // Type 3 requests get a UnionPopupWindow built with 1, any other type with 0; the type
        // itself is passed on to PopupManager.
        val window = if (type == 3) {
            UnionPopupWindow(1, popupId)
        } else {
            UnionPopupWindow(0, popupId)
        }
        PopupManager.addPopupWindow(type, window)
    }
}
