/*
 * Null-tolerant helpers that finish an activity only when it is not already finishing, and that
 * post delayed work on a view.
 */
package com.android.ttcjpaysdk.thirdparty.utils

import android.app.Activity
import android.content.Context
import android.view.View

fun Activity?.finishSafely() {
    this?.run {
        if (isFinishing == false) {
            finish()
        }
    }
}

/**
 * Nothing is scheduled when the view is null; the default delay is 300 ms.
 */
fun Activity?.finishSelfDelay(view: View?, delayTime: Long = 300) {
    val activity = this
    view?.postDelayed({
        activity.finishSafely()
    }, delayTime)
}

fun View?.postDelaySafely(unit: () -> Unit, delayTime: Long) {
    val unitCallback = unit
    this?.postDelayed(object: Runnable {
        override fun run() {
            // Only run the callback while the hosting activity is still alive
            val thisActivity = (this@postDelaySafely?.context as? Context)?.run {
                if (this is Activity) {
                    this
                } else {
                    null
                }
            }
            thisActivity?.run {
                if (isFinishing == false) {
                    unitCallback()
                }
            }

        }

    }, delayTime)
}
