/*
 * Fills agreement and authorization fields from a JSON object, after a Robust proxy check that
 * lets a patch take over the parsing. Plain strings are read directly, and authorize_item gets a
 * fallback for a missing key. Nested objects are handed to the parsers of TTCJPayDisplayContent
 * and TTCJPayMultiAgreement. Array items are appended to the existing lists rather than replacing
 * them, so parsing twice into one instance duplicates their entries.
 */
package com.android.ttcjpaysdk.base.auth.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

class TTCJPayAuthContent(
        @JvmField var business_brief_info: TTCJPayDisplayContent = TTCJPayDisplayContent(),
        @JvmField var propose_desc: String = "",
        @JvmField var propose_contents: MutableList<String> = mutableListOf(),
        @JvmField var not_agreement_url: String = "",
        @JvmField var authorize_item: Int = 1,
        @JvmField var agreement_contents: MutableList<TTCJPayDisplayContent> = mutableListOf(),
        @JvmField var second_agreement_contents: MutableList<TTCJPayMultiAgreement> = mutableListOf(),
        @JvmField var dialog_desc: String = "",
        @JvmField var do_not_have_password_tips: String = ""
) : CJPayObject {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun parseJson(obj: JSONObject?) {
        // Robust hot-patch hook: skip when a patch handled the call
        var patchResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(obj), this, changeQuickRedirect, false,
            "1eccfe228abcb79cbc90ab920f30d5c1")
        if (patchResult != null) {
            return
        }

        // A null object leaves every field unchanged, which callers such as TTCJPayQueryAuthInfo
        // rely on when the key is missing.
        if (obj == null) return
        this.business_brief_info.parseJson(obj.optJSONObject("business_brief_info"))
        // optString gives an empty string for a missing key, so absent text overwrites any earlier
        // value with empty text.
        this.propose_desc = obj.optString("propose_desc")
        this.not_agreement_url = obj.optString("not_agreement_url")
        this.dialog_desc = obj.optString("dialog_desc")
        this.do_not_have_password_tips = obj.optString("do_not_have_password_tips")
        // authorize_item falls back to 1 when the key is absent
        this.authorize_item = if (obj.has("authorize_item")) obj.optInt("authorize_item") else 1
        obj.optJSONArray("propose_contents")?.let {
            for (i in 0 until it.length()) {
                this.propose_contents.add(it.optString(i))
            }
        }
        obj.optJSONArray("agreement_contents")?.let {
            for (i in 0 until it.length()) {
                // An entry is added for every array slot even when optJSONObject returns null for
                // a non-object item, so list sizes always equal the array length.
                this.agreement_contents.add(TTCJPayDisplayContent().apply { parseJson(it.optJSONObject(i)) })
            }
        }
        obj.optJSONArray("second_agreement_contents")?.let {
            for (i in 0 until it.length()) {
                this.second_agreement_contents.add(TTCJPayMultiAgreement().apply { parseJson(it.optJSONObject(i)) })
            }
        }
    }
}
