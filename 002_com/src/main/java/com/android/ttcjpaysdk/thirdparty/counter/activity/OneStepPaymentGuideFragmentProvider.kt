/*
 * Each invocation returns a new password-free guide fragment, with no arguments or listeners set.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayPasswordFreeGuideFragment

object OneStepPaymentGuideFragmentProvider: () -> CJPayPasswordFreeGuideFragment {
    override fun invoke() = CJPayPasswordFreeGuideFragment()
}
