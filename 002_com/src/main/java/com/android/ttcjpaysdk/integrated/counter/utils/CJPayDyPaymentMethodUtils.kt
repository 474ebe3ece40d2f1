/*
 * Turns pay-type entries into PaymentMethodInfo objects and answers questions about the pay-type
 * list held in ShareData. Each create* factory copies the shared display fields (index, icon,
 * status, title, mark) and then stamps a fixed card_no and paymentType tag for its kind. The query
 * helpers all read ShareData.getCJPayPayTypeItemInfo() and search its sub_pay_type_info_list by
 * sub_pay_type, so they return a default (0, false, "" or null) until that shared item is present.
 * The list keys ("credit_pay", "bank_card", "new_bank_card") differ from the paymentType tags
 * ("creditpay", "quickpay", "addcard"), and getSecondMethod maps one to the other.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo

class CJPayDyPaymentMethodUtils {
    companion object {

        /**
         * Balance entries use "balance" for both card_no and paymentType. Phone mask, voucher and
         * combine-pay flag come from the nested pay_type_data, while verification mode comes from
         * the entry itself.
         */
        fun createPaymentMethodForBalance(typeInfo: SubPayTypeInfo, isSelect: Boolean): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.index = typeInfo.index
            info.icon_url = typeInfo.icon_url
            info.status = typeInfo.status
            info.title = typeInfo.title
            info.sub_title = typeInfo.sub_title
            // The subtitle icon is cleared instead of copied, so the built item never shows one.
            info.sub_title_icon = ""
            info.mark = typeInfo.mark
            info.card_no = "balance"
            info.isChecked = isSelect
            info.paymentType = "balance"
            info.mobile_mask = typeInfo.pay_type_data.mobile_mask
            info.voucher_info = typeInfo.pay_type_data.voucher_info
            info.identity_verify_way = typeInfo.identity_verify_way
            info.show_combine_pay = typeInfo.pay_type_data.show_combine_pay
            return info
        }

        /**
         * Builds the same fields as the balance factory, tags them "income", and also copies
         * icon_tips from pay_type_data.
         */
        fun createPaymentMethodForIncome(typeInfo: SubPayTypeInfo, isSelect: Boolean): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.index = typeInfo.index
            info.icon_url = typeInfo.icon_url
            info.status = typeInfo.status
            info.title = typeInfo.title
            info.sub_title = typeInfo.sub_title
            info.sub_title_icon = ""
            info.mark = typeInfo.mark
            info.card_no = "income"
            info.isChecked = isSelect
            info.paymentType = "income"
            info.mobile_mask = typeInfo.pay_type_data.mobile_mask
            info.voucher_info = typeInfo.pay_type_data.voucher_info
            info.identity_verify_way = typeInfo.identity_verify_way
            info.show_combine_pay = typeInfo.pay_type_data.show_combine_pay
            info.icon_tips = typeInfo.pay_type_data.icon_tips
            return info
        }

        /**
         * Credit pay sets no phone mask, voucher or combine flag fields one by one. Instead it
         * attaches a whole PayTypeData, which is the only place a factory here fills
         * info.pay_type_data.
         */
        fun createPaymentMethodForCreditPay(typeInfo: SubPayTypeInfo, isSelect: Boolean): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.index = typeInfo.index
            info.icon_url = typeInfo.icon_url
            info.status = typeInfo.status
            info.title = typeInfo.title
            info.sub_title = typeInfo.sub_title
            info.sub_title_icon = ""
            info.mark = typeInfo.mark
            info.card_no = "creditpay"
            info.isChecked = isSelect
            info.paymentType = "creditpay"

            info.identity_verify_way = typeInfo.identity_verify_way

            // Deep copy of the pay type data through a JSON round trip
            var bean = typeInfo.pay_type_data
            // The object stored on info is the one rebuilt from JSON, not typeInfo.pay_type_data
            // itself.
            bean = CJPayJsonParser.fromJson(
                    CJPayJsonParser.toJsonObject(bean),
                    PayTypeData::class.java)

            info.pay_type_data = bean

            return info
        }

        /**
         * Bank cards are tagged "quickpay", and card_no holds the real card number from
         * pay_type_data rather than a fixed tag.
         */
        fun createPaymentMethodForBankCard(typeInfo: SubPayTypeInfo, isSelect: Boolean): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.index = typeInfo.index
            info.icon_url = typeInfo.icon_url
            info.bank_card_id = typeInfo.pay_type_data.bank_card_id
            info.card_level = typeInfo.pay_type_data.card_level
            info.status = typeInfo.status
            info.title = typeInfo.title
            // Bank cards take their subtitle from msg instead of sub_title, unlike the other
            // factories.
            info.sub_title = typeInfo.msg
            info.card_no = typeInfo.pay_type_data.card_no
            info.isChecked = isSelect
            info.paymentType = "quickpay"
            info.mobile_mask = typeInfo.pay_type_data.mobile_mask
            info.sub_title_icon = ""
            // Mark is copied when card_level is 2, whatever its content, or at any level when it
            // is non-empty. For example, with card_level 1 and an empty mark, neither branch runs
            // and info.mark keeps the PaymentMethodInfo default.
            if(2 == typeInfo.pay_type_data.card_level){
                info.mark = typeInfo.mark
            }else if (!TextUtils.isEmpty(typeInfo.mark)){
                info.mark = typeInfo.mark
            }
            // The bank name and code are stored under front_bank_* names, alongside the masked
            // card number.
            info.front_bank_code_name = typeInfo.pay_type_data.bank_name
            info.front_bank_code = typeInfo.pay_type_data.bank_code
            info.card_no_mask = typeInfo.pay_type_data.card_no_mask
            info.voucher_info = typeInfo.pay_type_data.voucher_info
            info.identity_verify_way = typeInfo.identity_verify_way
            return info
        }

        /**
         * Adding a new card sets no mobile mask or subtitle icon. It carries the add-card
         * extension data, card type and voucher message list that the other factories leave out.
         */
        fun createPaymentMethodForNewCard(typeInfo: SubPayTypeInfo, isSelect: Boolean): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.index = typeInfo.index
            info.icon_url = typeInfo.icon_url
            info.status = typeInfo.status
            info.title = typeInfo.title
            info.sub_title = typeInfo.sub_title
            info.mark = typeInfo.mark
            info.card_no = "addcard"
            info.isChecked = isSelect
            info.paymentType = "addcard"
            info.front_bank_code = typeInfo.pay_type_data.bank_code
            info.voucher_info = typeInfo.pay_type_data.voucher_info
            info.identity_verify_way = typeInfo.identity_verify_way
            info.card_add_ext = typeInfo.pay_type_data.card_add_ext
            info.card_type_name = typeInfo.pay_type_data.card_type
            info.voucher_msg_list = typeInfo.pay_type_data.voucher_msg_list
            return info
        }

        /**
         * The argument is only checked for null; the count itself comes from ShareData. For
         * example, a list holding two "bank_card" entries and one "balance" entry gives 2, and no
         * shared item gives 0.
         */
        fun getCardListSize(checkoutResponseBean: CounterResponseBean?): Int {
            var cardListSize = 0
            if (checkoutResponseBean != null) {
                val payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
                payTypeItemInfo?.let {
                    var items = it.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                    cardListSize = items.filter { it.sub_pay_type == "bank_card" }.size
                }
            }
            return cardListSize;
        }

        fun isAvailableBalance(): Boolean {
            var isAvailable = false
            val payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
            payTypeItemInfo?.let {
                var items = it.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                val first = items.find {
                    it.sub_pay_type == "balance"
                }
                // Balance counts as available only when status is the string "1". If no balance
                // entry exists, null != "1" and the result is false.
                isAvailable = first?.status == "1"
            }
            return isAvailable
        }

        /**
         * Unlike isAvailableBalance, this ignores status: any balance entry with home_page_show
         * set makes it true.
         */
        fun isShowBalance(): Boolean {
            var isShow = false
            val payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
            payTypeItemInfo?.let {
                var items = it.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                val first = items.find {
                    it.sub_pay_type == "balance" && it.home_page_show
                }
                isShow = first != null
            }
            return isShow
        }

        /**
         * Builds a comma-separated list of paymentType tags for the entries shown on the home
         * page, in list order. Entries with other sub_pay_type values are skipped.
         */
        fun getSecondMethod(): String {
            var secondMethod = ""
            var payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
            payTypeItemInfo?.let {
                if (it != null && it.paytype_info != null && it.paytype_info.sub_pay_type_sum_info != null && it.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list != null) {
                    for (index in it.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list!!) {
                        if (index.home_page_show) {
                            when(index.sub_pay_type) {
                                "income" -> {
                                    secondMethod += "income,"
                                }
                                "credit_pay" -> {
                                    secondMethod += "creditpay,"
                                }
                                "bank_card" -> {
                                    secondMethod += "quickpay,"
                                }
                                "balance" -> {
                                    secondMethod += "balance,"
                                }
                                "new_bank_card" -> {
                                    secondMethod += "addcard,"
                                }
                            }
                        }
                    }
                }
            }

             // This removes the trailing comma. For example, shown income and bank_card entries
             // with a hidden balance entry give "income,quickpay,", which becomes
             // "income,quickpay". An empty result is left as "".
             if (!TextUtils.isEmpty(secondMethod)) {
                 secondMethod = secondMethod.substring(0, secondMethod.length - 1)
             }
            return secondMethod
        }

        /**
         * Returns the balance entry's show_combine_pay flag. It returns false when the shared
         * item, the list, the balance entry or its pay_type_data is missing.
         */
        fun hasCombine(): Boolean {
            val payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
            payTypeItemInfo?.let {
                payTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.let {
                    val info = it.find { it.sub_pay_type == "balance" }
                    info?.pay_type_data?.show_combine_pay?.let {
                        // This returns from hasCombine itself, since the lambdas are inline, so
                        // the false below is reached only on a missing link.
                        return it
                    }
                }
            }
            return false
        }

        /**
         * This is the same lookup as hasCombine, but for the "income" entry.
         */
        fun hasCombineIncome(): Boolean {
            val payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
            payTypeItemInfo?.let {
                payTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.let {
                    val info = it.find { it.sub_pay_type == "income" }
                    info?.pay_type_data?.show_combine_pay?.let {
                        return it
                    }
                }
            }
            return false
        }

        /**
         * Returns pay_type_data of the first entry whose sub_pay_type equals the argument exactly
         * (for example "bank_card", not "quickpay"). It returns null if no entry matches.
         */
        fun getPayTypeData(subPayType: String): PayTypeData? {
            val payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
            payTypeItemInfo?.let {
                payTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.let {
                    val info = it.find { it.sub_pay_type == subPayType }
                    info?.pay_type_data?.let {
                        return it
                    }
                }
            }
            return null
        }

        /**
         * Income counts as available only when its status is "1", checked the same way as for
         * balance. A missing income entry gives false.
         */
        fun isAvailableIncome(): Boolean {
            var isAvailable = false
            val payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
            payTypeItemInfo?.let {
                var items = it.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                val first = items.find {
                    it.sub_pay_type == "income"
                }
                isAvailable = first?.status == "1"
            }
            return isAvailable
        }

        fun findCombineBalanceLimit(bankCardId: String) {
            // No-op
        }

    }
}
