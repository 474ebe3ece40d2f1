/*
 * Adapts the task's (items, next page) result to the paging library's after-load callback; a null
 * next page ends the list.
 */
package jaldalix.optional.union

import fennovio.optional.union.*
import jaldalix.android.arch.paging.PageKeyedDataSource

/**
 * 加载后续页数据回调包装类
 */
internal class LoadAfterResultHandler(
    private val callback: PageKeyedDataSource.LoadCallback<Int, VipCouponItem>,
) : (List<VipCouponItem>, Int?) -> Unit {

    override fun invoke(data: List<VipCouponItem>, nextPage: Int?) {
        callback.onResult(data, nextPage)
    }
}
