package com.android.ttcjpaysdk.base.auth.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import org.json.JSONObject

/**
 * A group of agreements shown under one name; opening it lists the agreements.
 */
class TTCJPayMultiAgreement : CJPayObject {
    @JvmField
    var one_display_desc: String = ""
    @JvmField
    var second_display_contents: MutableList<TTCJPayDisplayContent> = mutableListOf()

    fun parseJson(obj: JSONObject?) {
        if (obj == null) return
        one_display_desc = obj.optString("one_display_desc")
        obj.optJSONArray("second_display_contents")?.let {
            for (i in 0 until it.length()) {
                second_display_contents.add(TTCJPayDisplayContent().apply { parseJson(it.optJSONObject(i)) })
            }
        }
    }
}
