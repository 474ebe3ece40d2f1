/*
 * Hosts the set-password fragment in the bind-card flow and decides what happens when the user
 * leaves it. A back press either exits directly or, for execute type 7, first asks for
 * confirmation in a dialog whose confirm button runs backToEntrance. Both exit paths broadcast
 * close events on EventManager. For independent bind-card sessions they also report result code
 * 4102 through CJPayCallBackCenter before the activity finishes. Screen capture is blocked between
 * onResume and onPause.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayCloseFrontCounterActivityEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment.CJPayPasswordSetPasswordFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPayPasswordSetPasswordActivity extends CJPayPasswordBaseActivity {
    private CJPayCommonDialog mConfirmDialog;
    /**
     * Created lazily by onGetFragment and then reused, so every call returns the same fragment
     * instance.
     */
    private CJPayPasswordSetPasswordFragment mFragment;
    private Boolean mFromIndependentBindCard = false;
    public static final String PARAM_SIGN_SMS_TOKEN = "param_sign_sms_token";

    public CJPayBaseFragment onGetFragment() {
        if (mFragment == null) {
            mFragment = new CJPayPasswordSetPasswordFragment();
        }

        return mFragment;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Swipe-to-finish is turned off, so leaving has to go through onBackPressed and its checks
        // rather than a swipe gesture.
        this.mSwipeToFinishView.setEnableSwipe(false);
        // The flag comes from the extra written by getIntent; when it is missing, the default
        // false turns off the 4102 callback report in both exit paths.
        this.mFromIndependentBindCard = Boolean.valueOf(getBooleanParam("param_is_independent_bind_card", false));
    }

    public void onBackPressed() {
        // isEnableSwipe is false for execute type 7, and also when no type was passed, because 7
        // is the default. That case shows the confirm dialog and returns without finishing.
        if (!isEnableSwipe()) {
            showConfirmDialog();
            return;
        }
        // The finish-all-single-fragment event is sent only when the bind-card business type is
        // none of Pay, MyBindCardTwo and MyBindCard.
        if (!(CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.Pay.mType)
            && !(CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.MyBindCardTwo.mType)
            && !(CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.MyBindCard.mType)) {
            EventManager.INSTANCE.notify(new CJPayFinishAllSingleFragmentActivityEvent());
        }

        // The front-counter close event is sent with notifyNow and carries the token from
        // CJPayQuickBindCardUtils.
        EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(CJPayQuickBindCardUtils.getCloseFrontCounterActivityToken()));
        if (mFromIndependentBindCard) {
            CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
        }
        // super.onBackPressed runs last, after all events and the callback result have been sent.
        super.onBackPressed();
    }

    private void showConfirmDialog() {
        showCommonDialog(CJPayDialogUtils.getDefaultBuilder(this)
                .setTitle(this.getString(R.string.cj_pay_set_password_exit_dialog_confirm_desc))
                .setLeftBtnStr(this.getString(R.string.cj_pay_set_password_exit_dialog_confirm_yes))
                .setRightBtnStr(this.getString(R.string.cj_pay_set_password_exit_dialog_confirm_no))
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCommonDialog();
                        // The left button confirms the exit; the right button only dismisses the
                        // dialog and keeps the user on this page.
                        backToEntrance();       // 回到最开始的地方
                    }
                })
                .setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCommonDialog();
                    }
                }));
    }

    /**
     * Exit path for the dialog's confirm button. Unlike onBackPressed, it first closes all
     * bind-card pages. It then repeats the same business-type check, front-counter close and 4102
     * report, and finishes itself with the activity add/remove animation.
     */
    public void backToEntrance() {
        EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
        if (!(CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.Pay.mType)
                && !(CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.MyBindCardTwo.mType)
                && !(CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.MyBindCard.mType)) {
            EventManager.INSTANCE.notify(new CJPayFinishAllSingleFragmentActivityEvent());
        }

        // finish掉收银台
        EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(CJPayQuickBindCardUtils.getCloseFrontCounterActivityToken()));
        if (mFromIndependentBindCard) {
            CJPayCallBackCenter.getInstance().setResultCode(4102) .notifyPayResult();
        }
        finish();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    private boolean isEnableSwipe() {
        // 执行类型为 7 时不支持右滑
        mFromType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 7);
        return mFromType != 7;
    }

    /**
     * Looks for an int in the intent extras first, then in the query of the intent's data URI. It
     * falls back to defaultValue when there is no intent, no such parameter, or a value that is
     * not a number. For example, a query value of "5" returns 5, while "abc" or a missing
     * parameter (null) makes Integer.valueOf throw, so defaultValue is returned.
     */
    public int getIntParam(String key, int defaultValue) {
        if (getIntent() == null) {
            return defaultValue;
        }
        if (getIntent().hasExtra(key)) {
            return getIntent().getIntExtra(key, defaultValue);
        }
        if (getIntent().getData() != null) {
            // 从 scheme 的 query 参数中读取
            String queryParameter = getIntent().getData().getQueryParameter(key);
            try {
                return Integer.valueOf(queryParameter);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Stores the execute type, the independent bind-card flag and the SMS sign bean under the keys
     * this activity reads back. The context is wrapped by ZeusTransformUtils before it becomes the
     * intent's source.
     */
    public static Intent getIntent(Context context, int type, boolean fromIndependentBindCard, CJPaySmsSignBean signToken) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(context, CJPayPasswordSetPasswordActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", type);
        intent.putExtra("param_is_independent_bind_card", fromIndependentBindCard);
        intent.putExtra(PARAM_SIGN_SMS_TOKEN, signToken);
        return intent;
    }

    /**
     * Capture is blocked while the page is visible and allowed again in onPause, so the two calls
     * stay paired across each resume/pause cycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        CJPayActivityManager.disallowCaptureScreen(this);// 禁止截屏
    }

    @Override
    public void onPause() {
        super.onPause();
        CJPayActivityManager.allowCaptureScreen(this); // 离开界面后恢复截屏
    }
}
