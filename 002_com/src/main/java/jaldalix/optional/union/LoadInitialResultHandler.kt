/*
 * Adapts the task's result to the initial-load callback, passing null as the previous key so
 * earlier pages are never requested.
 */
package jaldalix.optional.union

import fennovio.optional.union.*
import jaldalix.android.arch.paging.PageKeyedDataSource

/**
 * 加载初始页数据回调包装类，将结果转发给Paging库的回调接口
 */
internal class LoadInitialResultHandler(
    private val callback: PageKeyedDataSource.LoadInitialCallback<Int, VipCouponItem>,
) : (List<VipCouponItem>, Int?) -> Unit {

    override fun invoke(data: List<VipCouponItem>, nextPage: Int?) {
        callback.onResult(data, null, nextPage)
    }
}
