/*
 * Holds the views of a card-info update screen, looked up by id in the constructor, plus helpers
 * that act on them. The helpers toggle the next button while tracking the same state in
 * mCanGoNext, read loading state from the progress bar's visibility, and scroll the page by a
 * fixed distance. showErrorDialog builds a one- or two-button dialog from a CJPayButtonInfo. Its
 * right button sends the user back to an SSMobileInputWrapper, focusing the mobile field and
 * showing a wrong-mobile tip there.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.wrapper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayObservableStateScrollView;

import jaldalix.plugin.union.R;

public class SSUpdateCardInfoWrapper extends BaseWrapper {
    public ImageView mBackView;
    public TextView mTvCardType;
    public CJPayCommonDialog mErrorDialog;

    public CJPayCustomButton mTvNextStep;
    public RelativeLayout mReservedMobileContainer;
    public LinearLayout mAgreementContainer;
    public TextView mTvTitle;
    public TextView mTvSubTitle;
    public RelativeLayout mRootView;
    public CJPayKeyboardView mKeyboardView;
    public View mKeyboardPlaceholder;
    public ProgressBar mProgressLoading;
    public FrameLayout mFlLayout;
    public CJPayObservableStateScrollView mScrollView;

    /**
     * Mirrors the last value passed to setNextBtnEnabled; it is not updated when the button is
     * changed directly.
     */
    public boolean mCanGoNext = false;

    public SSUpdateCardInfoWrapper(View itemView) {
        super(itemView);
        mScrollView = (CJPayObservableStateScrollView) itemView.findViewById(R.id.cj_pay_ss_scroll_view);

        mRootView = itemView.findViewById(R.id.cj_pay_ss_content_layout);
        mFlLayout = itemView.findViewById(R.id.cj_pay_ss_update_card_info_root_view);

        mBackView = itemView.findViewById(R.id.cj_pay_back_view);
        mTvCardType = itemView.findViewById(R.id.cj_pay_ss_card_info);

        mTvNextStep = itemView.findViewById(R.id.cj_pay_ss_next_btn);

        mReservedMobileContainer = itemView.findViewById(R.id.cj_pay_ss_reserved_mobile_container);
        mAgreementContainer = itemView.findViewById(R.id.cj_pay_ss_agreement_container);

        mKeyboardView = itemView.findViewById(R.id.cj_pay_ss_keyboard_view);
        mKeyboardPlaceholder = itemView.findViewById(R.id.cj_pay_ss_fake_keyboard_placeholder);
        mProgressLoading = itemView.findViewById(R.id.cj_pay_ss_next_btn_loading);
        mTvTitle = itemView.findViewById(R.id.cj_pay_ss_update_card_info_tip);
        mTvSubTitle = itemView.findViewById(R.id.cj_pay_ss_safety_hint);

        // Runs after the lookups because it dereferences mBackView.
        initViews();
    }

    private void initViews() {
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);
    }

    /**
     * No separate loading flag exists; callers must show or hide mProgressLoading for this to
     * change.
     */
    public boolean isLoading() {
        return mProgressLoading.getVisibility() == View.VISIBLE;
    }

    public void setNextBtnEnabled(boolean isEnabled) {
        mCanGoNext = isEnabled;
        mTvNextStep.setEnabled(isEnabled);
        // The button is made visible on every call, including when it is being disabled.
        mTvNextStep.setVisibility(View.VISIBLE);
    }

    public void smoothScroll(Context context) {

        // Animates from 0 to 800dp converted to pixels; at a density of 2 that is 1600px, over 450
        // ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, CJPayBasicUtils.dipToPX(context, 800));
        valueAnimator.setDuration(450);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Starts at 0 to match the animation's start value, so each delta is the distance
            // covered since the last frame.
            private int mLastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update scrolls by the change since the last frame, so the view moves 800dp
                // in total over 450 ms.
                int current = (int) animation.getAnimatedValue();
                mScrollView.scrollBy(0, current - mLastValue);
                mLastValue = current;
            }
        });
    }

    public void showErrorDialog(Activity mActivity, SSMobileInputWrapper reservedMobileWrapper, CJPayButtonInfo info,
                                View.OnClickListener actionAfterDismissAcknowledgement) {
        // With null info or activity nothing is shown and mErrorDialog keeps its previous value.
        if (info == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        // Final copy captured by the right-button listener.
        final Activity dialogActivity = mActivity;

        String cancelBtnDesc = info.left_button_desc;
        String acknowledgeBtnDesc = info.right_button_desc;
        String justAcknowledgeBtnDesc = info.button_desc;
        // The error code is formatted into the tip string only when present; otherwise the
        // subtitle is empty.
        String subTitle = !TextUtils.isEmpty(info.error_code) ? mActivity.getString(R.string.cj_pay_ss_ul_error_code_tip, info.error_code) : "";

        // Only button_type "2" gives the single-button layout; any other value, null included,
        // gives two buttons, and the text for the unused layout is blanked. The values assigned
        // above are overwritten in both branches.
        if ("2".equals(info.button_type)) {
            // 单按钮
            justAcknowledgeBtnDesc = info.button_desc;
            cancelBtnDesc = "";
            acknowledgeBtnDesc = "";
        } else {
            // 双按钮
            cancelBtnDesc = info.left_button_desc;
            acknowledgeBtnDesc = info.right_button_desc;
            justAcknowledgeBtnDesc = "";
        }

        // Stored in the field so the click listeners, which run later, can dismiss it.
        mErrorDialog = new CJPayCommonDialog.DialogBuilder(mActivity, R.style.CJ_Pay_Dialog_With_Layer)
                .setTitle(info.page_desc)
                .setSubTitle(subTitle)
                .setSubTitleColor(mActivity.getResources().getColor(R.color.cj_pay_color_gray_202))
                .setLeftText(cancelBtnDesc)
                .setRightText(acknowledgeBtnDesc)
                .setSingleText(justAcknowledgeBtnDesc)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button only dismisses.
                        mErrorDialog.dismiss();
                    }
                })
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErrorDialog.dismiss();
                        // Returns the user to the mobile field with an error tip, treating the
                        // right button as a request to correct the number.
                        reservedMobileWrapper.getEditText().requestFocus();
                        reservedMobileWrapper.updateErrorMsg(dialogActivity.getString(R.string.cj_pay_ss_wrong_mobile));
                    }
                })
                .setSingleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErrorDialog.dismiss();
                        // The callback is optional; it runs after the dismiss and receives the
                        // clicked view.
                        if (actionAfterDismissAcknowledgement != null) {
                            actionAfterDismissAcknowledgement.onClick(v);
                        }
                    }
                })
                .build();
        mErrorDialog.show();
    }
}
