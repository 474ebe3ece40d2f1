/*
 * Runnable that finishes the checkout counter activity and then reports the pay result through the
 * CJPayCallBackCenter singleton.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivityFinishAndNotifyTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;

    CJPayCheckoutCounterActivityFinishAndNotifyTask(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8027faaa3d8a65a27c124c71b08c6e12") != null) {
            return;
        }
        // Both steps run only while the activity is non-null and not already finishing, so a
        // second run after finish does nothing. finish is called before notifyPayResult.
        if (this.counterActivity != null && !this.counterActivity.isFinishing()) {
            this.counterActivity.finish();
            CJPayCallBackCenter.getInstance().notifyPayResult();
        }
    }
}
