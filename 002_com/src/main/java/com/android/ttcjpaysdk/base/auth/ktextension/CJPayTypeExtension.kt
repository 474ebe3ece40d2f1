/*
 * Parses strings into Int, Float or Double without throwing, and returns zero for an empty string
 * or for any parse failure. Each function first lets an installed hot patch supply the result,
 * then checks for emptiness before calling the standard Kotlin parser inside a try block.
 */
package com.android.ttcjpaysdk.base.auth.ktextension

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

// Hot-patch redirect, assigned by Robust at runtime.
private var changeQuickRedirect: ChangeQuickRedirect? = null

fun String.toSafeInt(): Int {
    val result = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, "dc92a4443b3f5221bf81cae9b87e9c48")
    if (result != null) {
        return result.result as Int
    }
    return try {
        // An empty string skips parsing and yields 0 directly. Text such as "12a", or "3000000000"
        // (beyond the Int range), makes toInt throw NumberFormatException, and the catch turns
        // that into 0.
        if ((ZeusTransformUtils.preCheckCast(this, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isNotEmpty()) this.toInt() else 0
    } catch (e: Exception) {
        0
    }
}

fun String.toSafeFloat(): Float {
    val result = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, "f5bbbb6a346ba78ad07d5695f533c655")
    if (result != null) {
        return result.result as Float
    }
    return try {
        if ((ZeusTransformUtils.preCheckCast(this, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isNotEmpty()) this.toFloat() else 0f
    } catch (e: Exception) {
        0f
    }
}

fun String.toSafeDouble(): Double {
    val result = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, "3b20d48ea2ef87330441b12522105336")
    if (result != null) {
        return result.result as Double
    }
    return try {
        if ((ZeusTransformUtils.preCheckCast(this, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isNotEmpty()) this.toDouble() else 0.0
    } catch (e: Exception) {
        0.0
    }
}
