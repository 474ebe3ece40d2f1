/*
 * Creates a FrontMethodFragment and attaches a new action listener to it on each invoke. The
 * listener receives both the fragment and this factory. It reaches the activity through the
 * factory's activity field, which init has already replaced with its wrapped form.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.fragment.FrontMethodFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.jvm.internal.Lambda

class CJPayFrontCheckoutCounterActivityFrontMethodFragmentFactory (var activity: CJPayFrontCheckoutCounterActivity): Lambda<FrontMethodFragment>(0), Function0<FrontMethodFragment> {
    init {
        // The wrapping happens in init, so every listener made later sees only the wrapped
        // activity.
        this.activity = (ZeusTransformUtils.wrapperContextForParams(this.activity, (CJPayFrontCheckoutCounterActivity::class.java), "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity)
    }

    override fun invoke(): FrontMethodFragment {
        var frontMethodFragment: FrontMethodFragment? = null;
        // Robust hot-fix redirect
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "3aa88f9bbbe605e69e201b06c9421464");
        if (result != null) {
            return result.result as FrontMethodFragment;
        }
        var frontMethodFragment2 = FrontMethodFragment();
        // Each listener is paired with exactly the fragment it is attached to. The listener passes
        // that fragment to bindCardFromInsufficient, so sharing one listener between fragments
        // would hand over the wrong callback.
        frontMethodFragment2.actionListener = (ZeusTransformUtils.preCheckCast(CJPayFrontCheckoutCounterActivityFrontMethodActionListener(frontMethodFragment2, this), (FrontMethodFragment.FrontMethodActionListener::class.java), "jaldalix.plugin.union") as FrontMethodFragment.FrontMethodActionListener);
        frontMethodFragment = frontMethodFragment2;
        return frontMethodFragment;
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
