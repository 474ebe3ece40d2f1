/*
 * Fires a prefetch request for one settings path and host, and records the result where a matching
 * GetDataRunnable can pick it up. The request template comes from
 * CJPayPreFetchDataManager.getPrefetchData, and values from queryMap are patched into its JSON
 * first. The key type + path + host links the two runnables through shared maps. requestTagMap
 * holds false while the request is in flight and true once it completes. cacheDataMap holds the
 * response body.
 */
package com.android.ttcjpaysdk.base.h5.utils

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

import java.util.HashMap

import org.json.JSONObject

class GetSettingsRunnable(val type: String,
                          val path: String?,
                          private val queryMap: Map<String, String?>,
                          private val host: String?) : Runnable {

    override fun run() {
        if (!path.isNullOrEmpty() && !host.isNullOrEmpty()) {
            // Plain concatenation with no separator: type "a", path "/p", host "h" gives "a/ph".
            val key = type + path + host
            val settingData = CJPayPreFetchDataManager.getPrefetchData(path, host)
            if (settingData != null) {
                if (settingData.dataJson != null) {
                    // Set to false before the request is sent, so a poller that starts now waits
                    // instead of reading an empty cache.
                    CJPayPreFetchDataManager.requestTagMap[key] = false
                    val callback: ICJPayCallback = object : ICJPayCallback {
                        // Failure only ends the wait; it stores nothing in cacheDataMap, so the
                        // poller gets whatever that map already holds for the key.
                        override fun onFailure(jsonData: JSONObject?) {
                            if (CJPayPreFetchDataManager.requestTagMap.containsKey(key)) {
                                CJPayPreFetchDataManager.requestTagMap[key] = true
                            }
                        }

                        override fun onResponse(jsonData: JSONObject?) {
                            // If the tag was removed meanwhile, the response is dropped rather
                            // than cached.
                            if (CJPayPreFetchDataManager.requestTagMap.containsKey(key)) {
                                CJPayPreFetchDataManager.requestTagMap[key] = true
                                CJPayPreFetchDataManager.cacheDataMap[key] = jsonData
                            }
                        }
                    }
                    // A path with one segment such as "amount" replaces the top-level field
                    // "amount" with queryMap["amount"]. "biz_content.amount" sets "amount" inside
                    // the nested biz_content object. Any other shape is left unchanged.
                    for (replacedBean in settingData.needReplacedList){
                        if(replacedBean.path.split(".").size == 1){
                            // biz_content在外层
                            settingData.dataJson?.put(replacedBean.key, queryMap[replacedBean.key])
                        }else if( replacedBean.path.split(".").size == 2 && replacedBean.path.split(".")[0] == "biz_content"){
                            // biz_content在内层
                            settingData.dataJson?.optJSONObject("biz_content")?.put(replacedBean.path.split(".")[1], queryMap[replacedBean.path.split(".")[1]])
                        }
                    }
                    // The JSON type posts the whole template as a string body with empty extra
                    // headers. Every other type is sent as a form, with params and headers built
                    // from the template's "method" field.
                    if (settingData.data_type == "JSON") {
                        CJPayNetworkManager.postJson(settingData.api, null, HashMap(), settingData.dataJson.toString(), callback)
                    } else {
                        CJPayNetworkManager.postForm(settingData.api, CJPayPreFetchDataManager.getHttpData(settingData.dataJson.optString("method"), settingData.dataJson), CJPayParamsUtils.getNetHeaderData(settingData.api, settingData.dataJson.optString("method"), null), callback)
                    }
                }
            }
        }
    }
}
