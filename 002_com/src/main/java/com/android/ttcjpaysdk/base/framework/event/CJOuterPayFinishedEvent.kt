/*
 * Carries an integer status as a BaseEvent, posted when an outer payment has finished.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect

class CJOuterPayFinishedEvent(var status: Int) : BaseEvent() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
