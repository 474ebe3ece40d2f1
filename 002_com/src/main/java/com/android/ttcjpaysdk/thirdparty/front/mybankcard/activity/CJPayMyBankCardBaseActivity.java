/*
 * Base activity for the bank-card screens, which holds one fragment in a fixed container and
 * handles the lifecycle the subclasses share. onCreate makes the status bar transparent and
 * registers an event-bus observer. It then looks up the root view, installs a swipe-to-finish
 * view, and adds the fragment the subclass returns from onGetFragment. The add, show, hide and
 * remove helpers each open a new transaction and commit it, and only add and show record the
 * fragment that getCurrentFragment returns. A back press finishes the activity only while that
 * fragment is not querying, and the observer is unregistered in onDestroy.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment.CJPayBankCardFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

public abstract class CJPayMyBankCardBaseActivity extends CJPayBaseActivity {

    /**
     * Passed to each PatchProxy.proxy call in this class; a non-null result from such a call makes
     * the method return without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PARAMS_BANK_CARD = "bank_card_params";
    /**
     * Last fragment passed to addFragment or showFragment. Hiding or removing a fragment leaves it
     * unchanged, so it can still point to a fragment that is hidden or removed.
     */
    private Fragment mCurrentFragment = null;
    /**
     * Dismissed in onDestroy when non-null.
     */
    public CJPayCommonDialog mErrorDialog;
    /**
     * Replaced by each fragment helper, so it holds the most recently committed transaction.
     */
    protected FragmentTransaction mTransaction;
    /**
     * Plugin-wrapped context set in onCreate. Every fragment helper does nothing while this is
     * still null.
     */
    protected Context mContext;
    protected RelativeLayout mActivityRootView;
    /**
     * Built with the instance, registered in onCreate and unregistered in onDestroy; it calls back
     * into this activity's hooks.
     */
    private Observer mObserver = new CJPayMyBankCardBaseActivityObserver(this);

    /**
     * Static, so all instances share it and it outlives any one activity; this class neither reads
     * nor writes it.
     */
    public static CJPayMyBankCardResponseBean mMyBankCardResponseBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "89f83f40ae55477bf02c483438f7976b") != null) {
            return;
        }
        // Runs before super.onCreate, so the subclass hook onSetStatusBar is called before the
        // base activity's own onCreate.
        setStatusBar();
        super.onCreate(savedInstanceState);
        EventManager.INSTANCE.register(mObserver);
        mContext = ZeusTransformUtils.wrapperContext(this, "jaldalix.plugin.union");
        // Looked up after super.onCreate. If the layout from getLayout is not in place yet,
        // findViewById gives null and updateStatusBarColor then does nothing.
        mActivityRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_activity_root_view, "id", "cj_pay_single_fragment_activity_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mSwipeToFinishView = new SwipeToFinishView(this);
        // "#00000000" has zero alpha, so the swipe view itself draws nothing.
        mSwipeToFinishView.setBackgroundColor("#00000000");
        setCJPaySwipeToFinishView(mSwipeToFinishView);
        // Runs last so that mContext is already set, because addFragment would otherwise skip the
        // add.
        execute();
    }

    private void setStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4990a7f47a923ea3478bbc26f860fc5b") != null) {
            return;
        }
        // The status-bar calls need API 21, so on older versions only the subclass hook runs.
        // LAYOUT_FULLSCREEN lets the content draw beneath the now transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        onSetStatusBar();
    }

    /**
     * Subclass hook, called from setStatusBar before super.onCreate.
     */
    public abstract void onSetStatusBar();

    /**
     * 必须实现这个方法
     *
     * @return CJPayBaseFragment
     */
    public abstract CJPayBaseFragment onGetFragment();

    /**
     * 单 Fragment 容器布局
     *
     * @return 布局的Layout
     */
    @Override
    public int getLayout() {
        // When the proxy answers, its boxed Integer is returned in place of the mapped layout id.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e2792727f1fc93aab9ec5ebe0248c5cb");
        if (result != null) {
            return (Integer) result.result;
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_single_fragment_layout, "layout", "cj_pay_activity_single_fragment_layout");
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1f21d2007884798531f9884a93b965d5") != null) {
            return;
        }
        // The dialog is dismissed here so it is not left showing on a destroyed activity.
        super.onDestroy();
        EventManager.INSTANCE.unregister(mObserver);
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d820ca44ac709311a554badee969ba56") != null) {
            return;
        }
        // onFinish runs right after super.finish on every call, including calls from onBackPressed
        // and from the observer.
        super.finish();
        onFinish();
    }

    public void hideFragment(Fragment fragment, boolean needAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eba1c06c0ca67e7e3ddf5072f2b30113") != null) {
            return;
        }
        // A null fragment, or a call made before onCreate has set mContext, makes this a no-op.
        if (fragment != null && mContext != null) {
            mTransaction = getSupportFragmentManager().beginTransaction();
            if (needAnim) {
                // Show and hide use a different animation set from add and remove.
                CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
            }
            mTransaction.hide(fragment);
            // commitAllowingStateLoss still commits after the activity's state has been saved, but
            // the change may be lost if the activity is recreated.
            mTransaction.commitAllowingStateLoss();
        }
    }

    public void showFragment(Fragment fragment, boolean needAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ae84ba70df7f03045e4aca186c0f015f") != null) {
            return;
        }
        if (fragment != null && mContext != null) {
            mTransaction = getSupportFragmentManager().beginTransaction();
            if (needAnim) {
                CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
            }
            mTransaction.show(fragment);
            mTransaction.commitAllowingStateLoss();

            // Only add and show move the current-fragment pointer.
            mCurrentFragment = fragment;
        }
    }

    public void addFragment(Fragment fragment, boolean needAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b45069fa7c03f5c99d00f88bce25f0a7") != null) {
            return;
        }
        if (fragment != null && mContext != null) {
            mTransaction = getSupportFragmentManager().beginTransaction();
            if (needAnim) {
                CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
            }
            // The fragment goes into the single container of the layout returned by getLayout.
            mTransaction.add(ZeusTransformUtils.mapRes(R.id.cj_pay_single_fragment_container, "id", "cj_pay_single_fragment_container"), fragment);
            mTransaction.commitAllowingStateLoss();

            mCurrentFragment = fragment;
        }
    }

    public void removeFragment(Fragment fragment, boolean needAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d820f35d701dfa74e0b6f572a6c3b174") != null) {
            return;
        }
        if (fragment != null && mContext != null) {
            mTransaction = getSupportFragmentManager().beginTransaction();
            if (needAnim) {
                CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
            }
            mTransaction.remove(fragment);
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 用传入的颜色更新根布局背景色
     *
     * @param color 颜色值
     */
    public void updateStatusBarColor(String color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, "01020af8b726aa0f0c48985b24b2f3ff") != null) {
            return;
        }

        if (mActivityRootView != null) {
            // With the transparent status bar from setStatusBar, this background is what shows
            // behind it; for example "#ffffff" gives white. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            mActivityRootView.setBackgroundColor(Color.parseColor(color));
        }
    }

    private void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "68ab178eb5191a6832c3488241527594") != null) {
            return;
        }
        // If the subclass returns null, the container stays empty and getCurrentFragment stays
        // null.
        CJPayBaseFragment fragment = onGetFragment();
        if (fragment != null) {
            addFragment(fragment, false);
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Returns true when the fragment is a CJPayBaseFragment or a CJPayBankCardFragment whose
     * getIsQueryConnecting is true. A null fragment or any other type gives false, and a fragment
     * that fails the first test still gets the second.
     */
    private boolean isQueryConnecting(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, "6fabffd5a1a132437c2b3b0ec1016a74");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (fragment != null) {
            if (ZeusTransformUtils.instanceOf(fragment, CJPayBaseFragment.class) && ((CJPayBaseFragment) ZeusTransformUtils.preCheckCast(fragment, CJPayBaseFragment.class, "jaldalix.plugin.union")).getIsQueryConnecting()) {
                return true;
            } else if (ZeusTransformUtils.instanceOf(fragment, CJPayBankCardFragment.class) && ((CJPayBankCardFragment) ZeusTransformUtils.preCheckCast(fragment, CJPayBankCardFragment.class, "jaldalix.plugin.union")).getIsQueryConnecting()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "353ef6dd7366768ac34c89b125d9449d") != null) {
            return;
        }
        // When isClickValid returns false, the press is ignored entirely.
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        // Calls onGetFragment again rather than using getCurrentFragment, so the query check
        // applies to whatever the subclass returns now, which may not be the instance that was
        // added.
        CJPayBaseFragment fragment = onGetFragment();
        if (fragment != null && !isQueryConnecting(fragment)) {//fragment 不为空且不在查询中时才响应返回
            finish();
        }
    }

    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6129e7f1cb1b98656d9dd9a8fa46bab2") != null) {
            return;
        }
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(CJPayMyBankCardBaseActivity.this);
    }

    public void gotoCommonProblem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "42a1edf2e5e1dbfd7272dc94eb59c7b5") != null) {
            return;
        }
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        // Missing host info gives empty values, for example the domain followed by
        // "/usercenter/member/faq?merchant_id=&app_id=".
        String merchantId = CJPayFrontMyBankCardProvider.hostInfo != null ? CJPayFrontMyBankCardProvider.hostInfo.merchantId : "";
        String appId = CJPayFrontMyBankCardProvider.hostInfo != null ? CJPayFrontMyBankCardProvider.hostInfo.appId : "";
        String serverDomain = CJPayParamsUtils.getBDServerDomain();
        String url = serverDomain + "/usercenter/member/faq?merchant_id=" + merchantId + "&app_id=" + appId;

        ICJPayH5Service icjPayH5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        // If no H5 service is registered, nothing opens and the call returns quietly.
        if (icjPayH5Service != null) {
            icjPayH5Service.startH5(new H5ParamBuilder()
                    .setContext(mContext)
                    .setUrl(url)
                    .setTitle(getStringRes(CJPayHostInfo.applicationContext, ZeusTransformUtils.mapRes(R.string.cj_pay_common_problem, "string", "cj_pay_common_problem")))
                    .setStatusBarColor("#ffffff")
                    .setHostInfo(CJPayHostInfo.toJson(CJPayFrontMyBankCardProvider.hostInfo)));
        }
    }

    @Override
    public boolean isActivityPortrait() {
        // Always false for this activity family; the base class decides what the flag controls.
        return false;
    }

    /**
     * Called by the observer when a CJPayAddBankCardSucceedEvent arrives.
     */
    public abstract void onAddBankCardSucceed();

    public abstract void onUpdateSwipeEnable(boolean isNeed);

    /**
     * Called by the observer when a CJPayUntiedBankCardSucceedEvent arrives.
     */
    public abstract void onUntiedBankCardSucceed();
}
