/*
 * Event reporting a boolean result with an error code and message, all three mutable, and the
 * strings default to empty.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayTradeCreateResultEvent(

    var result: Boolean,

    errCode: String = "",

    errMsg: String = ""
) : BaseEvent() {
    var errCode: String = errCode
        set(value) {
            field = value
        }

    var errMsg: String = errMsg
        set(value) {
            field = value
        }
}
