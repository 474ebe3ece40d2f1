/*
 * Reports the activity verify manager's check list as a risk-type action. It returns an empty
 * string when the activity has no verify manager or the list is null.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.action.IRiskTypeAction
import com.volcengine.zeus.transform.ZeusTransformUtils

class RiskTypeActionImpl (activity: CJPayFrontCheckoutCounterActivity): IRiskTypeAction {
    private val activity = ZeusTransformUtils.wrapperContextForParams(activity, CJPayFrontCheckoutCounterActivity::class.java, "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity

    override fun getCheckList(): String {
        return activity.verifyManager?.checkList ?: ""
    }
}
