/*
 * Turns confirm-wrapper callbacks into trade-confirm requests on the owning fragment. Each confirm
 * path records the chosen method in the fragment's shareData and builds a parameter map with
 * scene, pay type, card number and, when present, the promotion process. It then passes the map to
 * the presenter's tradeConfirm. The button path can instead hand the same map to a risk-info
 * dialog listener, which confirms later. The other calls pass straight through to the fragment's
 * actionListener.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.text.TextUtils

import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

import java.util.HashMap

class CJPayConfirmFragmentConfirmWrapperListener(val fragment: CJPayConfirmFragment)
    : BaseConfirmWrapper.OnConfirmWrapperListener {
    override fun setUseIncomePayMethod() {
        // Replaces any earlier selection with a new PaymentMethodInfo, so only paymentType is set
        // and every other field keeps its default.
        fragment.shareData?.selectPaymentMethodInfo = PaymentMethodInfo()
        fragment.shareData?.selectPaymentMethodInfo?.paymentType = "income"
    }

    override fun onPayConfirmClick() {
        // Only an explicit false blocks the tap; with no shareData the check is null == false,
        // which is false, so the request still goes ahead.
        if (fragment.shareData?.isItemOnclickEnable == false) {
            return
        }
        CJPayMSSDKManager.report("caijing_pay_request")
        fragment.shareData?.isAddBankCard = false
        // Blocks repeat taps: a second tap returns at the guard above until the flag is set back
        // to true.
        fragment.shareData?.isItemOnclickEnable = false
        fragment.showLoading(1)
        val params = HashMap<String, String>()
        params["scene"] = fragment.getBusinessScene()
        params["pay_type"] = fragment.getBusinessPayType()
        // With no selection or no card id this is an empty string, so the card_no key is always
        // present.
        params["card_no"] = fragment.shareData?.selectPaymentMethodInfo?.bank_card_id?:""
        val promotionProcess = CJPayPaymentMethodUtils.getPromotionProcessInfo(ShareData.checkoutResponseBean)
        if (!TextUtils.isEmpty(promotionProcess)) {
            params["promotion_process"] = promotionProcess
        }

        val paymentMethodInfo = fragment.shareData?.selectPaymentMethodInfo
        // Stays an empty string when nothing is selected, and that empty value is what goes to the
        // risk dialog check.
        val discountReportInfo = if (paymentMethodInfo != null) {
            CJPayDiscountUtils.getDiscountReportInfo(paymentMethodInfo,
                    fragment.wrapper?.getFrontBankCode(paymentMethodInfo))
                    .toString()
        } else {
            ""
        }
        // If the risk info dialog is shown, the trade is confirmed from its click listener instead
        fragment.actionListener?.apply {
            // The dialog listener holds this same params map, so confirming there sends the same
            // request; with no actionListener the trade is confirmed directly.
            if (showOuterPayRiskInfoDialog(discountReportInfo,
                            CJPayConfirmFragmentPayClickRiskConfirmListener(this@CJPayConfirmFragmentConfirmWrapperListener, params))) {
                return
            }
        }
        fragment.presenter?.tradeConfirm(params)
    }

    override fun onPayConfirmClick(info: PaymentMethodInfo) {
        // Sets the selection first, so the card_no below comes from info; unlike the button path,
        // this one neither checks nor clears isItemOnclickEnable.
        fragment.shareData?.selectPaymentMethodInfo = info
        fragment.shareData?.selectDetailMethodInfo = info
        fragment.shareData?.isAddBankCard = false
        fragment.wrapper?.setPaymentMethodInfo(fragment.shareData?.selectPaymentMethodInfo)
        fragment.showLoading(3)
        ShareData.setCJPayPaymentMethodInfo(info)
        val params = HashMap<String, String>()
        params["scene"] = fragment.getBusinessScene()
        params["pay_type"] = fragment.getBusinessPayType()
        params["card_no"] = fragment.shareData?.selectPaymentMethodInfo?.bank_card_id?:""
        val promotionProcess = CJPayPaymentMethodUtils.getPromotionProcessInfo(ShareData.checkoutResponseBean)
        if (!TextUtils.isEmpty(promotionProcess)) {
            params["promotion_process"] = promotionProcess
        }


        fragment.presenter?.tradeConfirm(params)
        fragment.walletCashierChooseMethodClick()
        CJPayMSSDKManager.report("caijing_pay_request")
    }

    override fun startVerifyForPwd() {
        fragment.actionListener?.startVerifyForPwd()
    }

    override fun isLocalEnableFingerprint(): Boolean {
        // Reports false when the fragment has no action listener.
        return fragment.actionListener?.isLocalEnableFingerprint()?:false
    }

}
