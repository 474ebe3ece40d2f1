/*
 * Gson model of one coupon's details, parsed from snake_case JSON keys, with a nested list of
 * games and integer code tables in the companion. Only status is a var, so callers can update it
 * after parsing while every other field stays as parsed. The status constants are compared against
 * status, as shouldDownload does with STATUS_AVAILABLE.
 */
package fennovio.optional.union

import com.google.gson.annotations.SerializedName

/**
 * Each property takes its value from the JSON key named in its SerializedName, not from the Kotlin
 * property name.
 */
data class CouponDetail(
    @SerializedName("id")               val id: Long,
    @SerializedName("title")            val title: String?,
    @SerializedName("description")      val description: String?,
    @SerializedName("status")           var status: Int,
    @SerializedName("validity_period_type") val validityPeriodType: Int,
    @SerializedName("valid_begin_time") val validBeginTime: Int,
    @SerializedName("valid_end_time")   val validEndTime: Int,
    @SerializedName("valid_period")     val validPeriod: Int,
    @SerializedName("discount_type")    val discountType: Int,
    @SerializedName("threshold")        val threshold: Int,
    @SerializedName("break_denomination") val breakDenomination: Int,
    @SerializedName("ratio_denomination") val ratioDenomination: Int,
    @SerializedName("total")            val total: Int,
    @SerializedName("has_only_one_app_id") val hasOnlyOneAppId: Int,
    @SerializedName("app_id")           val appId: Int,
    @SerializedName("download_url")     val downloadUrl: String?,
    @SerializedName("package_name")     val packageName: String?,
    @SerializedName("games")            val supportedGames: List<SupportedGames>,
    @SerializedName("detailed_instructions") val detailedInstructions: String?,
    @SerializedName("send_type")        val sendType: Int
) {
    /**
     * One entry of the games array, holding a display name and a station URL, either of which may
     * be null.
     */
    data class SupportedGames(
        @SerializedName("name")        val name: String?,
        @SerializedName("station_url") val stationUrl: String?
    )

    /**
     * Status codes compared against status; a coupon only qualifies for shouldDownload when status
     * equals STATUS_AVAILABLE (4).
     */
    companion object {
        const val STATUS_NONE       = 0
        const val STATUS_RECEIVED   = 1
        const val STATUS_PENDING    = 2
        const val STATUS_EXPIRED_2  = 3
        const val STATUS_AVAILABLE  = 4
        const val STATUS_USED       = 5
        const val STATUS_CANCELLED  = 6

        /**
         * Codes for validityPeriodType.
         */
        const val VALIDITY_FIXED_RANGE = 1
        const val VALIDITY_RELATIVE    = 2
        const val VALIDITY_PERMANENT   = 3
    }
}
