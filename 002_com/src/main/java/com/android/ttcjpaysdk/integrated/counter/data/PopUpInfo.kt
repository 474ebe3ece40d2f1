/*
 * Carries the title and content of a pop-up, both defaulting to empty. isEmpty reports the pop-up
 * as unusable when either part is missing.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

class PopUpInfo : CJPayObject {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @JvmField
    var title = ""
    @JvmField
    var content = ""

    fun isEmpty(): Boolean {
        // Robust hotfix hook: a patched implementation supplies the result
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "ed157e7771cad84acdeb6639124e6185")
        if (result != null) {
            return result.result as Boolean;
        }
        // This is true if either text is empty, so title "x" with content "" gives true, and only
        // when both are filled does it give false.
        return TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?) || TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(content, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
    }
}
