package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Event without data: password change.
 */
class CJPayPasswordChangeEvent : BaseEvent()
