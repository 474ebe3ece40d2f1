/*
 * Stores one hashed trade number in shared preferences under the key
 * cj_pay_sp_key_keep_dialog_showed_with_trade_no and compares later trade numbers against it.
 * updateTradeNoInSp writes the value, and isSameTradeNo reads it back with an empty-string
 * default.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.text.TextUtils

import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

object CJPayKeepDialogHelpUtils {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null;

    // True when the trade number is set and differs from the one stored when the keep dialog was last shown
    fun isSameTradeNo(hashedTradeNo: String): Boolean {
        val fix = PatchProxy.proxy(arrayOf(hashedTradeNo), this, changeQuickRedirect, false, "051457a7d995a9afaab836384af40ec7");
        if (fix != null) return fix.result as Boolean
        // For example, with "abc" stored, input "abc" returns false and input "xyz" returns true.
        // An empty input returns false whatever is stored.
        return !TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(hashedTradeNo, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?) &&
                !TextUtils.equals(ZeusTransformUtils.preCheckCast(hashedTradeNo, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?, ZeusTransformUtils.preCheckCast(CJPaySharedPrefUtils.getStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", ""), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
    }

    fun updateTradeNoInSp(hashedTradeNo: String) {
        if (PatchProxy.proxy(arrayOf(hashedTradeNo), this, changeQuickRedirect, false, "7a71d5071304679d3515adfa66a7e56d") != null) return
        // An empty trade number is ignored, so it cannot overwrite or clear a value that was
        // stored earlier.
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(hashedTradeNo, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            CJPaySharedPrefUtils.singlePutStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", hashedTradeNo)
        }
    }

}
