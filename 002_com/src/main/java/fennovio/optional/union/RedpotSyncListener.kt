/*
 * Listens on sync channel 1 for red-dot pushes, parses the JSON list of sync items and hands it to
 * the red-dot manager. registerListener must be called before messages arrive, and
 * unregisterListener with this same instance stops them.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.plugin.api.sync.ISyncService
import com.bytedance.ttgame.tob.common.plugin.api.sync.SyncDataListener
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 监听红点（同步类型 1）的推送
 */
class RedpotSyncListener(private val apiHelper: RedDotManager) :
    SyncDataListener {

    private val gson = Gson()
    private val syncService = ServiceManager.getService(ISyncService::class.java) as ISyncService

    fun registerListener() {
        syncService.registerSyncDataListener(1, this)
    }

    fun unregisterListener() {
        syncService.unregisterSyncDataListener(1, this)
    }

    override fun onReceiveMsg(msg: JSONObject?) {

        // A null message, a missing redpot_data object or an empty string all skip the update.
        val redpotJsonStr = msg?.optJSONObject("redpot_data")?.optString("redpots")
        if (!redpotJsonStr.isNullOrEmpty()) {
            val redpots: List<SyncResponse.SyncItem> = gson.fromJson(
                redpotJsonStr,
                RedpotTypeToken().type
            )

            // One item flagged needRefresh makes the whole batch call refresh(true) instead of
            // updating items.
            if (redpots.any { it.needRefresh }) {
                apiHelper.refresh(true)
            } else {
                apiHelper.updateItems(redpots)
            }
        }
    }

    class RedpotTypeToken : TypeToken<List<SyncResponse.SyncItem>>() {}
}
