/*
 * Gson model of one coupon, with each JSON key named by @SerializedName and optional text fields
 * nullable. It is Serializable, so it can be put into an Intent or Bundle extra. It also holds
 * three groups of integer code constants.
 */
package fennovio.optional.union

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VipCouponItem(
    @SerializedName("id")
    val id: Long,
    @SerializedName("activity_id")
    val activityId: Long,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("status")
    var status: Int,
    @SerializedName("validity_period_type")
    val validityPeriodType: Int,
    @SerializedName("valid_begin_time")
    val validBeginTime: Int,
    @SerializedName("valid_end_time")
    val validEndTime: Int,
    @SerializedName("valid_period")
    val validPeriod: Int,
    @SerializedName("discount_type")
    val discountType: Int,
    @SerializedName("threshold")
    val threshold: Int,
    @SerializedName("break_denomination")
    val breakDenomination: Int,
    @SerializedName("ratio_denomination")
    val ratioDenomination: Int,
    @SerializedName("total")
    val total: Int,
    @SerializedName("has_only_one_app_id")
    val hasOnlyOneAppId: Int,
    @SerializedName("app_id")
    val appId: Int,
    @SerializedName("download_url")
    val downloadUrl: String?,
    @SerializedName("package_name")
    val packageName: String?,
    @SerializedName("game_name")
    val gameName: String,
    var isLast: Boolean = false,
    var isFirstShow: Boolean = false,

) : Serializable {
    /**
     * None of these constants are read inside this class; as const vals, their uses elsewhere are
     * inlined at compile time.
     */
    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
        const val TYPE_5 = 5

        const val MODE_1 = 1
        const val MODE_2 = 2

        const val KIND_1 = 1
        const val KIND_2 = 2
        const val KIND_3 = 3

    }
}
