/*
 * Prepares and opens the fingerprint guide after a trade query, passing the activity's stored
 * password, the biometric open-guide data and the pay-after-use flag to the guide fragment.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean

class CJPayFrontCheckoutCounterActivityMFingerprintAction(private val activity: CJPayFrontCheckoutCounterActivity): IFingerprintAction {
    override fun showGuide(responseBean: CJPayCounterTradeQueryResponseBean) {
        activity.hideLoading()

        responseBean.bio_open_guide?.let{
            activity.fingerprintGuideFragment.setPwd(activity.mPwd)
            activity.fingerprintGuideFragment.setBioOpenGuide(it, responseBean)
            activity.fingerprintGuideFragment.setPayAfterUse(activity.isPayAfterUse())
        }
        // Runs even when bio_open_guide is null, so the fragment then keeps whatever state it had
        // before.
        activity.toFingerprintGuide()
    }

    override fun closeGuide() {

    }
}
