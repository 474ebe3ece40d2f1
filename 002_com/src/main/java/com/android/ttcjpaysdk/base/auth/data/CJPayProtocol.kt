package com.android.ttcjpaysdk.base.auth.data

import com.android.ttcjpaysdk.base.json.CJPayObject

/**
 * One agreement of a protocol group: its group, name and the page it opens.
 */
class CJPayProtocol : CJPayObject {
    @JvmField
    var group: String = ""
    @JvmField
    var name: String = ""
    @JvmField
    var template_url: String = ""
}
