package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Asks a page showing the network error to load again.
 */
class ErrorNetworkRefresh : BaseEvent()
