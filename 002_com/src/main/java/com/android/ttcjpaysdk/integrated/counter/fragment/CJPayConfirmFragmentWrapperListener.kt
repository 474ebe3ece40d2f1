/*
 * Answers callbacks from the confirm wrapper. It switches the selection to the income method,
 * builds and sends the pay-confirm request, and forwards password and fingerprint queries to the
 * fragment's action listener. onPayConfirmClick reads the selection from shareData and the
 * item-info and checkout response from the static ShareData. It then either hands the params to
 * the risk dialog or calls tradeConfirm directly.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

class CJPayConfirmFragmentWrapperListener(val fragment: CJPayConfirmFragment) : BaseConfirmWrapper.OnDyPayConfirmWrapperListener {
    override fun setUseIncomePayMethod() {
        // A fresh PaymentMethodInfo replaces the selection, so it carries no bank_card_id and
        // card_no later becomes empty.
        fragment.shareData?.selectPaymentMethodInfo = PaymentMethodInfo()
        fragment.shareData?.selectPaymentMethodInfo?.paymentType = "income"
    }

    override fun onPayConfirmClick() {
        if (!(fragment.shareData?.isItemOnclickEnable ?: true)) {
            return
        }

        CJPayMSSDKManager.report("caijing_pay_request")
        // For an income prepay by a user whose auth_status is "0", the real-name dialog is shown
        // instead, and clicks stay enabled.
        if (fragment.businessScene == "Pre_Pay_Income" && ShareData.getCJPayPayTypeItemInfo().user_info.auth_status == "0") {
            fragment.showRealNameDialog(ShareData.getCJPayPayTypeItemInfo().user_info.auth_url)
            return
        }
        fragment.shareData?.isAddBankCard = false
        // Disables item clicks before the loading view and request; this class never re-enables
        // them.
        fragment.shareData?.isItemOnclickEnable = false
        fragment.showLoading(1)

        val params : HashMap<String, String> = HashMap<String, String>()
        params["scene"] = fragment.businessScene
        params["pay_type"] = fragment.businessPayType
        params["card_no"] = fragment.shareData?.selectPaymentMethodInfo?.bank_card_id ?: ""

        val isCredit = fragment.businessScene == "Pre_Pay_Credit"
        if (isCredit) {
            // Installment of the chosen credit method, "1" when none is chosen
            var installment = "1"
            fragment.shareData?.selectPaymentMethodInfo?.pay_type_data?.credit_pay_methods?.let { creditMethods ->
                installment = creditMethods.firstOrNull { it.choose }?.installment ?: installment
            }
            params["credit_pay_installment"] = installment
        }

        val promotionInfo =  CJPayPaymentMethodUtils.getPromotionProcessInfo(ShareData.checkoutResponseBean)
        if (!promotionInfo.isNullOrEmpty()) {
            params["promotion_process"] = promotionInfo
        }


        val paymentMethodInfo: PaymentMethodInfo? = fragment.shareData?.selectPaymentMethodInfo
        val discountInfo =
            if (paymentMethodInfo == null) {
                ""
            } else {
                CJPayDiscountUtils.getDiscountReportInfo(paymentMethodInfo, fragment.wrapper?.getFrontBankCode(paymentMethodInfo)).toString()
            }

        // When the risk dialog is shown, it confirms the trade from its own click listener
        val handled = fragment.actionListener?.showOuterPayRiskInfoDialog(discountInfo, CJPayConfirmFragmentPayConfirmClickListener(this, params)) ?: false

        // Without an action listener, or when the dialog is not shown, the trade is confirmed at
        // once with the same params.
        if (!handled) {
            fragment.presenter?.tradeConfirm(params)
        }
    }

    override fun startVerifyForPwd() {
        fragment.actionListener?.startVerifyForPwd()
    }

    override fun isLocalEnableFingerprint(): Boolean {
        // With no action listener, fingerprint counts as disabled.
        return fragment.actionListener?.isLocalEnableFingerprint() ?: false
    }
}
