/*
 * Holds authorization prompt text in public mutable fields; every field starts as an empty string,
 * an empty list or a fresh TTCJPayDisplayContent, and nothing here parses JSON.
 */
package com.android.ttcjpaysdk.base.auth.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayAuthContent : CJPayObject {
    @JvmField
    var business_brief_info: TTCJPayDisplayContent = TTCJPayDisplayContent()
    @JvmField
    var propose_desc: String = ""
    @JvmField
    var propose_contents: MutableList<String> = mutableListOf()
    @JvmField
    var not_agreement_url: String = ""
    @JvmField
    var not_agreement_content: String = ""
    @JvmField
    var tips_content: String = ""
}
