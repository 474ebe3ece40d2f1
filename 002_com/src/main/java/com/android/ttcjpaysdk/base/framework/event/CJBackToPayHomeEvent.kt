package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Asks the pay pages to go back to the counter's home page.
 */
class CJBackToPayHomeEvent : BaseEvent()
