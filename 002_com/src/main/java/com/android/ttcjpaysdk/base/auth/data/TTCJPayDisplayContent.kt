package com.android.ttcjpaysdk.base.auth.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import org.json.JSONObject

/**
 * A text shown on the authorization page and the page it links to (an agreement, the merchant).
 */
class TTCJPayDisplayContent : CJPayObject {
    @JvmField
    var display_desc: String = ""
    @JvmField
    var display_url: String = ""

    fun parseJson(obj: JSONObject?) {
        if (obj == null) return
        display_desc = obj.optString("display_desc")
        display_url = obj.optString("display_url")
    }
}
