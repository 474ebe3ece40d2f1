/*
 * Event type for the TTCJPay event bus that adds nothing to BaseEvent.
 */
package fennovio.optional.union

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class UnionEvent : BaseEvent()
