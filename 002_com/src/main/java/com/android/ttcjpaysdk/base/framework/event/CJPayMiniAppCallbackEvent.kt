/*
 * Event that is also a CJPayObject, holding mutable eventCode and data strings that Java code
 * reaches as plain fields through JvmField.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayMiniAppCallbackEvent(
    @JvmField var eventCode: String = "",
    @JvmField var data: String = ""
): BaseEvent(), CJPayObject {

    companion object {
        /**
         * These are plain vals, not const, so Java reads them through Companion getters.
         */
        val HAS_CARD = "has_card"
        val NONE_CARD = "none_card"
    }
}
