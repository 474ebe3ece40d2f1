/*
 * Converts a FrontSubPayTypeInfo from the server into a FrontPaymentMethodInfo for four kinds of
 * payment: balance, credit pay, an existing bank card and adding a new card. Each builder returns
 * a fresh object, copies the common fields (index, icon, status, title, mark, identity_verify_way)
 * and sets isChecked from the caller's isSelect. paymentType names the kind of payment. card_no
 * holds a fixed marker for balance, credit pay and new card, and the real card number only for a
 * bank card. There is no shared state, so the builders can be called in any order.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import android.text.TextUtils

import com.android.ttcjpaysdk.thirdparty.counter.data.FrontPaymentMethodInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo

object FrontMethodUtils {
    /**
     * Both card_no and paymentType are "balance". The mobile mask, voucher and show_combine_pay
     * are copied from pay_type_data, and the subtitle icon is cleared.
     */
    fun createPaymentMethodForBalance(typeInfo: FrontSubPayTypeInfo, isSelect: Boolean): FrontPaymentMethodInfo {
        val paymentMethodInfo = FrontPaymentMethodInfo()
        paymentMethodInfo.index = typeInfo.index
        paymentMethodInfo.icon_url = typeInfo.icon_url
        paymentMethodInfo.status = typeInfo.status
        paymentMethodInfo.title = typeInfo.title
        paymentMethodInfo.sub_title = typeInfo.sub_title
        paymentMethodInfo.sub_title_icon = ""
        paymentMethodInfo.mark = typeInfo.mark
        paymentMethodInfo.card_no = "balance"
        paymentMethodInfo.isChecked = isSelect
        paymentMethodInfo.paymentType = "balance"
        paymentMethodInfo.mobile_mask = typeInfo.pay_type_data.mobile_mask
        paymentMethodInfo.voucher_info = typeInfo.pay_type_data.voucher_info
        paymentMethodInfo.identity_verify_way = typeInfo.identity_verify_way
        paymentMethodInfo.show_combine_pay = typeInfo.pay_type_data.show_combine_pay
        return paymentMethodInfo
    }

    /**
     * Copies nothing from pay_type_data, so mobile_mask, voucher_info and the combine-pay flag
     * stay at their FrontPaymentMethodInfo defaults.
     */
    fun createPaymentMethodForCreditPay(typeInfo: FrontSubPayTypeInfo, isSelect: Boolean): FrontPaymentMethodInfo {
        val paymentMethodInfo = FrontPaymentMethodInfo()
        paymentMethodInfo.index = typeInfo.index
        paymentMethodInfo.icon_url = typeInfo.icon_url
        paymentMethodInfo.status = typeInfo.status
        paymentMethodInfo.title = typeInfo.title
        paymentMethodInfo.sub_title = typeInfo.sub_title
        paymentMethodInfo.sub_title_icon = ""
        paymentMethodInfo.mark = typeInfo.mark
        paymentMethodInfo.card_no = "creditpay"
        paymentMethodInfo.isChecked = isSelect
        paymentMethodInfo.paymentType = "creditpay"
        paymentMethodInfo.identity_verify_way = typeInfo.identity_verify_way
        return paymentMethodInfo
    }

    /**
     * paymentType is "quickpay". Unlike the other builders, sub_title comes from typeInfo.msg
     * rather than typeInfo.sub_title, and card_no is the real card number from pay_type_data.
     */
    fun createPaymentMethodForBankCard(typeInfo: FrontSubPayTypeInfo, isSelect: Boolean): FrontPaymentMethodInfo {
        val paymentMethodInfo = FrontPaymentMethodInfo()
        paymentMethodInfo.index = typeInfo.index
        paymentMethodInfo.icon_url = typeInfo.icon_url
        paymentMethodInfo.bank_card_id = typeInfo.pay_type_data.bank_card_id
        paymentMethodInfo.card_level = typeInfo.pay_type_data.card_level
        paymentMethodInfo.status = typeInfo.status
        paymentMethodInfo.title = typeInfo.title
        paymentMethodInfo.sub_title = typeInfo.msg
        paymentMethodInfo.card_no = typeInfo.pay_type_data.card_no
        paymentMethodInfo.isChecked = isSelect
        paymentMethodInfo.paymentType = "quickpay"
        paymentMethodInfo.mobile_mask = typeInfo.pay_type_data.mobile_mask
        paymentMethodInfo.sub_title_icon = ""
        // At card level 2 the mark is always copied, even when it is empty. At other levels an
        // empty mark is skipped, which leaves the default. For example, level 1 with mark ""
        // leaves the mark untouched, while level 2 with mark "" sets it to "".
        if (2 == typeInfo.pay_type_data.card_level) {
            paymentMethodInfo.mark = typeInfo.mark
        } else if (!TextUtils.isEmpty(typeInfo.mark)) {
            paymentMethodInfo.mark = typeInfo.mark
        }
        paymentMethodInfo.front_bank_code_name = typeInfo.pay_type_data.bank_name
        paymentMethodInfo.front_bank_code = typeInfo.pay_type_data.bank_code
        paymentMethodInfo.card_no_mask = typeInfo.pay_type_data.card_no_mask
        paymentMethodInfo.voucher_info = typeInfo.pay_type_data.voucher_info
        paymentMethodInfo.identity_verify_way = typeInfo.identity_verify_way
        return paymentMethodInfo
    }

    /**
     * Both card_no and paymentType are "addcard", and sub_title_icon is not set. The bank code,
     * card_add_ext and card type kept here are the three inputs that
     * FrontParamUtils.getBindCardInfo turns into JSON.
     */
    fun createPaymentMethodForNewCard(typeInfo: FrontSubPayTypeInfo, isSelect: Boolean): FrontPaymentMethodInfo {
        val paymentMethodInfo = FrontPaymentMethodInfo()
        paymentMethodInfo.index = typeInfo.index
        paymentMethodInfo.icon_url = typeInfo.icon_url
        paymentMethodInfo.status = typeInfo.status
        paymentMethodInfo.title = typeInfo.title
        paymentMethodInfo.sub_title = typeInfo.sub_title
        paymentMethodInfo.mark = typeInfo.mark
        paymentMethodInfo.card_no = "addcard"
        paymentMethodInfo.isChecked = isSelect
        paymentMethodInfo.paymentType = "addcard"
        paymentMethodInfo.front_bank_code = typeInfo.pay_type_data.bank_code
        paymentMethodInfo.voucher_info = typeInfo.pay_type_data.voucher_info
        paymentMethodInfo.identity_verify_way = typeInfo.identity_verify_way
        paymentMethodInfo.card_add_ext = typeInfo.pay_type_data.card_add_ext
        paymentMethodInfo.card_type_name = typeInfo.pay_type_data.card_type
        return paymentMethodInfo
    }

}
