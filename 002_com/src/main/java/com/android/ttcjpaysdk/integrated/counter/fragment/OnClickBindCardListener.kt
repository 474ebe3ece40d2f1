/*
 * On click, sends the stored trade-confirm params through the owning listener's fragment
 * presenter, doing nothing when the presenter is null.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.view.View

import java.util.HashMap

class OnClickBindCardListener(
    private val listener: CJPayConfirmFragmentDyPayListener,
    private val params: HashMap<String, String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.presenter?.tradeConfirm(params)
    }
}
