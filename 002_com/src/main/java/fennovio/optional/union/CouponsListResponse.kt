/*
 * Gson response model holding the "user_coupons" JSON array as a list of CouponsItem.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponsItem
import com.google.gson.annotations.SerializedName

data class CouponsListResponse(
    @SerializedName("user_coupons")
    val userCoupons: List<CouponsItem>
)
