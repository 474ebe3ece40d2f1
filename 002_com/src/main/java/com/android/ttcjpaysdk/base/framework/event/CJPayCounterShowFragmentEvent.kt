package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Asks the counter to show the page of respectType in place of originType.
 */
class CJPayCounterShowFragmentEvent(val originType: Int, val respectType: Int, val isNeedAnimation: Boolean) : BaseEvent()
