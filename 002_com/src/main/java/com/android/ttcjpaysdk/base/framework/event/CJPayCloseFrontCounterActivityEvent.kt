/*
 * Event whose only payload is an immutable token string, sent through the BaseEvent bus.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect

class CJPayCloseFrontCounterActivityEvent(val token: String): BaseEvent() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
