package com.android.ttcjpaysdk.base.auth.data

/**
 * What every real-name authorization answer carries: the server's code and message.
 */
open class TTCJPayAuthBase {
    @JvmField
    var code: String = ""
    @JvmField
    var msg: String = ""
}
