/*
 * Fills and opens the one-step payment guide after a trade query. It sets the no-password guide
 * when the response has one, plus the common log parameters and the pay-after-use flag.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.action.IOneStepPaymentAction
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog

class CJPayFrontCheckoutCounterActivityMOneStepPaymentAction(private val activity: CJPayFrontCheckoutCounterActivity): IOneStepPaymentAction {
    override fun showGuide(responseBean: CJPayCounterTradeQueryResponseBean) {
        activity.hideLoading()

        if (responseBean.nopwd_guide_info != null) {
            activity.oneStepPaymentGuideFragment?.setNoPwdOpenGuide(responseBean)
        }
        activity.oneStepPaymentGuideFragment?.setLogCommonParams(CJPayCheckoutCounterParamsLog.getCommonLogParams())
        activity.oneStepPaymentGuideFragment?.setPayAfterUse(activity.isPayAfterUse())
        // The null-safe calls above do nothing when the fragment is absent, yet the switch to the
        // guide still runs.
        activity.toOneStepPaymentGuide()
    }

    override fun closeGuide() {

    }
}
