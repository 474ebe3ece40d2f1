/*
 * Wraps a CpPayOrder's fields and, during construction, works out the coupon id, coin deduction
 * and amount to charge from the order's benefits data. Property initializers run before the init
 * block, so actualAmount starts as amount and init may overwrite it. payStatus acts as an index
 * into the coupon list: in range picks that coupon, any other value means no coupon. isConfirmed
 * picks the price with coins deducted over the plain one.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean

import fennovio.optional.union.CpPayOrder

/**
 * 支付参数实体
 */
data class PayOrder(
        val params: CpPayOrder,
        val payChannel: Int,
        val paySubway: Int,
        val sdkOpenId: String?,
        val mobileAccessToken: String?
) {
    val cpOrderId: String? = params.cpOrderId
    val amount: Int = params.amount
    /**
     * Stays equal to amount only when no coupon is picked and isConfirmed is false, or the
     * benefits data has no coin price.
     */
    var actualAmount: Int = amount
    var couponId: Long? = null
    var useCoinsAmount: Long = 0
    val productId: String? = params.productId
    val productDesc: String? = params.productDesc
    val productName: String? = params.productName
    val callbackUrl: String? = params.callbackUrl
    val extra: String? = params.extraInfo

    /**
     * Takes channel, subway, open id and token from the same order.
     */
    constructor(payRequestData: CpPayOrder) : this(payRequestData, payRequestData.payChannel, payRequestData.paySubway, payRequestData.sdkOpenId, payRequestData.mobileAccessToken)

    init {
        // Example: payStatus 1 with two coupons selects coupons[1]. If isConfirmed is true,
        // actualAmount becomes that coupon's actualAmountWithCoins. If payStatus is -1, no coupon
        // is used and, when confirmed, the order-level coin figures apply.
        val couponsList = params.benefitsData?.userCouponsList
        // 是否存在且未选中不使用优惠券
        if (couponsList != null && couponsList.isNotEmpty() && params.payStatus >= 0 && params.payStatus < couponsList.size) {
            couponId = couponsList[params.payStatus].id
            // 使用金币抵扣
            if (params.isConfirmed) {
                useCoinsAmount = couponsList[params.payStatus].coinsDeductionAmount
                actualAmount = couponsList[params.payStatus].actualAmountWithCoins.toInt()
            } else {
                actualAmount = couponsList[params.payStatus].actualAmount.toInt()
            }
        } else {
            if (params.isConfirmed) {
                // Without benefits data the deduction is 0 and actualAmount keeps the order
                // amount.
                useCoinsAmount = params.benefitsData?.coinsDeductionAmount ?: 0L

                actualAmount = params.benefitsData?.actualAmountWithCoins?.toInt() ?: actualAmount
            }
        }
    }
}
