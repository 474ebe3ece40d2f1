/*
 * Adds showSafely, which shows a dialog only while the given activity is not finishing.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun Dialog.showSafely(activity: Activity): Unit {
    if (PatchProxy.proxy(arrayOf<Any>(this, activity), null, changeQuickRedirect, true, "164cb0ef8484ccb338764df7dd75b664") != null) {
        return
    }
    (this.takeIf { !(ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity).isFinishing })?.show()
}
