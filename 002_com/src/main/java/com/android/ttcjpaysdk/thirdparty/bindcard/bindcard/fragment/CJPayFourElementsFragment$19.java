package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.view.View;

import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayFourElementsActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Handles the back button of the four-elements page.
 */
public class CJPayFourElementsFragment$19 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayFourElementsFragment outer;

    CJPayFourElementsFragment$19(CJPayFourElementsFragment outer) {
        this.outer = outer;
    }

    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "a450b757bb67dccf98a569368b46bfbf") != null) {
            return;
        }
        CJPayFourElementsActivity cJPayFourElementsActivity = (CJPayFourElementsActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this.outer, "jaldalix.plugin.union"), CJPayFourElementsActivity.class, "jaldalix.plugin.union");
        // If the fragment has no activity, the click does nothing.
        if (cJPayFourElementsActivity != null) {
            // While back press is disabled on the activity, clicks are ignored and access$300 is
            // not called.
            if (cJPayFourElementsActivity.mDisableBackPressed) {
                return;
            }
            CJPayFourElementsFragment.access$300(this.outer);
            // access$300 runs first. Finishing is deferred 300 ms through the back view and
            // checked again when the runnable runs.
            this.outer.mFourElementsWrapper.mBackView.postDelayed(new CJPayFourElementsFragment$19$1(this, cJPayFourElementsActivity), 300);
        }
    }
}
