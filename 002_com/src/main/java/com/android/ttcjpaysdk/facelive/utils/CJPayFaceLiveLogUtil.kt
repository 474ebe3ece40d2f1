/*
 * Builds analytics events for the face liveness check and hands each one to CJPayCallBackCenter.
 * Every event starts from a copy of the shared counterParams, adds the caller's parameters, then
 * adds liveChannel as "alivecheck_style". The result and failure-dialog helpers also report a
 * "fail_before" flag kept in shared preferences, which logFailDialogClickEvent sets to "1".
 */
package com.android.ttcjpaysdk.facelive.utils

import android.content.Context

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.android.ttcjpaysdk.facelive.core.CJPayFaceLiveManager

import org.json.JSONObject

object CJPayFaceLiveLogUtil {

    const val EVENT_ALIVE_CHECK_GUIDE_IMP = "wallet_alivecheck_firstasignment_guide_imp"
    const val EVENT_ALIVE_CHECK_CONTRACT_CLICK = "wallet_alivecheck_firstasignment_guide_contract_click"
    const val EVENT_ALIVE_CHECK_NEXT_CLICK = "wallet_alivecheck_firstasignment_guide_next_click"
    const val EVENT_ALIVE_CHECK_SAFETY_ASSURACE_IMP = "wallet_alivecheck_safetyassurace_imp"
    const val EVENT_ALIVE_CHECK_SAFETY_ASSURACE_CONTRACT_CLICK = "wallet_alivecheck_safetyassurace_contract_click"
    const val EVENT_ALIVE_CHECK_SAFETY_ASSURACE_CLICK = "wallet_alivecheck_safetyassurace_click"
    const val EVENT_ALIVE_CHECK_RESULT = "wallet_alivecheck_result"
    const val EVENT_ALIVE_CHECK_FAIL_POP = "wallet_alivecheck_fail_pop"
    const val EVENT_ALIVE_CHECK_FAIL_POP_CLICK = "wallet_alivecheck_fail_pop_click"
    const val EVENT_ALIVE_CHECK_INTERNAL_ERROR = "wallet_alivecheck_internal_error"

    const val TTCJPAY_SP_KEY_FACE_CHECK_FAILED = "ttcjpay_sp_key_face_check_failed"
    /**
     * Shared base fields copied into every event; when null, events start from an empty object.
     */
    var counterParams: JSONObject? = null

    var liveChannel: Int = 0

    fun logEvent(context: Context?, eventName: String, paramMap: Map<String, String?>? = null) {
        var eventJson: JSONObject
        if (counterParams == null) {
            eventJson = JSONObject()
        } else {
            // Rebuilding from the string gives each event its own object, so the puts below never
            // change counterParams itself.
            eventJson = JSONObject(counterParams.toString())
        }
        // Caller values replace base fields with the same key; with org.json, putting a null value
        // removes that key.
        paramMap?.forEach {
            eventJson.put(it.key, paramMap[it.key])
        }
        // Uses whatever liveChannel holds at the moment of the call.
        eventJson.safePut("alivecheck_style", liveChannel)
        CJPayCallBackCenter.getInstance().onEvent(eventName, eventJson)
    }

    /**
     * "enter_from" is "1" on a first sign and "2" otherwise; "fail_before" is "0" until a failure
     * dialog click has been logged.
     */
    fun logFaceResultEvent(context: Context, type: String, result: String, failCode: String, failReason: String) {
        logEvent(
            context, EVENT_ALIVE_CHECK_RESULT, hashMapOf(
                "alivecheck_type" to type,
                "enter_from" to if (CJPayFaceLiveManager.isFirstSign) "1" else "2",
                "fail_before" to CJPaySharedPrefUtils.getStr(TTCJPAY_SP_KEY_FACE_CHECK_FAILED, "0")!!,
                "url" to "tp.cashdesk.trade_confirm",
                "fail_code" to failCode,
                "fail_reason" to failReason,
                "result" to result
            )
        )
    }

    /**
     * The event is sent before the flag is stored, so the first click still reports the earlier
     * "fail_before" value, and later events report "1".
     */
    fun logFailDialogClickEvent(context: Context, hasSrc: Boolean, type: String) {
        logEvent(
            context, EVENT_ALIVE_CHECK_FAIL_POP_CLICK, hashMapOf(
                "alivecheck_type" to if (hasSrc) "1" else "0",
                "enter_from" to if (CJPayFaceLiveManager.isFirstSign) "1" else "2",
                "fail_before" to CJPaySharedPrefUtils.getStr(TTCJPAY_SP_KEY_FACE_CHECK_FAILED, "0")!!,
                "button_type" to type
            )
        )
        // Remember that a failure dialog has been handled before
        CJPaySharedPrefUtils.singlePutStr(TTCJPAY_SP_KEY_FACE_CHECK_FAILED, "1")
    }
}
