/*
 * Provides one shared one-argument function that turns a card protocol bean into its name string,
 * usable wherever a Function1 over the bean is accepted.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.Lambda

/**
 * Maps an agreement bean to its name.
 */
object AgreementNameFunction : Lambda<String>(1), Function1<CJPayCardProtocolBean, String> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(it: CJPayCardProtocolBean): String {
        // A non-null patch result replaces the answer; otherwise the bean's name is returned
        // unchanged.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, "ed0bec92229c6634aed23ad7c1f6acaa")
        if (result != null) {
            return result.result as String
        }
        return it.name
    }

}
