/*
 * Holds the benefits payload, which is Gson-mapped by the serialized names and carries the coupon
 * list and two amounts, and lets it pass through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same order: the list first, then actualAmountWithCoins, then
 * coinsDeductionAmount.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BenefitsData(
    @SerializedName("user_coupons")
    val userCouponsList: ArrayList<CashierCouponsItem>,

    @SerializedName("actual_amount_with_bytecoin")
    val actualAmountWithCoins: Long,

    @SerializedName("bytecoin_deduction_amount")
    val coinsDeductionAmount: Long,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(CashierCouponsItem.CREATOR)!!,
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // With a null dest nothing is written at all.
        dest?.writeTypedList(userCouponsList)
        dest?.writeLong(actualAmountWithCoins)
        dest?.writeLong(coinsDeductionAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BenefitsData> {
        override fun createFromParcel(parcel: Parcel): BenefitsData {
            return BenefitsData(parcel)
        }

        override fun newArray(size: Int): Array<BenefitsData?> {
            return arrayOfNulls(size)
        }
    }
}
