package com.android.ttcjpaysdk.integrated.counter.fragment

import android.view.View

import java.util.HashMap

class OnClickBindCardListener(
    private val listener: InitDyPayListener,
    private val params: HashMap<String, String>
) : View.OnClickListener {
    /**
     * Sends the same params map prepared by the caller.
     */
    override fun onClick(v: View?) {
        listener.fragment.getPresenter()?.tradeConfirm(params)
    }
}
