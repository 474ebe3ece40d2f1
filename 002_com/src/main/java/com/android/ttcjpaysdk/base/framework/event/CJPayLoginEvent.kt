/*
 * Event carrying an integer status with no default value.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayLoginEvent(val status: Int) : BaseEvent() {


}
