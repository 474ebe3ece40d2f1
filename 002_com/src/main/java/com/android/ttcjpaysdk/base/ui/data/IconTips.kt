package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

/**
 * An explanation behind an info icon: a title and its entries (each a sub-title and its text).
 */
class IconTips : CJPayObject {
    @JvmField
    var title: String = ""
    /** The failure the icon explains (e.g. why income pay failed). */
    @JvmField
    var error_message: String = ""
    @JvmField
    var content_list: ArrayList<ContentInfo> = ArrayList()

    class ContentInfo : CJPayObject {
        @JvmField
        var sub_title: String = ""
        @JvmField
        var sub_content: String = ""
    }
}
