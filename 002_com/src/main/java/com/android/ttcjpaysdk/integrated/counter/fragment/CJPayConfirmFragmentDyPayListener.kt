/*
 * Handles clicks from the confirm adapter's rows: picking a method, opening details, tapping icon
 * tips, binding a card and picking a credit voucher. The selection handlers write the chosen
 * PaymentMethodInfo into the fragment's shareData and into the static ShareData. They then ask the
 * wrapper to redraw the banner, selection and confirm button. Every handler except onClickIconTips
 * returns early when shareData.isItemOnclickEnable is false. onClickBindCard clears that flag
 * itself, so later item clicks are ignored until it is set true again.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils

class CJPayConfirmFragmentDyPayListener(val fragment: CJPayConfirmFragment) : CJPayConfirmAdapter.OnDyPayConfirmAdapterListener {
    override fun onSelectPaymentMethodInfo(info: PaymentMethodInfo) {
        // A null shareData counts as enabled, so the click still goes through.
        if (!(fragment.shareData?.isItemOnclickEnable ?: true)) {
            return
        }

        fragment.wrapper?.refreshFloatingBanner(info.paymentType)
        fragment.wrapper?.refreshSelect(fragment.paymentMethods, info, fragment.adapter)
        fragment.shareData?.selectPaymentMethodInfo = info
        fragment.shareData?.selectDetailMethodInfo = info
        fragment.shareData?.isAddBankCard = false

        fragment.wrapper?.setPaymentMethodInfo(fragment.shareData?.selectPaymentMethodInfo)
        ShareData.setCJPayPaymentMethodInfo(info)
        fragment.wrapper?.updatePayConfirmContent(false)
        // With a null wrapper the Elvis falls back to false, but the call itself is then skipped
        // by the safe call.
        fragment.wrapper?.setPayConfirmViewEnabled(fragment.wrapper?.isPayConfirmEnable(fragment.paymentMethods) ?: false)
        fragment.wrapper?.scrollToPos(info)
        // Only this path clears the credit-pay voucher choice; the voucher handler below leaves it
        // in place.
        fragment.clearCreditPayVoucherChoose(info)
        fragment.walletCashierChooseMethodClick()
    }

    override fun onSelectDetail(info: PaymentMethodInfo) {
        if (!(fragment.shareData?.isItemOnclickEnable ?: true)) {
            return
        }

        // Only the detail selection changes here; selectPaymentMethodInfo keeps the current pick
        // while the method fragment opens.
        fragment.shareData?.selectDetailMethodInfo = info
        fragment.shareData?.isAddBankCard = false
        fragment.actionListener?.gotoMethodFragment()
        fragment.walletCashierMoreMethodClick()
    }

    override fun onClickIconTips(info: IconTips?) {
        fragment.actionListener?.onClickIconTips(info)
    }

    override fun onClickBindCard(info: PaymentMethodInfo) {
        // Select the card through the adapter's listener before confirming
        fragment.adapter?.onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(info)

        // If clicks were already disabled, the select call above also returned early, so nothing
        // happens at all.
        if (!(fragment.shareData?.isItemOnclickEnable ?: true)) {
            return
        }

        fragment.adapter?.showDyPayAddNewCardLoading()
        fragment.shareData?.isAddBankCard = false
        // Blocks further item clicks while the confirm request is pending; nothing in this
        // listener turns the flag back on.
        fragment.shareData?.isItemOnclickEnable = false
        val params: HashMap<String, String> = HashMap<String, String>()

        params["scene"] = fragment.businessScene
        params["pay_type"] = fragment.businessPayType
        // The card number comes from the selection made just above, or is empty when shareData or
        // the selection is null.
        params["card_no"] = fragment.shareData?.selectPaymentMethodInfo?.bank_card_id ?: ""

        var promotionInfo =  CJPayPaymentMethodUtils.getPromotionProcessInfo(ShareData.checkoutResponseBean)
        if (!promotionInfo.isNullOrEmpty()) {
            params["promotion_process"] = promotionInfo
        }

        val paymentMethodInfo: PaymentMethodInfo? = fragment.shareData?.selectPaymentMethodInfo
        val discountInfo =
                if (paymentMethodInfo == null) {
                    ""
                } else {
                    // The discount report string is passed to the risk dialog; it stays empty when
                    // no method is selected.
                    CJPayDiscountUtils.getDiscountReportInfo(paymentMethodInfo, fragment.wrapper?.getFrontBankCode(paymentMethodInfo)).toString()
                }

        // When the risk dialog is shown, it confirms the trade from its own click listener
        val handled = fragment.actionListener?.showOuterPayRiskInfoDialog(discountInfo, CJPayConfirmFragmentBindCardClickListener(this, params)) ?: false

        // With no action listener, or when the dialog is not shown, the trade is confirmed at
        // once; otherwise the dialog's listener sends the same params.
        if (!handled) {
            fragment.presenter?.tradeConfirm(params)
        }
    }

    /**
     * Same steps as onSelectPaymentMethodInfo, except that the credit voucher choice is kept.
     */
    override fun onClickCreditPayVoucherItem(info: PaymentMethodInfo) {
        if (!(fragment.shareData?.isItemOnclickEnable ?: true)) {
            return
        }

        fragment.wrapper?.refreshFloatingBanner(info.paymentType)
        fragment.wrapper?.refreshSelect(fragment.paymentMethods, info, fragment.adapter)
        fragment.shareData?.selectPaymentMethodInfo = info
        fragment.shareData?.selectDetailMethodInfo = info
        fragment.shareData?.isAddBankCard = false
        fragment.wrapper?.setPaymentMethodInfo(fragment.shareData?.selectPaymentMethodInfo)
        ShareData.setCJPayPaymentMethodInfo(info)
        fragment.wrapper?.updatePayConfirmContent(false)
        fragment.wrapper?.setPayConfirmViewEnabled(fragment.wrapper?.isPayConfirmEnable(fragment.paymentMethods) ?: false)
        fragment.wrapper?.scrollToPos(info)
        fragment.walletCashierChooseMethodClick()
    }
}
