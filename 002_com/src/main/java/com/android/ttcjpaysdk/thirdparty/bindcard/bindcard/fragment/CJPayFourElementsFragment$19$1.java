package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayFourElementsActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Runs 300 ms after a back click to finish the four-elements activity.
 */
public class CJPayFourElementsFragment$19$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayFourElementsFragment$19 outer;
    final CJPayFourElementsActivity val$activity;

    CJPayFourElementsFragment$19$1(CJPayFourElementsFragment$19 cJPayFourElementsFragment$19, CJPayFourElementsActivity cJPayFourElementsActivity) {
        this.val$activity = (CJPayFourElementsActivity) ZeusTransformUtils.wrapperContextForParams(cJPayFourElementsActivity, CJPayFourElementsActivity.class, "jaldalix.plugin.union");
        this.outer = cJPayFourElementsFragment$19;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ae9f16a02a5ac0eb8c2e25acb08df7a2") != null) {
            return;
        }
        // The delay can outlast the fragment. The captured activity is finished only if the
        // fragment is still attached to an activity that is not already finishing.
        if (!(HostPartUtils.getFragmentActivity(this.outer.outer, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this.outer.outer, "jaldalix.plugin.union").isFinishing())) {
            this.val$activity.finish();
        }
    }
}
