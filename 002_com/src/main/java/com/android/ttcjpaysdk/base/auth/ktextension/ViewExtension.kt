/*
 * Holds the process-wide debounce state that the click-listener extensions share: a flag that
 * gates clicks, an interval value, and the Runnable that reopens the gate. Each accessor first
 * lets an installed hot patch return its own value or swallow the write; otherwise it reads or
 * writes the backing field.
 */
package com.android.ttcjpaysdk.base.auth.ktextension

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class ViewExtension {

    companion object {

        // Hot-patch redirect, assigned by Robust at runtime.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val DEFAULT_INTERVAL = 500L

        /**
         * Starts as true so the first click is accepted. The debounce listeners set it to false on
         * each handled click, and ENABLE_AGAIN sets it back.
         */
        var enabled: Boolean = true
            get() {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "70f013c67dc1731129fdac3d631da998")
                if (result != null) {
                    return result.result as Boolean
                }
                return field
            }
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, "7246257bcb34b498ea1365404b57055b") != null) {
                    return
                }
                field = value
            }

        /**
         * In the shown code only the View.interval extension property reads or writes this; the
         * debounce listeners take their delay as a parameter instead.
         */
        var interval: Long = DEFAULT_INTERVAL
            get() {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "64b9a9594b20994d9fa7218ccde208e3")
                if (result != null) {
                    return result.result as Long
                }
                return field
            }
            set(value) {
                if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, "d24a20dc4e52a4318c88035a7a3a86b9") != null) {
                    return
                }
                field = value
            }

        /**
         * Resolved once, when the companion is initialized, from the singleton
         * ViewExtensionEnableAgain, so every listener posts the same Runnable instance.
         */
        val ENABLE_AGAIN: Runnable = ZeusTransformUtils.preCheckCast(ViewExtensionEnableAgain, Runnable::class.java, "jaldalix.plugin.union") as Runnable
            get() {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "3cb838cb0d03c4ef84a223e4d7900d2c")
                if (result != null) {
                    return result.result as Runnable
                }
                return field
            }
    }
}
