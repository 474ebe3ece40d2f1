/*
 * Shows the amount-upgrade guide after a trade query: it hides loading, fills the guide fragment
 * with the response and the common log parameters, then switches the activity to that guide.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.action.IOneStepPaymentAction
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog

class CJPayFrontCheckoutCounterActivityMAmountUpgradeGuideAction(private val activity: CJPayFrontCheckoutCounterActivity): IOneStepPaymentAction {

    override fun showGuide(responseBean: CJPayCounterTradeQueryResponseBean) {
        activity.hideLoading()

        // If the activity has no guide fragment or the response lacks nopwd_guide_info, nothing is
        // shown, though loading is already hidden.
        activity.amountUpgradeGuideFragment?.let { fragment ->
            responseBean.nopwd_guide_info?.let {
                fragment.setNoPwdOpenGuide(responseBean)
                fragment.setLogCommonParams(CJPayCheckoutCounterParamsLog.getCommonLogParams())
                activity.toAmountUpgradeGuide()
            }
        }
    }

    override fun closeGuide() {

    }
}
