/*
 * Bus event that carries a single token string to its observers.
 */
package com.android.ttcjpaysdk.base.h5.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayLiveDetectionSuccessEvent(val token: String) : BaseEvent() {
}
