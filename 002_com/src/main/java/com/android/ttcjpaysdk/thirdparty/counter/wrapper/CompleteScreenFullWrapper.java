/*
 * Builds and refreshes the full-screen payment result page. The constructor binds the views,
 * leaves a loading overlay showing and pushes the title bar below the status bar. initActions
 * wires the back button to the listener inherited from BaseCompleteWrapper. updateView then
 * switches on a numeric pay status to set the icon, colours, texts and button visibility. For most
 * statuses it also fills the amount and the per-item payment rows from the static
 * CJPayCompleteFragment.responseBean, so that bean must be set before updateView runs; the
 * responseData argument is only checked for null.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeQueryResponseBean;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

public class CompleteScreenFullWrapper extends BaseCompleteWrapper {
    private LinearLayout mRootView;
    private ImageView mBackView;
    private TextView mMiddleTitleView;

    private LinearLayout mPayStatusLayout;
    private FrameLayout mPayStatusIconLayout;
    private ImageView mPayStatusIconView;
    private TextView mPayStatusTextView;
    private TextView mPayStatusButtonView;
    private TextView mPayStatusButtonShadowView;
    private FrameLayout mLoadingLayout;

    private TextView mPayTotalUnitView;
    private TextView mPayTotalValueView;
    private TextView mDetailInfoTip;

    private RelativeLayout mPayTotalValueLayout;
    private RelativeLayout mOriginalValueLayout;
    private TextView mOriginalValueView;

    private FrameLayout mTitleBar;
    private LinearLayout mPayPaymentContentLayout;

    /**
     * The statusBarHeight argument goes only to the superclass; the title-bar margin set at the
     * end of this constructor is read from CJPayBasicUtils instead. Every cast below must match
     * the view types in the inflated layout, or a ClassCastException is thrown here.
     */
    public CompleteScreenFullWrapper(View view, int statusBarHeight) {
        super(view, statusBarHeight);
        mRootView = (LinearLayout) view.findViewById(R.id.cj_pay_payment_complete_root_view);
        mBackView = (ImageView) view.findViewById(R.id.cj_pay_back_view);
        // Starts as a close icon hidden; updateView shows it only for the processing, timed-out,
        // failed and network-timeout statuses.
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close);
        mBackView.setVisibility(View.GONE);
        mMiddleTitleView = (TextView) view.findViewById(R.id.cj_pay_middle_title);
        mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.
                getMiddleTitle(getContext().getResources().getString(R.string.cj_pay_payment)));

        mPayStatusLayout = (LinearLayout) view.findViewById(R.id.cj_pay_status_layout);
        mPayStatusIconLayout = (FrameLayout) view.findViewById(R.id.cj_pay_status_icon_layout);
        mPayStatusIconView = (ImageView) view.findViewById(R.id.cj_pay_status_icon);
        mPayStatusTextView = (TextView) view.findViewById(R.id.cj_pay_status_view);
        mPayStatusButtonView = (TextView) view.findViewById(R.id.cj_pay_status_button);
        mPayStatusButtonShadowView = (TextView) view.findViewById(R.id.cj_pay_status_button_shadow);
        mPayStatusButtonView.setEnabled(true);
        mLoadingLayout = (FrameLayout) view.findViewById(R.id.cj_pay_loading_layout);
        // The overlay stays visible until updateView hides it after a 300 ms delay; the loading
        // wrapper instance is not stored in any field.
        mLoadingLayout.setVisibility(View.VISIBLE);
        new CJPayNewLoadingWrapper(mLoadingLayout);

        mPayTotalUnitView = (TextView) view.findViewById(R.id.cj_pay_total_unit);
        mPayTotalValueView = (TextView) view.findViewById(R.id.cj_pay_total_value);
        // Only the currency unit gets the DIN font, and only when the typeface loads; the amount
        // view keeps its default font.
        Typeface typefaceDIN = CJPayFontUtils.getDinFontTypeface(getContext());
        if (typefaceDIN != null) {
            mPayTotalUnitView.setTypeface(typefaceDIN);
        }
        mDetailInfoTip = (TextView) view.findViewById(R.id.cj_pay_detail_info);

        mPayTotalValueLayout = (RelativeLayout) view.findViewById(R.id.cj_pay_total_value_layout);


        mOriginalValueLayout = (RelativeLayout) view.findViewById(R.id.cj_pay_total_original_value_layout);
        mOriginalValueView = (TextView) view.findViewById(R.id.cj_pay_total_original_value);

        mTitleBar = (FrameLayout) view.findViewById(R.id.cj_pay_titlebar_root_view);
        mPayPaymentContentLayout = (LinearLayout) view.findViewById(R.id.cj_pay_payment_content_layout);

        // The cast requires the title bar's parent to be a LinearLayout. The margin lays the bar
        // out below the status bar, e.g. a 72 px status bar gives a 72 px top margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
        params.topMargin = CJPayBasicUtils.getStatusBarHeight(getContext());
        mTitleBar.setLayoutParams(params);
    }

    @Override
    public void initActions() {
        // The listener is checked for null on each click because it is assigned after construction
        // and may be absent.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCompleteWrapperListener != null) {
                    mOnCompleteWrapperListener.onBackViewClick();
                }
            }
        });
    }


    @Override
    public void updateView(int payStatus, boolean isCJBindCardAfterPay, boolean isShowPaymentProcessUI, CJPayCounterTradeQueryResponseBean responseData) {
        // With null data or no context nothing changes and the loading overlay stays up.
        if (responseData != null && getContext() != null) {
            // The 300 ms post lets the result views fill in before the overlay is removed. The
            // isFinishing check skips touching views of a closing activity, and the cast assumes
            // the context is an Activity.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null && !((Activity)getContext()).isFinishing()) {
                        mLoadingLayout.setVisibility(View.GONE);
                    }
                }
            }, 300);

            mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.
                    getMiddleTitle(getContext().getResources().getString(R.string.cj_pay_payment_result)));
            mPayStatusLayout.setVisibility(View.VISIBLE);
            // Only statuses 1 to 5 are handled; any other value leaves the status layout visible
            // with whatever icon and text it already had, since there is no default branch.
            switch (payStatus) {
                case 1: // succeeded
                    // With show_new_loading set, the drawable must be an AnimationDrawable or the
                    // cast fails. The icon layout's background colour is left untouched on this
                    // path.
                    if (CJPaySettingsManager.getInstance().getBrandPromotion().show_new_loading) {
                        mPayStatusIconView.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal);
                        ((AnimationDrawable)mPayStatusIconView.getDrawable()).start();
                    } else {
                        mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_succeed);
                        mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_green));
                    }
                    // The helper sets the "got it" text and a listener, but the next lines replace
                    // the text with the completed tip, re-register the listener and force the
                    // button visible whatever isShowPaymentProcessUI is. The shadow view keeps the
                    // visibility the helper chose.
                    updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_succeed), isShowPaymentProcessUI);
                    mBackView.setVisibility(View.GONE);
                    mPayStatusButtonView.setVisibility(View.VISIBLE);
                    mPayStatusButtonView.setText(getContext().getResources().getString(R.string.cj_pay_result_completed_tip));
                    mPayStatusButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnCompleteWrapperListener != null) {
                                mOnCompleteWrapperListener.onPayStatusButtonClick(mPayStatusButtonView.getText().toString());
                            }
                        }
                    });
                    updatePayValueView();
                    bindPaymentContentData();
                    break;
                case 2: // processing
                    mBackView.setVisibility(View.VISIBLE);
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_processing);
                    mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_blue_4c99f3));
                    updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_processing), isShowPaymentProcessUI);
                    // Hiding the content here is undone by bindPaymentContentData below whenever
                    // pay_info has entries.
                    mPayPaymentContentLayout.setVisibility(View.GONE);
                    mPayStatusButtonView.setVisibility(View.GONE);
                    mPayStatusButtonShadowView.setVisibility(View.GONE);
                    updatePayValueView();
                    bindPaymentContentData();
                    break;
                case 3: // timed out
                    mBackView.setVisibility(View.VISIBLE);
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout);
                    mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_orange));
                    updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_timeout), isShowPaymentProcessUI);

                    // Hiding the button after the helper ran means isShowPaymentProcessUI has no
                    // effect on the button for a timeout; the failed status repeats this pattern.
                    mPayStatusButtonView.setVisibility(View.GONE);
                    mPayStatusButtonShadowView.setVisibility(View.GONE);

                    updatePayValueView();
                    bindPaymentContentData();
                    break;
                case 4: // failed
                    mBackView.setVisibility(View.VISIBLE);
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_failed);
                    mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_red));
                    updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_failed), isShowPaymentProcessUI);

                    mPayStatusButtonView.setVisibility(View.GONE);
                    mPayStatusButtonShadowView.setVisibility(View.GONE);

                    updatePayValueView();
                    bindPaymentContentData();
                    break;
                // Network timeout skips the helper and updatePayValueView. It sets the texts
                // directly and hides both amount rows and the payment content, so no server data
                // is shown. The listener is registered although the button stays hidden.
                case 5: // network timeout
                    mBackView.setVisibility(View.VISIBLE);
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout);
                    mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_orange));
                    mPayStatusTextView.setText(getContext().getResources().getString(R.string.cj_pay_network_timeout));
                    mPayStatusButtonView.setText(getContext().getResources().getString(R.string.cj_pay_i_got_it));

                    mPayStatusButtonView.setVisibility(View.GONE);
                    mPayStatusButtonShadowView.setVisibility(View.GONE);

                    mPayStatusButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnCompleteWrapperListener != null) {
                                mOnCompleteWrapperListener.onPayStatusButtonClick(mPayStatusButtonView.getText().toString());
                            }
                        }
                    });
                    mPayTotalValueLayout.setVisibility(View.GONE);
                    mOriginalValueLayout.setVisibility(View.GONE);

                    mPayPaymentContentLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }



    /**
     * Shared by statuses 1 to 4 to set the status text and a default "got it" button. It returns
     * early when the context or either view is missing.
     */
    private void updateViewByButtonInfo(String statusStr, boolean isShowPaymentProcessUI) {
        if (getContext() == null) {
            return;
        }

        if (mPayStatusTextView == null || mPayStatusButtonView == null) {
            return;
        }
        mPayStatusTextView.setText(statusStr);
        mPayStatusButtonView.setText(getContext().getResources().getString(R.string.cj_pay_i_got_it));
        mPayStatusButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCompleteWrapperListener != null) {
                    mOnCompleteWrapperListener.onPayStatusButtonClick(mPayStatusButtonView.getText().toString());
                }
            }
        });
        // isShowPaymentProcessUI decides whether the button and its shadow view are shown together
        // or hidden together.
        if (isShowPaymentProcessUI) {
            mPayStatusButtonView.setVisibility(View.VISIBLE);
            mPayStatusButtonShadowView.setVisibility(View.VISIBLE);
        } else {
            mPayStatusButtonView.setVisibility(View.GONE);
            mPayStatusButtonShadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the static bean rather than the updateView argument. trade_info itself is not
     * null-checked. The original-value views are required to be non-null but are not changed here.
     */
    private void updatePayValueView() {

        if (CJPayCompleteFragment.responseBean == null || mPayTotalValueView == null || mPayTotalValueLayout == null
                || mOriginalValueView == null || mOriginalValueLayout == null) {
            return;
        }

        // A positive pay_amount is formatted by getValueStr and shown. Zero or a negative amount
        // hides the whole amount row.
        if (CJPayCompleteFragment.responseBean.trade_info.pay_amount > 0) {
            mPayTotalValueView.setText(CJPayBasicUtils.getValueStr(CJPayCompleteFragment.responseBean.trade_info.pay_amount));
            mPayTotalValueLayout.setVisibility(View.VISIBLE);
        } else {
            mPayTotalValueLayout.setVisibility(View.GONE);
        }

    }

    private void bindPaymentContentData() {
        // A null or empty pay_info list hides the section; otherwise its rows are rebuilt and
        // shown.
        if (CJPayCompleteFragment.responseBean != null && CJPayCompleteFragment.responseBean.pay_info != null
                && CJPayCompleteFragment.responseBean.pay_info.size() > 0) {
            addPaymentContentItem(CJPayCompleteFragment.responseBean.pay_info);
            mPayPaymentContentLayout.setVisibility(View.VISIBLE);
        } else {
            mPayPaymentContentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds one inflated row per PayInfo entry, e.g. three entries give three rows.
     */
    private void addPaymentContentItem(ArrayList<CJPayTradeQueryResponseBean.PayInfo> payInfoList) {

        if (getContext() == null) {
            return;
        }
        // Clearing first keeps repeated updateView calls from stacking duplicate rows.
        mPayPaymentContentLayout.removeAllViews();

        if (payInfoList != null && payInfoList.size() > 0) {
            LinearLayout.LayoutParams params = null;
            for (int i = 0; i < payInfoList.size(); i ++) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The row is inflated without a parent, so its layout params come from the
                // MATCH_PARENT/WRAP_CONTENT params passed to addView below.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cj_pay_item_payment_layout, null);
                TextView leftTitle = (TextView) view.findViewById(R.id.cj_pay_left_title);
                TextView rightTitle = (TextView) view.findViewById(R.id.cj_pay_right_title);

                // An empty or null name or desc hides that side of the row instead of showing
                // blank text.
                if(!TextUtils.isEmpty(payInfoList.get(i).name)) {
                    leftTitle.setText(payInfoList.get(i).name);
                    leftTitle.setVisibility(View.VISIBLE);
                } else {
                    leftTitle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(payInfoList.get(i).desc)) {
                    rightTitle.setText(payInfoList.get(i).desc);
                    rightTitle.setVisibility(View.VISIBLE);
                } else {
                    rightTitle.setVisibility(View.GONE);
                }
                // Only color_type "1" turns the right text red; any other value, null included,
                // gives black. The left text is gray either way, and "1".equals avoids a null
                // dereference.
                if ("1".equals(payInfoList.get(i).color_type)) {
                    leftTitle.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                    rightTitle.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_red));
                } else {
                    leftTitle.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                    rightTitle.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_black_34));
                }

                mPayPaymentContentLayout.addView(view, params);
            }
        }

    }
}
