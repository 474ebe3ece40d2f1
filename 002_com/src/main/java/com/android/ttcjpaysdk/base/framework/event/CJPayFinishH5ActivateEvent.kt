/*
 * Event holding four mutable strings: a code, an amount, and the success and activation-failure
 * descriptions. Each setter first calls PatchProxy. A non-null result skips the store; otherwise
 * the new value is written to the backing field.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CJPayFinishH5ActivateEvent(code: String,amount:String,successDesc: String,activateFailDesc: String) : BaseEvent() {

    /**
     * The constructor value initialises the backing field directly, so the proxy check runs only
     * on later assignments.
     */
    var code: String = code
        set(code) {
            // A non-null proxy result means another handler took the call, so the old value stays.
            if (PatchProxy.proxy(arrayOf<Any>(code), this, changeQuickRedirect, false, "5d34157e88988e1f6166eef052480965") != null) return
            field = code
        }

    var amount: String = amount
        set(amount) {
            if (PatchProxy.proxy(arrayOf<Any>(amount), this, changeQuickRedirect, false, "d45a89f97741db0fa33fa8d3ecdbddc2") != null) return
            field = amount
        }
    var successDesc: String = successDesc
        set(successDesc) {
            if (PatchProxy.proxy(arrayOf<Any>(successDesc), this, changeQuickRedirect, false, "01dd995d356d2ed998241a289d434c98") != null) return
            field = successDesc
        }
    var activateFailDesc: String = activateFailDesc
        set(activateFailDesc) {
            if (PatchProxy.proxy(arrayOf<Any>(activateFailDesc), this, changeQuickRedirect, false, "5b2ecbe0299a9762be83dcdb8ec51d95") != null) return
            field = activateFailDesc
        }
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
