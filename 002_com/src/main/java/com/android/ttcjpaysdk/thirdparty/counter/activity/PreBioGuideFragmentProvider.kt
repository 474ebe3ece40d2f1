/*
 * Creates a pre-biometric guide fragment on each call and gives it the checkout counter's common
 * log parameters, which are read when the fragment is created.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayPreBioGuideFragment
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog

object PreBioGuideFragmentProvider: () -> CJPayPreBioGuideFragment {
    override fun invoke(): CJPayPreBioGuideFragment {
        return CJPayPreBioGuideFragment().apply {
            setLogCommonParams(CJPayCheckoutCounterParamsLog.getCommonLogParams())
        }
    }
}
