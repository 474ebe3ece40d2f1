/*
 * Holds the views of the bank-card page for a name, ID, nationality and reserved-mobile form, and
 * drives its scrolling, next-step button, voucher line and dialogs. The constructor binds every
 * view from the root layout, and the other methods only act on those bound fields. Error and
 * conflict dialogs share one field, mErrorDialog, and their button listeners read it when clicked
 * to dismiss it. Each dialog button reports a click event built from the host merchant and app ids
 * plus bind-card business params. The page's own action is forwarded only where the caller passes
 * a listener.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayObservableStateScrollView;

import jaldalix.plugin.union.R;

import org.json.JSONObject;

/**
 * Extends BaseWrapper with the root view and exposes its views as public fields, so callers read
 * and change them directly.
 */
public class FourElementsWrapper extends BaseWrapper {
    /**
     * Mirrors the enabled state last passed to setNextBtnEnabled; nothing else here writes it.
     */
    public boolean mCanGoNext = false;
    public ImageView mArrow;
    public ImageView mArrowCenter;
    public ImageView mBackView;
    public LinearLayout mAgreementContainer;
    public RelativeLayout mFlLayout;
    /**
     * Written by both showErrorDialog and showConflictDialog, so it holds whichever dialog was
     * built last.
     */
    public CJPayCommonDialog mErrorDialog;
    public RelativeLayout mIdContainer;
    public RelativeLayout mIdSelector;
    public TextView mTvIdType;
    public TextView mTvAreaName;
    public CJPayKeyboardView mKeyboardView;
    public View mKeyboardPlaceholder;
    /**
     * Set by showPassportDialog and dismissed from inside that dialog's own button listener.
     */
    public CJPayCommonDialog mPassportDialog;
    public ProgressBar mProgressLoading;
    public RelativeLayout mReservedMobileContainer;
    public RelativeLayout mRootView;
    public CJPayObservableStateScrollView mScrollView;
    public RelativeLayout mNameContainer;
    public RelativeLayout mNationalitySelector;
    public TextView mNationalityType;
    public TextView mNationalityHint;
    public CJPayCustomButton mTvNextStep;
    public TextView mTvCardType;
    public TextView mTvTitle;
    public TextView mTvSubTitle;
    public TextView mTvVoucherInfo;

    /**
     * Every lookup depends on the layout holding these ids with these view types: a missing id
     * leaves the field null, and a different type throws ClassCastException here.
     */
    public FourElementsWrapper(View rootView) {
        super(rootView);
        mScrollView = (CJPayObservableStateScrollView) rootView.findViewById(R.id.scroll_view);
        mRootView = (RelativeLayout) rootView.findViewById(R.id.layout_root_view);
        this.mFlLayout = (RelativeLayout) rootView.findViewById(R.id.fl_root);
        this.mBackView = (ImageView) rootView.findViewById(R.id.cj_pay_back_view);
        this.mArrow = (ImageView) rootView.findViewById(R.id.cj_pay_nationality_arrow);
        this.mArrowCenter = (ImageView) rootView.findViewById(R.id.cj_pay_nationality_arrow_center);
        this.mTvCardType = (TextView) rootView.findViewById(R.id.tv_add_bank_card_card_type);
        this.mTvNextStep = (CJPayCustomButton) rootView.findViewById(R.id.tv_next_step);

        this.mTvIdType = (TextView) rootView.findViewById(R.id.tv_id_type);
        this.mIdSelector = (RelativeLayout) rootView.findViewById(R.id.rl_id_selector);

        this.mTvAreaName = (TextView) rootView.findViewById(R.id.tv_nationality_type);
        this.mNationalitySelector = (RelativeLayout) rootView.findViewById(R.id.rl_nationality_selector);

        this.mNationalityType = (TextView) rootView.findViewById(R.id.label_nationality_type);
        this.mNationalityHint = (TextView) rootView.findViewById(R.id.tv_nationality_hint);

        this.mNameContainer = (RelativeLayout) rootView.findViewById(R.id.rl_name_container);
        this.mIdContainer = (RelativeLayout) rootView.findViewById(R.id.rl_id_container);
        this.mReservedMobileContainer = (RelativeLayout) rootView.findViewById(R.id.rl_reserved_mobile_container);
        this.mAgreementContainer = (LinearLayout) rootView.findViewById(R.id.ll_agreement_container);
        this.mKeyboardView = (CJPayKeyboardView) rootView.findViewById(R.id.tt_cj_pay_keyboard_view);
        this.mKeyboardPlaceholder = rootView.findViewById(R.id.fake_keyboard_placeholder);
        this.mProgressLoading = (ProgressBar) rootView.findViewById(R.id.iv_loading);
        this.mTvTitle = (TextView) rootView.findViewById(R.id.label_add_bank_card);
        this.mTvSubTitle = (TextView) rootView.findViewById(R.id.tv_safety_hint);
        this.mTvVoucherInfo = (TextView) rootView.findViewById(R.id.tv_voucher_info);
        // Must run after mBackView is bound above, since initViews sets its image directly.
        initViews();
    }

