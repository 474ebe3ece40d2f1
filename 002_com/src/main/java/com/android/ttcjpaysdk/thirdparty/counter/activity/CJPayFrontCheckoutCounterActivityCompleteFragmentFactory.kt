/*
 * Builds the completion fragment for the front checkout counter. It copies into that fragment the
 * owning activity's guide actions, risk action and source, plus the shared common log parameters.
 * The activity is rewrapped once in init, and every later invoke reads its fields through that
 * wrapped reference. Each invoke makes a new fragment filled with whatever the activity holds at
 * that moment, so the activity must set these fields before invoke runs.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFrontCompleteFragment
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.jvm.internal.Lambda

class CJPayFrontCheckoutCounterActivityCompleteFragmentFactory (var activity: CJPayFrontCheckoutCounterActivity): Lambda<CJPayFrontCompleteFragment>(0), Function0<CJPayFrontCompleteFragment> {
    init {
        // Replaces the constructor property with its wrapped form, so invoke never uses the raw
        // activity. The cast expects the wrapper to return the same activity type.
        this.activity = (ZeusTransformUtils.wrapperContextForParams(this.activity, (CJPayFrontCheckoutCounterActivity::class.java), "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity)
    }

    override fun invoke(): CJPayFrontCompleteFragment {
        var completeFragment: CJPayFrontCompleteFragment? = null;
        // Robust hot-fix redirect
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d9ffa5dc414a48c6fa3881957c7550c2");
        if (result != null) {
            return result.result as CJPayFrontCompleteFragment;
        }
        var cJPayFrontCountCompleteFragment = CJPayFrontCompleteFragment();
        // Each setter here reads a field of the activity at call time. Nothing is cached in the
        // factory.
        cJPayFrontCountCompleteFragment.setFingerprintGuide(activity.mFingerprintAction);
        cJPayFrontCountCompleteFragment.setOneStepPaymentGuide(activity.mOneStepPaymentAction);
        cJPayFrontCountCompleteFragment.setAmountUpgradeGuide(activity.mAmountUpgradeGuideAction);
        cJPayFrontCountCompleteFragment.setRiskTypeAction(activity.mRiskTypeAction);
        // Log parameters come from the shared CJPayCheckoutCounterParamsLog, not from the
        // activity.
        cJPayFrontCountCompleteFragment.setLogCommonParams(CJPayCheckoutCounterParamsLog.getCommonLogParams());
        cJPayFrontCountCompleteFragment.setTrackInfoSource(activity.source);
        cJPayFrontCountCompleteFragment.setPreBioFingerprintGuide(activity.mPreBioFingerprintAction);
        completeFragment = cJPayFrontCountCompleteFragment;
        return completeFragment;
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
