/*
 * Parcelable amount with two payment flags; only the amount is written to and read back from the
 * parcel.
 */
package fennovio.optional.union

import android.os.Parcel
import android.os.Parcelable

open class ItemAmount : Parcelable {
    var amount = 0
    var payChannel = 1
    var paySubway = 1

    constructor()
    /**
     * Only amount travels through the parcel. A copy read back has payChannel and paySubway at their
     * default of 1.
     */
    constructor(parcel: Parcel) {
        amount = parcel.readInt()
    }

    constructor(amount: Int) {
        this.amount = amount
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(amount)
    }

    /**
     * True only when one flag is 1 and the other is 0; the defaults, both 1, give false.
     */
    val isExactlyOneFlagSet: Boolean
        get() = payChannel == 1 && paySubway == 0 || payChannel == 0 && paySubway == 1

    class AmountCreator : Parcelable.Creator<ItemAmount?> {
        fun readAmount(parcel: Parcel): ItemAmount? {
            return ItemAmount(parcel)
        }

        override fun createFromParcel(parcel: Parcel): ItemAmount? {
            return readAmount(parcel)
        }

        override fun newArray(size: Int): Array<ItemAmount?> {
            return newAmountArray(size)
        }

        /**
         * Every slot starts null for the caller to fill.
         */
        fun newAmountArray(size: Int): Array<ItemAmount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = AmountCreator()
    }
}
