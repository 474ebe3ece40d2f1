/*
 * Holds the cashier screen's state for one pay order and publishes its price as LiveData. The
 * state is the selected coupon, a 1-based index where values below 1 mean none, and whether coins
 * are applied. setRequestParams must run first: it stores the lateinit order, preselects the first
 * coupon if usable, may switch coins on and posts the first PriceData. Each setter re-runs
 * refreshPrice, which picks the coupon or no-coupon path and also recomputes payNotRequired. pay
 * copies the selections onto the same order object and hands it to PayManager.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.viewmodel

import android.app.Application
import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.support.v4.app.FragmentActivity
import fennovio.optional.union.PayChannelManager
import fennovio.optional.union.PayManager
import fennovio.optional.union.CpPayOrder
import fennovio.optional.union.KeepClass

@KeepClass
class CashierViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Any method reading this before setRequestParams throws UninitializedPropertyAccessException.
     */
    private lateinit var mRequestParams: CpPayOrder
    private var useCoins = false
    /**
     * 1-based position in userCouponsList; for example, 2 reads list element 1, and -1 or 0 means
     * no coupon.
     */
    private var selectedCouponIndex = -1
    var payNotRequired: Boolean = false
        private set
    private val priceLiveData = MutableLiveData<PriceData>()

    fun setRequestParams(requestParams: CpPayOrder) {
        this.mRequestParams = requestParams

        val couponList = requestParams.benefitsData?.userCouponsList
        val bestCoupons = couponList?.firstOrNull()
        // Only the list's first entry is considered, and only when usable equals 1; otherwise the
        // index stays as it was.
        if (bestCoupons != null && bestCoupons.usable == 1) {
            // 默认使用最优券后价 - 需要在选择了最优券且最优券可用时更新
            selectedCouponIndex = 1
        }
        // Runs before refreshPrice so the first posted price already reflects coins. It can only
        // set useCoins to true, never reset it.
        refreshCoinsUsable()

        refreshPrice()
    }

    private fun refreshCoinsUsable() {
        if (selectedCouponIndex < 1) {
            if ((mRequestParams.benefitsData?.coinsDeductionAmount ?: 0L) > 0) {
                useCoins = true
            }
        } else {
            // A selected index must lie within the list size, or get throws.
            val couponItem = mRequestParams.benefitsData?.userCouponsList?.get(selectedCouponIndex - 1)
            if (couponItem != null && couponItem.coinsDeductionAmount > 0) {
                useCoins = true
            }
        }
    }

    fun getUseCoins(): Boolean {
        return useCoins
    }

    fun getPriceData(): LiveData<PriceData> {
        return priceLiveData
    }

    fun setUseCoins(usecoins: Boolean) {
        useCoins = usecoins
        refreshPrice()
    }

    /**
     * 是否有任何优惠项（优惠券或代币）
     */
    fun hasAnyDiscount(): Boolean {
        return hasCouponItem() || hasCoinsItem()
    }

    fun pay(activity: FragmentActivity, channelIndex: Int) {
        val availableChannels = PayChannelManager.getAvailableChannels()

        // Either coins cover the whole amount, or a valid channel was chosen. For example,
        // channelIndex -1 with useCoins true and payNotRequired true still pays.
        if ((useCoins && payNotRequired) || (channelIndex in availableChannels.indices)) {
            mRequestParams.isConfirmed = useCoins

            // payStatus receives the 0-based coupon position only when a coupon is selected;
            // otherwise its previous value is kept.
            if (selectedCouponIndex - 1 >= 0) {
                mRequestParams.payStatus = selectedCouponIndex - 1
            }

            // Channels other than 0 or 1 leave payChannel and paySubway unchanged.
            if (channelIndex in availableChannels.indices) {
                availableChannels[channelIndex].let { channel ->
                    when (channel.payChannel) {
                        0 -> {
                            mRequestParams.payChannel = 0
                            mRequestParams.paySubway = 1
                        }
                        1 -> {
                            mRequestParams.payChannel = 1
                            mRequestParams.paySubway = 0
                        }
                    }
                }
            }

            // The same mutable order instance is passed, carrying all fields set above.
            PayManager.getInstance().startPayment(activity, mRequestParams)
        }
    }

    /**
     * True when any available channel has payChannel 0 and a paySubway other than 0.
     */
    private fun hasCouponItem(): Boolean {
        val availableChannels = PayChannelManager.getAvailableChannels()
        return availableChannels.any { channel ->
            channel.payChannel == 0 && channel.paySubway != 0
        }
    }

    /**
     * True when any available channel has payChannel 1 and a paySubway other than 1.
     */
    private fun hasCoinsItem(): Boolean {
        val availableChannels = PayChannelManager.getAvailableChannels()
        return availableChannels.any { channel ->
            channel.payChannel == 1 && channel.paySubway != 1
        }
    }

    fun getSelectedCouponIndex(): Int {
        return selectedCouponIndex
    }

    fun setSelectedCouponIndex(index: Int) {
        this.selectedCouponIndex = index
        refreshPrice()
    }

    private fun refreshPrice() {
        if (selectedCouponIndex < 1) {
            refreshNoCouponPrice()
        } else {
            refreshCouponPrice()
        }
    }

    private fun refreshNoCouponPrice() {
        val actualAmountWithCoins = mRequestParams.benefitsData?.actualAmountWithCoins ?: 0L
        val coinsDeductionAmount = mRequestParams.benefitsData?.coinsDeductionAmount ?: 0L

        // Depends on the coin-adjusted amount even when coins are off; pay only uses this flag
        // together with useCoins.
        payNotRequired = (actualAmountWithCoins <= 0)

        val finalPrice = if (useCoins) {
            formatPrice(actualAmountWithCoins)
        } else {
            formatPrice(mRequestParams.amount.toLong())
        }

        // No coupon applies on this path, so the coupon discount is always null.
        val couponsDiscount = null as String?

        val totalDiscount = if (useCoins) {
            formatDiscount(coinsDeductionAmount)
        } else {
            null
        }

        // postValue delivers on the main thread, so rapid successive refreshes may surface only
        // the last value.
        priceLiveData.postValue(
            PriceData(
                isBestCoupons = false,
                canUseCoins = coinsDeductionAmount > 0,
                isUseCoins = useCoins,
                originPrice = formatPrice(mRequestParams.amount.toLong()),
                finalPrice = finalPrice,
                usableCoins = formatPrice(coinsDeductionAmount),
                couponsDiscount = couponsDiscount,
                coinsDiscount = formatDiscount(coinsDeductionAmount),
                totalDiscount = totalDiscount
            )
        )
    }

    private fun refreshCouponPrice() {
        val couponItem = mRequestParams.benefitsData?.userCouponsList?.get(selectedCouponIndex - 1)
        // With no benefits data, nothing is posted and payNotRequired keeps its previous value.
        if (couponItem != null) {
            payNotRequired = (couponItem.actualAmountWithCoins <= 0)

            val finalPrice = if (useCoins) {
                formatPrice(couponItem.actualAmountWithCoins)
            } else {
                formatPrice(couponItem.actualAmount)
            }

            val couponsDiscount = formatDiscount(couponItem.couponsAmount)

            val coinsDiscount = formatDiscount(couponItem.coinsDeductionAmount)

            // With coins, the total combines coupon and coins; without coins, only the coupon
            // amount is shown.
            val totalDiscount = if (useCoins) {
                formatDiscount(couponItem.totalDeductionAmount)
            } else {
                formatPrice(couponItem.couponsAmount)
            }

            priceLiveData.postValue(
                PriceData(
                    isBestCoupons = selectedCouponIndex == 1,
                    canUseCoins = couponItem.coinsDeductionAmount > 0,
                    isUseCoins = useCoins,
                    originPrice = formatPrice(mRequestParams.amount.toLong()),
                    finalPrice = finalPrice,
                    usableCoins = formatPrice(couponItem.coinsDeductionAmount),
                    couponsDiscount = couponsDiscount,
                    coinsDiscount = coinsDiscount,
                    totalDiscount = totalDiscount
                )
            )
        }
    }

    private fun formatPrice(price: Long): String {
        // Amounts are in hundredths: 1999 gives "19.99" and 100 gives "1.0", through Float
        // formatting.
        return (price / 100.0f).toString()
    }

    private fun formatDiscount(amount: Long): String? {
        // Zero or negative amounts become null, so that discount can be hidden.
        return if (amount <= 0) {
            null
        } else {
            (amount / 100.0f).toString()
        }
    }

    /**
     * Every price field is already formatted text; the nullable ones are null when that discount
     * does not apply.
     */
    data class PriceData(
        val isBestCoupons: Boolean,
        val canUseCoins: Boolean,
        val isUseCoins: Boolean,
        val originPrice: String,
        val finalPrice: String,
        val usableCoins: String,
        val couponsDiscount: String?,
        val coinsDiscount: String?,
        val totalDiscount: String?
    )
}
