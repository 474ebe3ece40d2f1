package com.android.ttcjpaysdk.thirdparty.verify.utils

import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils

object CJPayCounterProcessUtils {

    // True when the trade number is set and differs from the one the keep dialog was last shown for
    fun isNewTradeNo(hashedTradeNo: String): Boolean {
        return hashedTradeNo.isNotEmpty() && hashedTradeNo != CJPaySharedPrefUtils.getStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", "")
    }

    /**
     * Empty trade numbers are ignored, so the stored value is only ever replaced by another
     * non-empty one.
     */
    fun updateTradeNoInSp(hashedTradeNo: String) {
        if (hashedTradeNo.isNotEmpty()) {
            CJPaySharedPrefUtils.singlePutStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", hashedTradeNo)
        }
    }
}
