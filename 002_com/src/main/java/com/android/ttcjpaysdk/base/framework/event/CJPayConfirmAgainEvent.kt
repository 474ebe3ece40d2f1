/*
 * Event that pairs JSON params with an optional service name, used to confirm again; the
 * one-argument constructor leaves service null.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect

import org.json.JSONObject

class CJPayConfirmAgainEvent (val params: JSONObject, val service: String?) : BaseEvent() {

    constructor(params: JSONObject) : this(params, null)

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
