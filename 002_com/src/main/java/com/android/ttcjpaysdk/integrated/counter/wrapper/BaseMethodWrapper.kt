/*
 * Base class for the payment-method picker view. It inflates the layout returned by getResId()
 * into the content view, and subclasses bind counter data, wire actions, supply the recycler view
 * and toggle loading. getCardInfoList turns a checkout response into an ordered list of method
 * entries and puts cards flagged as insufficient last. logPageShow sends a page impression event
 * that carries a card-name string built from ShareData.checkoutResponseBean and one discount
 * record per voucher of the given methods. Most methods first call PatchProxy.proxy and return
 * early, or return its result, when that result is non-null.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.Card
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONArray
import org.json.JSONObject

abstract class BaseMethodWrapper constructor(contentView: View) : BaseWrapper(contentView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var onMethodWrapperListener: OnMethodWrapperListener? = null
        set(value) {
            // When the proxy result is non-null the field is left unchanged; otherwise the
            // listener is wrapped for the plugin context before it is stored.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "bf01bcc02a4afca27369b96d6cd455f6") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, OnMethodWrapperListener::class.java, "jaldalix.plugin.union") as OnMethodWrapperListener?;
        }

    var isShowInsufficient = false
    var isBanlanceLimit = false
    var isIncomePayFailStatus = false
    var outAnim = -1
    var incomePayNotAvailableTips: String = ""
        set(value) {
            // This has the same guard as the listener setter, but the string is stored as it is.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "90d909ed9794696f65d029936328f173") != null) {
                return
            }
            field = value
        }

    init {
        // getResId() is an abstract call made while the base class is being constructed, so the
        // subclass implementation runs before that subclass's own properties are initialized and
        // should return a constant layout id.
        ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), getResId(), ZeusTransformUtils.preCheckCast(contentView, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup, "jaldalix.plugin.union")
    }

    abstract fun bindData(checkoutResponseBean: CounterResponseBean?)

    abstract fun initActions()

    abstract fun getRecyclerView(): ExtendRecyclerView

    abstract fun showLoading(show: Boolean)


    @LayoutRes
    abstract fun getResId(): Int

    open fun logPageShow(cardMethods: ArrayList<PaymentMethodInfo>, tipsInfo: IconTips?) {
        if (PatchProxy.proxy(arrayOf<Any?>(cardMethods, tipsInfo), this, changeQuickRedirect, false, "49496840ac2d050e32792eb31a944a35") != null) {
            return
        }
        val params = JSONObject()
        // If either put throws, the exception is swallowed and the event is still sent with
        // whatever keys were added before the failure.
        try {
            params.put("bank_list", getCardListInfo())
            params.put("campaign_info", getDiscountReportInfo(cardMethods))
        } catch (e: Exception) {

        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_method_page_imp", params)
    }

    private fun getDiscountReportInfo(methods: ArrayList<PaymentMethodInfo>): JSONArray {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(methods), this, changeQuickRedirect, false, "a3bbd45989867d358f533bfd7efedc72")
        if (result != null) {
            return result.result as JSONArray
        }
        val dataArray = JSONArray()
        // This produces one entry per voucher of each method, in method order; a voucher whose
        // conversion throws is left out and the rest are still added.
        methods.forEach { methodInfo ->
            methodInfo.voucher_info.vouchers.forEach { voucher ->
                try {
                    dataArray.put(CJPayDiscountUtils.createReportDiscountInfo(voucher, methodInfo.card.front_bank_code))
                } catch (e: Exception) {
                }
            }
        }
        return dataArray
    }

    private fun getCardListInfo(): String {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d618bdc21b8b945f6e38479a35ff71e2")
        if (result != null) {
            return result.result as String
        }
        val cardListInfo = StringBuilder()
        // This reads the shared checkout response instead of a parameter, so when that response is
        // null the result is an empty string.
        ShareData.checkoutResponseBean?.let {
            it.data.paytype_items.forEach { typeItems: TypeItems ->
                when (typeItems.ptcode) {
                    "bytepay" -> {
                        // The bank name and card type name are joined with no separator and a
                        // comma follows each card, so cards (BankA, debit) and (BankB, credit)
                        // give "BankAdebit,BankBcredit," before trimming.
                        typeItems.paytype_item.paytype_info.quick_pay.cards.forEach { card: Card ->
                            // 快捷支付
                            cardListInfo.append(card.bank_name).append(card.card_type_name).append(",")
                        }
                    }
                }
            }
        }
        // This drops the trailing comma; with no bytepay cards the builder is empty and "" is
        // returned.
        return if (cardListInfo.length > 0) cardListInfo.substring(0, cardListInfo.length - 1) else ""
    }


    open fun getCardInfoList(checkoutResponseBean: CounterResponseBean?, selectCardInfo: PaymentMethodInfo): ArrayList<PaymentMethodInfo> {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(checkoutResponseBean, selectCardInfo), this, changeQuickRedirect, false, "45fd3d6e8920ab63d76d92abd0826499")
        if (result != null) {
            // A non-null proxy result replaces the whole computation and is cast to the list type
            // without a check.
            @Suppress("UNCHECKED_CAST")
            return result.result as ArrayList<PaymentMethodInfo>
        }
        val cardMethods = ArrayList<PaymentMethodInfo>()
        val tempCardMethods = ArrayList<PaymentMethodInfo>()
        // A null response, or one with no pay-type items, yields an empty list.
        if (checkoutResponseBean == null || checkoutResponseBean.data.paytype_items.size == 0) {
            return cardMethods
        }
        @Suppress("UNCHECKED_CAST")
        for (typeItems: TypeItems in ZeusTransformUtils.preCheckCast(checkoutResponseBean.data.paytype_items, Iterable::class.java, "jaldalix.plugin.union") as Iterable<TypeItems>) {
            if (typeItems.ptcode == "bytepay") {// 快捷
                for (card: Card in typeItems.paytype_item.paytype_info.quick_pay.cards) {// 每张卡插入一条数据
                    var methodInfo: PaymentMethodInfo
                    // A card with a bank_card_id becomes a quick-pay entry built against
                    // selectCardInfo; a card without one becomes an add-this-card entry.
                    if (!TextUtils.isEmpty(card.bank_card_id)) {// 其他快捷卡
                        methodInfo = CJPayPaymentMethodUtils.createCardMethodForQuickPay(typeItems.paytype_item.paytype_info, card, selectCardInfo)
                    } else {// 新加卡
                        methodInfo = CJPayPaymentMethodUtils.createPaymentMethodForAddSpecificCard(card)
                    }
                    // Cards judged insufficient by card_no go to tempCardMethods, which is
                    // appended only after every bytepay group. For cards X (ok), Y (insufficient)
                    // and Z (ok) the result is X, Z, the add-card entry, Y.
                    if (!CJPayPaymentMethodUtils.getIsInsufficient(card.card_no)) {// 能显示的卡放在前面
                        cardMethods.add(methodInfo)
                    } else {
                        tempCardMethods.add(methodInfo)
                    }
                }
                // One generic add-card entry follows the usable cards of each bytepay item, so
                // several bytepay items give several such entries.
                cardMethods.add(CJPayPaymentMethodUtils.createCardMethodForAddNormalCard(typeItems.paytype_item.paytype_info))
            }
        }
        cardMethods.addAll(tempCardMethods)
        return cardMethods
    }

    open fun getFrontBankCode(methodInfo: PaymentMethodInfo?): String {
        // This returns "" when the method or its card is null.
        return methodInfo?.card?.front_bank_code ?: ""
    }

    interface OnMethodWrapperListener {
        fun onExitClick()
    }

}
