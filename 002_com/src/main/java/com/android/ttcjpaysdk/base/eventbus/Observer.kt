package com.android.ttcjpaysdk.base.eventbus

/**
 * Receives the events of the types it lists, once registered with EventManager.
 */
interface Observer {
    fun listEvents(): Array<Class<out BaseEvent>>?

    fun onEvent(event: BaseEvent)
}
