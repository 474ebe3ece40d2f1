/*
 * Handles taps from the confirm-payment adapter by updating the fragment's shared selection data
 * and then either redrawing the page locally or sending a trade confirm through the fragment's
 * presenter. Paths that go to the server (QR code, new card, banner continue) first clear the
 * shared isItemOnclickEnable flag, which the item handlers check on entry so later taps are
 * dropped. Local selections write the chosen PaymentMethodInfo into the shared data and ShareData,
 * then have the wrapper refresh the confirm area and button. Item and banner taps end by firing a
 * click report on the fragment.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils

import java.util.HashMap

/**
 * 确认支付页面的Actionlistener
 **/
class InitActionsListener(val fragment: CJPayConfirmFragment) :
    CJPayConfirmAdapter.OnConfirmAdapterListener {
    /**
     * Delegates straight to the fragment without checking isItemOnclickEnable.
     */
    override fun onClickMorePayMethod() {
        fragment.handleMorePayMethodClick()
    }

    override fun onSelectPaymentMethodInfo(info: PaymentMethodInfo) {
        val dataObj = fragment.getShareData()
        // Taps are dropped while the shared flag is false; with no shared data at all the tap
        // still goes ahead.
        if (dataObj != null && !dataObj.isItemOnclickEnable) {
            return
        }

        // Only the QR code type goes to the server; every other type is selected locally in the
        // else branch.
        if ("qrcode" == info.paymentType) {
            // 调用接口的选择逻辑
            dataObj?.isItemOnclickEnable = false
            fragment.showItemLoading(info)

            // 选中记录下来
            ShareData.setSelectMethodInfoWithoutCheckbox(info)
            // The QR code request carries empty scene and card_no values, unlike the new-card
            // request in onSelectDetail.
            val requestParams = HashMap<String, String>()
            requestParams["scene"] = ""
            requestParams["pay_type"] = "qrcode"
            requestParams["card_no"] = ""

            fragment.presenter?.tradeConfirm(requestParams)
        } else {
            // 本地选择逻辑
            fragment.wrapper?.refreshSelect(fragment.paymentMethods, info, fragment.adapter)
            // The same info becomes both the selected method and the selected detail, and
            // isAddBankCard is cleared.
            fragment.getShareData()?.selectPaymentMethodInfo = info
            fragment.getShareData()?.selectDetailMethodInfo = info
            fragment.getShareData()?.isAddBankCard = false
            fragment.wrapper?.setPaymentMethodInfo(fragment.getShareData()?.selectPaymentMethodInfo)
            ShareData.setCJPayPaymentMethodInfo(info)
            fragment.wrapper?.updatePayConfirmContent(false)
            // If the wrapper is null the whole call is skipped, so the elvis default never takes
            // effect and the button state stays as it was.
            fragment.wrapper?.setPayConfirmViewEnabled(
                fragment.wrapper?.isPayConfirmEnable(fragment.paymentMethods) ?: false
            )
        }

        // Runs after either branch, but not when the guard returned early.
        fragment.walletCashierChooseMethodClick()
    }

    override fun onSelectDetail(info: PaymentMethodInfo) {//选择展开项的内容
        val dataObj = fragment.getShareData()
        if (dataObj != null && !dataObj.isItemOnclickEnable) {
            return
        }

        // Types other than quickpay and addcard do nothing and send no report.
        when (info.paymentType) {
            "quickpay" -> { //跳转卡列表
                // Records the tapped card as the detail selection before the method list is
                // opened.
                fragment.getShareData()?.selectDetailMethodInfo = info
                fragment.getShareData()?.isAddBankCard = false
                fragment.getActionListener()?.gotoMethodFragment()
                fragment.walletCashierMoreMethodClick()
            }
            "addcard" -> { //新卡支付
                // Blocks further item taps through the guard above and sets isAddBankCard, which
                // the local selection paths reset to false.
                dataObj?.isItemOnclickEnable = false
                fragment.getShareData()?.isAddBankCard = true

                fragment.getShareData()
                    ?.setBindCardVoucher(info.card_add_ext, info.front_bank_code, info.card_type_name)
                fragment.adapter?.showLoading()

                val requestParams = HashMap<String, String>()

                requestParams["scene"] = "Pre_Pay_NewCard"
                requestParams["pay_type"] = "bytepay"
                // card_no comes from the currently selected method, not the tapped info, and is
                // empty when nothing is selected.
                requestParams["card_no"] =
                    fragment.getShareData()?.selectPaymentMethodInfo?.bank_card_id ?: ""
                val promotionProcess =
                    CJPayPaymentMethodUtils.getPromotionProcessInfo(ShareData.checkoutResponseBean)
                // promotion_process is left out of the request entirely when empty.
                if (promotionProcess.isNotEmpty()) {
                    requestParams["promotion_process"] = promotionProcess
                }

                val payInfo = fragment.getShareData()?.selectPaymentMethodInfo
                // Discount report text is built from the selected method and its front bank code;
                // with no selection an empty string is passed.
                val discountReportInfoWithoutName = if (payInfo != null) {
                    CJPayDiscountUtils.getDiscountReportInfo(
                        payInfo,
                        fragment.wrapper?.getFrontBankCode(payInfo)
                    ).toString()
                } else {
                    ""
                }

                val result = fragment.getActionListener()
                    ?.showOuterPayRiskInfoDialog(
                        discountReportInfoWithoutName,
                        CJPayConfirmFragmentMethodSelectRiskConfirmListener(
                            this,
                            requestParams
                        )
                    ) ?: false

                // A false result, including a missing action listener, sends the confirm at once;
                // when true, the request params were handed to the risk dialog's listener instead.
                if (!result) {
                    fragment.presenter?.tradeConfirm(requestParams)
                }
            }
        }
    }

    override fun onClickBanner(info: PaymentMethodInfo) {
        // The banner action is chosen by card_banner_button_flag; unmatched flags change nothing
        // but still send the coupon click report.
        val promotionInfo = CJPayDiscountUtils.getPromotionInfo(ShareData.checkoutResponseBean)
        when (promotionInfo.card_banner_button_flag) {
            "1" -> {//立即查看
                fragment.getShareData()?.selectDetailMethodInfo = info
                fragment.getShareData()?.isAddBankCard = false
                fragment.getActionListener()?.gotoMethodFragment()
            }
            "2" -> {//继续支付
                // Unlike the item handlers, this path does not check isItemOnclickEnable before
                // acting, yet still closes it.
                val dataObj = fragment.getShareData()
                dataObj?.isItemOnclickEnable = false
                dataObj?.isAddBankCard = true

                dataObj?.setBindCardVoucher(info.card_add_ext, info.front_bank_code, info.card_type_name)
                fragment.adapter?.showBannerLoading()

                val requestParams = HashMap<String, String>()
                requestParams["scene"] = "Pre_Pay_NewCard"
                requestParams["pay_type"] = "bytepay"
                // Same request as the addcard detail path, but sent without the discount report or
                // risk dialog.
                requestParams["card_no"] = dataObj?.selectPaymentMethodInfo?.bank_card_id ?: ""
                val promotionProcess = CJPayPaymentMethodUtils.getPromotionProcessInfo(ShareData.checkoutResponseBean)
                if (promotionProcess.isNotEmpty()) {
                    requestParams["promotion_process"] = promotionProcess
                }
                fragment.presenter?.tradeConfirm(requestParams)
            }
            "3" -> {//立即切换
                val switchBankId = promotionInfo.switch_bank_card_id
                var targetInfo: PaymentMethodInfo? = null
                // A switch needs a non-empty id, a card with that id and a bytepay pay type;
                // otherwise the tap only reports.
                if (!switchBankId.isNullOrEmpty()) {
                    val switchCard = CJPayPaymentMethodUtils.getCards(ShareData.checkoutResponseBean).firstOrNull {
                        it.bank_card_id == switchBankId
                    }

                    val payInfo = ShareData.checkoutResponseBean?.data
                        ?.paytype_items?.firstOrNull { it.ptcode == "bytepay" }
                        ?.paytype_item?.paytype_info
                    if (switchCard != null && payInfo != null) {
                        // Builds a quickpay method from the bytepay info and the matched card,
                        // makes it the detail selection and refreshes the page.
                        targetInfo = CJPayPaymentMethodUtils.
                        createPaymentMethodForQuickPay(payInfo, switchCard, "quickpay")
                        fragment.getShareData()?.selectDetailMethodInfo = targetInfo
                        fragment.updateDataAndView()
                    }
                }
            }
        }
        fragment.wallerCashierLookCouponClick()
    }
}
