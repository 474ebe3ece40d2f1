/*
 * Re-enables the shared click debounce flag when it is posted after a handled click, unless an
 * installed hot patch intercepts the call.
 */
package com.android.ttcjpaysdk.base.auth.ktextension

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal object ViewExtensionEnableAgain : Runnable {

    // Hot-patch redirect, assigned by Robust at runtime.
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "a818c187f9a6c32eb76ac9d7a5784aa4") != null) {
            return
        }
        ViewExtension.enabled = true
    }
}
