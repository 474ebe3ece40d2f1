/*
 * Hosts the bank card detail fragment, which is created once and reused. On create it applies the
 * multi-theme status bar and turns on swipe-to-finish. A successful unbind closes the screen with
 * no exit animation, and add-card success is ignored. Every non-empty method first offers the call
 * to PatchProxy and returns early when that yields a result.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity;

import android.os.Bundle;

import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment.CJPayBankCardDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 我的银行卡详情页
 */
public class CJPayBankCardDetailActivity extends CJPayMyBankCardBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first onGetFragment call, then reused.
     */
    private CJPayBankCardDetailFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "27a440cf236c4adcc18c703ebeb372d9") != null) {
            return;
        }
        super.onCreate(savedInstanceState);

        setStatusBar(mActivityRootView);
        onUpdateSwipeEnable(true);
    }

    @Override
    public void onSetStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "011915ad4ba518a51ddbeed2c9d4cbbd") != null) {
            return;
        }
        supportMultipleTheme();
    }

    @Override
    public CJPayBaseFragment onGetFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "028beba2713e231b3ad0f86c644caa4c");
        if (result != null) {
            return (CJPayBaseFragment) result.result;
        }
        if (mFragment == null) mFragment = new CJPayBankCardDetailFragment();
        return mFragment;
    }

    @Override
    public void onAddBankCardSucceed() {

    }

    @Override
    public void onUntiedBankCardSucceed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eb104f014de7527bb8df8676922e4eed") != null) {
            return;
        }
        // The isFinishing check keeps finish from running again on a screen that is already
        // closing.
        if (!isFinishing()) {
            finish();
            // Called right after finish with 0, 0 so the closing screen shows no exit transition.
            overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onUpdateSwipeEnable(boolean enable) {
        // The flag is boxed as a Byte, 1 or 0, for PatchProxy's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "65194be88813bbf0a12a844f066231f7") != null) {
            return;
        }
        if (mSwipeToFinishView != null) {
            mSwipeToFinishView.setEnableSwipe(enable);//启用或禁用左右滑动功能
        }
    }
}
