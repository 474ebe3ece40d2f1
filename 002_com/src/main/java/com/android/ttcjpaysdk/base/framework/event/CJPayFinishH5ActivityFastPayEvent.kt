/*
 * Event holding only a from tag, empty by default, with no predicates.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayFinishH5ActivityFastPayEvent(val from: String = "") : BaseEvent() {
}
