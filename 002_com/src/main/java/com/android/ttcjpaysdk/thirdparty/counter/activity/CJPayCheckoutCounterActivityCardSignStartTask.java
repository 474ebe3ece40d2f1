/*
 * A Runnable that switches the held CJPayCheckoutCounterActivity back from fragment 1 to fragment
 * type 0, reports the switch with mCurrentFragment, and then restarts mCJPayVerifyCounterManager
 * in card-sign mode with right-to-left start animations.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivityCardSignStartTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivityCardSignStartTask(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        // The body runs only when PatchProxy.proxy returns null, the activity reference is
        // non-null and the activity is not finishing, so a task that runs late against a finishing
        // activity does nothing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f120c86b8d35357f956f4690e0c15a0c") == null && this.activity != null && !this.activity.isFinishing()) {
            this.activity.removeFragment(1, true);
            this.activity.setFragmentType(0);
            this.activity.onFragmentSwitch(this.activity.mCurrentFragment);
            // The running verification is stopped before the new start, so two flows never run at
            // once on the same mCJPayVerifyCounterManager object.
            this.activity.mCJPayVerifyCounterManager.stop();
            this.activity.mCJPayVerifyCounterManager.start(VerifyBaseManager.VERIFY_TYPE_CARD_SIGN, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
        }
    }
}
