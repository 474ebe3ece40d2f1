/*
 * Prefetches data for pages described by a URL and later serves it from memory. prefetchData
 * splits the URL into path, host and query parameters and hands them to a background runnable.
 * getDataFromMemory builds a tag from type, path and host and hands the read to another runnable;
 * both run on one shared thread pool. The two concurrent maps hold cached results and the tags
 * whose request has started, and the remove and release calls clear both maps together.
 * getPrefetchData looks up the matching prefetch rule in settings.
 */
package com.android.ttcjpaysdk.base.h5.utils

import android.net.Uri
import com.android.ttcjpaysdk.base.h5.bean.CJPayPrefetchBean
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object CJPayPreFetchDataManager {

    const val KEY_PRE_FETCH_DATA = "key_pre_fetch_data"
    const val TYPE_WEB = "cjpay_h5"
    const val TYPE_NATIVE = "cjpay_native"
    /**
     * A cached pool created on first use; it runs both the prefetch and read runnables off the
     * caller's thread.
     */
    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }
    //预请求数据
    var cacheDataMap: ConcurrentHashMap<String, JSONObject?> = ConcurrentHashMap<String, JSONObject?>()
    //标志是否已开启请求
    var requestTagMap: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap<String, Boolean>()


    @JvmStatic
    fun prefetchData(type: String, url: String) {
        // An empty URL does nothing.
        if (url.isEmpty()) return
        // Any exception while parsing or submitting is swallowed, and the call returns silently.
        try {
            val paramsMap: MutableMap<String, String?> = HashMap<String, String?>()
            val uri = Uri.parse(url)

            // The URL path is passed on as the method; for a repeated query key, getQueryParameter
            // keeps only the first value.
            val method: String? = uri.getPath()
            val paramKeys = uri.queryParameterNames
            for (key in paramKeys) {
                val value = uri.getQueryParameter(key)
                paramsMap[key] = value
            }

            //解析url获取参数
            executor.execute(GetSettingsRunnable(type, method, paramsMap, uri.host))
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun getDataFromMemory(type: String, path: String, host: String, callback: IGetDataCallback) {
        // The tag is a plain concatenation with no separator, e.g. "cjpay_h5" + "/p" + "h" gives
        // "cjpay_h5/ph"; removeCacheData builds the same tag.
        val tag = type + path + host
        // No request was ever started for this tag, so the callback gets null right away on the
        // caller's thread.
        if (!requestTagMap.containsKey(tag)) {
            callback.onGetData(null)
            return
        }
        executor.execute(GetDataRunnable(tag, callback))
    }

    fun getHttpData(method: String, dataJson: JSONObject): Map<String, String> {
        val params = HashMap<String, String>()
        val iterator = dataJson.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // optString turns non-string values into text, so {"a":1} gives a="1".
            val value = dataJson.optString(key)
            params[key] = value
        }

        // Set last, so it overrides any "method" key that came from dataJson.
        params["method"] = method
        return params
    }

    @JvmStatic
    fun releaseAll() {
        cacheDataMap.clear()
        requestTagMap.clear()
    }

    @JvmStatic
    fun removeCacheData(type: String, path: String, host: String) {
        val tag = type + path + host
        removeCacheData(tag)
    }

    @JvmStatic
    fun removeCacheData(key: String) {
        // Both maps are cleared for the key, so getDataFromMemory answers null until a tag is set
        // again.
        cacheDataMap.remove(key)
        requestTagMap.remove(key)
    }

    @JvmStatic
    fun getPrefetchData(path: String?, host: String?): CJPayPrefetchBean? {
        // A null or empty path returns null without reading settings.
        if (!path.isNullOrEmpty()) {
            CJPaySettingsManager.getInstance().getSettingsInfo("webview_prefetch_config")?.let {
                if (it.isNotEmpty()) {
                    try {
                        val configJson = JSONObject(it)
                        configJson.optJSONArray("prefetch_data")?.let { prefetchList ->
                            val prefetchDataList = mutableListOf<CJPayPrefetchBean>()
                            for (i in 0 until prefetchList.length()) {
                                prefetchDataList.add(CJPayPrefetchBean.transformJson(prefetchList.optJSONObject(i)))
                            }
                            for (prefetchData in prefetchDataList) {
                                // The first rule whose path equals the given path and whose host
                                // list contains the host wins; a JSON parse error or no match
                                // gives null.
                                if (prefetchData.path == path) {
                                    for (prefetchHost in prefetchData.hostList) {
                                        if (host == prefetchHost) {
                                            return prefetchData
                                        }

                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }

                }
            }
        }
        return null
    }

}
