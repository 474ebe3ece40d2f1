/*
 * Reads code, msg, the is_authorize and is_auth values and a nested agreement object from JSON
 * into this instance, after a Robust proxy check that lets a patch take over. The nested part goes
 * to TTCJPayAuthContent.parseJson, which appends to its lists instead of replacing them.
 */
package com.android.ttcjpaysdk.base.auth.data

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

class TTCJPayQueryAuthInfo(
        @JvmField var authorization_agreement_info: TTCJPayAuthContent = TTCJPayAuthContent(),
        @JvmField var is_authorize: Int = 0,
        @JvmField var is_auth: Int = 0
) : TTCJPayAuthBase() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun parseJson(obj: JSONObject?) {
        // Robust hot-patch hook: skip when a patch handled the call
        var patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(obj), this, changeQuickRedirect, false,
            "ba48a9fa11de8f78e4146a328448fe38")
        if (patchResult != null) {
            return
        }

        if (obj == null) return
        this.code = obj.optString("code")
        this.msg = obj.optString("msg")
        // optInt turns a missing or non-numeric value into 0, the same as the constructor default.
        this.is_authorize = obj.optInt("is_authorize")
        this.is_auth = obj.optInt("is_auth")
        // A missing key passes null, which TTCJPayAuthContent.parseJson ignores, so earlier
        // agreement data stays in place.
        this.authorization_agreement_info.parseJson(obj.optJSONObject("authorization_agreement_info"))
    }
}
