/*
 * Builds and refreshes a payment result screen from views found under a given root view. The
 * constructor looks up the child views, hides the back view, shows a loading layout and applies
 * fake bold according to a level. Later calls to updateView hide the loading layout, switch the
 * title, and fill in the status icon, status text, button, paid amount and detail tip from a
 * numeric status and a trade query response, then reveal the back view. Clicks on the back view
 * (wired in initActions) and on the status button go to the inherited mOnCompleteWrapperListener.
 * That listener is read at click time, so it may be set after the handlers are attached.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;

import jaldalix.plugin.union.R;

public class CompleteNormalWrapper extends BaseCompleteWrapper {

    private LinearLayout mRootView;
    private ImageView mBackView;
    private TextView mMiddleTitleView;
    private LinearLayout mPayStatusLayout;
    private FrameLayout mPayStatusIconLayout;
    private ImageView mPayStatusIconView;
    private TextView mPayStatusTextView;
    private CJPayCustomButton mPayStatusButtonView;
    /**
     * Always shown or hidden together with mPayStatusButtonView, in both case 5 and
     * updateViewByButtonInfo.
     */
    private TextView mPayStatusButtonShadowView;
    /**
     * Visible from construction until updateView runs with a non-null response and a context.
     */
    private FrameLayout mLoadingLayout;
    private TextView mPayTotalUnitView;
    private TextView mPayTotalValueView;
    private TextView mDetailInfoTip;

    /**
     * fakeBoldLevel 5 bolds the title, status text, unit and amount; 4 bolds only the title; any
     * other value bolds nothing.
     */
    public CompleteNormalWrapper(View rootView, int payType, int fakeBoldLevel) {
        super(rootView, payType);
        mRootView = rootView.findViewById(R.id.cj_pay_payment_complete_root_view);

        mBackView = rootView.findViewById(R.id.cj_pay_back_view);
        // The close icon stays hidden until the end of a completed updateView call.
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close);
        mBackView.setVisibility(View.GONE);

        mMiddleTitleView = rootView.findViewById(R.id.cj_pay_middle_title);
        // Starts with the payment string; updateView replaces it with the payment result string,
        // both passed through the brand promotion helper.
        mMiddleTitleView.setText(
                CJPayBrandPromotionUtils.Companion.getMiddleTitle(getContext().getResources().getString(R.string.cj_pay_payment)));
        mPayStatusLayout = rootView.findViewById(R.id.cj_pay_status_layout);
        mPayStatusIconLayout = rootView.findViewById(R.id.cj_pay_status_icon_layout);
        mPayStatusIconView = rootView.findViewById(R.id.cj_pay_status_icon);
        mPayStatusTextView = rootView.findViewById(R.id.cj_pay_status_view);
        mPayStatusButtonView = rootView.findViewById(R.id.cj_pay_status_button);
        mPayStatusButtonShadowView = rootView.findViewById(R.id.cj_pay_status_button_shadow);
        mPayStatusButtonView.setEnabled(true);

        mLoadingLayout = rootView.findViewById(R.id.cj_pay_loading_layout);
        // The wrapper instance is not stored; only its construction against mLoadingLayout is used
        // here.
        new CJPayNewLoadingWrapper(mLoadingLayout);
        mLoadingLayout.setVisibility(View.VISIBLE);

        mPayTotalUnitView = rootView.findViewById(R.id.cj_pay_total_unit);
        mPayTotalValueView = rootView.findViewById(R.id.cj_pay_total_value);
        // Only the unit view gets the DIN typeface, and only when it loads as non-null; the amount
        // view keeps its default typeface.
        Typeface dinFontTypeface = CJPayFontUtils.getDinFontTypeface(getContext());
        if (dinFontTypeface != null) {
            mPayTotalUnitView.setTypeface(dinFontTypeface);
        }
        mDetailInfoTip = rootView.findViewById(R.id.cj_pay_detail_info);

        if (fakeBoldLevel == 5) {
            CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);
            CJPayFakeBoldUtils.fakeBold(mPayStatusTextView);
            CJPayFakeBoldUtils.fakeBold(mPayTotalUnitView);
            CJPayFakeBoldUtils.fakeBold(mPayTotalValueView);
        } else if (fakeBoldLevel == 4) {
            CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);
        }
    }

    @Override
    public void initActions() {
        mBackView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCompleteWrapperListener != null) {
                        mOnCompleteWrapperListener.onBackViewClick();
                    }
                }
            }
        );
    }

    @Override
    public void updateView(int payStatus, boolean showLoading, boolean showButton, CJPayCounterTradeQueryResponseBean response) {
        // An early return leaves the loading layout showing and the back view hidden, so the
        // screen stays in its loading state.
        if (response == null || getContext() == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(getContext().getResources().getString(R.string.cj_pay_payment_result)));
        mPayStatusLayout.setVisibility(View.VISIBLE);

        // Status 1 is success, 4 failure, 2 processing, 3 timed out and 5 network timeout. Any
        // other value only hides loading, switches the title, shows the status layout and back
        // view, and keeps whatever icon and text were set before.
        switch (payStatus) {
            // succeeded
            case 1:
                // With the settings flag on, an animated drawable is started; the cast requires
                // that resource to load as an AnimationDrawable. This branch sets no background
                // colour on the icon layout.
                if (CJPaySettingsManager.getInstance().getBrandPromotion().show_new_loading) {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal);
                    ((AnimationDrawable)mPayStatusIconView.getDrawable()).start();
                } else {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_succeed);
                    mPayStatusIconLayout.setBackgroundColor(
                        getContext().getResources().getColor(R.color.cj_pay_color_green));
                }

                updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_succeed), showButton);
                // The amount and its unit show only for a positive pay_amount; an amount of 0
                // hides both.
                if (response.trade_info.pay_amount > 0) {
                    mPayTotalValueView.setText(CJPayBasicUtils.getValueStr(response.trade_info.pay_amount));
                    mPayTotalValueView.setVisibility(View.VISIBLE);
                    mPayTotalUnitView.setVisibility(View.VISIBLE);
                } else {
                    mPayTotalValueView.setVisibility(View.GONE);
                    mPayTotalUnitView.setVisibility(View.GONE);
                }
                // A null tip view skips the tip handling in every branch.
                if (mDetailInfoTip != null) {
                    if (response.pay_info != null && response.pay_info.size() > 0) {
                        // i is declared outside the loop so it can be checked afterwards. With
                        // three entries and a match at index 1, the break leaves i at 1 and the
                        // red tip stays visible. With no match, i ends at 3, equals the size, and
                        // the tip is hidden.
                        int i = 0;
                        for (; i < response.pay_info.size(); i++) {
                            // Only the first entry marked "reduce" that has a non-empty
                            // half_screen_desc is shown; later matches are ignored.
                            if ("reduce".equals(response.pay_info.get(i).type_mark) && !TextUtils.isEmpty(response.pay_info.get(i).half_screen_desc)) {
                                mDetailInfoTip.setText(response.pay_info.get(i).half_screen_desc);
                                mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_red));
                                mDetailInfoTip.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                        if (i == response.pay_info.size()) {
                            mDetailInfoTip.setVisibility(View.GONE);
                        }
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;
            // failed
            case 4:
                // Failure, processing and timed-out cases differ only in icon, background colour
                // and status string. All three hide the amount and show trade_status_desc_msg in
                // gray when it is non-empty.
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_failed);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_red));

                updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_failed), showButton);
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);
                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(response.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(response.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;
            // processing
            case 2:
                // Processing uses the blue background and the processing string.
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_processing);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_blue_4c99f3));

                updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_processing), showButton);
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);
                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(response.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(response.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;
            // timed out
            case 3:
                // Timed out uses the orange background and the timeout string.
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_orange));

                updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_timeout), showButton);
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);
                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(response.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(response.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;
            // network timeout: the button is always shown
            case 5:
                // Network timeout reuses the timeout icon and orange background. It bypasses
                // updateViewByButtonInfo, so the button and shadow are shown whatever showButton
                // says.
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_orange));

                mPayStatusTextView.setText(getContext().getResources().getString(R.string.cj_pay_network_timeout));
                mPayStatusButtonView.setText(getContext().getResources().getString(R.string.cj_pay_i_got_it));
                mPayStatusButtonView.setVisibility(View.VISIBLE);
                mPayStatusButtonShadowView.setVisibility(View.VISIBLE);
                // Replaces any listener set earlier by updateViewByButtonInfo on the same button.
                mPayStatusButtonView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnCompleteWrapperListener != null) {
                                    // Sends the button's current label, which here is the "got it"
                                    // string.
                                    mOnCompleteWrapperListener.onPayStatusButtonClick(mPayStatusButtonView.getText().toString());
                                }
                            }
                        }
                );
                // The amount is hidden for network timeout even when the response carries one.
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);
                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(response.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(response.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every status, including unknown ones, so the close icon becomes usable once
        // any result has been drawn.
        mBackView.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by statuses 1 to 4. It sets the status text, resets the button label to "got it", and
     * attaches a fresh click listener on each call. It then shows or hides the button and its
     * shadow together according to showButton.
     */
    private void updateViewByButtonInfo(String statusText, boolean showButton) {
        // With no context or missing views it returns before touching anything, leaving the status
        // text and button as they were.
        if (getContext() == null){
            return;
        }
        if (mPayStatusTextView == null || mPayStatusButtonView == null) {
            return;
        }

        mPayStatusTextView.setText(statusText);

        // The label is reset on each call, so a label set elsewhere does not carry over into these
        // statuses.
        mPayStatusButtonView.setText(getContext().getResources().getString(R.string.cj_pay_i_got_it));
        mPayStatusButtonView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCompleteWrapperListener != null) {
                            // The listener receives the displayed label text, not a status code.
                            mOnCompleteWrapperListener.onPayStatusButtonClick(mPayStatusButtonView.getText().toString());
                        }
                    }
                }
        );
        // showButton false hides both views with GONE, so they take no layout space.
        if (showButton) {
            mPayStatusButtonView.setVisibility(View.VISIBLE);
            mPayStatusButtonShadowView.setVisibility(View.VISIBLE);
        } else {
            mPayStatusButtonView.setVisibility(View.GONE);
            mPayStatusButtonShadowView.setVisibility(View.GONE);
        }
    }
}
