/*
 * Bind-card payment event with a fixed code string and optional, reassignable JSON params that
 * default to null.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect

import org.json.JSONObject

class CJPayBindCardPayEvent(val code: String, var params: JSONObject? = null) : BaseEvent() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
