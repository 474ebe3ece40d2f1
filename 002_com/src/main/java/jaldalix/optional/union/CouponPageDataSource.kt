/*
 * Supplies coupon list pages to the paging library, keyed by an integer page number that starts at
 * 0 and only moves forward. Each load wraps the paging callback in a result handler and posts a
 * task to the main thread. That task issues the API call with this source's VIP level, coupon type
 * and keyword. It then returns items and the next key through the handler and reports page,
 * success and count to the constructor callback. The Factory builds a fresh source with the same
 * arguments each time one is requested.
 */
package jaldalix.optional.union

import fennovio.optional.union.*
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.android.arch.paging.DataSource
import jaldalix.android.arch.paging.PageKeyedDataSource

/**
 * 优惠券分页数据源
 *
 * 功能：
 * - 基于 Paging 库的分页数据源
 * - 支持按优惠券类型筛选
 * - 支持按关键词搜索
 *
 * @param vipLevel VIP 等级
 * @param callback 加载回调（用于上报加载结果），参数：(page, success, count)
 * @param couponType 优惠券类型
 * @param keyword 搜索关键词（可选）
 *
 */
internal class CouponPageDataSource (
    internal val vipLevel: Int,
    internal val callback: (page: Int, success: Boolean, count: Int) -> Unit,
    internal val couponType: Int,
    internal val keyword: String = ""
) : PageKeyedDataSource<Int, VipCouponItem>() {

    /** API 服务 */
    internal val api: VipCouponApi =
        ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
            .create(VipCouponApi::class.java)

    /**
     * 初始加载
     */
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, VipCouponItem>
    ) {
        // The requested load size in params is not used; every request asks for PAGE_SIZE items
        // starting at page 0.
        loadPage(INITIAL_PAGE, LoadInitialResultHandler(callback))
    }

    /**
     * 加载后一页
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, VipCouponItem>) {
        // params.key is the next page number produced by the previous load; the paging library
        // stops calling this once that key is null.
        loadPage(params.key, LoadAfterResultHandler(callback))
    }

    /**
     * 加载前一页，当前业务场景不需要
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, VipCouponItem>) {
        // 不支持向前分页
    }

    /**
     * 加载指定页数据 - 在主线程执行
     *
     * @param page 目标页码
     * @param onSuccess 成功回调，参数：(券码列表, 下一页码或null)
     */
    private fun loadPage(page: Int, onSuccess: (List<VipCouponItem>, Int?) -> Unit) {
        // The request is started from the main thread, so the task's LiveData observer is
        // registered there.
        AppExecutors.getInstance().mainThread().execute(
            LoadPageTask(this, page, onSuccess)
        )
    }

    /**
     * 工厂类，用于创建数据源实例
     */
    class Factory(
        private val vipLevel: Int,
        private val callback: (page: Int, success: Boolean, count: Int) -> Unit,
        private val couponType: Int,
        private val keyword: String = ""
    ) : DataSource.Factory<Int, VipCouponItem>() {

        override fun create(): DataSource<Int, VipCouponItem> {
            // A new source is built on every call because an invalidated data source is not reused
            // by the paging library.
            return CouponPageDataSource(vipLevel, callback, couponType, keyword)
        }
    }

    companion object {
        /**
         * 每页大小
         */
        const val PAGE_SIZE = 10
        /**
         * 初始页码
         */
        const val INITIAL_PAGE = 0
    }
}
