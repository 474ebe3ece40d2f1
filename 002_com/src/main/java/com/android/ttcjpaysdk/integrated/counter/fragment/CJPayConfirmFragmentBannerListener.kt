/*
 * Routes clicks from the confirm adapter's banner into the fragment. The combine banner opens the
 * combine-pay fragment, a sub-pay item stores the chosen method and opens the method page, and the
 * Wx bank-card banner starts a new-card trade confirmation. The handlers read and write the
 * fragment's shareData as shared selection state, and isItemOnclickEnable gates the sub-pay and Wx
 * card clicks. Each handler first passes its call to PatchProxy and returns at once when that
 * yields a non-null result.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CJPayConfirmFragmentBannerListener(private val fragment: CJPayConfirmFragment) : CJPayConfirmAdapter.OnConfirmBannerAdapterListener {
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClickBanner() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "794af8563eba2766bf394b90c545a336")!=null){
            return
        }
        fragment.actionListener?.gotoCombinePayFragment()
        fragment.walletCashierCombineClick()
    }

    override fun onClickBannerSubPayList(info: PaymentMethodInfo) {
        if(PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "59fa68301086f970586d0e0d4ce0f200")!=null){
            return
        }
        // The guard blocks only when shareData exists and the flag is false; with a null shareData
        // the click proceeds, and the safe-call writes below do nothing.
        if (fragment.shareData != null && fragment.shareData?.isItemOnclickEnable == false) return
        // The method is stored before gotoMethodFragment runs. isAddBankCard is cleared because an
        // existing method was chosen here.
        fragment.shareData?.selectDetailMethodInfo = info
        fragment.shareData?.isAddBankCard = false

        fragment.actionListener?.gotoMethodFragment()
        fragment.wallerCashierLookCouponClick()
    }

    override fun onClickBannerWxBankCard() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "c6f5caa89093eceeb0ed26bfb67eb63b")!=null){
            return
        }
        // This is set before the enable check, so the flag is true even when the click is then
        // ignored.
        fragment.isWxBankCardBanner = true
        if (fragment.shareData != null && fragment.shareData?.isItemOnclickEnable == false) return
        // Item clicks are disabled before the trade request starts, so a second tap returns at the
        // guard above; nothing in this listener turns them back on.
        fragment.shareData?.isItemOnclickEnable = false
        fragment.shareData?.isAddBankCard = true
        fragment.adapter?.showWxBankCardLoading()

        // These are the new-card pre-pay request parameters, and card_no is sent as an empty
        // string.
        val map = HashMap<String, String>()
        map["scene"] = "Pre_Pay_NewCard"
        map["pay_type"] = "bytepay"
        map["card_no"] = ""
        val promotionProcess = CJPayPaymentMethodUtils.getPromotionProcessInfo(ShareData.checkoutResponseBean)
        // promotion_process is added only when the utility returns a non-empty value.
        if (!TextUtils.isEmpty(promotionProcess)) {
            map["promotion_process"] = promotionProcess
        }
        // discountInfo stays "" when no method is selected. Otherwise it is the report info for
        // the currently selected method and its front bank code.
        var discountInfo = ""
        val selectMethod = fragment.shareData?.selectPaymentMethodInfo
        if(selectMethod!=null) {
            discountInfo =
                CJPayDiscountUtils.getDiscountReportInfo(
                    selectMethod,
                    fragment.wrapper?.getFrontBankCode(selectMethod)
                ).toString()
        }
        fragment.walletCashierWxCardClick()
        // If the risk info dialog is shown, the trade is confirmed from its button instead
        if(fragment.actionListener?.showOuterPayRiskInfoDialog(discountInfo, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if(PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, "f6635dde50e6a5c88b646d1a5532dcb9")!=null){
                        return
                    }
                    // The dialog button sends the same map as the direct path, so both routes
                    // confirm with identical parameters.
                    fragment.presenter?.tradeConfirm(map)
                }
            })!=true){
            // The != true test covers false and also a null actionListener, so without a listener
            // the trade is confirmed directly.
            fragment.presenter?.tradeConfirm(map)
        }
    }
}
