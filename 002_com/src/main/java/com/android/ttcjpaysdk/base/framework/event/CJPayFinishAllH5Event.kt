package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Event without data: finish all h5.
 */
class CJPayFinishAllH5Event : BaseEvent()
