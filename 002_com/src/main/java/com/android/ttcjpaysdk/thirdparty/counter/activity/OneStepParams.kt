/*
 * Gives verification the no-password guide protocol contents from the checkout counter's static
 * response, or an empty bean when no response exists.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyOneStepParams

object OneStepParams: VerifyOneStepParams {

    override fun getOneStepParams(): CJPayProtocolGroupContentsBean? {
        return if (CJPayCheckoutCounterActivity.checkoutResponseBean != null){
            CJPayCheckoutCounterActivity.checkoutResponseBean?.nopwd_guide_info
        } else{
            CJPayProtocolGroupContentsBean()
        }
    }
}
