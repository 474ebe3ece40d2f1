package fennovio.optional.union

import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MediatorLiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.Transformations
import org.json.JSONObject

/**
 * The drawer's red dots by type: counts fetched from the server (get_redpot_v3), cleared there,
 * each passed through the filters before it is shown.
 */
object RedDotManager {

    val instance: RedDotManager
        get() = this

    private val filters: List<RedDotFilters.RedDotHandler> = listOf(AccountInfoFilter(), TypeMaskFilter())
    private val items = HashMap<Int, MutableLiveData<InfoItem>>()
    private var enabled = false

    private fun api(): RedDotApi = ServiceManager.getService(IRetrofitService::class.java)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(RedDotApi::class.java)

    private fun liveItem(type: Int): MutableLiveData<InfoItem> = items.getOrPut(type) { MutableLiveData() }

    fun getRedDot(type: Int): LiveData<InfoItem> = liveItem(type)

    fun getRedDotCount(type: Int): LiveData<RedDotCount> =
        Transformations.map(liveItem(type)) { RedDotCount(it?.count ?: 0) }

    /**
     * True while any of the types has a count above 0.
     */
    fun hasRedDotTypes(vararg types: Int): LiveData<Boolean> {
        val result = MediatorLiveData<Boolean>()
        for (type in types) {
            result.addSource(liveItem(type), Observer {
                result.value = types.any { t -> (items[t]?.value?.count ?: 0) > 0 }
            })
        }
        return result
    }

    /**
     * Turns fetching the counts on (fetching them at once) or off; FloatingSphereManager turns it
     * off while the sphere shows and the web page's refreshRedDot bridge turns it back on.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (enabled) {
            refresh(true)
        }
    }

    /**
     * Fetches the counts when fetching is on, or always when forced (a pushed need_refresh).
     */
    fun refresh(force: Boolean) {
        if (!force && !enabled) return
        val live = api().getRedDot(TypedByteArray("application/json", "{}".toByteArray()))
        live.observeForever(object : Observer<ApiResponse<SyncResponse>> {
            override fun onChanged(response: ApiResponse<SyncResponse>?) {
                live.removeObserver(this)
                val body = response?.body
                if (response != null && response.isSuccessful && body != null && body.code == 0) {
                    updateItems(body.data ?: emptyList())
                }
            }
        })
    }

    fun updateItems(syncItems: List<SyncResponse.SyncItem>) {
        for (item in syncItems) {
            var info: InfoItem? = InfoItem(item.type, item.count, item.extra?.let { JSONObject(it).toString() })
            for (filter in filters) {
                info = info?.let { filter.process(it) }
            }
            liveItem(item.type).value = info ?: InfoItem(item.type, 0)
        }
    }

    /**
     * Sets the type's count to 0 here and tells the server it was seen.
     */
    fun clearRedDot(type: Int) {
        for (filter in filters) {
            filter.clearRedDot(type)
        }
        liveItem(type).value = InfoItem(type, 0)
        val body = JSONObject().put("type", type).toString().toByteArray()
        val live = api().clearRedDot(TypedByteArray("application/json", body))
        live.observeForever(object : Observer<ApiResponse<BaseResponse>> {
            override fun onChanged(response: ApiResponse<BaseResponse>?) {
                live.removeObserver(this)
            }
        })
    }

    fun reset() {
        for (filter in filters) {
            filter.reset()
        }
        for (live in items.values) {
            live.value = null
        }
    }
}
