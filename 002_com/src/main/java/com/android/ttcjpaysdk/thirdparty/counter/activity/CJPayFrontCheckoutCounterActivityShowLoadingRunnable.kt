/*
 * Turns the front activity's loading indicator on or off. It reads the activity through the
 * callback that created it, and it runs on the UI thread, where that callback posts it.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CJPayFrontCheckoutCounterActivityShowLoadingRunnable (var outer: CJPayFrontCheckoutCounterActivityGotoBindCardForNativeCallback, var show: Boolean): Runnable {
    override fun run() {
        // Robust hot-fix redirect
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "a87862a92cb50541d1a1d7846be07b19") != null) {
            return;
        }
        // true calls showLoading and false calls hideLoading. Nothing else is done.
        if (show) {
            outer.activity.showLoading();
        } else {
            outer.activity.hideLoading();
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
