/*
 * Builds the insufficient-balance fragment for the front checkout counter and connects its "choose
 * another method" action back to the activity that owns this factory.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayInsufficientBalanceFragment

class CJPayFrontCheckoutCounterActivityInsufficientBalanceFragmentFactory(
    private val activity: CJPayFrontCheckoutCounterActivity
) : Function0<CJPayInsufficientBalanceFragment> {

    /**
     * Each call creates a new fragment, whose listener captures this factory's activity.
     */
    override fun invoke(): CJPayInsufficientBalanceFragment {
        val insufficientBalanceFragment = CJPayInsufficientBalanceFragment()
        insufficientBalanceFragment.setActionListener(object :
            CJPayInsufficientBalanceFragment.InsufficientFragmentActionListener {
            override fun goChooseOtherMethod() {
                // The fragment's request goes straight to activity.insufficientBalance().
                activity.insufficientBalance()
            }
        })
        return insufficientBalanceFragment
    }
}
