/*
 * Reports analytics events for the two-element identity page through the bind-card log utility.
 * The event names are constants here. logEvent builds common params from the host's merchant and
 * app ids, merges in the caller's extras and the bind-card source, then reports the event.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.text.TextUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils

object CJPayTwoAuthLogUtil {

    // Event
    const val EVENT_TWO_ELEMENTS_TWO_AUTH_IMP = "wallet_two_elements_identified_page_imp"
    const val EVENT_TWO_ELEMENTS_TWO_AUTH_NAME_INPUT =
        "wallet_two_elements_identified_page_name_input"
    const val EVENT_TWO_ELEMENTS_TWO_AUTH_ID_INPUT =
        "wallet_two_elements_identified_page_idnumber_input"
    const val EVENT_TWO_ELEMENTS_TWO_AUTH_CLICK_AGREEMENT =
        "wallet_two_elements_identified_page_agreement_click"
    const val EVENT_TWO_ELEMENTS_TWO_AUTH_CLICK_NEXT =
        "wallet_two_elements_identified_page_next_click"
    const val EVENT_TWO_WALLET_BUSINESSTOPAY_AUTH_RESULT =
        "wallet_businesstopay_auth_result"

    /**
     * A null paramMap sends only the common params, plus source when one is set. Null host info
     * passes null ids to the common params builder.
     */
    fun logEvent(event: String, paramMap: HashMap<String, Any>? = null) {
        val logParams = CJPayParamsUtils.getCommonLogParams(
            CJPayBindCardProvider.hostInfo?.merchantId,
            CJPayBindCardProvider.hostInfo?.appId
        )

        paramMap?.forEach { (key, value) ->
            logParams.put(key, value)
        }
        // Source is attached only when it is non-empty, so an empty source leaves the key out.
        if (!TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
            logParams.put("source", CJPayBindCardLogUtils.getSource())
        }
        CJPayBindCardLogUtils.doReport(event, logParams)

    }
}
