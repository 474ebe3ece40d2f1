package com.bytedance.ttgame.tob.common.host.framework.popup

import android.os.Handler
import android.os.Looper

/**
 * Shows the SDK's popups (notices, health, update, account windows) one at a time, in the order
 * they were added. Each popup gets an id when added; the next one is shown when the showing one
 * reports onPopupWindowDismiss with its id.
 */
object PopupManager {

    interface IPopupWindow {
        /** The popup's kind, as the caller numbers them; 0 when it doesn't say. */
        val type: Int
            get() = 0

        /** Show now; report onPopupWindowDismiss(id) when closed. */
        fun onShow(id: Int)
    }

    private class Entry(val id: Int, val type: Int, val window: IPopupWindow)

    private val queue = ArrayDeque<Entry>()
    private var showing: Entry? = null
    private var nextId = 1
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Queues the popup and returns its id; it is shown at once when no other popup is showing. */
    @JvmStatic
    fun addPopupWindow(type: Int, window: IPopupWindow): Int {
        val entry = synchronized(this) {
            Entry(nextId++, type, window).also { queue.addLast(it) }
        }
        showNext()
        return entry.id
    }

    /** The showing popup (id) is closed: the next one is shown. An id not showing is dropped from the queue. */
    @JvmStatic
    fun onPopupWindowDismiss(id: Int) {
        synchronized(this) {
            if (showing?.id == id) {
                showing = null
            } else {
                queue.removeAll { it.id == id }
                return
            }
        }
        showNext()
    }

    /** The type of the popup added last that is still showing or waiting, 0 when there is none. */
    @JvmStatic
    fun getTheLastWindowType(): Int = synchronized(this) {
        queue.lastOrNull()?.type ?: showing?.type ?: 0
    }

    private fun showNext() {
        val entry = synchronized(this) {
            if (showing != null || queue.isEmpty()) return
            queue.removeFirst().also { showing = it }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            entry.window.onShow(entry.id)
        } else {
            mainHandler.post { entry.window.onShow(entry.id) }
        }
    }
}
