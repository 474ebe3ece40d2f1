/*
 * Turns the checkout response and the shared payment state held in ShareData into the
 * PaymentMethodInfo rows that the counter shows, and answers yes/no questions about that data.
 * Lookups scan data.paytype_items for an entry whose ptcode is "bytepay", "alipay" and so on, and
 * several of them hand off to CJPayDyPaymentMethodUtils when CJPayUIStyleUtils.isNewDyPayStyle()
 * is true. The two list builders call one create* factory per payment type, reorder the rows by a
 * list of type strings and then make sure one row is checked. Card numbers found to lack funds are
 * kept in two lists in ShareData, which the isEnable checks read later.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.Card
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import com.android.ttcjpaysdk.integrated.counter.data.UserInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

/**
 * Stateless holder: every member lives in the companion object and works only on its arguments and
 * the static fields of ShareData.
 */
class CJPayPaymentMethodUtils {
    companion object {
        /**
         * Counts the bound cards shown for quick pay: cards of the first "bytepay" item whose
         * bank_card_id is not empty. For example, cards with ids "a", "" and "b" give 2.
         */
        fun getCardListSize(checkoutResponseBean: CounterResponseBean?): Int {
            if (CJPayUIStyleUtils.isNewDyPayStyle()) {
                return CJPayDyPaymentMethodUtils.getCardListSize(checkoutResponseBean)
            } else {
                // The null check covers only the older style; the new style hands the bean to
                // CJPayDyPaymentMethodUtils unchecked.
                if (checkoutResponseBean == null) {
                    return 0
                }
                val cjPayTypeItemInfoArray = checkoutResponseBean.data.paytype_items
                var payItemConfig: TypeItems? = null
                // Only the first item with ptcode "bytepay" counts; any later "bytepay" items are
                // ignored.
                for (item in cjPayTypeItemInfoArray) {
                    if (item.ptcode == "bytepay") {
                        payItemConfig = item
                        break
                    }
                }
                if (payItemConfig != null) {
                    return payItemConfig.paytype_item.paytype_info.quick_pay.cards.filter { !TextUtils.isEmpty(it.bank_card_id) }.size
                }
                return 0
            }
        }

        /**
         * Same lookup as the older branch of getCardListSize, but it returns the filtered cards
         * and does not check the UI style. It gives a new empty list when the bean is null or has
         * no "bytepay" item.
         */
        fun getCards(checkoutResponseBean: CounterResponseBean?): List<Card> {
            if (checkoutResponseBean == null) {
                return ArrayList<Card>()
            }
            val cjPayTypeItemInfoArray = checkoutResponseBean.data.paytype_items
            var payItemConfig: TypeItems? = null
            for (item in cjPayTypeItemInfoArray) {
                if (item.ptcode == "bytepay") {
                    payItemConfig = item
                    break
                }
            }
            if (payItemConfig != null) {
                return payItemConfig.paytype_item.paytype_info.quick_pay.cards.filter { !TextUtils.isEmpty(it.bank_card_id) }
            }
            return ArrayList<Card>()
        }

        /**
         * In the older style, balance counts as available only when "balance" is among the shared
         * item's pay_channels and balance.status is exactly "1".
         */
        fun isAvailableBalance(checkoutResponseBean: CounterResponseBean?) : Boolean {
            if (CJPayUIStyleUtils.isNewDyPayStyle()) {
                return CJPayDyPaymentMethodUtils.isAvailableBalance()
            } else {
                var available = false
                val payItemConfig = ShareData.getCJPayPayTypeItemInfo()
                // return@forEach only skips to the next channel and does not leave the method, so
                // the loop runs to the end and available keeps the value set at the last "balance"
                // entry.
                payItemConfig.paytype_info.pay_channels.forEach { it ->
                    when (it) {
                        "balance" -> {
                            available = payItemConfig.paytype_info.balance.status == "1"
                            return@forEach
                        }
                        else -> { }
                    }
                }
                return available
            }
        }

        /**
         * The parameter is ignored; the user info always comes from the pay-type item shared
         * through ShareData.
         */
        fun getUserInfo(checkoutResponseBean: CounterResponseBean?): UserInfo {
            return ShareData.getCJPayPayTypeItemInfo().user_info
        }

        /**
         * Serialises the shared promotion_process object to a JSON string, or returns "" when it
         * is null. The bean argument is not read.
         */
        fun getPromotionProcessInfo(checkoutResponseBean: CounterResponseBean?): String {
            val shareData = ShareData.getCJPayPayTypeItemInfo()

            return if (shareData.promotion_process != null) CJPayJsonParser.toJsonObject(shareData.promotion_process).toString() else ""
        }

    /**
     * Older style: true as soon as "balance" appears in the shared pay_channels, whatever the
     * balance status is. Compare isAvailableBalance, which also needs status "1".
     */
    fun isShowBalance(checkoutResponseBean: CounterResponseBean?) : Boolean {
        if (CJPayUIStyleUtils.isNewDyPayStyle()) {
            return CJPayDyPaymentMethodUtils.isShowBalance()
        } else {
            val payItemConfig = ShareData.getCJPayPayTypeItemInfo()
            payItemConfig.paytype_info.pay_channels.forEach {
                when (it) {
                    "balance" -> {
                        return true
                    }
                    else -> { }
                }
            }
            return false
        }
     }

        /**
         * Scans "bytepay" items in order. The first one whose pay_channels contains "quickpay"
         * decides the result, which is true only when quick_pay.enable_bind_card is "1". It is
         * false for a null bean or when no item has that channel.
         */
        fun isAvailableBindCard(checkoutResponseBean: CounterResponseBean?) : Boolean {
            val cjPayTypeItemInfoArray = checkoutResponseBean?.let { it.data.paytype_items }
            cjPayTypeItemInfoArray?.forEach { item ->
                when (item.ptcode) {
                    "bytepay"->{
                        // A "bytepay" item with no "quickpay" channel does not stop the scan; the
                        // outer loop moves on to the next item.
                        item.paytype_item.paytype_info.pay_channels.forEach {
                            when(it) {
                                "quickpay" -> {
                                    return item.paytype_item.paytype_info.quick_pay.enable_bind_card == "1"
                                }
                            }
                        }

                    }
                    else -> {}
                }
            }
            return false
        }

        /**
         * Returns the first item whose ptcode is "alipay". If there is none, or the bean is null,
         * it returns a new default TypeItems so callers never receive null.
         */
        fun getAliInfo(checkoutResponseBean: CounterResponseBean?) : TypeItems {
            val cjPayTypeItemInfoArray = checkoutResponseBean?.let { it.data.paytype_items }
            cjPayTypeItemInfoArray?.forEach { typeItems ->
                when (typeItems.ptcode) {
                    "alipay"->{
                        return typeItems
                    }
                    else -> {}
                }
            }
            return TypeItems()
        }

        /**
         * Joins sorted_ptcodes into one comma-separated string by stripping the brackets that
         * List.toString adds.
         */
        fun getMethods(checkoutResponseBean: CounterResponseBean?) : String {
            val methods = checkoutResponseBean?.data?.sorted_ptcodes

            // Example: a list of "wx" and "alipay" prints as "[wx, alipay]", and the substring
            // gives "wx, alipay". An empty list "[]" gives "", and a null list also gives "".
            return methods?.toString()?.let { it.substring(1, it.length - 1) } ?: ""
        }

        /**
         * Returns the response's own list object rather than a copy, so changes made by the caller
         * show up in the bean.
         */
        fun getMethodsList(checkoutResponseBean: CounterResponseBean?) : ArrayList<String>? {
            return checkoutResponseBean?.data?.sorted_ptcodes
        }

        /**
         * Null ShareData is read as "not insufficient".
         */
        fun isInsufficiency(data: ShareData?): Boolean {
            return data?.isShowInsufficient ?: false
        }

        /**
         * Builds the rows for the confirm screen from the raw paytype items. For "bytepay" it adds
         * one balance row and one card row (the first bound card, or an add-card row when none is
         * bound), each taken from the shared pay-type info. Then it applies the sortArray order
         * and the default check.
         */
        fun getConfirmInfoList(context: Context?, items: ArrayList<TypeItems>, sortArray: ArrayList<String>, defaultPay: String): ArrayList<PaymentMethodInfo> {
            var paymentMethodInfoList = ArrayList<PaymentMethodInfo>()
            
            for (typeItems in items) {
                when (typeItems.ptcode) {
                    "wx" -> {
                        paymentMethodInfoList.add(createPaymentMethodForWx(typeItems, defaultPay))
                    }
                    "alipay" -> {
                        paymentMethodInfoList.add(createPaymentMethodForAli(typeItems, defaultPay))
                    }
                    "bytepay" -> {
                        // When this flag is set, the whole "bytepay" item is skipped, so neither a
                        // balance row nor a quick-pay row appears.
                        var isExcludeBalanceAndQuickPay = CJPayCommonParamsBuildUtils.isExcludeBalanceAndQuickPay(context)

                        if (isExcludeBalanceAndQuickPay) {
                            continue
                        }
                        else {

                            // Replaces the item's paytype_item with the shared one. This writes
                            // into the caller's items list, and the channel loop below reads the
                            // shared data.
                            typeItems.paytype_item = ShareData.getCJPayPayTypeItemInfo()

                            typeItems.paytype_item.paytype_info.pay_channels.forEach {
                                when (it) {
                                    "balance" -> {
                                        paymentMethodInfoList.add(
                                                createPaymentMethodForBalance(
                                                        typeItems.paytype_item.paytype_info,
                                                        defaultPay
                                                )
                                        )
                                    }
                                    "quickpay" -> {
                                        // Cards come from ShareData.checkoutResponseBean, not from
                                        // the items argument, and only the first card with a
                                        // non-empty bank_card_id is shown.
                                        var cards = getCards(ShareData.checkoutResponseBean)
                                        if (cards.isNotEmpty()) {
                                            paymentMethodInfoList.add(createPaymentMethodForQuickPay(typeItems.paytype_item.paytype_info, cards[0], defaultPay))
                                        } else {
                                            paymentMethodInfoList.add(createPaymentMethodForAddCard(typeItems.paytype_item.paytype_info, defaultPay))
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }

                        }
                    }

                    "qrcode" -> {
                        paymentMethodInfoList.add(createPaymentMethodForQrCode(typeItems, defaultPay))
                    }

                    "cmb_net" -> {
                        paymentMethodInfoList.add(createPaymentMethodForCMB(typeItems, defaultPay))
                    }
                }
            }

            // Reordering keeps only the rows whose paymentType appears in sortArray, in
            // sortArray's order. A row whose type is missing from sortArray is dropped, and a type
            // listed twice adds its rows twice. An empty sortArray leaves the build order as it
            // is.
            if (sortArray.size > 0) {
                var orderPaymentMethodInfoList = ArrayList<PaymentMethodInfo>()
                sortArray.forEach { typeStr ->
                    paymentMethodInfoList.forEach {
                        if (typeStr == it.paymentType) {
                            orderPaymentMethodInfoList.add(it)
                        }
                        // "addcard" rows have no entry of their own in sortArray; they take the
                        // place of "quickpay". For example, sortArray ["balance","quickpay"] with
                        // rows [addcard, balance] gives [balance, addcard].
                        if (typeStr == "quickpay" && "addcard" == it.paymentType) {
                            orderPaymentMethodInfoList.add(it)
                        }
                    }
                }
                paymentMethodInfoList = orderPaymentMethodInfoList
            }

            // If no factory marked a row as checked and defaultPay is not empty, the first row
            // after sorting is checked. With an empty defaultPay the list can stay with no row
            // checked.
            if (paymentMethodInfoList.size > 0) {
                var typeInfo = paymentMethodInfoList.firstOrNull {
                    it.isChecked
                }
                if (typeInfo == null && !TextUtils.isEmpty(defaultPay)) {
                    paymentMethodInfoList[0].isChecked = true
                }
                return paymentMethodInfoList
            }
            else {
                return paymentMethodInfoList
            }
        }

        /**
         * Same flow as getConfirmInfoList, with two differences. The quick-pay branch adds only
         * the card whose card_no matches shareData.selectDetailMethodInfo, and "qrcode" items are
         * not turned into rows. Only "wx", "alipay", "bytepay" and "cmb_net" produce rows.
         */
        fun getMethodInfoList(context: Context?, items: ArrayList<TypeItems>, shareData: ShareData?, sortArray: ArrayList<String>, defaultPay: String): ArrayList<PaymentMethodInfo> {

            var paymentMethodInfoList = ArrayList<PaymentMethodInfo>()
            
            for (typeItems in items) {
                when (typeItems.ptcode) {
                    "wx" -> {
                        paymentMethodInfoList.add(createPaymentMethodForWx(typeItems, defaultPay))
                    }
                    "alipay" -> {
                        paymentMethodInfoList.add(createPaymentMethodForAli(typeItems, defaultPay))
                    }
                    "bytepay" -> {
                        // The exclusion flag depends only on the context, so it gives the same
                        // answer for every "bytepay" item.
                        var isExcludeBalanceAndQuickPay = CJPayCommonParamsBuildUtils.isExcludeBalanceAndQuickPay(context)

                        if (isExcludeBalanceAndQuickPay) {
                            continue
                        }
                        else {

                            // 补足typeItems中的PayTypeItemInfo
                            typeItems.paytype_item = ShareData.getCJPayPayTypeItemInfo()

                            // One row is added per matching channel, in the order of pay_channels;
                            // channels other than "balance" and "quickpay" add nothing.
                            typeItems.paytype_item.paytype_info.pay_channels.forEach {
                                when (it) {
                                    "balance" -> {
                                        paymentMethodInfoList.add(
                                                createPaymentMethodForBalance(
                                                        typeItems.paytype_item.paytype_info,
                                                        defaultPay
                                                )
                                        )
                                    }

                                    "quickpay" -> {
                                        // Only the card list's size is checked here, not whether
                                        // bank_card_id is empty as getCards does.
                                        if (typeItems.paytype_item.paytype_info.quick_pay.cards.size > 0) {
                                            typeItems.paytype_item.paytype_info.quick_pay.cards.forEach {
                                                // If cards exist but none matches the selected
                                                // card_no, no quick-pay row and no add-card row are
                                                // added for this item.
                                                if (it.card_no == shareData?.selectDetailMethodInfo?.card_no) {
                                                    paymentMethodInfoList.add(createPaymentMethodForQuickPay(typeItems.paytype_item.paytype_info, it, defaultPay))
                                                }
                                            }
                                        } else {
                                            // The add-card row is added only when the card list is
                                            // fully empty.
                                            paymentMethodInfoList.add(createPaymentMethodForAddCard(typeItems.paytype_item.paytype_info, defaultPay))
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }

                        }
                    }

                    "cmb_net" -> {
                        paymentMethodInfoList.add(createPaymentMethodForCMB(typeItems, defaultPay))
                    }
                }
            }
            // Same sortArray filtering as in getConfirmInfoList: types that are not listed are
            // dropped, and "quickpay" also pulls in "addcard" rows.
            if (sortArray.size > 0) {
                /** 支付方式排序 */
                var orderPaymentMethodInfoList = ArrayList<PaymentMethodInfo>()
                sortArray.forEach { typeStr ->
                    paymentMethodInfoList.forEach {
                        if (typeStr == it.paymentType) {
                            orderPaymentMethodInfoList.add(it)
                        }
                        if (typeStr == "quickpay" && "addcard" == it.paymentType) {
                            orderPaymentMethodInfoList.add(it)
                        }
                    }
                }
                paymentMethodInfoList = orderPaymentMethodInfoList
            }

            // Falls back to checking the first row only when none is checked and defaultPay is not
            // empty.
            if (paymentMethodInfoList.size > 0) {
                var typeInfo: PaymentMethodInfo? = paymentMethodInfoList.firstOrNull {
                    it.isChecked
                }
                if (typeInfo == null && !TextUtils.isEmpty(defaultPay)) {
                    paymentMethodInfoList[0].isChecked = true
                }
                return paymentMethodInfoList
            }
            else {
                return paymentMethodInfoList
            }
        }
        /**
         * Maps a "bytepay" TypeItems to a row. card_no and paymentType are both fixed to
         * "bytepay", and the row is checked only when selectMethod equals "bytepay".
         */
        fun createPaymentMethodForByteDance(payTypeInfo: TypeItems, selectMethod: String) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            // The integer status is turned into the string form used by PaymentMethodInfo: 1
            // becomes "1", and any other value, 0 or 2 for example, becomes "0".
            if (payTypeInfo.status == 1) {
                paymentMethodInfo.status = "1"
            } else {
                paymentMethodInfo.status = "0"
            }
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.mark_array = payTypeInfo.mark_array
            // Unlike the other TypeItems factories, this one also copies mark_array and the retain
            // info. The safe call gives null retain info when paytype_item is null.
            paymentMethodInfo.retainInfo = payTypeInfo.paytype_item?.retain_info
            paymentMethodInfo.card_no = "bytepay"
            paymentMethodInfo.isChecked =
                    "bytepay" == selectMethod
            paymentMethodInfo.paymentType = "bytepay"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""
            return paymentMethodInfo
        }
        /**
         * Row for the "alipay" item. It uses the same field mapping as the "wx" and "qrcode"
         * factories, clears the card-specific fields to "" and checks the row only when
         * selectMethod equals "alipay".
         */
        fun createPaymentMethodForAli(payTypeInfo: TypeItems, selectMethod: String) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            if (payTypeInfo.status == 1) {
                paymentMethodInfo.status = "1"
            } else {
                paymentMethodInfo.status = "0"
            }
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.card_no = "alipay"
            paymentMethodInfo.isChecked =
                    "alipay" == selectMethod
            paymentMethodInfo.paymentType = "alipay"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd

            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""
            return paymentMethodInfo
        }
        /**
         * Row for the "wx" item; it is checked when selectMethod equals "wx". card_no holds the
         * type string, so the insufficient-funds lists can also be checked against this row.
         */
        fun createPaymentMethodForWx(payTypeInfo: TypeItems, selectMethod: String) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            if (payTypeInfo.status == 1) {
                paymentMethodInfo.status = "1"
            } else {
                paymentMethodInfo.status = "0"
            }
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.card_no = "wx"
            paymentMethodInfo.isChecked =
                    "wx" == selectMethod
            paymentMethodInfo.paymentType = "wx"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd

            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""
            return paymentMethodInfo
        }
        /**
         * Builds the "more payment methods" entry. It always has status "1" and need_pwd "0" and
         * is never checked, so the default check in the list builders cannot land on it by
         * matching.
         */
        fun createPaymentMethodForMoreMethod(context: Context?) : PaymentMethodInfo{
            // The context is wrapped by ZeusTransformUtils before its resources are read. The
            // local val shadows the parameter, so only the wrapped context is used below.
            val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?

            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.status = "1"
            // A null context leaves the title null, because the safe calls skip getString.
            paymentMethodInfo.title = context?.resources?.getString(R.string.cj_pay_more_pay_method)

            paymentMethodInfo.card_no = "morepaymethod"
            paymentMethodInfo.isChecked = false
            paymentMethodInfo.paymentType = "morepaymethod"
            paymentMethodInfo.need_pwd = "0"

            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""
            return paymentMethodInfo
        }
        /**
         * Row for the "qrcode" item; only getConfirmInfoList produces it. It is checked when
         * selectMethod equals "qrcode".
         */
        fun createPaymentMethodForQrCode(payTypeInfo: TypeItems, selectMethod: String) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            if (payTypeInfo.status == 1) {
                paymentMethodInfo.status = "1"
            } else {
                paymentMethodInfo.status = "0"
            }
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.card_no = "qrcode"
            paymentMethodInfo.isChecked = "qrcode" == selectMethod
            paymentMethodInfo.paymentType = "qrcode"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd

            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""
            return paymentMethodInfo
        }
        /**
         * Row for the "cmb_net" item, built with the same field mapping as the other single-item
         * factories; it is checked when selectMethod equals "cmb_net".
         */
        fun createPaymentMethodForCMB(payTypeInfo: TypeItems, selectMethod: String) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.icon_url
            if (payTypeInfo.status == 1) {
                paymentMethodInfo.status = "1"
            } else {
                paymentMethodInfo.status = "0"
            }
            paymentMethodInfo.title = payTypeInfo.title
            paymentMethodInfo.sub_title = payTypeInfo.sub_title
            paymentMethodInfo.sub_title_color = payTypeInfo.sub_title_color
            paymentMethodInfo.mark = payTypeInfo.mark
            paymentMethodInfo.card_no = "cmb_net"
            paymentMethodInfo.isChecked = "cmb_net" == selectMethod
            paymentMethodInfo.paymentType = "cmb_net"
            paymentMethodInfo.need_pwd = payTypeInfo.need_pwd

            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.tt_mark = ""
            paymentMethodInfo.tt_title = ""
            paymentMethodInfo.tt_sub_title = ""
            paymentMethodInfo.tt_icon_url = ""
            return paymentMethodInfo
        }
        /**
         * Balance row built from PayTypeInfo.balance rather than from a TypeItems. Its tt_* fields
         * and mobile_mask come from the balance data instead of being cleared.
         */
        private fun createPaymentMethodForBalance(payTypeInfo: PayTypeInfo, selectMethod: String) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = payTypeInfo.balance.icon_url
            // balance.status is copied as it stands, so any value other than "1" reaches the row
            // unchanged.
            paymentMethodInfo.status = payTypeInfo.balance.status
            paymentMethodInfo.title = payTypeInfo.balance.title
            paymentMethodInfo.sub_title = payTypeInfo.balance.sub_title
            paymentMethodInfo.sub_title_icon = ""
            paymentMethodInfo.mark = payTypeInfo.balance.mark
            paymentMethodInfo.card_no = "balance"
            paymentMethodInfo.isChecked =
                    "balance" == selectMethod
            paymentMethodInfo.paymentType = "balance"
            paymentMethodInfo.need_pwd = payTypeInfo.balance.need_pwd

            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = payTypeInfo.balance.mobile_mask
            paymentMethodInfo.tt_mark = payTypeInfo.balance.tt_mark
            paymentMethodInfo.tt_title = payTypeInfo.balance.tt_title
            paymentMethodInfo.tt_sub_title = payTypeInfo.balance.tt_sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.balance.tt_icon_url

            paymentMethodInfo.identity_verify_way = payTypeInfo.balance.identity_verify_way
            return paymentMethodInfo
        }

        /**
         * Row for one bound card. Its title joins the bank name, the card type name and the last
         * four characters of the mask. It is checked when selectMethod is "quickpay", so the card
         * passed in is the one that gets selected.
         */
        fun createPaymentMethodForQuickPay(payTypeInfo: PayTypeInfo, card: Card, selectMethod: String) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = card.icon_url
            paymentMethodInfo.bank_card_id = card.bank_card_id
            paymentMethodInfo.card_level = card.card_level
            paymentMethodInfo.status = card.status
            paymentMethodInfo.title = ""
            // Each part is appended only when it is not empty, so a card missing a name gives a
            // shorter title rather than the text "null".
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                paymentMethodInfo.title += card.front_bank_code_name
            }
            if (!TextUtils.isEmpty(card.card_type_name)) {
                paymentMethodInfo.title += card.card_type_name
            }
            // The length > 3 guard makes substring(length - 4) safe. For example, a mask
            // "****1234" of length 8 gives substring(4, 8) = "1234", and the title gets "(1234)"
            // appended; a mask of 3 characters adds nothing.
            if (!TextUtils.isEmpty(card.card_no_mask) && card.card_no_mask.length > 3) {
                paymentMethodInfo.title += "(" + card.card_no_mask.substring(card.card_no_mask.length - 4, card.card_no_mask.length) + ")"
            }
            paymentMethodInfo.sub_title = card.msg

