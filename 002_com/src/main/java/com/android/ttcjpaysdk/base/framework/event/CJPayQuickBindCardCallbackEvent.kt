package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Event without data: the bank's quick-bind page came back, so the sign result is to be queried.
 */
class CJPayQuickBindCardCallbackEvent : BaseEvent()