    /**
     * Gives the back button the left-arrow title-bar icon.
     */
    private void initViews() {
        this.mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);
    }

    /**
     * True only while the progress bar is VISIBLE; both INVISIBLE and GONE count as not loading.
     */
    public boolean isLoading() {
        return mProgressLoading.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the next-step button even when disabling it, so a hidden button becomes visible as
     * soon as any state is set.
     */
    public void setNextBtnEnabled(boolean isEnabled) {
        this.mCanGoNext = isEnabled;
        this.mTvNextStep.setEnabled(isEnabled);
        this.mTvNextStep.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls the form down by about 800 dp over 450 ms, driven by an animator rather than
     * smoothScrollBy.
     */
    public void smoothScroll(Context context) {
        // The end value is 800 dp in pixels, so the total distance scales with screen density.
        ValueAnimator animator = ValueAnimator.ofInt(0, CJPayBasicUtils.dipToPX(context, 800.0f));
        animator.setDuration(450);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int mLastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                // scrollBy gets the change since the last frame, so the view moves 1600 px in
                // total at a density of 2.0. The ScrollView stops at the end of its content.
                int current = ((Integer) value.getAnimatedValue()).intValue();
                FourElementsWrapper.this.mScrollView.scrollBy(0, current - mLastValue);
                mLastValue = current;
            }
        });
    }

    /**
     * Scrolls in two ways at once: the animated per-frame offsets below, then a fullScroll to the
     * bottom posted to the view's queue.
     */
    public void fullScroll() {
        // The range is read once here, so a layout change during the 450 ms does not change the
        // target.
        ValueAnimator animator = ValueAnimator.ofInt(0, mNameContainer.getBottom());
        animator.setDuration(450);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                // Offsets add up per frame. The target is the name container's
                // bottom edge in pixels. Before layout that edge is 0, and the animation scrolls
                // nothing.
                FourElementsWrapper.this.mScrollView.scrollBy(0, ((Integer) value.getAnimatedValue()).intValue());
            }
        });

        // Posting defers the jump to the bottom until the view's queued work runs, so it lands
        // after the current layout pass rather than on a stale content height.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Builds and shows an error dialog from server button info; returns without showing anything
     * if buttonInfo or ctx is null. The final copies exist so the anonymous listeners can capture
     * the parameters.
     */
    public void showErrorDialog(Activity ctx, final MobileInputWrapper mobileInputWrapper, CJPayButtonInfo buttonInfo, final String type, final String bankName, View.OnClickListener onClickListener) {
        final View.OnClickListener onClickListener2 = onClickListener;
        if (buttonInfo == null) {
            return;
        }
        if (ctx == null) {
            return;
        }
        final Activity finalCtx = ctx;
        final View.OnClickListener actionAfterDismissAcknowledgement = onClickListener2;
        String leftTipStr = buttonInfo.left_button_desc;
        String rightTipStr = buttonInfo.right_button_desc;
        String confirmDialogStr = buttonInfo.button_desc;

        String errorCodeStr = "";

        // A non-empty error code is formatted into a string resource; otherwise the code line
        // stays empty.
        if (!TextUtils.isEmpty(buttonInfo.error_code)) {
            errorCodeStr = ctx.getString(R.string.cj_pay_ul_error_code_tips, buttonInfo.error_code);
        }
        // Button type "2" shows the left and right buttons; any other type shows the single confirm button.
        if ("2".equals(buttonInfo.button_type)) {
            confirmDialogStr = "";
        } else {
            leftTipStr = "";
            rightTipStr = "";
        }

        // The three listeners are passed in order left, right, single confirm, and each reports
        // the same click event tagged with the matching button text. Dismissal and any forwarding
        // come before the logging try block, so a logging exception cannot stop them.
        this.mErrorDialog = CJPayPasswordParamsBuildUtils.initDialog(finalCtx, buttonInfo.page_desc, errorCodeStr, leftTipStr, rightTipStr, confirmDialogStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FourElementsWrapper.this.mErrorDialog.dismiss();

                try {
                    // With no host info, empty strings stand in for both merchant and app id in
                    // the common log params.
                    JSONObject commonParam = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    JSONObject bizParam = CJPayBindCardLogUtils.getBindCardBizLogParams();
                    bizParam.put("bank_type", type);
                    bizParam.put("bank_name", bankName);
                    bizParam.put("button_name", buttonInfo.left_button_desc);
                    CJPayBindCardLogUtils.doReport("wallet_addbcard_page_error_click", commonParam, bizParam);

                } catch (Exception ignored) {
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button treats the error as a wrong reserved mobile number: it
                // dismisses the dialog, focuses the mobile field and shows the wrong-mobile
                // message there.
                FourElementsWrapper.this.mErrorDialog.dismiss();

                // Assumes mobileInputWrapper is non-null; it is only dereferenced when this button
                // is clicked, not when the dialog is built.
                mobileInputWrapper.getEditText().requestFocus();
                mobileInputWrapper.updateErrorMsg(finalCtx.getString(R.string.cj_pay_add_new_bank_card_error_wrong_mobile));

                try {
                    JSONObject commonParam = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    JSONObject bizParam = CJPayBindCardLogUtils.getBindCardBizLogParams();
                    bizParam.put("bank_type", type);
                    bizParam.put("bank_name", bankName);
                    bizParam.put("button_name", buttonInfo.right_button_desc);
                    CJPayBindCardLogUtils.doReport("wallet_addbcard_page_error_click", commonParam, bizParam);

                } catch (Exception ignored) {}
            }
        }, new View.OnClickListener() {
            // Only the single confirm button runs the caller's listener, and it does so after
            // dismissing, so that action sees the dialog already closed.
            @Override
            public void onClick(View v) {
                FourElementsWrapper.this.mErrorDialog.dismiss();
                if (actionAfterDismissAcknowledgement != null) {
                    actionAfterDismissAcknowledgement.onClick(v);
                }

                try {
                    JSONObject commonParam = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    JSONObject bizParam = CJPayBindCardLogUtils.getBindCardBizLogParams();
                    bizParam.put("bank_type", type);
                    bizParam.put("bank_name", bankName);
                    bizParam.put("button_name", buttonInfo.button_desc);
                    CJPayBindCardLogUtils.doReport("wallet_addbcard_page_error_click", commonParam, bizParam);
                } catch (Exception ignored) {
                }
            }
        }, 0, 0, ctx.getResources().getColor(R.color.cj_pay_color_new_blue), false, ctx.getResources().getColor(R.color.cj_pay_color_new_blue), false, ctx.getResources().getColor(R.color.cj_pay_color_new_blue), false, R.style.CJ_Pay_Dialog_With_Layer, ctx.getResources().getColor(R.color.cj_pay_color_gray_202));

        this.mErrorDialog.show();
    }

    /**
     * Shows a business-conflict dialog whose title and side buttons come from buttonInfo and whose
     * single button uses the fixed "got it" string; returns early if buttonInfo or ctx is null.
     */
    public void showConflictDialog(Activity ctx, CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null) {
            return;
        }
        if (ctx == null) {
            return;
        }
        // All three listeners dismiss the dialog and report the same click event with no button
        // name, so the log cannot tell which button was pressed.
        this.mErrorDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(ctx).setActivity(ctx).setTitle(buttonInfo.page_desc).setLeftBtnStr(buttonInfo.left_button_desc).setRightBtnStr(buttonInfo.right_button_desc).setSingleBtnStr(ctx.getString(R.string.cj_pay_i_got_it)).setSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FourElementsWrapper.this.mErrorDialog.dismiss();
                try {
                    JSONObject commonParam = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    JSONObject bizParam = CJPayBindCardLogUtils.getBindCardBizLogParams();
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", commonParam, bizParam);
                } catch (Exception ignored) {
                }
            }
        }).setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FourElementsWrapper.this.mErrorDialog.dismiss();
                try {
                    JSONObject commonParam = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    JSONObject bizParam = CJPayBindCardLogUtils.getBindCardBizLogParams();
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", commonParam, bizParam);
                } catch (Exception ignored) {
                }
            }
        }).setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FourElementsWrapper.this.mErrorDialog.dismiss();
                try {
                    JSONObject commonParam = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    JSONObject bizParam = CJPayBindCardLogUtils.getBindCardBizLogParams();
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", commonParam, bizParam);
                } catch (Exception ignored) {
                }
            }
        }).setLeftBtnColor(ctx.getResources().getColor(R.color.cj_pay_color_new_blue)).setRightBtnColor(ctx.getResources().getColor(R.color.cj_pay_color_new_blue)).setSingleBtnColor(ctx.getResources().getColor(R.color.cj_pay_color_new_blue)).setLeftBtnBold(false).setRightBtnBold(false).setSingleBtnBold(false)
                .setThemeResId(R.style.CJ_Pay_Dialog_With_Layer));
        // The impression event is reported only after show(), and only when both null checks above
        // passed.
        this.mErrorDialog.show();
        try {
            JSONObject commonParam = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            JSONObject bizParam = CJPayBindCardLogUtils.getBindCardBizLogParams();
            CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_imp", commonParam, bizParam);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the passport prompt dialog; a null ctx skips it, while a null listener only means
     * nothing runs after dismissal.
     */
    public void showPassportDialog(Activity ctx, View.OnClickListener onClickListener) {
        View.OnClickListener onClickListener2 = onClickListener;
        if (ctx == null) {
            return;
        }
        final View.OnClickListener actionAfterDismissAcknowledgement = onClickListener2;
        // Dismisses first, then forwards the click view to the caller's listener when one was
        // given.
        this.mPassportDialog = CJPayPasswordParamsBuildUtils.initPassportDialog(ctx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FourElementsWrapper.this.mPassportDialog.dismiss();
                if (actionAfterDismissAcknowledgement != null) {
                    actionAfterDismissAcknowledgement.onClick(v);
                }
            }
        }, R.style.CJ_Pay_Dialog_With_Layer);
        this.mPassportDialog.show();
    }

    /**
     * Opens the given URL in the H5 page through the service manager, with the title-bar flag set
     * to "1" and the host info serialized to JSON.
     */
    public static void gotoConflict(Activity ctx, String url) {
        ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        // When no H5 service is registered the call does nothing and gives no signal to the
        // caller.
        if (h5Service != null) {
            h5Service.startH5(new H5ParamBuilder().setContext(ctx).setUrl(url).setIsTransTitleBar("1").setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)));
        }
    }

    /**
     * Hides the voucher line for a null or empty string and shows it otherwise.
     */
    public void setVoucherInfo(String voucherInfo) {
        this.mTvVoucherInfo.setVisibility(TextUtils.isEmpty(voucherInfo) ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden, so a later visibility change alone would
        // show the stored string.
        this.mTvVoucherInfo.setText(voucherInfo);
    }
}
