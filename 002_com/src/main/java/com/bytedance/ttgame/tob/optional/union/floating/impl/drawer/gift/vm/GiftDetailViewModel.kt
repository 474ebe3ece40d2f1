/*
 * Serves per-gift requests only. requestGift returns the repository's gift-page LiveData for an id
 * and keeps no state apart from the repository, so each call is independent and the caller must
 * observe the result. The PatchProxy check runs first, and when it yields a result, that result is
 * returned instead.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import android.app.Application
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import fennovio.optional.union.CollectGiftResponse
import fennovio.optional.union.GiftRepository
import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.LiveData

/**
 * The base class holds the Application wrapped for the plugin package, not app itself.
 */
public class GiftDetailViewModel(app: Application) : AndroidViewModel(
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

    fun requestGift(id: Int): LiveData<ApiResponse<Response<CollectGiftResponse>>> {
        // A non-null proxy result replaces the repository call.
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(id), this, patchRedirect, false, "57bdd8b6ecc95558e89a3768ecad5115")
        if (proxy != null) {
            @Suppress("UNCHECKED_CAST")
            return proxy.result as LiveData<ApiResponse<Response<CollectGiftResponse>>>
        }
        return repository.fetchGiftPage(id)
    }
}
