/*
 * Returns a new CJPayFingerprintGuideFragment on every invoke, after giving it the common log
 * parameters from CJPayCheckoutCounterParamsLog. The object is a singleton with no per-call state,
 * so repeated calls never share a fragment instance.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.Lambda

object CJPayFrontCheckoutCounterActivityFingerprintGuideFragmentFactory: Lambda<CJPayFingerprintGuideFragment>(0), Function0<CJPayFingerprintGuideFragment> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null;

    override fun invoke(): CJPayFingerprintGuideFragment {
        var cJPayFingerprintGuideFragment: CJPayFingerprintGuideFragment? = null;
        // Robust hot-fix redirect
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "0e286efc20701803f837b752a90c0c81");
        if (result != null) {
            return result.result as CJPayFingerprintGuideFragment;
        }
        var cJPayFingerprintGuideFragment2 = CJPayFingerprintGuideFragment();
        // The log parameters are attached before the fragment is returned, so its logging uses the
        // same common parameters as the rest of the counter.
        cJPayFingerprintGuideFragment2.setLogCommonParams(CJPayCheckoutCounterParamsLog.getCommonLogParams());
        cJPayFingerprintGuideFragment = cJPayFingerprintGuideFragment2;
        return cJPayFingerprintGuideFragment;
    }
}
