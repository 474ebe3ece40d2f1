/*
 * Opens the "my bank cards" list screen. The static starters wrap the caller's context, build an
 * Intent (one attaches a response bean under "bank_card_params"), start this activity and play a
 * transition animation. On create it sets up the status bar, turns on swipe-to-finish and tags the
 * bind-card service with SOURCE, and on destroy it releases that service. The list fragment is
 * created once and reused, so a successful card add can ask the same instance to reload. Every
 * non-empty method first offers the call to PatchProxy and returns early when that yields a
 * result.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment.CJPayBankCardFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 我的银行卡入口页
 */
public class CJPayBankCardActivity extends CJPayMyBankCardBaseActivity {
    /**
     * Stays null until the first onGetFragment call, and is then kept so onAddBankCardSucceed
     * reloads the same instance.
     */
    private CJPayBankCardFragment mFragment;
    /**
     * Source tag passed to the bind-card service in onCreate.
     */
    public static final String SOURCE = "wallet_bcard_manage";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null PatchProxy result means the call was handled there, so the normal body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7910d173bef11aae987f1e350f5cb975") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate and uses the base class's mActivityRootView.
        setStatusBar(mActivityRootView);
        onUpdateSwipeEnable(true);
        ICJPayBindCardService bindCardService = (ICJPayBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class), ICJPayBindCardService.class, "jaldalix.plugin.union");
        // The service lookup can return null, and then no source is set.
        if (bindCardService != null) {
            bindCardService.setSourceForMyCards(SOURCE);
        }
    }

    @Override
    public void onSetStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ec836e6d1b7ab5e5d85cb2cf65e81094") != null) {
            return;
        }
        supportMultipleTheme();
    }

    @Override
    public CJPayBaseFragment onGetFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c577de924cea0b72e918b5881793dced");
        // For a method with a return value, the patched result is returned in place of the normal
        // fragment.
        if (result != null) {
            return (CJPayBaseFragment) result.result;
        }
        // Lazy creation, so repeated calls return the same fragment.
        if (mFragment == null) mFragment = new CJPayBankCardFragment();
        return mFragment;
    }

    @Override
    public void onUntiedBankCardSucceed() {

    }

    @Override
    public void onAddBankCardSucceed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "034b08616cebb13455de3445f14c99e3") != null) {
            return;
        }
        // If the fragment was never created, there is nothing to reload and the call is skipped.
        if (mFragment != null) {
            mFragment.bindData(false, false);
        }
    }

    @Override
    public void onUpdateSwipeEnable(boolean enable) {
        // The boolean goes into PatchProxy's argument array boxed as a Byte, 1 for true and 0 for
        // false.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3e44996d0175bafc4d8ac0c01fd8a849") != null) {
            return;
        }
        // With no swipe view, the call does nothing.
        if (mSwipeToFinishView != null) {
            mSwipeToFinishView.setEnableSwipe(enable);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c51d758e473252855e495c2b4cb8bb58") != null) {
            return;
        }
        super.onDestroy();
        // This is the same lookup as in onCreate. release runs after super.onDestroy and is
        // skipped when no service is found.
        ICJPayBindCardService bindCardService = (ICJPayBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class), ICJPayBindCardService.class, "jaldalix.plugin.union");
        if (bindCardService != null) {
            bindCardService.release();
        }
    }

    /**
     * Returns without starting anything if the wrapped activity is null; otherwise the bean
     * travels in the Intent under "bank_card_params".
     */
    public static void startBankCardActivityProcess(Activity activity, CJPayMyBankCardResponseBean responseBean) {
        if (PatchProxy.proxy(new Object[]{activity, responseBean}, null, changeQuickRedirect, true, "59ecb7455b85e3d9edb61413006970d0") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (wrappedActivity == null) {
            return;
        }
        Intent intent = new Intent(wrappedActivity, CJPayBankCardActivity.class);
        intent.putExtra("bank_card_params", responseBean);
        ZeusTransformUtils.startActivity(wrappedActivity, intent, "jaldalix.plugin.union");
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(wrappedActivity);
    }

    /**
     * Starts the screen with no extras. The wrapped context is passed through preCheckCast as an
     * Activity for the transition animation.
     */
    public static void startBankCardActivity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "2b2026d17d322fc19e235f77360e6698") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return;
        }
        ZeusTransformUtils.startActivity(wrappedContext, new Intent(wrappedContext, CJPayBankCardActivity.class), "jaldalix.plugin.union");
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation((Activity) ZeusTransformUtils.preCheckCast(wrappedContext, Activity.class, "jaldalix.plugin.union"));
    }
}
