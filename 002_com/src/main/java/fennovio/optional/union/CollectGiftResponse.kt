package fennovio.optional.union

import com.google.gson.annotations.SerializedName

/**
 * 领取礼包请求返回bean
 */
data class CollectGiftResponse(
    // 礼包id
    @SerializedName("gift_id")
    val id : Int,
    // cdkey
    @SerializedName("cdkey")
    val cdKey : String
)
