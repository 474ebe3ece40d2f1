/*
 * A Runnable that finishes the held CJPayCheckoutCounterActivity and then runs the fade in-or-out
 * animation from CJPayActivityUtils on it.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivityFadeFinishTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivityFadeFinishTask(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        // The isFinishing check stops a second run, or a run after another path has already
        // finished the activity, from calling finish again.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cdc8e1d7b00c6182bd60f1151a57716d") == null && !this.activity.isFinishing()) {
            this.activity.finish();
            // The animation call comes after finish() on the same activity.
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this.activity);
        }
    }
}
