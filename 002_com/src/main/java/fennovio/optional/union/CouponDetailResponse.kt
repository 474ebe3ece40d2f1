/*
 * Response envelope for a coupon detail request; data stays null when the payload has no data
 * field.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

class CouponDetailResponse : BaseResponse() {
    @SerializedName("data")
    var data: CouponDetail? = null
}
