/*
 * Hosts the bank-card-type selection fragment for the bind-card flow and offers static starters
 * that pass the one-step bank list, the independent-bind flag and, in one overload, a bind-card
 * info string as Intent extras. getFragment lazily creates the one fragment instance the activity
 * keeps, and onActivityResult later asks that same instance to fetch the one-key sign bank URL.
 * showErrorDialog builds a dialog whose buttons all share one listener that closes the dialog and
 * reports the click through addCardOneStepBindErrorPopClick. backToEntrance posts an event that
 * finishes all bind-card pages and then closes this one.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPaySelectBankCardTypeFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJPaySelectBankCardTypeActivity extends CJPayBindCardBaseActivity {

    /**
     * Set only by getFragment; it stays null until that method has run.
     */
    private CJPaySelectBankCardTypeFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the swipe-to-finish gesture, so the page can be left only through back, finish
        // or backToEntrance.
        this.mSwipeToFinishView.setEnableSwipe(false);
    }

    @Override
    public Fragment getFragment() {
        // Lazy creation means every call returns the same fragment, which is the instance
        // onActivityResult talks to.
        if (mFragment == null) {
            mFragment = new CJPaySelectBankCardTypeFragment();
        }

        return mFragment;
    }

    @Override
    public void onBackPressed() {
        // When the base class sets this flag, back presses are ignored and the page stays open.
        if (this.mDisableBackPressed) {
            return;
        }
        finish();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    @Override
    public void finish() {
        super.finish();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 1000 triggers the re-fetch; any other result is
        // left to the base class. If the fragment was never created, nothing happens.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (mFragment != null) {
                mFragment.fetchOneKeySignBankUrl();
            }
        }
    }

    public static void startSelectBankCardTypeActivity(Activity base, boolean isIndependentBindCard, QuickBindCardAdapterBean oneStepBanks) {
        // The caller is wrapped before use; if wrapping yields null, the method returns without
        // starting anything or playing the animation.
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(base, Activity.class , "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CJPaySelectBankCardTypeActivity.class);
        intent.putExtra("param_one_key_banks", oneStepBanks);
        intent.putExtra("param_is_independent_bind_card", isIndependentBindCard);
        ZeusTransformUtils.startActivity(activity, intent ,"jaldalix.plugin.union");
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }

    /**
     * Same as the overload above, plus the bind-card info string under its own extra key.
     */
    public static void startSelectBankCardTypeActivity(Activity base, boolean isIndependentBindCard, QuickBindCardAdapterBean oneStepBanks, String bindCardInfo) {
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(base, Activity.class , "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CJPaySelectBankCardTypeActivity.class);
        intent.putExtra("param_one_key_banks", oneStepBanks);
        intent.putExtra("param_is_independent_bind_card", isIndependentBindCard);
        intent.putExtra("param_bind_card_info", bindCardInfo);
        ZeusTransformUtils.startActivity(activity, intent ,"jaldalix.plugin.union");
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }

    public void showErrorDialog(CJPayButtonInfo buttonInfo, final String errorCode, final String errorMessage, final String bankName, final String bankType,
                                final String bankTypeList, final int needIdentify, final int hasPass, final JSONArray activityInfo) {
        // A null buttonInfo means no dialog is shown and no click is ever reported.
        if (buttonInfo == null) {
            return;
        }

        // One listener shared by all dialog buttons: dismisses the dialog and reports the click
        View.OnClickListener errorPopClickListener = new View.OnClickListener() {
            // The outer activity is wrapped once, when the listener is created, and that reference
            // is reused for every click.
            private final CJPaySelectBankCardTypeActivity activity = (CJPaySelectBankCardTypeActivity) ZeusTransformUtils.wrapperContextForParams(CJPaySelectBankCardTypeActivity.this, CJPaySelectBankCardTypeActivity.class , "jaldalix.plugin.union");

            @Override
            public void onClick(View view) {
                activity.dismissCommonDialog();
                // The values captured from showErrorDialog's parameters are forwarded unchanged
                // into the click report.
                activity.addCardOneStepBindErrorPopClick(errorCode, errorMessage, bankName, bankType, bankTypeList, needIdentify, hasPass, activityInfo);
            }
        };

        // Each button gets a listener from getErrorDialogClickListener, built from that button's
        // own action and the shared report listener. mCommonDialog is read here, before
        // showCommonDialog runs at the end of this method.
        CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder(this)
                .setLeftBtnListener(CJPayQuickBindCardUtils.getErrorDialogClickListener(buttonInfo.left_button_action, mCommonDialog, this, errorPopClickListener))
                .setRightBtnListener(CJPayQuickBindCardUtils.getErrorDialogClickListener(buttonInfo.right_button_action, mCommonDialog, this, errorPopClickListener))
                .setSingleBtnListener(CJPayQuickBindCardUtils.getErrorDialogClickListener(buttonInfo.action, mCommonDialog, this, errorPopClickListener));
        builder.setButtonInfo(buttonInfo);
        showCommonDialog(builder);
    }

    public void backToEntrance() {
        // All bind-card pages are notified to close before this page finishes itself.
        EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
        finish();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    public void addCardOneStepBindErrorPopClick(String code, String message, String bankName, String bankType, String bankTypeList, int needIdentify, int hasPass, JSONArray activityInfoArray) {
        try {
            // When hostInfo is null, empty strings are passed for the merchant and app ids, so the
            // report is still sent.
            JSONObject log_params = CJPayParamsUtils.getCommonLogParams(
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            try {
                log_params.put("needidentify", needIdentify);
                log_params.put("haspass", hasPass);
                // is_onestep and show_onestep are fixed at 1 and 0 for this error-pop click event.
                log_params.put("is_onestep", 1);
                log_params.put("show_onestep", 0);
                log_params.put("is_auth", CJPayBindCardLogUtils.getIsAuth());
                log_params.put("is_showphone", CJPayBindCardLogUtils.getIsShowPhone());

                log_params.put("error_code", code);
                log_params.put("error_message", message);
                log_params.put("bank_name", bankName);
                log_params.put("bank_type", bankType);
                log_params.put("bank_type_list", bankTypeList);
                log_params.put("activity_info", activityInfoArray);

                CJPayBindCardLogUtils.doReport("wallet_addbcard_onestepbind_error_pop_click", log_params);
            } catch (JSONException e) {
                // A JSON error skips the report, because doReport is the last call inside this
                // block.
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }
}
