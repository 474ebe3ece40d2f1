/*
 * Shows the password-input step as a single CJPayInputPasswordFragment inside a one-container
 * activity. onCreate adds that fragment only when the container is empty, then colors the status
 * bar and the root view with the layer color. onResume and onPause block screen capture only while
 * the activity is in the foreground. Each method first defers to PatchProxy and returns early when
 * it yields a result.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

public class CJPayInputPasswordActivity extends CJPayBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected FragmentTransaction mTransaction;

    public int getLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "24be5a9918d919621132bfae6fdcd7a8");
        // Returns the single-fragment layout id after mapping it through mapRes; a patched result
        // is unboxed from Integer.
        return proxy != null ? ((Integer) proxy.result).intValue() : ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_single_fragment_layout, "layout", "cj_pay_activity_single_fragment_layout");
    }

    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "18886e35a2621d645b15d5554ff58439") != null) {
            return;
        }
        super.onCreate(bundle);
        // Resource ids go through ZeusTransformUtils.mapRes because the layout belongs to the
        // "jaldalix.plugin.union" package.
        RelativeLayout relativeLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_activity_root_view, "id", "cj_pay_single_fragment_activity_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so this check keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_container, "id", "cj_pay_single_fragment_container")) == null) {
            addFragment(new CJPayInputPasswordFragment(), false);
        }
        Window window = getWindow();
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar while the root view is still tinted below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_layer, "color", "cj_pay_color_layer")));
        }
        relativeLayout.setBackgroundColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_layer, "color", "cj_pay_color_layer")));
    }

    /**
     * Each call starts a new transaction kept in mTransaction, adds the fragment to the shared
     * container and commits. Exceptions are printed and swallowed, so a failed add leaves the
     * screen without the fragment.
     */
    public void addFragment(Fragment fragment, boolean withAnimation) {
        // The boolean reaches PatchProxy as a Byte of 1 or 0; a null fragment returns without
        // starting a transaction.
        if (PatchProxy.proxy(new Object[]{fragment, Byte.valueOf(withAnimation ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "7c6d4b94cde70c9afaf87e1923680380") != null || fragment == null) {
            return;
        }
        try {
            this.mTransaction = getSupportFragmentManager().beginTransaction();
            if (withAnimation) {
                CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(this.mTransaction);
            }
            this.mTransaction.add(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_container, "id", "cj_pay_single_fragment_container"), fragment);
            // commitAllowingStateLoss lets the add proceed even after the activity's state was
            // saved, though the change may then not survive a restore.
            this.mTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a4727c7fba9d87e4733accb78fbe65ed") != null) {
            return;
        }
        super.onResume();
        // Paired with allowCaptureScreen in onPause, so capture is blocked only between resume and
        // pause.
        CJPayActivityManager.disallowCaptureScreen(this);
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "30225c4b56ec25ace8e9bd00b09a78ac") != null) {
            return;
        }
        super.onPause();
        CJPayActivityManager.allowCaptureScreen(this);
    }
}
