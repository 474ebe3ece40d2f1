/*
 * Backs a VIP gift drawer with paged gift lists, keyword search hints and a gift-collect request,
 * all issued through one shared Retrofit instance. setGiftType must run before
 * getVipGiftsPagedList, because the lateinit list exists only after it and reading it earlier
 * throws. The main list and every searchGifts list report their first page through updateHasMore
 * into the one hasMore value. Search suggestions come back tagged with the caller's reqId, so an
 * observer can tell which request each reply answers.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import fennovio.optional.union.ApiResponseUtils
import fennovio.optional.union.CollectGiftResponse
import fennovio.optional.union.GiftApi
import fennovio.optional.union.GiftPagingDataSource
import fennovio.optional.union.SearchHintApi
import fennovio.optional.union.SearchHintResponse
import jaldalix.android.arch.lifecycle.LifecycleOwner
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModel
import jaldalix.android.arch.paging.LivePagedListBuilder
import jaldalix.android.arch.paging.PagedList

class VipGiftViewModel : ViewModel() {
    private lateinit var vipGiftsPagedList: LiveData<PagedList<GiftItem>>
    /**
     * Stays -1 until setGiftType runs, and searchGifts reads whatever value is current when it is
     * called.
     */
    private var giftType = -1
    private val searchApi: SearchHintApi
    private val giftApi: GiftApi

    init {
        // Both APIs share one Retrofit instance for the gsdk domain
        val retrofit = (ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        searchApi = retrofit.create(SearchHintApi::class.java)
        giftApi = retrofit.create(
            GiftApi::class.java
        )
    }

    private val suggestionsEvent = SingleLiveEvent<SearchSuggestionsData>()
    val hasMore = MutableLiveData<Boolean>()
    fun setGiftType(giftType: Int) {
        this.giftType = giftType
        // Each call builds a new LiveData and replaces the old one, so observers of an earlier
        // list keep the old instance.
        vipGiftsPagedList = LivePagedListBuilder<Int, GiftItem>(
            GiftPagingDataSource.GiftPagingDataSourceFactory(
                this.giftType,
                { pageId, isSucc, count ->
                    updateHasMore(pageId, isSucc, count)
                }), createConfig()
        ).build()
    }

    /**
     * Each call starts a fresh request and a fresh observation bound to owner, and the result goes
     * into the shared suggestionsEvent.
     */
    fun observeSearchSuggestions(
        owner: LifecycleOwner,
        keyword: String,
        reqId: Int,
        count: Int
    ) {
        (searchApi.searchHint(keyword, count) as LiveData<ApiResponse<SearchHintResponse?>?>)
            .observe(owner, Observer { response: ApiResponse<SearchHintResponse?>? ->
                handleResponse(
                    response, reqId
                )
            })
    }

    private fun handleResponse(response: ApiResponse<SearchHintResponse?>?, reqId: Int) {
        if (ApiResponseUtils.isBaseSuccess(response)) {
            val list = response?.body?.suggestions
            if (list != null) {
                suggestionsEvent.postValue(SearchSuggestionsData(reqId, list))
                return
            }
        }
        // A failed call or a null suggestions list still posts an answer for this reqId, with an
        // empty list.
        suggestionsEvent.postValue(SearchSuggestionsData(reqId, emptyList()))
    }

    val suggestions: LiveData<SearchSuggestionsData>
        get() = suggestionsEvent

    fun getVipGiftsPagedList(): LiveData<PagedList<GiftItem>> {
        return vipGiftsPagedList
    }

    /**
     * Returns a new list on every call and does not store it. It feeds the same hasMore as the
     * main list, so the first page that loads last decides the value.
     */
    fun searchGifts(keyword: String): LiveData<PagedList<GiftItem>> {
        return LivePagedListBuilder<Int, GiftItem>(
            GiftPagingDataSource.GiftPagingDataSourceFactory(
                giftType,
                { pageId, isSucc, count ->
                    updateHasMore(pageId, isSucc, count)
                },
                keyword), createConfig()
        ).build()
    }

    val HasMore: LiveData<Boolean>
        get() = hasMore

    // Only the first page's result decides whether more gifts are available
    private fun updateHasMore(pageId: Int, isSucc: Boolean, count: Int) {
        // A first page that succeeds with 10 items posts true, one that succeeds with 0 items
        // posts false, and a failed one posts false. Later pages never change the value.
        if (pageId == 0) {
            this.hasMore.postValue(isSucc && count != 0)
        }
    }

    fun fetchGifts(type: Int): LiveData<ApiResponse<Response<CollectGiftResponse?>?>> {
        // Each call issues a new request, and nothing is cached here.
        return giftApi.getGift(type) as LiveData<ApiResponse<Response<CollectGiftResponse?>?>>
    }

    /**
     * Pages hold 10 items, and the next page is requested once the view comes within 3 items of
     * the loaded end.
     */
    private fun createConfig(): PagedList.Config {
        return PagedList.Config.Builder()
            .setEnablePlaceholders(true)
            .setPageSize(10)
            .setPrefetchDistance(3)
            .setInitialLoadSizeHint(10)
            .build()
    }

    /**
     * reqId echoes the value given to observeSearchSuggestions.
     */
    data class SearchSuggestionsData(
        val reqId: Int,
        val list: List<SearchHintResponse.SearchSuggest?>
    )
}
