/*
 * Used as the risk dialog's confirm action: on click, it sends the map built when the pay button
 * was tapped to tradeConfirm.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.view.View

import java.util.HashMap

class CJPayConfirmFragmentPayClickRiskConfirmListener(private val listener: CJPayConfirmFragmentConfirmWrapperListener, private val params: HashMap<String, String>) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.presenter?.tradeConfirm(params)
    }

}
