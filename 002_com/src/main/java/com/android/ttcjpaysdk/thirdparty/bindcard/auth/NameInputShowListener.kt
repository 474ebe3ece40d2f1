/*
 * Does for the name input what the ID listener does: on onShow(true), it posts a runnable to the
 * wrapper's scroll view that makes the keyboard placeholder visible and then smooth-scrolls.
 * Nothing happens for false. Because the work is posted, the show callback returns before either
 * view change takes place.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class NameInputShowListener(private val wrapper: CJPayNewUserQuickBindCardWrapper) : CJPayInputKeyboardHelper.OnShowHideListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onShow(isShown: Boolean) {
        // The Boolean is passed to the patch proxy as byte 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>((if (isShown) 1 else 0).toByte()), this, changeQuickRedirect, false, "3d4537375271b25b6d11e656bc86e754") != null) {
            return
        }
        if (isShown) {
            wrapper.scrollView.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                public override fun run() {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, this.changeQuickRedirect, false, "931684f32cda06bb1d6fec440eead7f8") != null) {
                        return
                    }
                    // Order matters only as written here: visibility changes first, then
                    // smoothScroll receives the plugin-wrapped context of the wrapper.
                    wrapper.keyboardPlaceHolder.visibility = View.VISIBLE
                    wrapper.smoothScroll(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrapper.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)
                }
            }, Runnable::class.java, "jaldalix.plugin.union") as Runnable
            )
        }
    }
}
