/*
 * Builds the VIP API client once, at construction, from the shared Retrofit service. That service
 * is bound to the SDK domain taken from network settings. Each detail request is then forwarded
 * unchanged to that client, and the returned LiveData goes straight back to the caller.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.android.arch.lifecycle.LiveData

internal class VipRepository {
    private val vipApi: VipApi

    init {
        val networkService = ServiceManager.getService(IRetrofitService::class.java)
        val retrofit = networkService.getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        vipApi = retrofit.create(VipApi::class.java)
    }

    fun getVipDetail(): LiveData<ApiResponse<CloudDataResponse>> {
        return vipApi.fetchVipDetail()
    }
}
