/*
 * Supplies a new CJPayAmountUpgradeGuideFragment on each invoke, acting as a no-argument function
 * object. As a singleton it holds no per-call state, and its only shared field is the patch
 * redirect that invoke checks before building anything.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayAmountUpgradeGuideFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.Lambda

object CJPayFrontCheckoutCounterActivityAmountUpgradeGuideFragmentFactory: Lambda<CJPayAmountUpgradeGuideFragment>(0), Function0<CJPayAmountUpgradeGuideFragment> {
    /**
     * When a patch sets this redirect, invoke can return the patch's value instead of building a
     * fragment.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null;

    override fun invoke(): CJPayAmountUpgradeGuideFragment {
        // Robust hot-fix redirect
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "79f8c532540d21eb41375933a619ff03");
        if (result != null) {
            return result.result as CJPayAmountUpgradeGuideFragment;
        }
        // No setup calls follow, so this fragment gets none of the log or guide values that the
        // other factories here attach.
        var cjPayAmountUpgradeGuideFragment = CJPayAmountUpgradeGuideFragment();
        return cjPayAmountUpgradeGuideFragment;
    }
}
