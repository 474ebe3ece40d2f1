/*
 * Shows the mask layout as a full verify screen and takes every tap on its root view, so views
 * underneath receive no clicks. The data, view-setup, action and animation hooks are left empty.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class VerifyMaskFragment extends VerifyBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void initData() {
    }

    public int getContentViewLayoutId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7492ccbcdc250ec4fc9b5071d00ac100");
        // When PatchProxy.proxy returns a result, that result's Integer is used; otherwise the
        // mask layout id is resolved through mapRes.
        return proxy != null ? ((Integer) proxy.result).intValue() : ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_mask_verify_layout, "layout", "cj_pay_fragment_mask_verify_layout");
    }

    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "9c04fde447de9d67f912e05b6af18bc5") != null) {
            return;
        }
        // Consume clicks so they do not reach the views below the mask
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The body is empty on purpose; setting any click listener makes the root view
            // clickable, and that alone consumes the tap.
            public void onClick(View view) {
            }
        });
    }

    public void initViews(View view, Bundle bundle) {
    }

    public void initActions(View view) {
    }

    public void inOrOutWithAnimation(boolean isIn, boolean withAnimation) {
    }
}
