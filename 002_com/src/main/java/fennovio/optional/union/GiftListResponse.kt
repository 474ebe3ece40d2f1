/*
 * Gson-mapped bean pairing a list title with its gift items.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.google.gson.annotations.SerializedName

data class GiftListResponse(
    // 标题
    @SerializedName("title")
    val title : String,
    // 礼包列表
    @SerializedName("list")
    val giftItemList: List<GiftItem>
)
