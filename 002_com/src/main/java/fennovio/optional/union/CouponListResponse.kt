/*
 * Response envelope for one page of coupons, wrapping the coupon_list items and the page_total
 * count from the payload's data object. data stays null when the response omits that object.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

// ── Response ──────────────────────────────────────────────────────────────────

class CouponListResponse : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    /**
     * page_total is carried alongside the items so callers can tell when paging should stop.
     */
    data class Data(
        @SerializedName("coupon_list") val couponList: List<VipCouponItem>,
        @SerializedName("page_total") val pageTotal: Int
    )
}
