/*
 * Loads a gift list as soon as the view model is built and exposes it to observers. fetchGifts
 * subscribes to the repository's LiveData, and handleResponse sends each emission either into
 * giftData (success with data) or into errorMessage (a localized network or unknown error string).
 * requestGift returns the repository's per-gift LiveData without storing it. Every method first
 * offers the call to PatchProxy through patchRedirect and skips its own body when a non-null
 * result comes back.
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
import fennovio.optional.union.CollectGiftResponse
import fennovio.optional.union.GiftListResponse
import fennovio.optional.union.GiftRepository
import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.plugin.union.R

/**
 * The Application given to AndroidViewModel is the one returned by wrapperContextForParams for the
 * "jaldalix.plugin.union" package, not app itself.
 */
public class GameGiftViewModel(app: Application) : AndroidViewModel(
    ZeusTransformUtils.wrapperContextForParams(
        app,
        Application::class.java,
        "jaldalix.plugin.union"
    ) as Application)
{
    companion object{
        /**
         * Static, so one redirect set here applies to the PatchProxy calls of every instance.
         */
        @JvmField
        public var patchRedirect: ChangeQuickRedirect? = null
    }
    private val repository = GiftRepository()
    
    /**
     * Holds the last successful list; a failed response leaves it unchanged.
     */
    val giftData = MutableLiveData<GiftListResponse?>()
    val errorMessage = SingleLiveEvent<String?>()

    /**
     * The fetch starts during construction, so giftData can fill before any observer attaches.
     */
    init {
        fetchGifts()
    }

    fun fetchGifts() {
        // A non-null result means the patch took over the call, so the repository fetch below is
        // skipped.
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, "2c5cc1f772f53583ba1eb2affb7fc469")
        if (proxy != null) {
            return
        }
        // observeForever needs no LifecycleOwner; each call adds a new subscription, so calling
        // fetchGifts twice feeds handleResponse from two sources.
        repository.fetchGiftList().observeForever({
            handleResponse(it)
        })
    }

    private fun handleResponse(response: ApiResponse<Response<GiftListResponse>>?) {
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, "473d8e23853d13154351c224f77b068b")
        if (proxy != null) {
            return
        }
        // Data is read before the status check; a success with null data falls through to
        // isFailure and, if that is false too, to the unknown-error branch.
        val data = ApiResponseUtils.getData(response)
        if (ApiResponseUtils.isSuccess(response) && data != null) {
            giftData.value = data
        } else if (ApiResponseUtils.isFailure(response)) {
             // The message is resolved through a context wrapped for the plugin package, and
             // mapRes is given the R id plus its type and name.
             errorMessage.value = (ZeusTransformUtils.wrapperContext(getApplication<Application>(), "jaldalix.plugin.union") as Application)
                 .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_error_network, "string", "union_drawer_error_network"))
        } else {
             // Reached for a success carrying null data or a response that is neither success nor
             // failure.
             errorMessage.value = (ZeusTransformUtils.wrapperContext(getApplication<Application>(), "jaldalix.plugin.union") as Application)
                 .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_error_unknown, "string", "union_drawer_error_unknown"))
        }
    }

    fun requestGift(id: Int): LiveData<ApiResponse<Response<CollectGiftResponse>>> {
        // When patched, the proxy's result is returned in place of the repository call and is cast
        // unchecked to the same LiveData type.
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(id), this, patchRedirect, false, "ed9ff6f377745218b66d34ba3d2d5381")
        if (proxy != null) {
            @Suppress("UNCHECKED_CAST")
            return proxy.result as LiveData<ApiResponse<Response<CollectGiftResponse>>>
        }
        return repository.fetchGiftPage(id)
    }
}
