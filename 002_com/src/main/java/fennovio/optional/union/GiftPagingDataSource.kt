/*
 * Pages the VIP gift list for one VIP level and keyword into a PageKeyedDataSource keyed by
 * zero-based page numbers. The loadInitial method requests page 0, and loadAfter requests the key
 * returned by the previous load. Both go through fetchGifts, which posts a request on the main
 * thread, observes the returned LiveData, and works out the next key from the server's page total.
 * Each result is also reported to the constructor callback with the page, success flag and item
 * count. The nested factory builds a fresh source with the same arguments each time the paging
 * library asks for one.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.paging.DataSource
import jaldalix.android.arch.paging.PageKeyedDataSource

class GiftPagingDataSource(
    private val vipLevel: Int,
    private val callback: (Int, Boolean, Int) -> Unit,//参数二 回调成功或者失败  参数三 当前页的数据列表大小
    private val keyword: String = "",
) : PageKeyedDataSource<Int, GiftItem>() {
    companion object {
        private var patchRedirect: ChangeQuickRedirect? = null

        //从0开始Page
        const val INITIAL_PAGE_KEY = 0
        /**
         * Fixed size sent with every page request.
         */
        const val PAGE_SIZE = 10
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, GiftItem>
    ) {
        val proxy = PatchProxy.proxy(
            arrayOf(params, callback),
            this,
            patchRedirect,
            false,
            "4b6a150bf7ea4e4bd724a7c999fd8e43"
        )
        // A non-null patch result skips the fetch, so the paging callback is not invoked from
        // here.
        if (proxy != null) {} else {
            // The first page has no previous key, so null is passed as the before-key and nextPage
            // becomes the after-key.
            fetchGifts(INITIAL_PAGE_KEY) { giftList, nextPage ->
                callback.onResult(giftList, null, nextPage)
            }
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, GiftItem>
    ) {
        val proxy = PatchProxy.proxy(
            arrayOf(params, callback),
            this,
            patchRedirect,
            false,
            "58e72148a360a4c31fbdf07a95398cb0"
        )
        if (proxy != null) {} else {
            // Here params.key is the nextPage handed back by the previous load; once that key is
            // null, the paging library stops calling loadAfter.
            fetchGifts(params.key) { giftList, nextPage ->
                //加入新的数据
                callback.onResult(giftList, nextPage)
            }
        }
    }

    /**
     * Loading backwards is not supported: the result of the proxy call is ignored and the callback
     * is never invoked.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, GiftItem>
    ) {
        // 不向前加载
        PatchProxy.proxy(
            arrayOf(params, callback),
            this,
            patchRedirect,
            false,
            "4e79f6fc61ed6b6ebbbb49128ba5bd62"
        )
    }

    private fun fetchGifts(
        page: Int,
        function: (List<GiftItem>, Int?) -> Unit//父类已经处理了回调里面只需要抛出数据 和下一页的提升
    ) {
        val proxy = PatchProxy.proxy(
            arrayOf(page, function),
            this,
            patchRedirect,
            false,
            "b45bcb540db65a0677aaf03ab2fc125e"
        )
        if (proxy != null) {} else {
            //主线程请求
            AppExecutors.getInstance().mainThread().execute {
                api.getVipGiftList(vipLevel, page, PAGE_SIZE, keyword)
                    .observeForever(object : Observer<ApiResponse<GiftDataResponse>> {
                        override fun onChanged(responseBody: ApiResponse<GiftDataResponse>?) {
                            val data = responseBody?.body?.data
                            // Success needs both a successful base response and a non-null data
                            // payload. Anything else reports page, false and 0 and never calls
                            // function, so the paging callback gets no result for this page.
                            if (ApiResponseUtils.isBaseSuccess(responseBody) && data != null) {
                                //判断是否超过最大页
                                val nextPage: Int? = if (data.pageTotal > page + 1) {
                                    page + 1
                                } else {
                                    data.giftList.lastOrNull()
                                        ?.also { it.isLast = true }
                                    null
                                }
                                // The paging data is delivered before the external callback is
                                // told about the success.
                                function.invoke(data.giftList, nextPage)
                                callback.invoke(page, true, data.giftList.size)
                            } else {
                                callback.invoke(page, false, 0)
                            }
                        }
                    })
            }
        }
    }

    class GiftPagingDataSourceFactory(
        private val vipLevel: Int,
        private val callback: (Int, Boolean, Int) -> Unit,
        private val keyword: String = "",
    ) : DataSource.Factory<Int, GiftItem>() {
        companion object {
            private var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun create(): DataSource<Int, GiftItem> {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                "bd1cff44eab4668401cf6e788ee0472c"
            )
            return if (proxy != null) {
                proxy.result as DataSource<Int, GiftItem>
            } else {
                // Each call returns a new source that shares the same level, callback and keyword.
                GiftPagingDataSource(vipLevel, callback, keyword)
            }
        }
    }

    /**
     * Built for each source instance from the shared Retrofit service, using the gsdk domain.
     */
    private val api: GiftApi = ServiceManager.getService(IRetrofitService::class.java)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(GiftApi::class.java)


}
