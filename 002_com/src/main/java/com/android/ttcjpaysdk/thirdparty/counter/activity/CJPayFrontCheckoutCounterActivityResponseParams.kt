/*
 * Turns the raw JSON of a trade confirm response into a CJPayTradeConfirmResponseBean for the
 * verification flow by delegating to CJPayCheckoutCounterResponseParseUtils, unless a patch
 * supplies the bean.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterResponseParseUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyResponseParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import org.json.JSONObject

/**
 * Unlike the other adapters here, it holds no activity and takes no constructor arguments, so
 * every instance behaves the same.
 */
class CJPayFrontCheckoutCounterActivityResponseParams : VerifyResponseParams {
    companion object {
        // Hot-patch hook; when a patch answers, its result is returned instead
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun parseTradeConfirmResponse(response: JSONObject?): CJPayTradeConfirmResponseBean {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(response), this, changeQuickRedirect, false,
            "e10df45a64f70e41ef3ec9633887a633"
        )
        if (result != null) {
            return result.result as CJPayTradeConfirmResponseBean
        }
        // A null response is passed on as is; the parser decides how to handle it.
        return CJPayCheckoutCounterResponseParseUtils.parseTradeConfirmResponse(response)
    }

}
