/*
 * Reads code and msg into fields inherited from TTCJPayAuthBase and takes authorize_state from the
 * nested base_authorization_info object, after a Robust proxy check that lets a patch take over.
 */
package com.android.ttcjpaysdk.base.auth.data

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

class TTCJPayCreateAuthorization(
        @JvmField var authorize_state: Int = 0
) : TTCJPayAuthBase() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun parseJson(obj: JSONObject?) {
        // Robust hot-patch hook: skip when a patch handled the call
        var patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(obj), this, changeQuickRedirect, false,
            "c85cf3b26b959c03109a5fdcf1c81434")
        if (patchResult != null) {
            return
        }

        if (obj == null) return
        this.code = obj.optString("code")
        this.msg = obj.optString("msg")
        // When base_authorization_info is missing or not an object, authorize_state keeps its
        // prior value, 0 by default, instead of being reset.
        obj.optJSONObject("base_authorization_info")?.let {
            this.authorize_state = it.optInt("authorize_state")
        }
    }
}
