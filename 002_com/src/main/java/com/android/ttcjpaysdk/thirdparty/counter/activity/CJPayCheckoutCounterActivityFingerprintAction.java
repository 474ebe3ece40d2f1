/*
 * Implements IFingerprintAction on top of CJPayCheckoutCounterActivity: showGuide switches the
 * activity to fragment type 9, adds the fragment to the container and fills
 * mFingerprintGuideFragment with the stored mPwd and the response's bio_open_guide, while
 * closeGuide hides that same fragment. mPwd is written by the verify callback's onSuccess, so a
 * guide shown before that call gets whatever mPwd held earlier.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Shows and hides the fingerprint-open guide held by mFingerprintGuideFragment.
 */
public class CJPayCheckoutCounterActivityFingerprintAction implements IFingerprintAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivityFingerprintAction(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void closeGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "18328bfd630f5f858227781189b80324") == null) {
            this.activity.hideFragment(this.activity.mFingerprintGuideFragment, true);
        }
    }

    @Override
    public void showGuide(CJPayCounterTradeQueryResponseBean response) {
        // The mFragmentType != 9 check makes a repeat call while the guide type is already set do
        // nothing, so addFragmentToContainer is not called twice.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "a7e62f766f7e648ae087b6c39e0e84d3") == null && this.activity.mFragmentType != 9) {
            this.activity.setFragmentType(9);
            this.activity.addFragmentToContainer(true);
            // mFingerprintGuideFragment is checked after addFragmentToContainer, since it may
            // still be null at that point.
            if (this.activity.mFingerprintGuideFragment != null) {
                this.activity.mFingerprintGuideFragment.setPwd(this.activity.mPwd);
                // A null response or a missing bio_open_guide leaves the guide with only the
                // password set.
                if (!(response == null || response.bio_open_guide == null)) {
                    this.activity.mFingerprintGuideFragment.setBioOpenGuide(response.bio_open_guide, response);
                }
            }
        }
    }
}
