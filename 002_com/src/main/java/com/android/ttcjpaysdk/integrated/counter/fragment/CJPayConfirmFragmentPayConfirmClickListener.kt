/*
 * Click listener given to the risk-info dialog; a click confirms the trade through the outer
 * listener's fragment presenter with the prepared params.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.view.View

class CJPayConfirmFragmentPayConfirmClickListener(private val outer: CJPayConfirmFragmentWrapperListener,
                                                  private val params: HashMap<String, String>) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.fragment.presenter?.tradeConfirm(params);
    }
}
