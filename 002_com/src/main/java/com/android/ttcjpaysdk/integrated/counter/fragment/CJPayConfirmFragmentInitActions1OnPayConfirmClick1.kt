package com.android.ttcjpaysdk.integrated.counter.fragment

import android.view.View

import java.util.HashMap

/**
 * Runs the deferred confirm with the params map built when the tap happened.
 */
class CJPayConfirmFragmentInitActions1OnPayConfirmClick1(private val listener: CJPayConfirmFragmentInitActions1, private val params: HashMap<String, String>) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.presenter?.tradeConfirm(params)
    }

}
