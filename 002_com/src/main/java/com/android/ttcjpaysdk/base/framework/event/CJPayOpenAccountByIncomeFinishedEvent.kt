package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Event without data: open account by income finished.
 */
class CJPayOpenAccountByIncomeFinishedEvent : BaseEvent()
