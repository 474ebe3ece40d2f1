package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Fast pay (one-step payment) was turned on.
 */
class CJPayFastPayOpenSuccessEvent : BaseEvent()
