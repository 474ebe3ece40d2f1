/*
 * Keeps bridge hosts by key so a bridge call can be answered later, when a matching bus event
 * arrives. Adding the "ttcjpay.facepp" key registers this object with EventManager, and removing
 * it unregisters. In between, onEvent answers that host once and then drops it. addContext must
 * run before the event is posted, or the event finds no host and nothing is answered.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityEvent
import com.android.ttcjpaysdk.base.ktextension.safePut
import fennovio.optional.union.BridgeHost
import fennovio.optional.union.BridgeResult
import org.json.JSONObject

object BridgeContextManager : Observer {

    /**
     * A null host can be stored, but the safe calls below skip it, so it never gets a callback.
     */
    private val contextMap = HashMap<String, BridgeHost?>()
    override fun onEvent(event: BaseEvent) {
        if (event is CJPayConfirmAfterGetFaceDataEvent) {
            contextMap["ttcjpay.facepp"]?.setBridgeCallback(
                BridgeResult.createWithData(JSONObject().apply { safePut("code", 0) }))
            // Removing also unregisters from EventManager, so later events no longer reach this
            // host.
            removeContext("ttcjpay.facepp")
        } else if (event is CJPayFinishH5ActivityEvent) {
            if (event.isFromFaceH5()) {
                // When isFromFaceH5 is true, the host gets a message-only result instead of code
                // 0.
                contextMap["ttcjpay.facepp"]?.setBridgeCallback(BridgeResult.createWithMessage())
                removeContext("ttcjpay.facepp")
            }
        }
    }

    override fun listEvents(): Array<Class<out BaseEvent>>? {
        return arrayOf(CJPayConfirmAfterGetFaceDataEvent::class.java, CJPayFinishH5ActivityEvent::class.java)
    }

    fun addContext(key: String, host: BridgeHost?) {
        // Empty keys are ignored, and a host already stored under the same key is replaced.
        if (key.isNotEmpty()) {
            when (key) {
                "ttcjpay.facepp" -> {
                    EventManager.register(this)
                }
            }
            contextMap[key] = host
        }
    }

    fun removeContext(key: String) {
        if (key.isNotEmpty()) {
            when (key) {
                "ttcjpay.facepp" -> {
                    EventManager.unregister(this)
                }
            }
            contextMap.remove(key)
        }
    }
}
