package com.android.ttcjpaysdk.base.eventbus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Delivers events to the registered observers that list the event's type: notify on the main
 * thread (posted when called from another thread), notifyNow on the caller's thread.
 */
object EventManager {
    private val observers = CopyOnWriteArrayList<Observer>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun register(observer: Observer?) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun unregister(observer: Observer?) {
        if (observer != null) {
            observers.remove(observer)
        }
    }

    fun notify(event: BaseEvent?) {
        if (event == null) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyNow(event)
        } else {
            mainHandler.post { notifyNow(event) }
        }
    }

    fun notifyNow(event: BaseEvent?) {
        if (event == null) {
            return
        }
        for (observer in observers) {
            val types = observer.listEvents() ?: continue
            if (types.any { it.isInstance(event) }) {
                observer.onEvent(event)
            }
        }
    }
}
