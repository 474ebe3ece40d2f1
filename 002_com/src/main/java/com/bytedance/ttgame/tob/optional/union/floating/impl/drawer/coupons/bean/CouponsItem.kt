/*
 * Coupon record that Gson maps from the JSON keys in the SerializedName annotations and that is
 * Serializable. The companion holds the coupon type and status codes, plus three getters that
 * return the private type codes. equals, hashCode and toString are written out by hand over all
 * fifteen properties. Each of these methods, and each getter, first asks PatchProxy.proxy and
 * returns its result when that result is non-null. Because status and useType are var, changing
 * them changes equality and hash, so an item should not be changed while it sits in a hash-based
 * collection.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.io.Serializable

data class CouponsItem(
        @SerializedName("coupon_id")
        val id: String,
        @SerializedName("coupon_type")
        val couponsType: Int,
        @SerializedName("threshold_amount")
        val thresholdAmount: Long,
        @SerializedName("reduce_amount")
        val reduceAmount: Long,
        @SerializedName("discount_rate")
        val discountRate: String,
        @SerializedName("discount_limit_amount")
        val discountLimitAmount: Long,
        @SerializedName("valid_start_time")
        val validStartTime: Long,
        @SerializedName("valid_end_time")
        val validEndTime: Long,
        @SerializedName("consumed_time")
        val consumedTime: Long,
        @SerializedName("status")
        var status: Int,
        @SerializedName("use_type")
        var useType: Int,
        @SerializedName("coupon_name")
        val couponsName: String,
        @SerializedName("batch_id")
        val batchId: Long,
        @SerializedName("activity_id")
        val activityId: Long,
        @SerializedName("send_type")
        val sendType: Int
) : Serializable {

    companion object {

        /**
         * Instance methods pass changeQuickRedirect to PatchProxy, and the companion getters pass
         * companionChangeQuickRedirect.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var companionChangeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * These private codes 1, 2 and 3 have the same values as the public TYPE_DISCOUNT,
         * TYPE_REDUCE and TYPE_REDUCE_NO_THRESHOLD, so either set matches couponsType the same
         * way.
         */
        private val COUPONS_TYPE_DISCOUNT = 1
        private val COUPONS_TYPE_MINUS = 2
        private val COUPONS_TYPE_SPECIAL_MINUS = 3
        const val TYPE_DISCOUNT = 1
        const val TYPE_REDUCE = 2
        const val TYPE_REDUCE_NO_THRESHOLD = 3

        /**
         * These are the values the status field is compared against.
         */
        const val STATUS_AVAILABLE = 0
        const val STATUS_FROZEN = 1
        const val STATUS_USED = 2
        const val STATUS_EXPIRED = 3

        /**
         * Returns 1 unless the proxy supplies a value; the two getters below follow the same
         * pattern and return 2 and 3.
         */
        fun getDiscountType() : Int {
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, companionChangeQuickRedirect, false,
                    "8a791ca5c6de3fad7a44817823fb06d8")
            if (proxyResult != null) {
                return proxyResult.result as Int
            }
            return COUPONS_TYPE_DISCOUNT
        }

        fun getMinusType() : Int{
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, companionChangeQuickRedirect, false,
                    "4e00ec058c9bcca9ec7a1db7e673001e")
            if (proxyResult != null) {
                return proxyResult.result as Int
            }
            return COUPONS_TYPE_MINUS
        }

        fun getSpecialMinusType() : Int{
            val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, companionChangeQuickRedirect, false,
                    "e88cbff6fdfa2cce5f7a253ebdd6d7d9")
            if (proxyResult != null) {
                return proxyResult.result as Int
            }
            return COUPONS_TYPE_SPECIAL_MINUS
        }
    }

    /**
     * Checks identity first, then the type, then casts. Fields are compared in declaration order,
     * and the first mismatch returns false. The String fields are compared with !=, which in
     * Kotlin compares content, not references.
     */
    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
                "1b2cf235c05fe44ddb9aef0ccbffe8be")
        if (proxyResult != null) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (ZeusTransformUtils.instanceOf(other, CouponsItem::class.java) == false) return false

        // The cast cannot fail here, because the instanceOf check above has already ruled out
        // other types.
        val item = ZeusTransformUtils.preCheckCast(other, CouponsItem::class.java, "jaldalix.plugin.union") as CouponsItem

        if (id != item.id) return false
        if (couponsType != item.couponsType) return false
        if (thresholdAmount != item.thresholdAmount) return false
        if (reduceAmount != item.reduceAmount) return false
        if (discountRate != item.discountRate) return false
        if (discountLimitAmount != item.discountLimitAmount) return false
        if (validStartTime != item.validStartTime) return false
        if (validEndTime != item.validEndTime) return false
        if (consumedTime != item.consumedTime) return false
        if (status != item.status) return false
        if (useType != item.useType) return false
        if (couponsName != item.couponsName) return false
        if (batchId != item.batchId) return false
        if (activityId != item.activityId) return false
        if (sendType != item.sendType) return false

        return true
    }

    /**
     * Folds the same fields as equals, using the multiplier 31, so equal items always hash equal.
     * Int fields are added directly, while Long and String fields go through hashCode(). Int
     * overflow wraps silently.
     */
    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "4ce023a7be9c75a7332cfc45c36b0738")
        if (proxyResult != null) {
            return proxyResult.result as Int
        }
        var result = id.hashCode()
        // For example, if id hashes to 10 and couponsType is 2, result becomes 31 * 10 + 2 = 312
        // before the next field is folded in.
        result = 31 * result + couponsType
        result = 31 * result + thresholdAmount.hashCode()
        result = 31 * result + reduceAmount.hashCode()
        result = 31 * result + discountRate.hashCode()
        result = 31 * result + discountLimitAmount.hashCode()
        result = 31 * result + validStartTime.hashCode()
        result = 31 * result + validEndTime.hashCode()
        result = 31 * result + consumedTime.hashCode()
        result = 31 * result + status
        result = 31 * result + useType
        result = 31 * result + couponsName.hashCode()
        result = 31 * result + batchId.hashCode()
        result = 31 * result + activityId.hashCode()
        result = 31 * result + sendType
        return result
    }

    /**
     * Lists every property in declaration order, using the Kotlin property names rather than the
     * JSON keys.
     */
    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "c33e3d1f18a5f60f43d75c43ecd14f9c")
        if (proxyResult != null) {
            return proxyResult.result as String
        }
        return "CouponsItem(id=$id, couponsType=$couponsType, thresholdAmount=$thresholdAmount, reduceAmount=$reduceAmount, discountRate=$discountRate, discountLimitAmount=$discountLimitAmount, validStartTime=$validStartTime, validEndTime=$validEndTime, consumedTime=$consumedTime, status=$status, useType=$useType, couponsName=$couponsName, batchId=$batchId, activityId=$activityId, sendType=$sendType)"
    }


}
