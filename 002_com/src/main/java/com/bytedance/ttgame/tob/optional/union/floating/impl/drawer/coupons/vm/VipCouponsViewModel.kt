/*
 * Backs a coupon list screen. It builds paged coupon lists from CouponPageDataSource, fetches
 * search suggestions and sends a collect request, all through Retrofit interfaces created once
 * when the view model is built. loadCoupons must run first, because it fills the lateinit list
 * that getVipCouponsPagedList returns and stores the state and sort that searchCoupons later
 * reuses. Both kinds of paged list report their first load to one shared empty-view flag. Each
 * method first calls PatchProxy.proxy, and when that returns non-null it returns early or returns
 * the proxy's result instead of running its own body.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.android.arch.lifecycle.LifecycleOwner
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModel
import jaldalix.android.arch.paging.LivePagedListBuilder
import jaldalix.android.arch.paging.PagedList
import fennovio.optional.union.VipCouponItem
import jaldalix.optional.union.CouponPageDataSource
import fennovio.optional.union.ApiResponseUtils
import fennovio.optional.union.SearchHintApi
import fennovio.optional.union.SearchHintResponse
import fennovio.optional.union.VipCouponApi

class VipCouponsViewModel : ViewModel() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Assigned only by loadCoupons. Reading it through getVipCouponsPagedList before that throws
     * UninitializedPropertyAccessException. Each loadCoupons call replaces it with a new LiveData,
     * so anything observing the previous one does not see the new list.
     */
    private lateinit var vipCouponsPagedList: LiveData<PagedList<VipCouponItem>>
    /**
     * Stays -1 until loadCoupons sets it. searchCoupons passes whatever value is current, so a
     * search made before any load sends -1 for both state and sort.
     */
    private var state = -1
    private var sort = -1
    private val vipCouponApi: VipCouponApi
    private val searchHintApi: SearchHintApi
    /**
     * Carries suggestion results out of the observers that searchHint adds. Each result keeps the
     * reqId passed to that call, so an observer can match a result to its request.
     */
    private val suggestionsLiveData = SingleLiveEvent<SearchSuggestionsData>()
    private val showEmptyLiveData = MutableLiveData<Boolean>()

    init {
        // One Retrofit instance for the gsdkDomain host serves both API interfaces below.
        val retrofit = ServiceManager.getService(IRetrofitService::class.java)
                .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        vipCouponApi = retrofit.create(VipCouponApi::class.java)
        searchHintApi = retrofit.create(SearchHintApi::class.java)
    }

    fun loadCoupons(state: Int, sort: Int) {
        if (PatchProxy.proxy(
                        arrayOf(state, sort),
                        this,
                        patchRedirect,
                        false,
                        "d1130f1f420e5d86a92b78020ec0b433"
                ) != null) {
            return
        }
        this.state = state
        this.sort = sort
        val factory = CouponPageDataSource.Factory(this.state,
                { newState: Int, isEmpty: Boolean, errCode: Int ->
                    // Only the initial page load decides whether the empty view is shown
                    if (newState == 0) {
                        // Posts true only when the first page came back empty and errCode is
                        // nonzero. For example, isEmpty true with errCode 0 posts false.
                        showEmptyLiveData.postValue(isEmpty && errCode != 0)
                    }
                }, this.sort)
        vipCouponsPagedList = LivePagedListBuilder(factory, createConfig()).build()
    }

    fun searchHint(owner: LifecycleOwner, keyword: String, reqId: Int, limit: Int) {
        if (PatchProxy.proxy(
                        arrayOf(owner, keyword, reqId, limit),
                        this,
                        patchRedirect,
                        false,
                        "ded1ee04e315f674e3b9255c8e690abd"
                ) != null) {
            return
        }
        val liveData = searchHintApi.searchHint(keyword, limit)
        // A new observer is added on each call and is bound to owner's lifecycle, so results stop
        // arriving once owner is destroyed.
        liveData.observe(owner, object : Observer<ApiResponse<SearchHintResponse>> {
            override fun onChanged(response: ApiResponse<SearchHintResponse>?) {
                if (PatchProxy.proxy(arrayOf(response), this, patchRedirect, false, "5e2c0c3a18016f3e5b9da1092c150f86") != null) {
                    return
                }
                // An unsuccessful response, or a successful one without suggestions, still posts a
                // result with the same reqId and an empty list. The caller therefore gets one
                // answer each time onChanged fires.
                if (ApiResponseUtils.isBaseSuccess(response)
                    && response?.body?.suggestions != null) {
                    suggestionsLiveData.postValue(SearchSuggestionsData(reqId, response.body?.suggestions!!))
                } else {
                    suggestionsLiveData.postValue(SearchSuggestionsData(reqId, emptyList()))
                }
            }
        })
    }

    fun getSuggestionsLiveData(): LiveData<SearchSuggestionsData> {
        val patchRedirectProxy = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect,
                false,
                "96515dafce0e324b6edd7acfe60a2974"
        )
        if (patchRedirectProxy != null) {
            return patchRedirectProxy.result as LiveData<SearchSuggestionsData>
        }
        return suggestionsLiveData
    }

    fun getVipCouponsPagedList(): LiveData<PagedList<VipCouponItem>> {
        val patchRedirectProxy = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect,
                false,
                "fd77db6564f349e2bf25a746e02543a7"
        )
        if (patchRedirectProxy != null) {
            return patchRedirectProxy.result as LiveData<PagedList<VipCouponItem>>
        }
        return vipCouponsPagedList
    }

    fun searchCoupons(keyword: String): LiveData<PagedList<VipCouponItem>> {
        val patchRedirectProxy = PatchProxy.proxy(
                arrayOf<Any>(keyword),
                this,
                patchRedirect,
                false,
                "0708270fcf51542e545c8cfe0be1044b"
        )
        if (patchRedirectProxy != null) {
            return patchRedirectProxy.result as LiveData<PagedList<VipCouponItem>>
        }
        // Builds a fresh list on each call and does not store it, so only the caller holds the
        // returned LiveData. It reuses the last state and sort and posts to the same empty flag,
        // so a search's first page can overwrite the value the main list posted.
        val factory = CouponPageDataSource.Factory(state,
                { newState: Int, isEmpty: Boolean, errCode: Int ->
                    if (newState == 0) {
                        showEmptyLiveData.postValue(isEmpty && errCode != 0)
                    }
                }, sort, keyword)
        return LivePagedListBuilder(factory, createConfig()).build()
    }

    fun getShowEmptyLiveData(): LiveData<Boolean> {
        val patchRedirectProxy = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect,
                false,
                "92d280dff32ea5bd3d81d723a3f4ce78"
        )
        if (patchRedirectProxy != null) {
            return patchRedirectProxy.result as LiveData<Boolean>
        }
        return showEmptyLiveData
    }

    fun collectVipCoupon(id: Long): LiveData<ApiResponse<BaseResponse>> {
        val patchRedirectProxy = PatchProxy.proxy(
                arrayOf(id),
                this,
                patchRedirect,
                false,
                "c442a8bb37a5460945d2c10f71f84edb"
        )
        if (patchRedirectProxy != null) {
            return patchRedirectProxy.result as LiveData<ApiResponse<BaseResponse>>
        }
        // Returns the API's LiveData directly. The request's outcome is seen only by whoever
        // observes that LiveData.
        return vipCouponApi.collectVipCoupon(id)
    }

    private fun createConfig(): PagedList.Config {
        val patchRedirectProxy = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect,
                false,
                "07121e28ce7b721f8e8c4b542a6af036"
        )
        if (patchRedirectProxy != null) {
            return patchRedirectProxy.result as PagedList.Config
        }
        // Both the main list and every search list are built with this config.
        return PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(10)//每页显示10
                .setPrefetchDistance(3)//距离底部3条时加载下一页
                .setInitialLoadSizeHint(10)//首次加载10条
                .build()
    }

    /**
     * Pairs a suggestion list with the reqId of the searchHint call that produced it. On failure
     * the list is empty rather than null.
     */
    data class SearchSuggestionsData(val reqId: Int, val list: List<SearchHintResponse.SearchSuggest>)
}
