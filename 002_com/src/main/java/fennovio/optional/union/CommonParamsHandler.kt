/*
 * Adds shared request parameters and extra JSON fields for the host's network layer, reading their
 * values from the UnionManager, CloudManager and HeaderInfoManager singletons. handleCommonParams
 * always writes union mode and two version strings into the map. Only for matching URLs does it
 * add an access token and, for one game type, a cached phone login token. handleCustomParams
 * copies header info into the JSON object, then the review channel.
 */
package fennovio.optional.union

import android.text.TextUtils
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONException
import org.json.JSONObject

class CommonParamsHandler : IPluginContext.NetUtils.ICommonParamsHandler {
    override fun handleCommonParams(url: String, commonParams: MutableMap<String, String>) {
        var commonParams = commonParams
        // The writes below go to the map returned by this wrapper call.
        commonParams = ZeusTransformUtils.wrapperContextForParams(
            commonParams,
            MutableMap::class.java,
            "jaldalix.plugin.union"
        ) as MutableMap<String, String>
        commonParams["union_mode"] = UnionManager.getInstance().getUnionMode().toString()
        // Both version getters return pairs, and only their first element is sent.
        commonParams["usdk_version"] = UnionManager.getInstance().getHostVersion().first
        commonParams["channel_version"] = UnionManager.getInstance().getSdkVersion().first
        if (!TextUtils.isEmpty(url) && (url.contains("usdk") || url.contains("gsdk") || url.contains(
                "gumiho"
            ) || url.contains("grelationship"))
        ) {
            commonParams["access_token"] = UnionManager.getInstance().getUserTag()
            if (CloudManager.getInstance().isGameTypeOne()) {
                val string = CachedDataUtils.getString(
                    "stand_alone_phone_login_token", ""
                )
                // The default is an empty string, so an absent cached token adds no key.
                if (!TextUtils.isEmpty(string)) {
                    commonParams["mobile_access_token"] = string
                }
            }
        }
    }

    override fun handleCustomParams(jsonObject: JSONObject) {
        val headerMap =
            HeaderInfoManager.getHeaderInfo()
        if (headerMap != null && !headerMap.isEmpty()) {
            val iterator = headerMap.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Each put has its own try, so one failing key is skipped and the rest are still
                // copied.
                try {
                    jsonObject.put(key, headerMap[key])
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // The review channel is written only when the header map is non-null and non-empty.
            jsonObject.put("review_channel", UnionManager.getInstance().getReviewChannel())
        }
    }
}
