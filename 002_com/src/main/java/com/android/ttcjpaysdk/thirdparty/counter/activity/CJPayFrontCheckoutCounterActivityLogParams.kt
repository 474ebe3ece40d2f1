/*
 * Gives verification logging the checkout counter's common log parameters through a singleton.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams
import org.json.JSONObject

object CJPayFrontCheckoutCounterActivityLogParams: VerifyLogParams {

    /**
     * Fetched anew on every call, not cached.
     */
    override fun getCommonParams(): JSONObject {
        return CJPayCheckoutCounterParamsLog.getCommonLogParams()
    }
}
