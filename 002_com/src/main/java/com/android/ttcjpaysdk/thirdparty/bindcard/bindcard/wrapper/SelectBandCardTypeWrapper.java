/*
 * Holds the views of a card-type choice screen as public fields for callers to read and change.
 * These cover the debit and credit options, their voucher labels, the next button and the loading
 * indicators. The constructor looks up every view and then styles both checkboxes.
 * changeSelectedType keeps each checkbox and its option background in step. setNextBtnEnabled
 * records mCanGoNext together with the button's enabled state. setVoucherInfo fills the voucher
 * labels only for the option or options that the bind-card type covers.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardType;
import com.android.ttcjpaysdk.thirdparty.view.CJPayCommonButtonShadowDrawable;
import com.android.ttcjpaysdk.thirdparty.view.CJPayRoundCornerImageView;

import jaldalix.plugin.union.R;

public class SelectBandCardTypeWrapper extends BaseWrapper {
    public RelativeLayout mRlBgSelectCard;

    public RelativeLayout mLayoutRootView;

    public RelativeLayout mRlBgDebitSelect;

    public RelativeLayout mRlBgCreditSelect;

    public ImageView mIvBankCardIcon;

    public CJPayRoundCornerImageView mIvSelectCardIcon;

    public TextView mTvBankCardTitle;

    public CJPayCircleCheckBox mDebitSelectCheckBox;

    public CJPayCircleCheckBox mCreditSelectCheckBox;

    public ImageView mCreditDisableIcon;
    public ImageView mDebitDisableIcon;

    public TextView mTvDebitSelectType;

    public TextView mTvDebitVoucher;

    public TextView mTvCreditSelectType;

    public TextView mTvCreditVoucher;

    public CJPayCustomButton mTvNextStep;

    public ProgressBar mProgressLoading;

    public CJPayTextLoadingView mCJPayTextLoadingView;

    /**
     * Mirrors the next button's enabled state; it starts false and is changed only by
     * setNextBtnEnabled in this class.
     */
    public boolean mCanGoNext = false;

    public SelectBandCardTypeWrapper(View rootView) {
        super(rootView);
        mRlBgSelectCard = rootView.findViewById(R.id.cj_pay_bg_select_card);
        mLayoutRootView = rootView.findViewById(R.id.layout_root_view);
        mRlBgDebitSelect = rootView.findViewById(R.id.rl_bg_debit_selected);
        mRlBgCreditSelect = rootView.findViewById(R.id.rl_bg_credit_selected);
        mIvBankCardIcon = rootView.findViewById(R.id.cj_pay_bank_card_icon);
        mIvSelectCardIcon = rootView.findViewById(R.id.iv_select_card);
        mTvBankCardTitle = rootView.findViewById(R.id.cj_pay_bank_card_title);
        mDebitSelectCheckBox = rootView.findViewById(R.id.cj_pay_debit_selected_checkbox);
        mCreditSelectCheckBox = rootView.findViewById(R.id.cj_pay_credit_selected_checkbox);
        mCreditDisableIcon = rootView.findViewById(R.id.cj_pay_credit_disable_icon);
        mDebitDisableIcon = rootView.findViewById(R.id.cj_pay_debit_disable_icon);
        mTvDebitSelectType = rootView.findViewById(R.id.tv_debit_selected_type);
        mTvDebitVoucher = rootView.findViewById(R.id.tv_debit_voucher_info);
        mTvCreditSelectType = rootView.findViewById(R.id.tv_credit_selected_type);
        mTvCreditVoucher = rootView.findViewById(R.id.tv_credit_voucher_info);
        mTvNextStep = rootView.findViewById(R.id.tv_next_step);
        mProgressLoading = rootView.findViewById(R.id.cj_pay_next_step_loading);
        mCJPayTextLoadingView = (CJPayTextLoadingView) rootView.findViewById(R.id.cj_pay_loading_view);
        initViews();
    }

    private void initViews() {
        // Assumes both checkbox views exist in the layout; if either lookup returned null, this
        // would throw during construction.
        mDebitSelectCheckBox.setIESNewStyle(true);
        mCreditSelectCheckBox.setIESNewStyle(true);
        mDebitSelectCheckBox.setWithCircleWhenUnchecked(true);
        mCreditSelectCheckBox.setWithCircleWhenUnchecked(true);
    }

    public void changeSelectedType(boolean isDebit, boolean isCredit) {
        // Nothing here makes the two options exclusive, so callers decide whether both can be
        // checked, or neither.
        mDebitSelectCheckBox.setChecked(isDebit);
        mCreditSelectCheckBox.setChecked(isCredit);
        // The background follows the same flag as the checkbox, so the selected drawable shows
        // exactly when that option is checked.
        mRlBgDebitSelect.setBackgroundResource(isDebit ? R.drawable.cj_pay_one_key_banks_selected_type : R.drawable.cj_pay_one_key_banks_type);

        mRlBgCreditSelect.setBackgroundResource(isCredit ? R.drawable.cj_pay_one_key_banks_selected_type : R.drawable.cj_pay_one_key_banks_type);
    }

    public boolean isLoading() {
        // Loading is judged only by the progress bar's visibility; mCJPayTextLoadingView is not
        // consulted.
        if (mProgressLoading.getVisibility() == View.VISIBLE) return true;
        return false;
    }

    public void setNextBtnEnabled(boolean enabled) {
        mCanGoNext = enabled;
        mTvNextStep.setEnabled(enabled);
        // The button is made visible whether it is being enabled or disabled.
        mTvNextStep.setVisibility(View.VISIBLE);
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderListener() {
            @Override
            public void loadFinished(Bitmap bitmap) {
                // The bitmap goes into whichever ImageView was passed in, whenever the loader
                // calls back.
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    public void setItemBg(View view, Context context) {
        // A null view is ignored, so callers may pass an optional view.
        if (view == null) return;
        // The array holds the same color twice. Two 5dp values are converted to pixels for the
        // current screen density before being passed on.
        int[] colors = {Color.parseColor("#dedede"), Color.parseColor("#dedede")};
        CJPayCommonButtonShadowDrawable.setShadowDrawable(view, colors,
                CJPayBasicUtils.dipToPX(context, 5),
                Color.parseColor("#26969ba5"),
                CJPayBasicUtils.dipToPX(context, 5),
                0,
                0
        );
    }

    public void setVoucherInfo(String debitPrice, String creditPrice, String bindCardType) {
        // bindCardType must be non-null because equals is called on it. ALL updates both labels,
        // DEBIT only the debit one, CREDIT only the credit one, and any other type changes
        // neither.
        if (bindCardType.equals(CJPayBindCardType.ALL.mType) || bindCardType.equals(CJPayBindCardType.DEBIT.mType)) {
            // For example, with ALL, an empty debitPrice and a creditPrice of "x", the debit label
            // is hidden and the credit label shows "x". Text is set even on a hidden label.
            mTvDebitVoucher.setVisibility(TextUtils.isEmpty(debitPrice) ? View.GONE : View.VISIBLE);
            mTvDebitVoucher.setText(debitPrice);
        }

        if (bindCardType.equals(CJPayBindCardType.ALL.mType) || bindCardType.equals(CJPayBindCardType.CREDIT.mType)) {
            mTvCreditVoucher.setVisibility(TextUtils.isEmpty(creditPrice) ? View.GONE : View.VISIBLE);
            mTvCreditVoucher.setText(creditPrice);
        }
    }
}
