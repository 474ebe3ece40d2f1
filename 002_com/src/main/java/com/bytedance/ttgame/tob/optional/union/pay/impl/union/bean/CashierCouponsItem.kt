/*
 * Holds one cashier coupon that Gson builds from snake_case JSON keys and that can move between
 * Android components as a Parcelable or through Java Serializable. The secondary constructor and
 * writeToParcel must handle the seventeen fields in the same order and with matching types, and
 * CREATOR rebuilds each instance through that constructor. Status and the six amount fields are
 * var, so they can be changed after decoding. The coupon type codes are kept as constants in the
 * companion.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CashierCouponsItem(
    // 优惠券ID
    @SerializedName("coupon_id") val id: Long,
    // 优惠券名字
    @SerializedName("coupon_name") val couponsName: String,
    // 优惠券类型，1-折扣券，2-满减券，3-特殊满减券
    @SerializedName("coupon_type") val couponsType: Int,
    // 使用门槛
    @SerializedName("threshold_amount") val thresholdAmount: Long,
    // 满减金额
    @SerializedName("reduce_amount") val reduceAmount: Long,
    // 折扣率，字符串格式
    @SerializedName("discount_rate")val discountRate: String,
    // 折扣金额上限
    @SerializedName("discount_limit_amount") val discountLimitAmount: Long,
    // 优惠券生效开始时间
    @SerializedName("valid_start_time") val validStartTime: Long,
    // 优惠券生效结束时间
    @SerializedName("valid_end_time") val validEndTime: Long,
    // 状态
    @SerializedName("status") var status: Int,
    // 是否可用
    @SerializedName("usable") val usable: Int,
    // 支付总金额
    @SerializedName("total_amount") var totalAmount: Long,
    // 实际支付金额
    @SerializedName("actual_amount") var actualAmount: Long,
    // 优惠券金额
    @SerializedName("coupon_amount") var couponsAmount: Long,
    // 使用抖币后实际支付金额
    @SerializedName("actual_amount_with_bytecoin") var actualAmountWithCoins: Long,
    // 抖币抵扣金额
    @SerializedName("bytecoin_deduction_amount") var coinsDeductionAmount: Long,
    // 优惠总金额
    @SerializedName("total_deduction_amount") var totalDeductionAmount: Long
) : Parcelable, Serializable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The two readString()!!
     * calls throw if the parcel holds null at those positions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    )


    /**
     * Any new field must be added here and in the secondary constructor at the same position.
     * Otherwise every later value is read into the wrong field, or read with the wrong width.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(couponsName)
        parcel.writeInt(couponsType)
        parcel.writeLong(thresholdAmount)
        parcel.writeLong(reduceAmount)
        parcel.writeString(discountRate)
        parcel.writeLong(discountLimitAmount)
        parcel.writeLong(validStartTime)
        parcel.writeLong(validEndTime)
        parcel.writeInt(status)
        parcel.writeInt(usable)
        parcel.writeLong(totalAmount)
        parcel.writeLong(actualAmount)
        parcel.writeLong(couponsAmount)
        parcel.writeLong(actualAmountWithCoins)
        parcel.writeLong(coinsDeductionAmount)
        parcel.writeLong(totalDeductionAmount)
    }

    /**
     * Returning 0 declares that the written contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * framework looks up. The type constants hold the values that couponsType is compared against.
     */
    companion object CREATOR : Parcelable.Creator<CashierCouponsItem> {

        // 优惠券的类型 - 折扣券
        const val COUPONS_TYPE_DISCOUNT = 1

        // 优惠券的类型 - 满减券
        const val COUPONS_TYPE_MINUS = 2

        // 优惠券的类型 - 特殊满减券
        const val COUPONS_TYPE_SPECIAL_MINUS = 3


        /**
         * Delegates to the secondary constructor, which consumes the parcel in field order.
         */
        override fun createFromParcel(parcel: Parcel): CashierCouponsItem {
            return CashierCouponsItem(parcel)
        }

        /**
         * Returns an array of the requested size in which every slot is null.
         */
        override fun newArray(size: Int): Array<CashierCouponsItem?> {
            return arrayOfNulls(size)
        }
    }
}
