/*
 * Builds JSON reports of the discount vouchers on offer and answers which discount labels and
 * banners the payment counter shows. The input is either the payment method list passed in or
 * shared state in ShareData: the current pay type item and the checkout and trade-confirm
 * responses. Every voucher becomes one JSONObject through createReportDiscountInfo. The list
 * builders choose which vouchers to include by counter style, by method type and, for credit pay,
 * by installment. The banner helpers branch on home_page_banner.btn_action and return an empty
 * string, or false, when the action does not match.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.text.TextUtils

import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuickPay
import com.android.ttcjpaysdk.integrated.counter.data.VoucherInfo

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state; every member sits in the companion object, so callers use
 * CJPayDiscountUtils.name directly.
 */
public final class CJPayDiscountUtils {
    public companion object {
        /**
         * In the new style this delegates entirely to getDyPayAllDiscountForConfirm. Otherwise it
         * reports each voucher of the quickpay and addcard methods whose vouchers_label is
         * non-empty, tagged with the card's front_bank_code. A method with an empty label is
         * skipped even if it has vouchers.
         */
        public fun getAllDiscountForConfirm(paymentMethods: ArrayList<PaymentMethodInfo>): JSONArray {
            var reportJsonArray = JSONArray()
            if (CJPayUIStyleUtils.isNewDyPayStyle()) {
                reportJsonArray = getDyPayAllDiscountForConfirm(paymentMethods)
                return reportJsonArray
            }
            paymentMethods.filter { (it.paymentType == "quickpay" || it.paymentType == "addcard") && !TextUtils.isEmpty(it.voucher_info.vouchers_label) }.forEach { method ->
                method.voucher_info.vouchers.forEach {
                    try {
                        // A voucher whose object cannot be built is dropped and the loop goes on
                        // with the rest.
                        reportJsonArray.put(createReportDiscountInfo(it, method.card.front_bank_code))
                    } catch (e: Exception) {}
                }
            }
            return reportJsonArray
        }

        /**
         * Works in four steps over the bytepay method's sub-methods. First, each labeled
         * sub-method's vouchers. Second, every credit-pay installment voucher. Third, a label-only
         * fallback. Fourth, the shared summary vouchers when no sub-method is labeled.
         */
        private fun getDyPayAllDiscountForConfirm(paymentMethods: ArrayList<PaymentMethodInfo>): JSONArray {
            var reportJsonArray = JSONArray()
            val bytePayMethod = paymentMethods.find { it.paymentType == "bytepay" }
            // Null when there is no bytepay method or it has no sub-method list. Steps three and
            // four then do nothing.
            var filterSubThirdMethods = bytePayMethod?.subMethodInfo?.filter {
                !TextUtils.isEmpty(it.voucher_info.vouchers_label)
            }

            filterSubThirdMethods?.forEach { subMethod ->
                subMethod.voucher_info.vouchers.forEach {
                    try {
                        reportJsonArray.put(createReportDiscountInfo(it, subMethod.front_bank_code))
                    } catch (e: Exception) {}
                }
            }

            val bytePayMethodForCombine = paymentMethods.find { it.paymentType == "bytepay" }
            // Passes true, so vouchers from every credit-pay installment are reported, not only
            // the chosen one.
            bytePayMethodForCombine?.subMethodInfo?.find {
                it.paymentType == "creditpay"
            }?.apply {
                getCreditPayVoucherInfo(this, true)?.takeIf { !it.isNullOrEmpty() }?.forEach {
                    reportJsonArray.put(it)
                }
            }

            // Runs only when nothing was collected so far. Example: a single labeled sub-method
            // with label "X", no vouchers and no credit-pay vouchers yields [{"label":"X"}]. Any
            // credit-pay voucher makes the length non-zero and skips this.
            if (reportJsonArray.length() == 0 && filterSubThirdMethods?.size == 1 && filterSubThirdMethods[0].voucher_info.vouchers.size == 0 && !TextUtils.isEmpty(filterSubThirdMethods[0].voucher_info.vouchers_label)) {
                try {
                    var voucherObject = JSONObject()
                    voucherObject.put("label", filterSubThirdMethods[0].voucher_info.vouchers_label)
                    reportJsonArray.put(voucherObject)
                } catch (e: Exception) { }
            }
            // True only when the bytepay sub-method list exists but none is labeled. Summary
            // vouchers are then reported with an empty front_bank_code, as long as
            // voucher_msg_list has at least one entry.
            if (filterSubThirdMethods?.isEmpty() == true) {
                var hasMultiDiscount = (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list?.size ?: 0) > 0
                if (hasMultiDiscount) {
                    ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.voucher_info?.vouchers?.forEach {
                        try {
                            reportJsonArray.put(createReportDiscountInfo(it, ""))
                        } catch (e: Exception) {}
                    }
                }
            }
            return reportJsonArray
        }

        /**
         * With no labeled quickpay or addcard method, indexOfFirst gives -1 and getOrNull gives
         * null, so the label check passes. The result is then true only if the promotion has both
         * card_banner and card_banner_button_label.
         */
        public fun getIsShowCut(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean {
            var discountIndex = paymentMethods.indexOfFirst { (it.paymentType == "quickpay" || it.paymentType == "addcard") && !TextUtils.isEmpty(it.voucher_info.vouchers_label) }
            var discountMethod = paymentMethods.getOrNull(discountIndex)
            var bannerPromotionInfo = getPromotionInfo(ShareData.checkoutResponseBean)
            return TextUtils.isEmpty(discountMethod?.voucher_info?.vouchers_label) && !TextUtils.isEmpty(bannerPromotionInfo.card_banner) && !TextUtils.isEmpty(bannerPromotionInfo.card_banner_button_label)
        }

        /**
         * The result comes only from ShareData: true when voucher_msg_list has at least one entry.
         */
        public fun getDyPayIsShowCut(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean {
            val voucherList = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list
            return !voucherList.isNullOrEmpty()
        }

        /**
         * True when the summary info carries a non-empty home_page_guide_text.
         */
        public fun getNewDyPayIsShowCut(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean {
            return !TextUtils.isEmpty(ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_guide_text)
        }

        /**
         * The return inside forEach leaves the whole function. It yields the promotion of the
         * first bytepay item whose pay_channels include "quickpay". A null bean or no match yields
         * a fresh default PromotionInfo, so callers get a non-null object.
         */
        public fun getPromotionInfo(checkoutResponseBean: CounterResponseBean?): QuickPay.PromotionInfo {
            checkoutResponseBean?.let {
                val payTypeItems = it.data.paytype_items
                payTypeItems.filter { it.ptcode == "bytepay" }.forEach { bytepayItem ->
                    var quickpayChannel = bytepayItem.paytype_item.paytype_info.pay_channels.find { it == "quickpay" }
                    if (quickpayChannel != null) {
                        return bytepayItem.paytype_item.paytype_info.quick_pay.promotion_info
                    }
                }
            }
            return QuickPay.PromotionInfo()
        }

        public fun hasDiscountForMethodInfo(method: PaymentMethodInfo?): Boolean {
            return !TextUtils.isEmpty(method?.voucher_info?.vouchers_label)
        }

        /**
         * Passes false, so for credit pay only the chosen installment's vouchers end up in the
         * array.
         */
        public fun getDiscountReportInfo(info: PaymentMethodInfo, frontBankCode: String?): JSONArray {
            val reportJsonArray = JSONArray()
            val singleMethodDiscountInfo = getSingleMethodDiscountReportInfo(info, frontBankCode, false)
            if (singleMethodDiscountInfo?.isNotEmpty() == true) {
                singleMethodDiscountInfo.forEach {
                    reportJsonArray.put(it)
                }
            }

            return reportJsonArray
        }

        /**
         * For creditpay, frontBankCode is ignored and installment values fill that field instead.
         * For any other type, each voucher is tagged with frontBankCode.
         */
        public fun getSingleMethodDiscountReportInfo(info: PaymentMethodInfo, frontBankCode: String?, isCreditPayVoucherAll: Boolean): ArrayList<JSONObject> {
            val discountJsonList = arrayListOf<JSONObject>()
            if (info.paymentType == "creditpay") {
                getCreditPayVoucherInfo(info, isCreditPayVoucherAll)?.takeIf { it.isNotEmpty() }?.forEach {
                    discountJsonList.add(it)
                }
            } else {
                info.voucher_info.vouchers.forEach {
                    try {
                        discountJsonList.add(createReportDiscountInfo(it, frontBankCode))
                    } catch (e: Exception) {}
                }
            }
            return discountJsonList
        }

        /**
         * Example: installment A (chosen, 2 vouchers) and B (not chosen, 1 voucher) give 2 objects
         * with isCreditPayVoucherAll false and 3 with true. Each object carries its installment in
         * front_bank_code.
         */
        private fun getCreditPayVoucherInfo(method: PaymentMethodInfo, isCreditPayVoucherAll: Boolean): ArrayList<JSONObject> {
            val methodsList = arrayListOf<JSONObject>()
            if (method.pay_type_data.credit_pay_methods.isNotEmpty()) {
                method.pay_type_data.credit_pay_methods.forEach {
                    if (isCreditPayVoucherAll || it.choose) {
                        it.voucher_info.vouchers.forEach { voucher ->
                            try {
                                methodsList.add(createReportDiscountInfo(voucher, it.installment))
                            } catch (e: Exception) {}
                        }
                    }
                }
            } else {
                // With no installment list, the method-level vouchers are reported with the fixed
                // value "1" in front_bank_code.
                method.pay_type_data.voucher_info.vouchers.forEach {
                    try {
                        methodsList.add(createReportDiscountInfo(it, "1"))
                    } catch (e: Exception) {}
                }
            }
            return methodsList
        }

        /**
         * type is 0 only for "discount_voucher" and 1 for any other value, including empty. On
         * Android's org.json, putting a null frontBankCode removes the key, so the field is then
         * absent. A failing put leaves the object partly filled rather than throwing.
         */
        public fun createReportDiscountInfo(info: VoucherInfo.Voucher, frontBankCode: String?): JSONObject {
            return JSONObject().apply {
                try {
                    put("id", info.voucher_no)
                    put("type", if (info.voucher_type == "discount_voucher") 0 else 1)
                    put("reduce", info.reduce_amount)
                    put("label", info.label)
                    put("front_bank_code", frontBankCode)
                } catch (e: Exception) {}
            }
        }

        /**
         * A null pay type item gives false. Otherwise it is true if a quick-pay card with an empty
         * bank_card_id has a voucher label. It is also true if the platform voucher label is
         * non-empty, or if there are no cards and card_label is non-empty.
         */
        public fun hasNewCardDiscount(): Boolean {
            var res = false
            ShareData.getCJPayPayTypeItemInfo()?.let {
                res = it.paytype_info.quick_pay.cards.any {
                    TextUtils.isEmpty(it.bank_card_id) && !TextUtils.isEmpty(it.voucher_info.vouchers_label)
                }
                // The two later checks only matter when no such card was found; each of them can
                // only turn the result to true.
                if (res) {
                    return true
                }
                if (!TextUtils.isEmpty(it.paytype_info.quick_pay.promotion_info.plat_voucher_info.vouchers_label)) {
                    res = true
                }
                if (it.paytype_info.quick_pay.cards.size == 0 && !TextUtils.isEmpty(it.paytype_info.quick_pay.promotion_info.card_label)) {
                    res = true
                }
            }
            return res
        }

        /**
         * True only if a sub pay type "new_bank_card" has a non-empty voucher label; a null pay
         * type item gives false.
         */
        public fun hasNewCardDiscountForDyPay(): Boolean {
            var res = false
            ShareData.getCJPayPayTypeItemInfo()?.let {
                res = it.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.any {
                    it.sub_pay_type == "new_bank_card" && !TextUtils.isEmpty(it.pay_type_data.voucher_info.vouchers_label)
                }
            }
            return res
        }

        /**
         * Needs a trade-confirm response with pay_info, a non-empty voucher_type and
         * real_trade_amount, and no random discount. The voucher_type must also differ from "0"
         * and "10". Example: voucher_type "3" with amount "990" gives true; voucher_type "10"
         * gives false.
         */
        public fun isShowDiscountAmount(): Boolean {
            return ShareData.tradeConfirmResponseBean != null && ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info != null && !TextUtils.isEmpty(ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.voucher_type) && !TextUtils.isEmpty(ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.real_trade_amount) && !ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.has_random_discount && "0" != ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.voucher_type && "10" != ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.voucher_type
        }

        /**
         * True only when the banner action is "combine_pay" and its text is non-empty.
         */
        public fun hasCombineBanner(): Boolean {
            var res = false
            if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "combine_pay") {
                res = !TextUtils.isEmpty(ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text)
            }
            return res
        }

        /**
         * Returns the banner text for the "bindcard" action, which may be null if the text is
         * null, and "" for any other action.
         */
        public fun getWxCardBanner(): String? {
            var res: String? = null
            if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
                res = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                res = ""
            }
            return res
        }

        /**
         * Same as getWxCardBanner but keyed on the "sub_pay_type_list" action.
         */
        public fun getRecommendBanner(): String? {
            var res: String? = null
            if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "sub_pay_type_list") {
                res = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                res = ""
            }
            return res
        }

        public fun getWxBannerBankCard(): String {
            var res = ""
            if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
                var bannerText = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text ?: ""
                var index = bannerText.indexOf("添加")
                var bnkIndex = bannerText.indexOf("银行")

                // Text between "添加" and the end of "银行", i.e. the bank name
                if (index >= 0 && bnkIndex >= index && bnkIndex + 2 <= bannerText.length) {
                    // Example: "添加XX银行储蓄卡" gives index 0 and bnkIndex 4, so substring(2, 6)
                    // returns "XX银行". If "银行" first appears before "添加", the result stays "".
                    res = bannerText.substring(index + 2,bnkIndex + 2)
                }
            }
            return res
        }

        /**
         * For the "bindcard" action, the result is "信用卡" whenever the text lacks "储蓄卡", including
         * when the text is null. Any other action gives "".
         */
        public fun getWxBannerBankType(): String {
            var res = ""
            if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
               if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text?.contains("储蓄卡") == true) {
                   res = "储蓄卡"
               } else {
                   res = "信用卡"
               }
            } else {
                res = ""
            }
            return res
        }
    }
}
