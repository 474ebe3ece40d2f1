package com.android.ttcjpaysdk.base.auth.ktextension

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

// Hot-patch redirect, assigned by Robust at runtime.
private var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Skips a null receiver and an activity that is already finishing, so calling this twice finishes
 * it once.
 */
fun Activity?.finishSafely() {
    if (PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, "e61ffec86e3ffbac333363e87563d3e5") != null) {
        return
    }
    (ZeusTransformUtils.wrapperContextForParams(this, Activity::class.java, "jaldalix.plugin.union") as Activity?)
        ?.takeIf { !it.isFinishing }?.finish()
}

/** Finishes the activity if it is still open, in the call form the auth page uses. */
@JvmName("finishActivitySafely")
fun finishSafely(activity: Activity?) = activity.finishSafely()
