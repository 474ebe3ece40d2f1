package com.android.ttcjpaysdk.base.settings.bean

/**
 * Whether a merchant's native page falls back to H5, and the ids the H5 page is opened with.
 */
class DegradeResultBean {
    @JvmField
    var merchantId: String? = null
    @JvmField
    var appId: String? = null
    @JvmField
    var isNeedDegrade: Boolean = false
}
