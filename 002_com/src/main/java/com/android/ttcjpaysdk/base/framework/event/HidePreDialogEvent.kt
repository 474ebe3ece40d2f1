package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Asks the counter to hide the dialog it showed before a new page.
 */
class HidePreDialogEvent : BaseEvent()
