/*
 * Hides loading, then opens the pre-biometric guide, passing the given height straight to the
 * activity.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.action.IPreBioFingerprintAction

class CJPayFrontCheckoutCounterActivityMPreBioFingerprintAction(private val activity: CJPayFrontCheckoutCounterActivity): IPreBioFingerprintAction {
    override fun showGuide(height: Int) {
        activity.hideLoading()
        activity.toPreBioGuide(height)
    }

    override fun closeGuide() {

    }
}
