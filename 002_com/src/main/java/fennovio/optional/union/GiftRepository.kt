/*
 * Exposes the gift endpoints of GiftApi through three fetch methods, each returning the LiveData
 * that its API call yields. The Retrofit-backed api is created once per repository from the
 * service manager, using the gsdk domain. Every method first consults PatchProxy and returns its
 * result when it is non-null; otherwise it calls the API directly, with no caching or
 * transformation in between.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.android.arch.lifecycle.LiveData

//礼物相关接口
class GiftRepository {
    private val api = ServiceManager.getService(IRetrofitService::class.java)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(GiftApi::class.java)

    companion object {
        private var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Requests the full gift package list; the call takes no parameters.
     */
    fun fetchGiftList(): LiveData<ApiResponse<Response<GiftListResponse>>> {
        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            "210f2226a829e38c6d8c80d657a93a77"
        )
        return if (proxy != null) {
            proxy.result as LiveData<ApiResponse<Response<GiftListResponse>>>
        } else {
            api.getGiftPackage()
        }
    }

    /**
     * The filtered flag is forwarded unchanged to getMyGiftPackage.
     */
    fun fetchGiftListFiltered(filtered: Boolean): LiveData<ApiResponse<Response<GiftListResponse>>> {
        val proxy = PatchProxy.proxy(
            arrayOf(filtered),
            this,
            patchRedirect,
            false,
            "245c73a4fa834e7eddd7e83ac74487c9"
        )
        return if (proxy != null) {
            proxy.result as LiveData<ApiResponse<Response<GiftListResponse>>>
        } else {
            api.getMyGiftPackage(filtered)
        }
    }

    /**
     * Delegates to getGift with giftId and returns its LiveData, typed as a collect-gift response.
     */
    fun fetchGiftPage(giftId: Int): LiveData<ApiResponse<Response<CollectGiftResponse>>> {
        val proxy = PatchProxy.proxy(
            arrayOf(giftId),
            this,
            patchRedirect,
            false,
            "e253c88996c389bfc6ece48696d0fa3e"
        )
        return if (proxy != null) {
            proxy.result as LiveData<ApiResponse<Response<CollectGiftResponse>>>
        } else {
            api.getGift(giftId)
        }
    }
}
