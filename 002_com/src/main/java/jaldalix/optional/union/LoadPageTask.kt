/*
 * Runs one page request, observes the returned LiveData forever and turns the response into a
 * next-page key. On success it passes the items and key to the paging callback and reports page,
 * true and the item count. On failure it reports page, false and 0, and the paging callback is
 * never called.
 */
package jaldalix.optional.union

import fennovio.optional.union.*
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.Observer

/**
 * 分页加载任务 - 在主线程发起分页请求
 *
 * 执行分页加载，使用Retrofit的LiveData返回类型实现响应式数据获取
 */
internal class LoadPageTask(
    private val source: CouponPageDataSource,
    private val page: Int,
    private val callback: (List<VipCouponItem>, nextPage: Int?) -> Unit,
) : Runnable {

    override fun run() {
        val liveData = source.api.getVipCouponList(
            level = source.vipLevel,
            pageNum = page,
            pageSize = CouponPageDataSource.PAGE_SIZE,
            sortType = source.couponType,
            keyword = source.keyword
        )
        liveData.observeForever(PageResponseObserver())
    }

    /**
     * 内部响应观察者 - 处理LiveData回调
     */
    private inner class PageResponseObserver : Observer<ApiResponse<CouponListResponse>> {
        override fun onChanged(value: ApiResponse<CouponListResponse>?) {
            handleResponse(value)
        }

        private fun handleResponse(response: ApiResponse<CouponListResponse>?) {
            val data = response?.body?.data

            if (!ApiResponseUtils.isBaseSuccess(response) || data == null) {
                source.callback(page, false, 0)
                return
            }

            // Pages are zero-based, so page p has a successor only when pageTotal exceeds p + 1.
            // For example, with pageTotal 3, page 1 yields 2, while page 2 yields null and marks
            // its last item.
            val nextPage = if (data.pageTotal > page + 1) page + 1 else {
                // 最后一页时标记最后一个 item
                data.couponList.lastOrNull()?.isLast = true
                null
            }
            callback(data.couponList, nextPage)
            source.callback(page, true, data.couponList.size)
        }
    }
}
