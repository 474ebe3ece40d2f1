/*
 * Holds a paged gift list inside the shared BaseResponse envelope, with the items and total page
 * count nested under the JSON data key.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.google.gson.annotations.SerializedName

/**
 * 礼包数据
 */
class GiftDataResponse : BaseResponse() {
    /**
     * Stays null unless the response carries a data object, so callers must null-check it.
     */
    @SerializedName("data")
    var data: Data? = null

    data class Data(
        @SerializedName("gift_list")
        val giftList: List<GiftItem>,
        // 总页数
        @SerializedName("page_total")
        val pageTotal: Int
    )
}
