/*
 * Click handler that sends the parameter map it holds to tradeConfirm on the given
 * InitActionsListener's fragment presenter.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.view.View

import java.util.HashMap

class CJPayConfirmFragmentMethodSelectRiskConfirmListener(private val listener: InitActionsListener, private val params: HashMap<String, String>) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.presenter?.tradeConfirm(params)
    }

}
