/*
 * Converts between dp and px using the display density from the given context's resources, and
 * offers a plain-function form of dp-to-px for callers that do not use the extension syntax. Each
 * conversion first lets an installed hot patch supply the result; otherwise it rounds to the
 * nearest integer and falls back to 0 when no density can be read.
 */
package com.android.ttcjpaysdk.base.auth.ktextension

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

// Hot-patch redirect, assigned by Robust at runtime.
private var changeQuickRedirect: ChangeQuickRedirect? = null

fun Float.dip2px(context: Context?): Int {
    val result = PatchProxy.proxy(arrayOf(this, context), null, changeQuickRedirect, true, "63466fdb27823ada3b18259f613bc5c2")
    if (result != null) {
        return result.result as Int
    }
    // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density
    // 2.75 gives 27.5 + 0.5 = 28.0, so 28.
    return (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?)
        ?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.displayMetrics?.density
        ?.let { (this * it + 0.5f).toInt() } ?: 0
}

fun Float.px2dip(context: Context?): Int {
    val result = PatchProxy.proxy(arrayOf(this, context), null, changeQuickRedirect, true, "fdfaad5e44545df5d98e0c9e0aba49e5")
    if (result != null) {
        return result.result as Int
    }
    // The same rounding applies in reverse: 30 px at density 3.0 gives 10.0 + 0.5 = 10.5,
    // truncated to 10.
    return (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?)
        ?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.displayMetrics?.density
        ?.let { (this / it + 0.5f).toInt() } ?: 0
}

/** dp to px, in the call form the auth page uses. */
@JvmName("dip2pxOf")
fun dip2px(dp: Float, context: Context?): Int = dp.dip2px(context)
