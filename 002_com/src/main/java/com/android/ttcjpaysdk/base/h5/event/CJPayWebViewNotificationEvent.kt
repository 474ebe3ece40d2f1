/*
 * Bus event that carries a data string together with a type string.
 */
package com.android.ttcjpaysdk.base.h5.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayWebViewNotificationEvent(val data: String,
                                    val type: String) : BaseEvent() {

}
