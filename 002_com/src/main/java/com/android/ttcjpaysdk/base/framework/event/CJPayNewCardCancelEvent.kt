package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Paying with a new card was given up.
 */
class CJPayNewCardCancelEvent : BaseEvent()
