/*
 * Turns a debounced tap on the back view into a back press on the hosting activity.
 */
package com.android.ttcjpaysdk.facelive.view

import android.app.Activity
import android.view.View

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener

class CJPayFaceLiveSignBackClickListener(private val rootView: View) : CJPayDebouncingOnClickListener() {
    override fun doClick(v: View?) {
        // Nothing happens when the root view's context is not an Activity.
        val context = (rootView.context as? Activity)
        context?.onBackPressed()
    }

}
