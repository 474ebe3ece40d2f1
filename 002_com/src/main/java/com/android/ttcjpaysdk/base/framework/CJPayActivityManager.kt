package com.android.ttcjpaysdk.base.framework

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import java.lang.ref.WeakReference

/**
 * The payment SDK's open pages (each BaseActivity adds itself while it lives): closes them all, all
 * but the H5 and bind-card pages (those close on their own event), or the bind-card ones; turns
 * screen capture on or off for a page.
 */
object CJPayActivityManager {
    private val activities = mutableListOf<WeakReference<Activity>>()

    @Synchronized
    fun add(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    @Synchronized
    fun remove(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    @Synchronized
    private fun open(): List<Activity> = activities.mapNotNull { it.get() }.filter { !it.isFinishing }

    fun finishAll(context: Context?) {
        open().forEach { it.finish() }
    }

    fun finishAllExceptH5(context: Context?) {
        open().filter { it.javaClass.simpleName != "CJPayH5Activity" && !isBindCard(it) }.forEach { it.finish() }
    }

    fun finishBindCard(context: Context?) {
        open().filter { isBindCard(it) }.forEach { it.finish() }
    }

    private fun isBindCard(activity: Activity) = activity.javaClass.name.contains(".bindcard.")

    @JvmStatic
    fun allowCaptureScreen(context: Context?) {
        (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    @JvmStatic
    fun disallowCaptureScreen(context: Context?) {
        (context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
