package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * A card was signed and bound elsewhere: its sign number and the token for the next step.
 */
class CJPaySignBindCardSuccessEvent(@JvmField var signNo: String? = "", @JvmField var token: String? = "") : BaseEvent()
