/*
 * Loads a gift list on demand. loadMyGifts asks the repository for a list filtered or not by its
 * flag, and handleResponse sorts each emission into giftData or errorMessage. Nothing is fetched
 * at construction, so loadMyGifts must be called before giftData gets a value. Each method first
 * offers its call to PatchProxy and returns early when a result comes back.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import android.app.Application
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import fennovio.optional.union.ApiResponseUtils
import fennovio.optional.union.GiftListResponse
import fennovio.optional.union.GiftRepository
import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.plugin.union.R

public class MyGiftViewModel(app: Application) : AndroidViewModel(
    ZeusTransformUtils.wrapperContextForParams(
        app,
        Application::class.java,
        "jaldalix.plugin.union"
    ) as Application)
{
    companion object{
        @JvmField
        public var patchRedirect: ChangeQuickRedirect? = null
    }
    private val repository = GiftRepository()
    
    /**
     * Set only by a success that carries data; errors leave the previous list in place.
     */
    val giftData = MutableLiveData<GiftListResponse?>()
    val errorMessage = SingleLiveEvent<String?>()

    /**
     * With no argument the flag is false, so loadMyGifts() requests the list without filtration.
     */
    fun loadMyGifts(useFiltration: Boolean = false) {
        // The Boolean reaches PatchProxy as a Byte, 1 for true and 0 for false; for example,
        // loadMyGifts() sends 0.
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>((if (useFiltration) 1 else 0).toByte()), this, patchRedirect, false, "51296911b8818bc3619ce915d67611b6")
        if (proxy != null) {
            return
        }
        // Each call subscribes forever to a new LiveData, so two calls with different flags leave
        // two sources that both write into giftData.
        repository.fetchGiftListFiltered(useFiltration).observeForever({
            handleResponse(it)
        })
    }

    /**
     * 处理结果逻辑
     */
    private fun handleResponse(response: ApiResponse<Response<GiftListResponse>>?) {
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, "20cb54bcb93eb2c454f140a1f6379915")
        if (proxy != null) {
            return
        }
        // A success with null data does not touch giftData; it goes on to the failure check and
        // then to the unknown-error branch.
        val data = ApiResponseUtils.getData(response)
        if (ApiResponseUtils.isSuccess(response) && data != null) {
            giftData.value = data
        } else if (ApiResponseUtils.isFailure(response)) {
             // isFailure responses get the network error text, looked up through a context wrapped
             // for the plugin package.
             errorMessage.value = (ZeusTransformUtils.wrapperContext(getApplication<Application>(), "jaldalix.plugin.union") as Application)
                 .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_error_network, "string", "union_drawer_error_network"))
        } else {
             // Covers every other case, such as a success whose data is null.
             errorMessage.value = (ZeusTransformUtils.wrapperContext(getApplication<Application>(), "jaldalix.plugin.union") as Application)
                 .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_error_unknown, "string", "union_drawer_error_unknown"))
        }
    }
}
