package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Event without data: finish all bind card page.
 */
class CJPayFinishAllBindCardPageEvent : BaseEvent()
