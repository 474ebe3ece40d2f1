/*
 * Base for verification fragments. It pads the root view's top by the status bar height once
 * setFullScreen has been called, and it stores in and out animation ids that the parent fragment
 * reads through getInAnim and getOutAnim. The loading hooks do nothing, and the screen-capture and
 * back-press hooks return true until a subclass overrides them.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class VerifyBaseFragment extends CJPayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isFullScreen;
    /**
     * Both animation ids start at 1 and keep that value until a setter overrides them.
     */
    private int inAnim = 1;
    private int outAnim = 1;

    @Override
    public View hookRootView(View view) {
        // A non-null patch result replaces the method body's own return value. The same check
        // heads each proxied method in these classes.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "5d71831139216b76f58270b17ec11b21");
        if (result != null) {
            return (View) result.result;
        } else {
            // Full-screen pages leave room for the status bar
            view.setPadding(0, isFullScreen ? CJPayBasicUtils.getStatusBarHeight(CJPayHostInfo.applicationContext) : 0, 0, 0);
            return view;
        }
    }

    /**
     * The flag is read only in hookRootView, so it must be set before the root view is hooked to
     * take effect. Nothing here clears it again.
     */
    public void setFullScreen() {
        this.isFullScreen = true;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    public int getInAnim() {
        return inAnim;
    }

    public void setInAnim(int inAnim) {
        this.inAnim = inAnim;
    }

    @Override
    public int getOutAnim() {
        return outAnim;
    }

    public void setOutAnim(int outAnim) {
        this.outAnim = outAnim;
    }

    public boolean getIsAllowCaptureScreen() {
        return true;
    }

    public boolean onBackPressed() {
        return true;
    }

    public boolean whenBackPressedExit() {
        return true;
    }
}
