/*
 * Adapts the front checkout counter activity into a Runnable whose run only calls that activity's
 * hideLoading, so any code that accepts a Runnable can trigger it.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.volcengine.zeus.transform.ZeusTransformUtils

class HideLoadingRunnable(activity: CJPayFrontCheckoutCounterActivity): Runnable {

    private val activity = ZeusTransformUtils.wrapperContextForParams(activity, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity

    override fun run() {
        activity.hideLoading()
    }
}
