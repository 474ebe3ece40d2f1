/*
 * Looks up the ad app id and the ad slot code id through the optional union service, falling back
 * to values in the given config. Both public methods pass an anonymous callback to
 * fetchUnionService, which writes into a local variable. They read that variable right after the
 * call returns, so only an assignment made before getService returns reaches the caller.
 * resolveCodeId also writes its result back into the AdConfig.
 */
package jaldalix.optional.network

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.optional.ad.api.config.AdConfig
import com.bytedance.ttgame.tob.optional.ad.api.config.InitConfig
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import org.json.JSONObject

object AdConfigResolver {

    fun resolveAppId(context: Context, config: InitConfig): String? {
        var appId: String? = null
        fetchUnionService(object : OptionalServiceManager.ServiceCallback<IUnionService> {
            override fun onSuccess(service: IUnionService?) {
                resolveAppIdFromService(service)
            }

            override fun onFailed(throwable: Throwable?) {
                appId = config.appId
            }

            fun resolveAppIdFromService(service: IUnionService?) {
                // In a local test build a non-blank configured appId wins. Otherwise the cloud
                // value "ad_app_id" is used, and a null service gives null.
                appId = if (AppInfoUtil.isLocalTest(context) && !config.appId.isNullOrBlank()) {
                    config.appId
                } else {
                    service?.getCloudValueByName("ad_app_id", String::class.java)
                }
            }
        })
        return appId
    }

    fun resolveCodeId(config: AdConfig, slotType: Int): String? {
        var slotId: String? = null
        fetchUnionService(object : OptionalServiceManager.ServiceCallback<IUnionService> {
            override fun onSuccess(service: IUnionService?) {
                resolveSlotIdFromConfig(service)
            }

            override fun onFailed(throwable: Throwable?) {
                slotId = config.codeId
            }

            fun resolveSlotIdFromConfig(service: IUnionService?) {
                if (service == null) return
                val adConfig = service.getCloudValueByName("ad_config", String::class.java) ?: return
                val rootJson = JSONObject(adConfig)
                // The expected shape is {"slots": {"<slotType>": [{"biz_id": ..., "slot_id": ...},
                // ...]}}. A missing service, cloud value, slots object or array leaves slotId
                // null.
                val slotsArray = rootJson.optJSONObject("slots")?.optJSONArray(slotType.toString()) ?: return

                for (i in 0 until slotsArray.length()) {
                    val slot = slotsArray.optJSONObject(i)
                    // The first entry whose biz_id matches wins. For example, with slotType 3 and
                    // bizId "b1",
                    // {"slots":{"3":[{"biz_id":"a","slot_id":"x"},{"biz_id":"b1","slot_id":"y"}]}}
                    // gives "y".
                    if (slot.optString("biz_id") == config.bizId) {
                        slotId = slot.optString("slot_id")
                        break
                    }
                }
            }
        })

        // If no entry matches, or the matching slot_id is empty (optString returns "" when the key
        // is missing), config.codeId is used instead. That same value is stored through
        // updateCodeId and returned.
        val resolvedCodeId = if (slotId.isNullOrEmpty()) config.codeId else slotId
        config.updateCodeId(resolvedCodeId)
        return resolvedCodeId
    }

    private fun fetchUnionService(callback: OptionalServiceManager.ServiceCallback<IUnionService>) {
        OptionalServiceManager.getService(UnionServiceTarget, callback)
    }
}
