/*
 * Reports analytics events for a real-name authorization flow to CJPayCallBackCenter. It builds
 * payloads from state held in companion-object fields, which init and initBusiParams set and every
 * caller shares until they are overwritten. There are two payload paths. logEvent and logResult
 * start from getCommonLogParamsForRealName and merge in the keys of the eventTrack JSON. onEvent
 * starts from CJPayParamsUtils.getCommonLogParams and adds the business flags, then hands the
 * extra props to the callback center as a separate argument. Logging before init or initBusiParams
 * sends the field defaults.
 */
package com.android.ttcjpaysdk.base.auth.utils

import com.android.ttcjpaysdk.base.auth.data.TTCJPayQueryAuthInfo

import android.os.Build
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONArray
import org.json.JSONObject

class CJPayAuthLogUtils {
    companion object {

        /**
         * Business flags shared by every onEvent payload; needidentify defaults to 1 and the
         * others to 0 until initBusiParams replaces them.
         */
        private var haspass: Int = 0
        private var is_onestep: Int = 0
        private var show_onestep: Int = 0
        /**
         * Read by logEvent and logResult as the "app_id" value; empty until init is called.
         */
        private var appId: String = ""
        private var merchantId: String = ""
        /**
         * JSON object text whose keys are merged into every logEvent and logResult payload; empty
         * means nothing is merged.
         */
        private var eventTrack: String = ""
        private var needidentify: Int = 1
        private var activity_info: JSONArray = JSONArray()

        fun init(
            appId: String,
            merchantId: String,
            eventTrack: String
        ) {
            CJPayAuthLogUtils.appId = appId
            CJPayAuthLogUtils.merchantId = merchantId
            CJPayAuthLogUtils.eventTrack = eventTrack
        }

        /**
         * The array is stored by reference, so later changes the caller makes to it appear in
         * subsequent onEvent payloads.
         */
        fun initBusiParams(
            needidentify: Int,
            haspass: Int,
            show_onestep: Int,
            is_onestep: Int,
            activity_info: JSONArray
        ) {
            this.needidentify = needidentify
            this.haspass = haspass
            this.show_onestep = show_onestep
            this.is_onestep = is_onestep
            this.activity_info = activity_info
        }

        fun logPageShow() {
            logEvent("finance_account_paytobusiness_auth_imp1")
        }

        fun logNextStep() {
            logEvent("finance_account_paytobusiness_auth_click1")
        }

        fun logPageClose() {
            logEvent("finance_account_paytobusiness_auth_close1")
        }

        fun logNotMeClick() {
            logEvent("finance_account_paytobusiness_notme_click")
        }

        fun logNotMeDialogShow() {
            logEvent("finance_account_paytobusiness_auth_notme_pop_imp1")
        }

        fun logNotMeRejectClick() {
            logEvent("finance_account_paytobusiness_auth_notme_pop_click1")
        }

        fun walletBusinesstopayAuthImp() {
            onEvent("wallet_businesstopay_auth_imp", JSONObject())
        }

        /**
         * buttonName is 0 for close and 1 for next, as the two wrappers below pass it.
         */
        fun walletBusinesstopayAuthClick(buttonName: Int) {
            val props = JSONObject()
            try {
                props.put("button_name", buttonName)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            onEvent("wallet_businesstopay_auth_click", props)
        }

        fun walletBusinesstopayAuthFailImp() {
            onEvent("wallet_businesstopay_auth_fail_imp", JSONObject())
        }

        fun walletBusinesstopayAuthFailClick() {
            onEvent("wallet_businesstopay_auth_fail_click", JSONObject())
        }

        fun walletBusinessToPayAuthCloseClick() = walletBusinesstopayAuthClick(0)

        fun walletBuinessToPayAuthNextClick() = walletBusinesstopayAuthClick(1)

        /**
         * Shares its event name with walletBusinesstopayAuthFailClick but carries can_pay (1 or 0)
         * and a haspass value in the props, separate from the shared haspass put into the common
         * params.
         */
        fun walletBusinessToPayAuthFailClick(isCanPay: Boolean, hasPass: Int) {
            val props = JSONObject()
            props.put("can_pay", if (isCanPay) 1 else 0)
            props.put("haspass", hasPass)
            onEvent("wallet_businesstopay_auth_fail_click", props)
        }

        fun walletRealnameAuthFailClick(info: TTCJPayQueryAuthInfo, page: Any, json: JSONObject?) = logEvent("wallet_realname_auth_fail_click")

        fun walletRealnameAuthSetClick(info: TTCJPayQueryAuthInfo, page: Any, json: JSONObject?) = logEvent("wallet_realname_auth_set_click")

        fun walletRealnameAuthCancel(info: TTCJPayQueryAuthInfo, page: Any, json: JSONObject?) = logEvent("wallet_realname_auth_cancel")

        fun walletRealnameAuthNextClick(info: TTCJPayQueryAuthInfo, page: Any, json: JSONObject?) = logEvent("wallet_realname_auth_next_click")

        fun walletRealnameAuthRejectClick(info: TTCJPayQueryAuthInfo, page: Any, json: JSONObject?) = logEvent("wallet_realname_auth_reject_click")

        private fun onEvent(logTag: String, ps: JSONObject) {
            // Merchant and app ids come from host info, not from the fields set by init; when host
            // info is null, both are passed as null.
            val param = CJPayParamsUtils.getCommonLogParams(CJPayRealNameAuthService.getHostInfo()?.merchantId, CJPayRealNameAuthService.getHostInfo()?.appId)
            try {
                param.put("needidentify", needidentify)
                param.put("haspass", haspass)
                param.put("show_onestep", show_onestep)
                param.put("is_onestep", is_onestep)
                param.put("activity_info", activity_info)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Common params and event-specific props go as two separate arguments rather than one
            // merged object.
            CJPayCallBackCenter.getInstance().onEvent(logTag, param, ps)
        }

        fun logResult(result: String, url: String, failCode: String, failReason: String) {
            // Scene is null and front style and type are fixed, so these payloads always carry
            // "通用版本一" and "0".
            val params = getCommonLogParamsForRealName(appId, "通用版本一", "0", null)

            addEventParams(params, eventTrack)

            // put is skipped if params is null, although getCommonLogParamsForRealName never
            // returns null.
            params?.put("result", result)
            params?.put("url", url)
            params?.put("fail_code", failCode)
            params?.put("fail_reason", failReason)
            CJPayCallBackCenter.getInstance().onEvent("finance_account_paytobusiness_auth_result1", params)
        }

        private fun logEvent(event: String) {
            val params = getCommonLogParamsForRealName(appId, "通用版本一", "0", null)

            addEventParams(params, eventTrack)

            CJPayCallBackCenter.getInstance().onEvent(event, params)
        }

        // Copies every key of the event-track JSON into param as a string value.
        private fun addEventParams(param: JSONObject?, eventString: String?) {
            // A null or empty string returns early; malformed JSON throws while parsing, before
            // any key is copied, and is only printed.
            if (TextUtils.isEmpty(eventString)) {
                return
            }
            try {
                val jsonObject = JSONObject(eventString)
                val iterator = jsonObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // optString turns non-string values into text, e.g. {"page":3} adds
                    // "page":"3".
                    val value = jsonObject.optString(key)
                    param?.put(key, value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Empty front style or type falls back to the same defaults the callers already pass.
         * os_name has no separator, e.g. "Android13". Any exception is swallowed and the object is
         * returned with whatever keys were set before it.
         */
        private fun getCommonLogParamsForRealName(
            appID: String?,
            noUseFrontStyle: String?,
            noUseType: String?,
            scene: String?
        ): JSONObject? {
            val jsonObject: JSONObject? = JSONObject()
            try {
                jsonObject?.put("app_id", appID)
                jsonObject?.put("os_name", "Android" + Build.VERSION.RELEASE)
                jsonObject?.put(
                    "front_style",
                    if (TextUtils.isEmpty(noUseFrontStyle)) {
                        "通用版本一"
                    } else {
                        noUseFrontStyle
                    }
                )
                jsonObject?.put("aid", CJPayHostInfo.aid)
                jsonObject?.put(
                    "type",
                    if (TextUtils.isEmpty(noUseType)) {
                        "0"
                    } else {
                        noUseType
                    }
                )
                jsonObject?.put("scene", scene)
                jsonObject?.put("params_for_special", "tppp")
                jsonObject?.put(
                    "version",
                    "CJPay-" + CJPayBasicUtils.getRealVersion()
                )

            } catch (e: Exception) {

            }
            return jsonObject
        }


    }


}
