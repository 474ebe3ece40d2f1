/*
 * Event carrying a token string that every sender must supply.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayForgetPwdVerifyTokenEvent(val token: String) : BaseEvent() {


}
