/*
 * Builds and sends analytics events and monitor records for the checkout counter screens. Most
 * public methods start from the shared map returned by
 * CJPayCheckoutCounterParamsLog.getCommonLogParams(), add their own fields, and pass the result to
 * CJPayCallBackCenter's onEvent. monitorInterfaceParams instead builds a fresh JSONObject and
 * sends it to onMonitor. Each method first calls PatchProxy.proxy with changeQuickRedirect and its
 * own key string, and returns early when that call gives a non-null result. The confirm-click and
 * exposure events are also handed, as a map, to an optional custom action listener.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICustomActionListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

class CheckoutReportLogUtils {

    companion object {

        /**
         * Every PatchProxy.proxy call in this object receives this field. It is a mutable static,
         * so it can be assigned from outside, and each call reads whatever value it holds at that
         * moment.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 埋点统计 创单网络耗时&创单出现
         *
         * @param time 创单网络耗时ms
         * @param isSuccess 是否创单成功
         */
        @JvmStatic
        fun logTradeCreate(
            time: Long,
            isSuccess: Boolean,
        ) {
            // A non-null proxy result means the call counts as handled and nothing is logged. The
            // Boolean goes into the argument array as the byte 1 or 0.
            if (PatchProxy.proxy(
                    arrayOf<Any?>(time, if (isSuccess) 1.toByte() else 0.toByte()),
                    this,
                    changeQuickRedirect,
                    false,
                    "a1d138385ce7d3ecc2747d64cdc53289"
                ) != null
            ) {
                return
            }
            try {
                val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
                // A successful create is recorded as the string "0" and a failure as "1". The
                // elapsed time is stored as a number.
                commonParams.put("is_success", if (isSuccess) "0" else "1")
                commonParams.put("time", time)
                // Any exception while filling the parameters or sending the event is caught and
                // dropped, so logging failures do not reach the caller.
                CJPayCallBackCenter.getInstance().onEvent(
                    "wallet_rd_bd_trade_create_time",
                    commonParams
                )
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun monitorInterfaceParams(
            interfaceType: String,
            serviceName: String,
            aid: String?,
            did: String?,
            merchantId: String?,
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(interfaceType, serviceName, aid, did, merchantId),
                    this,
                    changeQuickRedirect,
                    false,
                    "20b23804f8fe614eea746de61cedabc8"
                ) != null
            ) {
                return
            }
            // Nothing is reported when aid, did and merchantId are all non-empty. A null value and
            // an empty string both count as missing.
            if (!aid.isNullOrEmpty() && !did.isNullOrEmpty() && !merchantId.isNullOrEmpty()) {
                return
            }
            // Missing names are collected in a fixed order: aid, did, merchantId. For example, aid
            // "1", did null and merchantId "" give missing_params "did, merchantId", because
            // joinToString uses ", " as its default separator.
            val missParams = ArrayList<String>()
            if (aid.isNullOrEmpty()) {
                missParams.add("aid")
            }
            if (did.isNullOrEmpty()) {
                missParams.add("did")
            }
            if (merchantId.isNullOrEmpty()) {
                missParams.add("merchantId")
            }
            try {
                val logParams = JSONObject()
                logParams.put("interface_type", interfaceType)
                logParams.put("missing_params", missParams.joinToString())
                // The caller's serviceName is used as the monitor name rather than a fixed event
                // name. interface_type records which interface was checked.
                CJPayCallBackCenter.getInstance().onMonitor(
                    serviceName,
                    logParams
                )
            } catch (_: Exception) {
            }
        }

        /**
         * 埋点
         */
        @JvmStatic
        fun onEvent(
            event: String?,
            ps: JSONObject?,
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(event, ps),
                    this,
                    changeQuickRedirect,
                    false,
                    "9eb5d92ac6320cbf16c7a6e8cde95046"
                ) != null
            ) {
                return
            }
            // Each key in ps is copied onto the common parameters and overwrites any common key
            // with the same name. When ps is null, only the common parameters are sent.
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            ps?.let {
                for (key in it.keys()) {
                    commonParams.put(key, it[key])
                }
            }
            // The event name is forwarded unchecked, so a null event reaches onEvent as it is.
            CJPayCallBackCenter.getInstance().onEvent(
                event,
                commonParams
            )
        }

        /**
         * 添加银行卡点击
         */
        @JvmStatic
        fun walletCashierAddNewCardClick(from: String) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(from),
                    this,
                    changeQuickRedirect,
                    false,
                    "aea53d43ecfadbbe3fc5b4921a90e4c0"
                ) != null
            ) {
                return
            }
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            // If storing "from" fails, the event is still sent with only the common parameters.
            try {
                commonParams.put("from", from)
            } catch (_: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent(
                "wallet_cashier_add_newcard_click",
                commonParams
            )
        }

        /**
         * 收银台返回键点击
         */
        @JvmStatic
        fun walletCashierBackClick() {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(),
                    this,
                    changeQuickRedirect,
                    false,
                    "f08e2c7cad36ef6b5043d139e3220e70"
                ) != null
            ) {
                return
            }
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent(
                "wallet_cashier_back_click",
                commonParams
            )
        }

        /**
         * 点击按钮对应icon
         */
        @JvmStatic
        fun walletCashierConfirmClick(iconName: String) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(iconName),
                    this,
                    changeQuickRedirect,
                    false,
                    "ab7ab5a4fb1fb31740c10cd31ae3906b"
                ) != null
            ) {
                return
            }
            // Passing null for both bank fields means bank_name and bank_type are left out of the
            // event entirely.
            walletCashierConfirmClick(iconName, null, null)
        }

        @JvmStatic
        fun walletCashierConfirmClick(
            iconName: String,
            bankName: String?,
            bankType: String?,
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(iconName, bankName, bankType),
                    this,
                    changeQuickRedirect,
                    false,
                    "ec4a909cdadaf637a0c6049928108ecb"
                ) != null
            ) {
                return
            }
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                commonParams.put("icon_name", iconName)
                // A null bank name is skipped rather than stored as a JSON null.
                if (bankName != null) {
                    commonParams.put("bank_name", bankName)
                }
                if (bankType != null) {
                    // The raw type code is stored in its translated form. For example, "1" is
                    // stored as 借记卡.
                    commonParams.put("bank_type", getBankTypeStr(bankType))
                }
            } catch (_: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent(
                "wallet_cashier_confirm_click",
                commonParams
            )
            // After the event is sent, the same parameters are converted with Json2Map and given
            // to the custom action listener as CASHIER_CONFIRM_CLICK. This step is skipped when no
            // listener is set.
            CJPayCallBackCenter.getInstance().customActionListener?.apply {
                onAction(
                    ICustomActionListener.ActionType.CASHIER_CONFIRM_CLICK,
                    CJPayBasicUtils.Json2Map(commonParams)
                )
            }
        }

        /**
         * Maps a bank card type code to its display label. "1" becomes 借记卡, "2" 信用卡, "3" 准贷记卡 and
         * "4" 预付费卡. Any other value, such as "5" or "", becomes 未知.
         */
        private fun getBankTypeStr(bankType: String): String {
            val result: PatchProxyResult? = PatchProxy.proxy(
                arrayOf<Any?>(bankType),
                this,
                changeQuickRedirect,
                false,
                "c45a87915654bf3f6f65acdb4025c0c9"
            )
            if (result != null) {
                // A proxy result replaces the mapping and is cast to String, so it must hold a
                // String.
                return result.result as String
            }
            return when (bankType) {
                "1" -> "借记卡"
                "2" -> "信用卡"
                "3" -> "准贷记卡"
                "4" -> "预付费卡"
                else -> "未知"
            }
        }

        /**
         * 收银台曝光
         */
        @JvmStatic
        fun walletCashierImp() {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(),
                    this,
                    changeQuickRedirect,
                    false,
                    "12aecc85ca3172f4470ffd9269558aed"
                ) != null
            ) {
                return
            }
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent(
                "wallet_cashier_imp",
                commonParams
            )
            // This follows the same pattern as the confirm click: after onEvent, the listener
            // receives the exposure parameters as a map with ActionType.CASHIER_IMP.
            CJPayCallBackCenter.getInstance().customActionListener?.apply {
                onAction(
                    ICustomActionListener.ActionType.CASHIER_IMP,
                    CJPayBasicUtils.Json2Map(commonParams)
                )
            }
        }

        /**
         * 弹出抽屉中点击支付icon
         */
        @JvmStatic
        fun walletCashierMethodPageClick(iconName: String) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(iconName),
                    this,
                    changeQuickRedirect,
                    false,
                    "534407a1c8b6c3c7097866a9eb7b9116"
                ) != null
            ) {
                return
            }
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                commonParams.put("icon_name", iconName)
            } catch (_: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent(
                "wallet_cashier_method_page_click",
                commonParams
            )
        }

        /**
         * 支付方式页面曝光
         * param: bankList -> 数组转换而来的字符串
         */
        @JvmStatic
        fun walletCashierMethodPageImp(bankList: String) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(bankList),
                    this,
                    changeQuickRedirect,
                    false,
                    "5c77c05ad7301dc2267803ee3e2693b6"
                ) != null
            ) {
                return
            }
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                // The bank list arrives already joined into a single string and is stored as
                // given.
                commonParams.put("bank_list", bankList)
            } catch (_: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent(
                "wallet_cashier_method_page_imp",
                commonParams
            )
        }

        /**
         * 更多支付方式点击
         */
        @JvmStatic
        fun walletCashierMoreMethodClick() {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(),
                    this,
                    changeQuickRedirect,
                    false,
                    "32dd589d8c20e20e2a97d248befad129"
                ) != null
            ) {
                return
            }
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent(
                "wallet_cashier_more_method_click",
                commonParams
            )
        }

        /**
         * 免密支付页面曝光
         */
        @JvmStatic
        fun walletCashierOnesteppswdPayPageImp() {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(),
                    this,
                    changeQuickRedirect,
                    false,
                    "bc036cd84d3f46f3b6641dd20be2ebf8"
                ) != null
            ) {
                return
            }
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            // pswd_type is fixed at 1 here and in the matching click event, so both events carry
            // the same value.
            commonParams.put("pswd_type", 1)
            CJPayCallBackCenter.getInstance().onEvent(
                "wallet_cashier_onesteppswd_pay_page_imp",
                commonParams
            )
        }

        /**
         * 免密支付页面点击
         */
        @JvmStatic
        fun walletCashierOnesteppswdPayPageClick(buttonName: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(buttonName),
                    this,
                    changeQuickRedirect,
                    false,
                    "b5d900c8cdcf3d4fa48ad807a38a425a"
                ) != null
            ) {
                return
            }
            val commonParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            // buttonName is an Int, so the event stores it as a number, not as a label.
            commonParams.put("button_name", buttonName)
            commonParams.put("pswd_type", 1)
            CJPayCallBackCenter.getInstance().onEvent(
                "wallet_cashier_onesteppswd_pay_page_click",
                commonParams
            )
        }
    }
}