            paymentMethodInfo.card_no = card.card_no
            paymentMethodInfo.isChecked =
                    "quickpay" == selectMethod
            paymentMethodInfo.paymentType = "quickpay"
            paymentMethodInfo.need_pwd = card.need_pwd
            paymentMethodInfo.need_send_sms = card.need_send_sms
            paymentMethodInfo.mobile_mask = card.mobile_mask

            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.title
            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.mark
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            paymentMethodInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            paymentMethodInfo.sub_title_icon = ""

            paymentMethodInfo.card = card
            // When card_level is 2, the card's mark is copied even if it is empty. For any other
            // level it is copied only when it is not empty, otherwise the row keeps its default
            // mark.
            if (2 == card.card_level) {
                paymentMethodInfo.mark = card.mark
            } else if (!TextUtils.isEmpty(card.mark)) {
                paymentMethodInfo.mark = card.mark
            }

            // Cleared before addAll so the row's agreement list holds exactly the card's
            // agreements, with no leftover entries.
            paymentMethodInfo.user_agreement.clear()
            paymentMethodInfo.user_agreement.addAll(card.user_agreement)
            paymentMethodInfo.front_bank_code_name = card.front_bank_code_name
            paymentMethodInfo.card_no_mask = card.card_no_mask
            paymentMethodInfo.voucher_info = card.voucher_info
            paymentMethodInfo.identity_verify_way = card.identity_verify_way
            return paymentMethodInfo
        }
        /**
         * Row that offers to bind a new card. It is used by both list builders when no bound card
         * is usable, and its title comes from the application context's string resource.
         */
        private fun createPaymentMethodForAddCard(payTypeInfo: PayTypeInfo, selectMethod: String) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = ""
            paymentMethodInfo.status = "1"
            paymentMethodInfo.title = CJPayHostInfo.applicationContext?.resources?.getString(R.string.cj_pay_add_bank_card)
            if (!TextUtils.isEmpty(payTypeInfo.quick_pay.discount_bind_card_msg)) {
                paymentMethodInfo.sub_title = payTypeInfo.quick_pay.discount_bind_card_msg
            }

            paymentMethodInfo.mark = ""
            paymentMethodInfo.card_no = "addcard"
            // Checked for "addcard" and for "quickpay", so a quick-pay default still selects this
            // row when no card exists.
            paymentMethodInfo.isChecked = ("addcard" == selectMethod) || ("quickpay" == selectMethod)
            paymentMethodInfo.paymentType = "addcard"
            paymentMethodInfo.need_pwd = ""
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""

            paymentMethodInfo.is_hide_merge_guide_section = false

            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.mark
            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.title
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            paymentMethodInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards

            // voucher_info is assigned by reference, so the vouchers_label write on the next line
            // also changes payTypeInfo.quick_pay.promotion_info.voucher_info.
            paymentMethodInfo.voucher_info = payTypeInfo.quick_pay.promotion_info.voucher_info
            paymentMethodInfo.voucher_info.vouchers_label = payTypeInfo.quick_pay.promotion_info.card_label
            return paymentMethodInfo
        }
        /**
         * Card row for a card picker. Instead of comparing a type string, it is checked only when
         * selectCardInfo is checked and this card's card_no equals the card_no of the selected
         * row's card.
         */
        fun createCardMethodForQuickPay(payTypeInfo: PayTypeInfo, card: Card, selectCardInfo: PaymentMethodInfo) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = card.icon_url
            paymentMethodInfo.card_level = card.card_level
            paymentMethodInfo.status = card.status
            paymentMethodInfo.title = ""
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                paymentMethodInfo.title += card.front_bank_code_name
            }
            if (!TextUtils.isEmpty(card.card_type_name)) {
                paymentMethodInfo.title += card.card_type_name
            }
            if (!TextUtils.isEmpty(card.card_no_mask) && card.card_no_mask.length > 3) {
                paymentMethodInfo.title += "(" + card.card_no_mask.substring(card.card_no_mask.length - 4, card.card_no_mask.length) + ")"
            }
            paymentMethodInfo.sub_title = card.msg
            paymentMethodInfo.card_no = card.card_no

            // If the current selection is unchecked, every card row is unchecked, even the one
            // with a matching card_no.
            if (selectCardInfo.isChecked) {
                paymentMethodInfo.isChecked = card.card_no == selectCardInfo.card?.card_no
            }
            else {
                paymentMethodInfo.isChecked = false
            }

            paymentMethodInfo.paymentType = "quickpay"
            paymentMethodInfo.need_pwd = card.need_pwd
            paymentMethodInfo.need_send_sms = card.need_send_sms
            paymentMethodInfo.mobile_mask = card.mobile_mask

            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.title
            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.mark
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            paymentMethodInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            paymentMethodInfo.sub_title_icon = ""

            paymentMethodInfo.card = card
            if (2 == card.card_level) {
                paymentMethodInfo.mark = card.mark
            } else if (!TextUtils.isEmpty(card.mark)) {
                paymentMethodInfo.mark = card.mark
            }

            paymentMethodInfo.user_agreement.clear()
            paymentMethodInfo.user_agreement.addAll(card.user_agreement)
            paymentMethodInfo.front_bank_code_name = card.front_bank_code_name
            paymentMethodInfo.card_no_mask = card.card_no_mask
            paymentMethodInfo.voucher_info = card.voucher_info
            paymentMethodInfo.identity_verify_way = card.identity_verify_way
            return paymentMethodInfo
        }
        /**
         * "addnormalcard" entry for a card list. It is never checked, and it takes the platform
         * voucher info (plat_voucher_info) rather than voucher_info.
         */
        fun createCardMethodForAddNormalCard(payTypeInfo: PayTypeInfo) : PaymentMethodInfo{
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = ""
            paymentMethodInfo.status = "1"
            paymentMethodInfo.title = CJPayHostInfo.applicationContext?.resources?.getString(R.string.cj_pay_add_bank_card)
            if (!TextUtils.isEmpty(payTypeInfo.quick_pay.discount_bind_card_msg)) {
                paymentMethodInfo.sub_title = payTypeInfo.quick_pay.discount_bind_card_msg
            }
            paymentMethodInfo.isChecked = false
            paymentMethodInfo.paymentType = "addnormalcard"
            paymentMethodInfo.voucher_info = payTypeInfo.quick_pay.promotion_info.plat_voucher_info
            return paymentMethodInfo
        }
        /**
         * "addspecificcard" entry for one given card. Its title has the bank and card type names
         * but no masked-number suffix, and the row keeps the card so the caller can read it.
         */
        fun createPaymentMethodForAddSpecificCard(card: Card) : PaymentMethodInfo {
            var paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = card.icon_url
            paymentMethodInfo.status = card.status
            paymentMethodInfo.title = ""
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                paymentMethodInfo.title += card.front_bank_code_name
            }
            if (!TextUtils.isEmpty(card.card_type_name)) {
                paymentMethodInfo.title += card.card_type_name
            }
            paymentMethodInfo.sub_title = card.msg

            paymentMethodInfo.isChecked = false
            paymentMethodInfo.paymentType = "addspecificcard"
            paymentMethodInfo.card = card
            paymentMethodInfo.voucher_info = card.voucher_info
            return paymentMethodInfo
        }
        /**
         * True only when the card number is in ShareData.insufficientCardIds; a null list gives
         * false.
         */
        fun getIsInsufficient(cardNo: String?) : Boolean {
            if (ShareData.insufficientCardIds?.contains(cardNo) == true) {
                return true
            }
            return false
        }
        fun getCombineIsInsufficient(cardNo: String?) : Boolean {
            if (ShareData.combineInsufficientCardIds?.contains(cardNo) == true) {
                return true
            }
            return false
        }
        /**
         * Records a card found to lack funds by putting it at the front of the shared list. Null
         * or empty numbers are ignored, the list is created on first use, and a number already in
         * the list is not added again.
         */
        fun addCardInsufficientList(cardNo: String?) {
            if (TextUtils.isEmpty(cardNo)) {
                return
            }
            if (ShareData.insufficientCardIds == null) {
                ShareData.insufficientCardIds = ArrayList()
            }
            if (!ShareData.insufficientCardIds.contains(cardNo)) {
                ShareData.insufficientCardIds?.add(0, cardNo)
            }
        }
        /**
         * Same as addCardInsufficientList but for combined payment. It has no contains check, so
         * adding the same number twice stores it twice; getCombineIsInsufficient still just
         * reports true.
         */
        fun addCombineCardInsufficientList(cardNo: String?) {
            if (TextUtils.isEmpty(cardNo)) {
                return
            }
            if (ShareData.combineInsufficientCardIds == null) {
                ShareData.combineInsufficientCardIds = ArrayList()
            }
            ShareData.combineInsufficientCardIds?.add(0, cardNo)
        }

        /**
         * True when the shared response reports a positive number of pay items to show.
         */
        fun isNeedCollapseCashDesk(): Boolean {
            return ShareData.checkoutResponseBean.getPayItemsShowNum() > 0
        }

        /**
         * A row is usable when its card is available and its card_no is not in the insufficient
         * list. Since non-card rows carry their type string as card_no, they pass the list check
         * unless that string was recorded.
         */
        fun isEnable(info: PaymentMethodInfo): Boolean {
            val isInsufficient = getIsInsufficient(info.card_no)
            return info.isCardAvailable && !isInsufficient
        }

        /**
         * Same rule as isEnable, but it reads the combined-payment insufficient list.
         */
        fun isCombineEnable(info: PaymentMethodInfo): Boolean {
            val isCombineCardInsufficient = getCombineIsInsufficient(info.card_no)
            return info.isCardAvailable && !isCombineCardInsufficient
        }

        /**
         * Reports whether any payment option carries a vouchers label. The new style scans the
         * shared sub-pay-type list; the older style scans the quick-pay cards of the first
         * "bytepay" item in the argument.
         */
        fun hasVoucher(inCheckoutResponseBean: CounterResponseBean?) : Boolean {
            if (CJPayUIStyleUtils.isNewDyPayStyle()) {
                // Every step is a safe call, so missing shared data at any level leads to false
                // rather than an exception.
                val sub = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                if (sub != null) {
                    sub.forEach {
                        if (!TextUtils.isEmpty(it?.pay_type_data?.voucher_info?.vouchers_label)) {
                            return true
                        }
                    }
                }
                return false
            }else {
                // getOrNull(0) keeps only the first "bytepay" item, and the forEach returns true
                // at the first card with a non-empty vouchers_label; a null bean or no match falls
                // through to false.
                inCheckoutResponseBean?.let { it.data.paytype_items }?.filter { it.ptcode == "bytepay" }
                        ?.getOrNull(0)?.let { it.paytype_item.paytype_info.quick_pay.cards }?.filter {
                            !TextUtils.isEmpty(it.voucher_info?.vouchers_label)
                        }?.forEach {
                            return true
                        }
                return false
            }
        }
    }

}
