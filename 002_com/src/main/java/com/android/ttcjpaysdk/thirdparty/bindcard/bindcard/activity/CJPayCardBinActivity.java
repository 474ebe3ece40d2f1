/*
 * First screen of the bind-card flow, where the card number is entered. Callers launch it through
 * one of the startCardBinActivity overloads, which put the CJPayCardAddBean both in the intent and
 * in the shared static mParamsBean before starting it. getFragment is called from the base
 * onCreate and picks the card-bin page style from the bean and an A/B experiment value. A back
 * press goes first to the card-bin fragment, which hides its keyboard or else shows a keep dialog.
 * With any other fragment, backToEntrance broadcasts close events for the whole flow, reports a
 * result when launched as an independent bind, and logs the click.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayCloseFrontCounterActivityEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayCardBinFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;

import org.json.JSONObject;

public class CJPayCardBinActivity extends CJPayBindCardBaseActivity {

    /**
     * Read in onCreate after super.onCreate, so it is still false while getFragment runs.
     */
    private boolean mIndependentBindCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Swipe-to-close is turned off here, right after the base onCreate has created the view.
        mSwipeToFinishView.setEnableSwipe(false);

        mIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
    }

    @Override
    public Fragment getFragment() {
        int cardBinType = 0;
        int abVoucherLocation = 0;
        CJPayCardBinFragment fragment = new CJPayCardBinFragment();

        // When the bean forces the old page, the fragment is returned with no arguments at all.
        if (mParamsBean != null && mParamsBean.forceUseOldTypeCardBinPage) {
            return fragment;
        }

        try {
            // Maps the experiment value to page arguments: "0" gives type 0 and location 0, "1"
            // gives type 1 and location 0, and "2" becomes type 1 with ab_voucher_location 1. A
            // null or non-numeric value makes parseInt throw, and both arguments stay 0.
            String result = (String) ZeusTransformUtils.preCheckCast(CJPayABExperimentKeys.getCjPayQuickBindFront().value(true), String.class, "jaldalix.plugin.union");
            cardBinType = Integer.parseInt(result);

            if(cardBinType == 2) {
                cardBinType = 1;
                abVoucherLocation = 1;
            }
        } catch (Exception e) {
            // keep the defaults when the experiment value is missing or invalid
        }

        Bundle args = new Bundle();
        args.putInt("argument_card_bin_type", cardBinType);
        args.putInt("ab_voucher_location", abVoucherLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Set through disableBackPressed; while it is true, the back key does nothing.
        if (mDisableBackPressed) {
            return;
        }

        // Only the first fragment in the manager is inspected.
        Fragment currentFragment = (Fragment) ZeusTransformUtils.preCheckCast(getSupportFragmentManager().getFragments().get(0), Fragment.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(currentFragment, CJPayCardBinFragment.class)) {
            // If hideCustomKeyboard returns true, the press was used to close the keyboard, and no
            // dialog is shown.
            if (!((CJPayCardBinFragment) ZeusTransformUtils.preCheckCast(currentFragment, CJPayCardBinFragment.class, "jaldalix.plugin.union")).hideCustomKeyboard()) {
                // The keep dialog appears only when CJPayBasicUtils.isClickValid() returns true.
                if (CJPayBasicUtils.isClickValid()) {
                    ((CJPayCardBinFragment) ZeusTransformUtils.preCheckCast(currentFragment, CJPayCardBinFragment.class, "jaldalix.plugin.union")).showBindCardKeepDialog();// 显示确认退出dialog
                }
            }
        } else if (CJPayBasicUtils.isClickValid()) {
            backToEntrance();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish runs the add/remove animation helper after closing, including a finish
        // triggered by the finish-all event.
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    public void backToEntrance() {
        int  type = CJPayBindCardLogUtils.getBindCardBizType();
        // Only the charge and withdraw sources also close all single-fragment activities.
        if (type == ICJPayBindCardService.SourceType.ChargeMain.mType || type == ICJPayBindCardService.SourceType.WithDrawMain.mType) {
            EventManager.INSTANCE.notify(new CJPayFinishAllSingleFragmentActivityEvent());
        }
        // Sent with notifyNow, unlike the other two events, and carries the token kept by
        // CJPayQuickBindCardUtils.
        EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(CJPayQuickBindCardUtils.getCloseFrontCounterActivityToken()));
        // This activity's own observer is among the listeners for this event, and it clears
        // mParamsBean through releaseParams.
        EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
        if (mIndependentBindCard) {
            // Only an independent bind reports result code 4102 to the callback center before
            // closing.
            CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
        }
        finish();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
        logBackBtnClick();
    }

    /**
     * Launches with the independent flag false. If wrapping yields a null activity, nothing is
     * started.
     */
    public static void startCardBinActivity(Activity context, CJPayCardAddBean params) {
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CJPayCardBinActivity.class);
        intent.putExtra(PARAMS_BIND_CARD, params);
        intent.putExtra("param_is_independent_bind_card", false);
        // Stored in the static field as well as in the intent, so getFragment can read it during
        // the new activity's onCreate.
        mParamsBean = params;
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }

    public static void startCardBinActivity(Activity context, boolean isIndependentBindCard, CJPayCardAddBean params) {
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CJPayCardBinActivity.class);
        intent.putExtra(PARAMS_BIND_CARD, params);
        intent.putExtra("param_is_independent_bind_card", isIndependentBindCard);
        mParamsBean = params;
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }

    /**
     * This overload writes no independent flag, so getBooleanParam falls back to false; the card
     * info goes under param_bind_card_info.
     */
    public static void startCardBinActivity(Activity context, CJPayCardAddBean params, String bankCardInfo){
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CJPayCardBinActivity.class);
        intent.putExtra(PARAMS_BIND_CARD, params);
        intent.putExtra("param_bind_card_info", bankCardInfo);
        mParamsBean = params;
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }

    /**
     * The only overload that writes both the independent flag and the card info.
     */
    public static void startCardBinActivity(Activity context, boolean isIndependentBindCard, CJPayCardAddBean params, String bankCardInfo) {
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CJPayCardBinActivity.class);
        intent.putExtra(PARAMS_BIND_CARD, params);
        intent.putExtra("param_is_independent_bind_card", isIndependentBindCard);
        intent.putExtra("param_bind_card_info", bankCardInfo);
        mParamsBean = params;
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }

    /**
     * Builds the common log params from the host appId and merchantId, using empty strings when
     * hostInfo is null. It then adds details of the flow and reports the back click.
     */
    private void logBackBtnClick() {
        String appId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "";
        String merchantId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "";
        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(merchantId, appId);

        try {
            if (mParamsBean != null) {
                if(mParamsBean.url_params != null) {
                    // Inverted: needidentify is 0 when isAuth() is true and 1 otherwise.
                    jsonObject.put("needidentify", mParamsBean.url_params.isAuth() ? 0 : 1);
                    // is_showphone is 0 only when both masks are empty; for example, an empty
                    // mobile_mask with a set uid_mobile_mask gives 1.
                    jsonObject.put("is_showphone", (TextUtils.isEmpty(mParamsBean.url_params.mobile_mask) && TextUtils.isEmpty(mParamsBean.url_params.uid_mobile_mask)) ? 0 : 1);
                }
                if(mParamsBean.busi_authorize_info != null) {
                    jsonObject.put("is_auth", mParamsBean.busi_authorize_info.is_need_authorize? 1:0);
                }
                jsonObject.put("haspass", mParamsBean.goSetPwd? 1:0);
            } else {
                // With no bean, haspass 0 is the only field added.
                jsonObject.put("haspass", 0);
            }

            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_back_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
