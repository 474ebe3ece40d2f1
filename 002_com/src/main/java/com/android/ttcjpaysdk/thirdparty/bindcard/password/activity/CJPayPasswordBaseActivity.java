/*
 * Base activity for the password pages of card binding: a subclass supplies the fragment that is
 * loaded in onCreate. It registers a FinishBindCardPageObserver on the event bus in onCreate and
 * unregisters it in onDestroy, so a finish-all event closes the page. Back presses are debounced
 * and ignored while the fragment reports a running query. Error dialogs are built from server
 * button info, with every button sharing one DialogButtonClickListener, and finish plays an exit
 * animation chosen by mIsPostDelayedFinish.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.CJPaySingleFragmentActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment.CJPayPasswordSetPasswordFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment.CJPayPasswordVerPasswordFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayErrorDialogUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

public abstract class CJPayPasswordBaseActivity extends CJPaySingleFragmentActivity {
    protected Context mContext;
    /**
     * Stays 0 unless changed; the value 13 skips the finish-all broadcast in onBackPressed.
     */
    protected int mFromType;

    public CJPayCommonDialog mErrorDialog;

    /**
     * Picks the exit animation in onFinish: fade when true, add/remove otherwise.
     */
    private boolean mIsPostDelayedFinish = false;

    private Observer mObserver = new FinishBindCardPageObserver(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first, so a finish-all event during setup still reaches this page.
        EventManager.INSTANCE.register(mObserver);

        mContext = CJPayPasswordBaseActivity.this;

        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        CJPayBaseFragment fragment = onGetFragment();
        loadFragment(fragment);
        if (mRootView != null) {
            setStatusBar(mRootView);
        }
        updateStatusBarColor();
        // The transparent "#00000000" background leaves the swipe view itself invisible.
        mSwipeToFinishView = new SwipeToFinishView(this);
        mSwipeToFinishView.setBackgroundColor("#00000000");
        setCJPaySwipeToFinishView(mSwipeToFinishView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Call only after onCreate, which creates mSwipeToFinishView; before that this throws a
     * NullPointerException.
     */
    public void setEnableSwipe(boolean enable) {
        mSwipeToFinishView.setEnableSwipe(enable);
    }

    public void updateStatusBarColor() {
        CJPayImmersedStatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.cj_pay_color_trans));
        if (mRootView != null) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.cj_pay_color_white));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.INSTANCE.unregister(mObserver);
        // The error dialog is dismissed here so it does not outlive the activity.
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation is chosen for the closing activity.
        onFinish();
    }

    /**
     * Returns true only when the fragment is one of the three checked types and reports a running
     * query; null or any other type gives false.
     */
    public boolean isQueryConnecting(Fragment fragment) {
        boolean isQueryConnecting = false;
        if (fragment != null) {
            if (fragment instanceof CJPayBaseFragment && ((CJPayBaseFragment) fragment).getIsQueryConnecting()) {
                isQueryConnecting = true;
            } else if (fragment instanceof CJPayPasswordSetPasswordFragment && ((CJPayPasswordSetPasswordFragment) fragment).getIsQueryConnecting()) {
                isQueryConnecting = true;
            } else if (fragment instanceof CJPayPasswordVerPasswordFragment && ((CJPayPasswordVerPasswordFragment) fragment).getIsQueryConnecting()) {
                isQueryConnecting = true;
            }
        }
        return isQueryConnecting;
    }

    @Override
    public void onBackPressed() {
        if (CJPayBasicUtils.isClickValid()) {
            CJPayBaseFragment fragment = onGetFragment();
            // While a request is running, back does nothing, so the page cannot close mid-request.
            if (fragment != null && !isQueryConnecting(fragment)) {
                // For any other mFromType, every registered bind card page, this one included
                // through its observer, is asked to finish.
                if (mFromType != 13) {
                    EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
                }

                finish();
            }
        }
    }


    public void onFinish() {
        if (mIsPostDelayedFinish) {
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this);
        } else {
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
        }
    }

    public abstract CJPayBaseFragment onGetFragment();

    public void showErrorDialog(CJPayButtonInfo buttonInfo, final DialogCallback callback) {
        // A null button info shows no dialog and leaves the callback uncalled.
        if (buttonInfo == null) {
            return;
        }
        // The same listener serves left, right and single buttons, with each button's own action
        // passed to the error utility.
        DialogButtonClickListener listener = new DialogButtonClickListener(this, callback);
        CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder(this)
                .setLeftBtnListener(CJPayErrorDialogUtils.getErrorClickListener(buttonInfo.left_button_action,
                        mCommonDialog, this, CJPayBindCardProvider.hostInfo.merchantId, CJPayBindCardProvider.hostInfo.appId, listener))
                .setRightBtnListener(CJPayErrorDialogUtils.getErrorClickListener(buttonInfo.right_button_action,
                        mCommonDialog, this, CJPayBindCardProvider.hostInfo.merchantId, CJPayBindCardProvider.hostInfo.appId, listener))
                .setSingleBtnListener(CJPayErrorDialogUtils.getErrorClickListener(buttonInfo.action,
                        mCommonDialog, this, CJPayBindCardProvider.hostInfo.merchantId, CJPayBindCardProvider.hostInfo.appId, listener))
                .setAllButtonColor(getResources().getColor(R.color.cj_pay_color_new_blue));
        builder.setButtonInfo(buttonInfo);
        showCommonDialog(builder);
    }

    public void setIsPostDelayedFinish(boolean isPostDelayedFinish){
        mIsPostDelayedFinish = isPostDelayedFinish;
    }
    
    /**
     * Looks up an Intent extra first, then a query parameter of the Intent data URI. A failed URI
     * lookup is swallowed and falls through to the fallback, as do a null Intent or a missing key.
     */
    public Boolean getBooleanParam(String key, Boolean fallback) {
        if(getIntent() == null){
            return fallback;
        }
        if (getIntent().hasExtra(key)) {
            return getIntent().getBooleanExtra(key, fallback);
        } else if (getIntent().getData() != null) {
            try {
                return getIntent().getData().getBooleanQueryParameter(key, fallback);
            } catch (Exception e) {}
        }

        return fallback;
    }

    public interface DialogCallback {
        void dialogAction();
    }

}
