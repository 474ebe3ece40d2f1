package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The counter's time to pay ran out.
 */
class CJPayCountdownFinishEvent : BaseEvent()
