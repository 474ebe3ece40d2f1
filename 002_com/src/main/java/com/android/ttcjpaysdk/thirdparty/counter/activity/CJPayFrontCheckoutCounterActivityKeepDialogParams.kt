/*
 * Builds retain-dialog info for verification from the static checkout response held on
 * CJPayCheckoutCounterActivity.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams

class CJPayFrontCheckoutCounterActivityKeepDialogParams: VerifyKeepDialogParams {

    override fun getKeepDialog(): CJPayKeepDialogInfo {
        val keepDialogInfo = CJPayKeepDialogInfo()
        // With no response or merchant info the id becomes an empty string, while retain_info
        // stays null in that case.
        keepDialogInfo.jh_merchant_id = CJPayCheckoutCounterActivity.checkoutResponseBean?.merchant_info?.jh_merchant_id ?: ""
        keepDialogInfo.retain_info = CJPayCheckoutCounterActivity.checkoutResponseBean?.pay_info?.retain_info

        return keepDialogInfo
    }
}
