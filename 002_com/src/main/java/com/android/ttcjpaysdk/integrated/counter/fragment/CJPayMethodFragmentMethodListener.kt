/*
 * Handles clicks from the method list adapter: selecting an existing method, adding a new bank
 * card, opening combine pay, icon tips, and credit-pay voucher items. Selection handlers refresh
 * the fragment's highlighted item, store the choice in shareData.selectDetailMethodInfo, and
 * return to the confirm page. Bind-card disables further item clicks, shows loading, and sends a
 * new-card trade confirm, either directly or through the risk info dialog's button.
 * shareData.isMethodItemOnclickEnable is the shared gate checked by most handlers, and each one
 * defers first to PatchProxy.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayMethodAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CJPayMethodFragmentMethodListener(private val fragment: CJPayMethodFragment) : CJPayMethodAdapter.OnMethodAdapterListener {
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onSelectPaymentMethodInfo(info: PaymentMethodInfo) {
        if(PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "7f3e7a755d5781d05380ac773bd14599")!=null){
            return
        }
        // The click is ignored only when shareData exists and clicks are disabled; a null
        // shareData lets it through.
        if (fragment.shareData != null && fragment.shareData?.isMethodItemOnclickEnable == false) return
        fragment.refreshSelect(info)
        fragment.shareData?.selectDetailMethodInfo = info
        // This runs after the new choice is stored and receives that same info.
        fragment.clearCreditPayVoucherChoose(info)
        fragment.actionListener?.gotoConfirm()
        fragment.logCardClicked(info)
    }

    override fun onSelectBindCard(info: PaymentMethodInfo) {
        if(PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "331531c4cca37bf2e4e24245bd475ce8")!=null){
            return
        }
        if (fragment.shareData != null && fragment.shareData?.isMethodItemOnclickEnable == false) return
        // Clicks are disabled first, so repeated taps during the request stop at the guard above.
        fragment.shareData?.isMethodItemOnclickEnable = false
        // The card's add-ext data, front bank code and card type name are stored in shareData
        // before the request is built.
        fragment.shareData?.setBindCardVoucher(info.card_add_ext,info.front_bank_code,info.card_type_name)
        fragment.showLoading(info)

        val map = HashMap<String, String>()
        map["scene"] = "Pre_Pay_NewCard"
        map["pay_type"] = "bytepay"
        map["card_no"] = ""
        val promotionProcess =
            CJPayPaymentMethodUtils.getPromotionProcessInfo(ShareData.checkoutResponseBean)
        if (!TextUtils.isEmpty(promotionProcess)) {
            map["promotion_process"] = promotionProcess
        }

        // Unlike the banner listener, discount info is always computed here, from the clicked card
        // rather than the current selection.
        val discountInfo = CJPayDiscountUtils.getDiscountReportInfo(info,fragment.wrapper?.getFrontBankCode(info)).toString()
        // If the risk info dialog is shown, the trade is confirmed from its button instead
        if(fragment.actionListener?.showOuterPayRiskInfoDialog(discountInfo, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if(PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, "8cbb8449087adfe832f0cb63be2aa48b")!=null){
                        return
                    }
                    fragment.presenter?.tradeConfirm(map)
                }
            }) == true){
            // When the dialog is shown, confirmation waits for its button, but click logging
            // happens now. The early return keeps the direct tradeConfirm below from also running.
            fragment.logCardClicked(info)
            fragment.walletCashierAddNewCardClick("\u6536\u94f6\u53f0\u4e8c\u7ea7\u9875\u5e95\u90e8" , info)
            return
        }
        // This path is reached when the dialog was not shown or actionListener is null. It
        // confirms first, then logs, so both branches record the same two events.
        fragment.presenter?.tradeConfirm(map)
        fragment.logCardClicked(info)
        fragment.walletCashierAddNewCardClick("\u6536\u94f6\u53f0\u4e8c\u7ea7\u9875\u5e95\u90e8" , info)
    }

    override fun onCombinePayClick(paymentMethodInfo: PaymentMethodInfo) {
        if(PatchProxy.proxy(arrayOf(paymentMethodInfo), this, changeQuickRedirect, false, "216d31bc393474efffc9f24c6f944a16")!=null){
            return
        }
        // There is no enable-flag check here, so combine pay opens even while item clicks are
        // disabled; the clicked method's paymentType is forwarded.
        fragment.logCardClicked(paymentMethodInfo)
        fragment.actionListener?.gotoCombinePayFragment(paymentMethodInfo.paymentType)
    }

    override fun onClickIconTips(info: IconTips?) {
        if(PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "1f67074de68c207ed4315338f4ba6d73")!=null){
            return
        }
        fragment.actionListener?.onClickIconTips(info)
    }

    override fun onClickCreditPayVoucherItem(info: PaymentMethodInfo) {
        if(PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "91ccc074c0eb13b7a6f361df8934d38b")!=null){
            return
        }
        // This is the same gate written with let: a null shareData lets the click proceed.
        if (fragment.shareData.let { it != null && !it.isMethodItemOnclickEnable }) return

        // Unlike onSelectPaymentMethodInfo, this path does not clear the credit-pay voucher choice
        // and logs nothing.
        fragment.refreshSelect(info)
        fragment.shareData?.selectDetailMethodInfo = info
        fragment.actionListener?.gotoConfirm()
    }
}
