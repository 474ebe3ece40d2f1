/*
 * Bus event that carries a string-to-string map to its observers.
 */
package com.android.ttcjpaysdk.base.h5.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import java.util.HashMap

class CJPayHostAppCallBackEvent(val map: HashMap<String, String>) : BaseEvent() {
}
