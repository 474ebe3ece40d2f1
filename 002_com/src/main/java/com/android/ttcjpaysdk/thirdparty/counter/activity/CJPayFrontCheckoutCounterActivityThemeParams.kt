/*
 * Gives the verification flow its button color from the global theme: the text color of the
 * current theme's link text, or an empty string when no theme info is loaded.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Declared as an object, so one shared instance and one patch hook serve every caller.
 */
object CJPayFrontCheckoutCounterActivityThemeParams : VerifyThemeParams {
    // Hot-patch hook; when a patch answers, its result is returned instead
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun getButtonColor(): String? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(), this, changeQuickRedirect, false,
            "3c8c5261d102ed23d81dd349c9d333cd"
        )
        if (result != null) {
            return result.result as String?
        }
        return if (CJPayThemeManager.getInstance().themeInfo == null) ""
        else CJPayThemeManager.getInstance().themeInfo.linkTextInfo.textColor
    }
}
