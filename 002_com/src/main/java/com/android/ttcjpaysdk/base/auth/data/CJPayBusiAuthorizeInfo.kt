package com.android.ttcjpaysdk.base.auth.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.google.gson.annotations.SerializedName

/**
 * A merchant's authorization request handed over as JSON: what is shown, the agreements, and the
 * flags the logs carry (identity needed, password set, one-step pay shown/used).
 */
class CJPayBusiAuthorizeInfo : CJPayObject {
    @JvmField
    var busi_authorize_content: CJPayAuthContent = CJPayAuthContent()
    @JvmField
    var protocol_group_contents: CJPayProtocolGroupContents = CJPayProtocolGroupContents()
    @JvmField
    @SerializedName("need_identify")
    var needIdentify: Int = 0
    @JvmField
    @SerializedName("has_pass")
    var hasPass: Int = 0
    @JvmField
    @SerializedName("show_one_step")
    var showOneStep: Int = 0
    @JvmField
    @SerializedName("is_one_step")
    var isOneStep: Int = 0
    @JvmField
    var activity_info: String = "[]"
}
