/*
 * Fills in a result screen from views found in a supplied layout, choosing its icon, status text,
 * amount, tip text and button from an integer status code and a counter trade-query response. The
 * constructor caches every view and applies size and bold styling, then initActions wires the
 * close and confirm clicks, which are forwarded to mOnCompleteWrapperListener. updateView renders
 * the status; on success it also builds one row per combined-pay fund entry. The buy-again,
 * no-password guide and fast pay guide areas are filled by separate update calls. Several methods
 * read the static CJPayCompleteFragment.responseBean rather than their own arguments, so that
 * field must be set before the guide and combined-pay code runs.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.widget.InsuranceTipsView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils;
import com.android.ttcjpaysdk.thirdparty.counter.data.BuyAgainQuryInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment;
import com.android.ttcjpaysdk.thirdparty.counter.view.FastPayGuideView;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.utils.NoLineColorSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Result-screen wrapper that inherits the page type, context access and listener field from
 * BaseCompleteWrapper. Every method except the constructor, hasNoPwdGuide and the two boolean
 * overrides first passes its arguments to PatchProxy.proxy and runs its own body only when that
 * call returns null.
 */
public class CompleteNormalIESNewWrapper extends BaseCompleteWrapper {
    /**
     * Static slot handed to every PatchProxy.proxy call in this class; the anonymous listeners
     * each declare their own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout mRootView;
    private ImageView mBackView;
    private TextView mMiddleTitleView;
    private LinearLayout mBuyAgainShowLayout;
    private TextView mBuyAgainTitle;
    private TextView mBuyAgainDesc;
    private TextView mBuyAgainDescHighlight;
    private TextView mBuyAgainSupplement;

    private LinearLayout mPayStatusLayout;
    private LinearLayout mPayValueLayout;
    private FrameLayout mPayStatusIconLayout;
    private ImageView mPayStatusIconView;
    private TextView mPayStatusTextView;
    private CJPayCustomButton mPayStatusButtonView;
    private TextView mPayStatusButtonShadowView;
    /**
     * Shown from construction until updateView runs with a non-null response and context, so the
     * user sees a loading state first.
     */
    private FrameLayout mLoadingLayout;
    private TextView mPayTotalUnitView;
    private TextView mPayTotalValueView;

    /**
     * No-password guide block: a title, a text built from clickable agreement names, and a confirm
     * button whose text is swapped for a progress bar while loading.
     */
    private RelativeLayout mPayNoPwdGuideLayout;
    private TextView mPayWithoutPwdTitle;
    private TextView mPayWithoutPwdAgreement;
    private TextView mPayWithoutPwdConfirm;
    private ProgressBar mPayOneStepLoading;

    /**
     * Receives its content and three click listeners from updateFastPayView.
     */
    private FastPayGuideView mFastPayGuideView;

    /**
     * Single tip line under the amount; its text and colour depend on the status branch taken in
     * updateView.
     */
    private TextView mDetailInfoTip;

    /**
     * Height of mRootView measured in setAgreements and read when an agreement link is tapped; it
     * stays 0 until the posted runnable has run.
     */
    private int rootViewHeight = 0;
    /**
     * Holds one inflated row per combined-pay fund entry; rows are only added, never removed, by
     * setCombineView.
     */
    private LinearLayout mCombineLayout;
    /**
     * Hidden whenever combined-pay rows exist and either the fast pay guide or the one-step guide
     * is shown.
     */
    private InsuranceTipsView mInsuranceTipsView;

    /**
     * Last bean passed to updateOnestepPayGuideView; hideLoadingView reads its button_text to
     * restore the confirm button after loading.
     */
    CJPayProtocolGroupContentsBean bean;

    /**
     * Looks up every view once and applies fixed styling. The title argument only chooses styling:
     * 5 or 6 bold the status text and both amount views, 4 bolds only the middle title (already
     * bolded earlier), and 6 uses 20 for the amount text size while any other value uses 22.
     */
    public CompleteNormalIESNewWrapper(View view, int pageType, int title) {
        super(view, pageType);
        // Each lookup resolves the id through ZeusTransformUtils.mapRes and casts with
        // preCheckCast; the same pattern repeats for every field below.
        mRootView = ((LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_complete_root_view, "id", "cj_pay_payment_complete_root_view")), LinearLayout.class, "jaldalix.plugin.union"));
        mBackView = ((ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union"));
        // The back view gets its close icon here but stays GONE until updateView has rendered a
        // status.
        mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_ies_2_left_close, "drawable", "cj_pay_icon_titlebar_ies_2_left_close"));
        mBackView.setVisibility(View.GONE);
        mMiddleTitleView = ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union"));
        // The middle title is the localized payment-result string passed through
        // CJPayBrandPromotionUtils; updateView sets it again with the same input.
        mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(getContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment_result, "string", "cj_pay_payment_result"))));
        CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);
        mBuyAgainShowLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_buy_again_layout, "id", "cj_pay_buy_again_layout")), LinearLayout.class, "jaldalix.plugin.union");
        mBuyAgainTitle = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.buy_again_title, "id", "buy_again_title")), TextView.class, "jaldalix.plugin.union");
        mBuyAgainDesc = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.buy_again_desc, "id", "buy_again_desc")), TextView.class, "jaldalix.plugin.union");
        mBuyAgainDescHighlight = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.buy_again_desc_highlight, "id", "buy_again_desc_highlight")), TextView.class, "jaldalix.plugin.union");
        mBuyAgainSupplement = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.buy_again_supplement, "id", "buy_again_supplement")), TextView.class, "jaldalix.plugin.union");

        mPayStatusLayout = ((LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_layout, "id", "cj_pay_status_layout")), LinearLayout.class, "jaldalix.plugin.union"));
        mPayValueLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_value_layout, "id", "cj_pay_value_layout")), LinearLayout.class, "jaldalix.plugin.union");
        mPayStatusIconLayout = ((FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_icon_layout, "id", "cj_pay_status_icon_layout")), FrameLayout.class, "jaldalix.plugin.union"));
        mPayStatusIconView = ((ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_icon, "id", "cj_pay_status_icon")), ImageView.class, "jaldalix.plugin.union"));
        mPayStatusTextView = ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_view, "id", "cj_pay_status_view")), TextView.class, "jaldalix.plugin.union"));

        mPayStatusButtonView = ((CJPayCustomButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_button, "id", "cj_pay_status_button")), CJPayCustomButton.class, "jaldalix.plugin.union"));
        // Enabled up front because the button's only action, set in updateView or
        // updateViewByButtonInfo, forwards its current text to the listener.
        mPayStatusButtonView.setEnabled(true);
        mPayStatusButtonShadowView = ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_status_button_shadow, "id", "cj_pay_status_button_shadow")), TextView.class, "jaldalix.plugin.union"));

        mLoadingLayout = ((FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout")), FrameLayout.class, "jaldalix.plugin.union"));
        // Kept visible until updateView hides it, so the screen shows loading while the status is
        // unknown.
        mLoadingLayout.setVisibility(View.VISIBLE);

        new CJPayNewLoadingWrapper(mLoadingLayout);

        mPayTotalUnitView = ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_total_unit, "id", "cj_pay_total_unit")), TextView.class, "jaldalix.plugin.union"));
        mPayTotalValueView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_total_value, "id", "cj_pay_total_value")), TextView.class, "jaldalix.plugin.union");

        mPayNoPwdGuideLayout = ((RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_no_pwd_guide_layout, "id", "cj_pay_no_pwd_guide_layout")), RelativeLayout.class, "jaldalix.plugin.union"));
        mPayWithoutPwdTitle = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_without_pwd_title, "id", "cj_pay_without_pwd_title")), TextView.class, "jaldalix.plugin.union");
        mPayWithoutPwdAgreement = ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_without_pwd_agreement, "id", "cj_pay_without_pwd_agreement")), TextView.class, "jaldalix.plugin.union"));
        mPayWithoutPwdConfirm = ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_one_step, "id", "btn_one_step")), TextView.class, "jaldalix.plugin.union"));
        mPayOneStepLoading = ((ProgressBar) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.onestep_progressBar_loading, "id", "onestep_progressBar_loading")), ProgressBar.class, "jaldalix.plugin.union"));

        mFastPayGuideView = ((FastPayGuideView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_guide_view, "id", "fast_pay_guide_view")), FastPayGuideView.class, "jaldalix.plugin.union"));

        // Only the unit view gets the DIN typeface, and only when the font loader returns one;
        // otherwise the layout's default font stays.
        Typeface dinFontTypeface = CJPayFontUtils.getDinFontTypeface(getContext());
        if (dinFontTypeface != null) {
            mPayTotalUnitView.setTypeface(dinFontTypeface);
        }
        mDetailInfoTip = ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_detail_info, "id", "cj_pay_detail_info")), TextView.class, "jaldalix.plugin.union"));

        // Status 5 and 6 share the bold set; 4 repeats the bold already applied to the middle
        // title above, so other values add no further bold.
        if (title == 5 || title == 6) {
            CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);
            CJPayFakeBoldUtils.fakeBold(mPayStatusTextView);
            CJPayFakeBoldUtils.fakeBold(mPayTotalUnitView);
            CJPayFakeBoldUtils.fakeBold(mPayTotalValueView);
        } else if (title == 4) {
            CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);
        }

        // setTextSize(float) uses scaled pixels, so these sizes follow the user's font scale; the
        // fast pay animation later overrides them with dp sizes.
        if (title == 6) {
            mPayTotalUnitView.setTextSize(20);
            mPayTotalValueView.setTextSize(20);
        } else {
            mPayTotalUnitView.setTextSize(22);
            mPayTotalValueView.setTextSize(22);
        }

        // Starting size for the status text; updateFastPayView animates it down from the same
        // value 20.
        mPayStatusTextView.setTextSize(20);

        // Fixes the status button at 231 by 44 dp, converted to pixels for the current screen
        // density, replacing whatever size the layout declared.
        ViewGroup.LayoutParams layoutParams = mPayStatusButtonView.getLayoutParams();
        layoutParams.width = CJPayBasicUtils.dipToPX(getContext(), 231);
        layoutParams.height = CJPayBasicUtils.dipToPX(getContext(), 44);
        mPayStatusButtonView.setLayoutParams(layoutParams);
        // Background and text colour of the status button come from resources here and are not
        // changed by any status branch.
        mPayStatusButtonView.setBackgroundDrawable(getContext().getResources().getDrawable(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_round_corner_btn, "drawable", "cj_pay_bg_round_corner_btn")));
        mPayStatusButtonView.setTextColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_cashdesk_text_black, "color", "cj_pay_color_cashdesk_text_black")));
        // Default tip colour; updateView replaces it with gray for non-success statuses with a
        // message and orange for a reduce entry on success.
        mDetailInfoTip.setTextColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_light, "color", "cj_pay_color_gray_light")));
        mCombineLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_combine_layout, "id", "cj_pay_combine_layout")), LinearLayout.class, "jaldalix.plugin.union");
        // The combined-pay container and insurance tips view are the last lookups; hasCombine
        // later decides whether the container is filled and the tips hidden.
        mInsuranceTipsView = (InsuranceTipsView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_complete_insurance_tips_view, "id", "cj_pay_complete_insurance_tips_view")), InsuranceTipsView.class, "jaldalix.plugin.union");
    }

    /**
     * Attaches the back and confirm click handlers. It is also called from
     * updateOnestepPayGuideView, and each call replaces the listeners set before, so handlers
     * never stack up.
     */
    @Override
    public void initActions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f152a25a5640fabcca17302c35d96bd8") != null) {
            return;
        }
        // The back view forwards to onBackViewClick only when a listener is present; a missing
        // listener makes the tap do nothing.
        mBackView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "a0161d4fe7fbe6d217611d2cb8a71caa") == null && CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener != null) {
                    CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener.onBackViewClick();
                }
            }
        });
        // The debouncing listener class handles repeated taps before doClick runs, so
        // onPayWithoutPwdButtonClick is not fired for each rapid tap.
        mPayWithoutPwdConfirm.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "b4d15510a9f55ea11b77d6ccb6a5e038") == null && CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener != null) {
                    CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener.onPayWithoutPwdButtonClick();
                }
            }
        });
    }

    /**
     * Renders one status. Codes: 1 success, 2 processing, 3 timeout, 4 failed, 5 network timeout.
     * Any other code only hides loading, resets the title, shows the status layout, sets tip
     * margins and reveals the back view, leaving icon and texts as they were. A null response or
     * missing context skips everything, so loading stays visible and the back view stays hidden.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public void updateView(int status, boolean shouldShowBuyAgainLabel, boolean isNotPay, CJPayCounterTradeQueryResponseBean counterResponseBean) {
        // The two booleans are boxed as bytes 1 or 0 for PatchProxy.proxy; the rendering runs only
        // if that returns null and both the response and context are present.
        if (PatchProxy.proxy(new Object[]{new Integer(status), Byte.valueOf(shouldShowBuyAgainLabel ? (byte) 1 : 0), Byte.valueOf(isNotPay ? (byte) 1 : 0), counterResponseBean}, this, changeQuickRedirect, false, "6912bc797237808f9647632fdef1ecbf") == null && counterResponseBean != null && getContext() != null) {
            mLoadingLayout.setVisibility(View.GONE);
            mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(getContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment_result, "string", "cj_pay_payment_result"))));
            mPayStatusLayout.setVisibility(View.VISIBLE);
            // The tip margins, 8 dp above and 4 dp below, are written into the tip's existing
            // layout params object for every status, before the branch is chosen.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mDetailInfoTip.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
            params.topMargin = CJPayBasicUtils.dipToPX(getContext(), 8.0f);
            params.bottomMargin = CJPayBasicUtils.dipToPX(getContext(), 4.0f);
            // The nested checks pick the branch by status; each non-success branch is shown after
            // the success branch below.
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
                        if (status != 4) {
                            // Network timeout differs from the other failures: it sets status text
                            // and button directly instead of calling updateViewByButtonInfo, so
                            // its button is shown whatever isNotPay is.
                            if (status == 5) {
                                mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_timeout, "drawable", "cj_pay_icon_pay_timeout"));
                                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_red, "color", "cj_pay_color_pay_result_red")));
                                mPayStatusTextView.setText(getContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_timeout, "string", "cj_pay_network_timeout")));
                                mPayStatusButtonView.setText(getContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.cj_pay_i_got_it, "string", "cj_pay_i_got_it")));
                                mPayStatusButtonView.setVisibility(View.VISIBLE);
                                mPayStatusButtonShadowView.setVisibility(View.VISIBLE);
                                mPayStatusButtonView.setOnClickListener(new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override // android.view.View.OnClickListener
                                    public void onClick(View v) {
                                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "18125a724c61f33a50776a539de30c77") == null && CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener != null) {
                                            CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener.onPayStatusButtonClick(CompleteNormalIESNewWrapper.this.mPayStatusButtonView.getText().toString());
                                        }
                                    }
                                });
                                // The amount is hidden for every status other than success.
                                mPayTotalValueView.setVisibility(View.GONE);
                                mPayTotalUnitView.setVisibility(View.GONE);
                                // Same tip rule for every non-success status: show
                                // trade_status_desc_msg in gray when it is non-empty, otherwise
                                // hide the tip. Example: an empty message hides it even if an
                                // earlier call had shown text.
                                TextView detailInfoTip = this.mDetailInfoTip;
                                if (detailInfoTip != null) {
                                    if (!TextUtils.isEmpty(counterResponseBean.trade_info.trade_status_desc_msg)) {
                                        this.mDetailInfoTip.setText(counterResponseBean.trade_info.trade_status_desc_msg);
                                        this.mDetailInfoTip.setTextColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")));
                                        this.mDetailInfoTip.setVisibility(View.VISIBLE);
                                    } else {
                                        detailInfoTip.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // Failed: red background with the failed icon; button visibility
                            // follows isNotPay through updateViewByButtonInfo.
                            mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_failed, "drawable", "cj_pay_icon_pay_failed"));
                            mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_red, "color", "cj_pay_color_pay_result_red")));
                            // Passes the failed text; the helper also rebinds the button click and
                            // shows the button only when isNotPay is true.
                            updateViewByButtonInfo(getContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.cj_pay_failed, "string", "cj_pay_failed")), isNotPay);
                            mPayTotalValueView.setVisibility(View.GONE);
                            mPayTotalUnitView.setVisibility(View.GONE);
                            TextView detailInfoTip = this.mDetailInfoTip;
                            if (detailInfoTip != null) {
                                if (!TextUtils.isEmpty(counterResponseBean.trade_info.trade_status_desc_msg)) {
                                    this.mDetailInfoTip.setText(counterResponseBean.trade_info.trade_status_desc_msg);
                                    this.mDetailInfoTip.setTextColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")));
                                    this.mDetailInfoTip.setVisibility(View.VISIBLE);
                                } else {
                                    detailInfoTip.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // Timeout (code 3) reuses the timeout icon and red background of code 5
                        // but uses a different string and the isNotPay rule.
                        mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_timeout, "drawable", "cj_pay_icon_pay_timeout"));
                        mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_red, "color", "cj_pay_color_pay_result_red")));
                        // Unlike code 5, the button here is shown only when isNotPay is true.
                        updateViewByButtonInfo(getContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.cj_pay_timeout, "string", "cj_pay_timeout")), isNotPay);
                        mPayTotalValueView.setVisibility(View.GONE);
                        mPayTotalUnitView.setVisibility(View.GONE);
                        TextView detailInfoTip = this.mDetailInfoTip;
                        if (detailInfoTip != null) {
                            if (!TextUtils.isEmpty(counterResponseBean.trade_info.trade_status_desc_msg)) {
                                this.mDetailInfoTip.setText(counterResponseBean.trade_info.trade_status_desc_msg);
                                this.mDetailInfoTip.setTextColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")));
                                this.mDetailInfoTip.setVisibility(View.VISIBLE);
                            } else {
                                detailInfoTip.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Processing also uses the red background colour, the same as the failure
                    // branches.
                    mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_processing, "drawable", "cj_pay_icon_pay_processing"));
                    mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_red, "color", "cj_pay_color_pay_result_red")));
                    // Processing text with the isNotPay rule for the button, then the amount is
                    // hidden and the tip follows trade_status_desc_msg.
                    updateViewByButtonInfo(getContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.cj_pay_processing, "string", "cj_pay_processing")), isNotPay);
                    mPayTotalValueView.setVisibility(View.GONE);
                    mPayTotalUnitView.setVisibility(View.GONE);
                    TextView detailInfoTip = this.mDetailInfoTip;
                    if (detailInfoTip != null) {
                        if (!TextUtils.isEmpty(counterResponseBean.trade_info.trade_status_desc_msg)) {
                            this.mDetailInfoTip.setText(counterResponseBean.trade_info.trade_status_desc_msg);
                            this.mDetailInfoTip.setTextColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")));
                            this.mDetailInfoTip.setVisibility(View.VISIBLE);
                        } else {
                            detailInfoTip.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // With the brand promotion setting show_new_loading, the icon becomes an
                // AnimationDrawable that is started right away and the icon layout background is
                // left unchanged; otherwise a static icon on a green background is shown.
                if (CJPaySettingsManager.getInstance().getBrandPromotion().show_new_loading) {
                    mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_gif_result_success_loading_animal, "drawable", "cj_pay_gif_result_success_loading_animal"));
                    ((AnimationDrawable) ZeusTransformUtils.preCheckCast(mPayStatusIconView.getDrawable(), AnimationDrawable.class, "jaldalix.plugin.union")).start();
                } else {
                    // Static success icon path; the green background is set only in this branch.
                    mPayStatusIconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_pay_succeed, "drawable", "cj_pay_icon_pay_succeed"));
                    mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_pay_result_green, "color", "cj_pay_color_pay_result_green")));
                }
                // Success text and button handling share the helper with codes 2 to 4, so the
                // button again appears only when isNotPay is true.
                updateViewByButtonInfo(getContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.cj_pay_succeed, "string", "cj_pay_succeed")), isNotPay);
                // Credit pay with a non-empty installment description shows that description in
                // the amount view instead of the formatted amount. Example: pay_type "creditpay"
                // with a non-empty credit_pay_installment_desc shows that text even if pay_amount
                // is 0.
                if ("creditpay".equals(counterResponseBean.trade_info.pay_type) && !counterResponseBean.trade_info.credit_pay_installment_desc.isEmpty()) {
                    mPayTotalValueView.setText(counterResponseBean.trade_info.credit_pay_installment_desc);
                    mPayTotalValueView.setVisibility(View.VISIBLE);
                    mPayTotalUnitView.setVisibility(View.VISIBLE);
                } else if (counterResponseBean.trade_info.pay_amount > 0) {
                    mPayTotalValueView.setText(CJPayBasicUtils.getValueStr(counterResponseBean.trade_info.pay_amount));
                    mPayTotalValueView.setVisibility(View.VISIBLE);
                    mPayTotalUnitView.setVisibility(View.VISIBLE);
                } else {
                    mPayTotalValueView.setVisibility(View.GONE);
                    mPayTotalUnitView.setVisibility(View.GONE);
                }
                // On success the tip ignores trade_status_desc_msg and instead shows a discount
                // line from pay_info, if one qualifies.
                TextView detailInfoTip = this.mDetailInfoTip;
                if (detailInfoTip != null) {
                    // A null or empty pay_info list hides the tip.
                    if (counterResponseBean.pay_info == null || counterResponseBean.pay_info.size() <= 0) {
                        this.mDetailInfoTip.setVisibility(View.GONE);
                    } else {
                        // Find the first reduce entry with a description to show
                        int i = 0;
                        // Stops at the first entry whose type_mark is "reduce" and whose
                        // half_screen_desc is non-empty. Example: entries [other, reduce with
                        // empty desc, reduce with text] stop at index 2, so the third entry's text
                        // is shown.
                        while (i < counterResponseBean.pay_info.size() && (!"reduce".equals(((CJPayTradeQueryResponseBean.PayInfo) ZeusTransformUtils.preCheckCast(counterResponseBean.pay_info.get(i), CJPayTradeQueryResponseBean.PayInfo.class, "jaldalix.plugin.union")).type_mark) || TextUtils.isEmpty(((CJPayTradeQueryResponseBean.PayInfo) ZeusTransformUtils.preCheckCast(counterResponseBean.pay_info.get(i), CJPayTradeQueryResponseBean.PayInfo.class, "jaldalix.plugin.union")).half_screen_desc))) {
                            i++;
                        }
                        // Reaching the list size means no entry qualified, so the tip is hidden.
                        if (i == counterResponseBean.pay_info.size()) {
                            this.mDetailInfoTip.setVisibility(View.GONE);
                        } else {
                            // The qualifying description is shown in orange, the only branch that
                            // uses this colour.
                            this.mDetailInfoTip.setText(((CJPayTradeQueryResponseBean.PayInfo) ZeusTransformUtils.preCheckCast(counterResponseBean.pay_info.get(i), CJPayTradeQueryResponseBean.PayInfo.class, "jaldalix.plugin.union")).half_screen_desc);
                            this.mDetailInfoTip.setTextColor(getContext().getResources().getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_orange_1, "color", "cj_pay_color_orange_1")));
                            this.mDetailInfoTip.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Adds the combined-pay rows only on success; other statuses never fill
                // mCombineLayout.
                setCombineView();
            }
            // The back view becomes visible after any rendered status, including unknown codes.
            mBackView.setVisibility(View.VISIBLE);
        }
    }

    private void updateViewByButtonInfo(String payStatusTextString, boolean isNotPay) {
        // The boolean is boxed as a byte 1 or 0 for PatchProxy.proxy, as in updateView.
        if (PatchProxy.proxy(new Object[]{payStatusTextString, Byte.valueOf(isNotPay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "a5020982a0154640dc3982c2435a35f1") == null && getContext() != null) {
            TextView textView = this.mPayStatusTextView;
            if (textView != null && this.mPayStatusButtonView != null) {
                textView.setText(payStatusTextString);
                this.mPayStatusButtonView.setText(getContext().getResources().getString(ZeusTransformUtils.mapRes(R.string.cj_pay_i_got_it, "string", "cj_pay_i_got_it")));
                // Each call installs a fresh listener, replacing the earlier one; the listener
                // reads the button text at click time, not the text set here.
                this.mPayStatusButtonView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "7f9486c61cc13e2152c8408012698980") == null && CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener != null) {
                            CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener.onPayStatusButtonClick(CompleteNormalIESNewWrapper.this.mPayStatusButtonView.getText().toString());
                        }
                    }
                });
                // The early return keeps the button and shadow visible; falling through hides
                // both.
                if (isNotPay) {
                    this.mPayStatusButtonView.setVisibility(View.VISIBLE);
                    this.mPayStatusButtonShadowView.setVisibility(View.VISIBLE);
                    return;
                }
                this.mPayStatusButtonView.setVisibility(View.GONE);
                this.mPayStatusButtonShadowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the no-password agreement text from the static CJPayCompleteFragment.responseBean.
     * Any exception thrown while building ends the method silently, leaving visibility and text as
     * far as they had been set.
     */
    private void setAgreements() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cbfb9193786464ce5ec26eff7897f394") == null) {
            try {
                // hasNoPwdGuide is false when responseBean is null or need_guide is false, and the
                // block is then hidden even if updateOnestepPayGuideView had just shown it.
                if (!hasNoPwdGuide()) {
                    mPayNoPwdGuideLayout.setVisibility(View.GONE);
                    return;
                }
                // Showing the block before measuring makes the measured root height include the
                // guide.
                mPayNoPwdGuideLayout.setVisibility(View.VISIBLE);
                if (mRootView != null) {
                    // Mode 0 is MeasureSpec.UNSPECIFIED, so the root reports the height its
                    // content wants rather than a height bounded by its parent.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                    mRootView.measure(widthSpec, heightSpec);
                    // The height is read in a posted runnable, so rootViewHeight is set only after
                    // the current message finishes; a link tap before that passes 0.
                    mRootView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cd85d7447d9d35cddfeb1b632e16919e") == null) {
                                CompleteNormalIESNewWrapper completeNormalIESNewWrapper = CompleteNormalIESNewWrapper.this;
                                completeNormalIESNewWrapper.rootViewHeight = completeNormalIESNewWrapper.mRootView.getMeasuredHeight();
                            }
                        }
                    });
                }
                // The trailing space separates the guide message from the first agreement name,
                // and startOffset begins right after it.
                String guideMessage = CJPayCompleteFragment.responseBean.nopwd_guide_info.guide_message + " ";
                int startOffset = guideMessage.length();
                SpannableStringBuilder agreementText = new SpannableStringBuilder(guideMessage);
                // Each key of protocol_group_names is a group and its value is the name shown; a
                // null object leaves only the message and the space.
                JSONObject protocolGroupNames = CJPayCompleteFragment.responseBean.nopwd_guide_info.protocol_group_names;
                if (protocolGroupNames != null) {
                    // Spans and separators are added in the iteration order of the JSONObject
                    // keys, so that order decides the order of names on screen.
                    Iterator<String> iterator = protocolGroupNames.keys();
                    while (iterator.hasNext()) {
                        String group = iterator.next();
                        // optString returns an empty string for a missing value, which gives an
                        // empty span between two separators.
                        String name = protocolGroupNames.optString(group);
                        agreementText.append(name);
                        // Each span covers only the name just appended, [startOffset, startOffset
                        // + name.length()). The span is exclusive at both ends, so the
                        // separator and later names appended after it do not become part of the
                        // link.
                        agreementText.setSpan(new NoLineColorSpan() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.android.ttcjpaysdk.thirdparty.utils.NoLineColorSpan
                            public void doClick(View view) {
                                // Taps on a name do nothing without a context; otherwise the
                                // agreement service opens the protocol list of this name's group,
                                // then the listener is told.
                                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "4c12d0b289778f5d31a5b8a15bdd8c13") == null && CompleteNormalIESNewWrapper.this.getContext() != null) {
                                    // The service comes from CJPayServiceManager; if it is not
                                    // registered no page opens, but onAgreementClick is still
                                    // reported.
                                    ICJPayAgreementService agreementService = (ICJPayAgreementService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayAgreementService.class), ICJPayAgreementService.class, "jaldalix.plugin.union");
                                    if (agreementService != null) {
                                        agreementService.startCJPayAgreementActivityWithHeight(CompleteNormalIESNewWrapper.this.getContext(), CJPayCompleteFragment.responseBean.nopwd_guide_info.getProtocolJsonListByGroup(group), CompleteNormalIESNewWrapper.this.rootViewHeight, false, false, null);
                                    }
                                    if (CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener != null) {
                                        CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener.onAgreementClick();
                                    }
                                }
                            }
                        }, startOffset, startOffset + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Every name, including the last, is followed by an ideographic comma,
                        // which is cut off when the text is set. Example: message "Msg" and names
                        // A, B give "Msg A、B、" with spans at 4 to 5 and 6 to 7, shown as "Msg
                        // A、B".
                        agreementText.append("\u3001");
                        // The next span starts after the separator, so separators are never
                        // clickable.
                        startOffset = agreementText.length();
                    }
                }
                // With no names, the character cut off is the space added after the guide message,
                // so only the message is shown.
                if (getContext() != null) {
                    // LinkMovementMethod lets the TextView deliver taps to the clickable spans;
                    // without it the agreement names would not react.
                    mPayWithoutPwdAgreement.setMovementMethod(LinkMovementMethod.getInstance());
                    // setHighlightColor sets the colour drawn behind a span while it is pressed.
                    mPayWithoutPwdAgreement.setHighlightColor(ContextCompat.getColor(getContext(), ZeusTransformUtils.mapRes(R.color.cj_pay_color_trans, "color", "cj_pay_color_trans")));
                    // Drop the trailing separator
                    mPayWithoutPwdAgreement.setText(agreementText.subSequence(0, agreementText.length() - 1));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Always true, so this wrapper always asks for the buy-again area; whether it is filled
     * depends on updateBuyAgainAreaView.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public boolean isNeedShowBuyAgainArea() {
        return true;
    }

    /**
     * Shows the buy-again block and copies its four texts from pay_success_page_info.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public void updateBuyAgainAreaView(BuyAgainQuryInfo baseinfo) {
        // A null info or null pay_success_page_info leaves the block as it was; this method never
        // hides it.
        if (PatchProxy.proxy(new Object[]{baseinfo}, this, changeQuickRedirect, false, "164e8e14b78996f672151f52bff10c2c") == null && baseinfo != null && baseinfo.pay_success_page_info != null) {
            mBuyAgainShowLayout.setVisibility(View.VISIBLE);
            mBuyAgainTitle.setText(baseinfo.pay_success_page_info.title);
            mBuyAgainDesc.setText(baseinfo.pay_success_page_info.desc);
            mBuyAgainDescHighlight.setText(baseinfo.pay_success_page_info.desc_highlight);
            mBuyAgainSupplement.setText(baseinfo.pay_success_page_info.supplement);
        }
    }

    /**
     * Shows the fast pay guide and shrinks the status area over 400 ms: the status top margin goes
     * from 100 dp to 36 dp, or to 24 dp when combined-pay rows exist. The three guide clicks are
     * forwarded to the listener, two of them with fastPayGuideInfo.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public void updateFastPayView(final FastPayGuideInfo fastPayGuideInfo) {
        if (PatchProxy.proxy(new Object[]{fastPayGuideInfo}, this, changeQuickRedirect, false, "dd5678851369302b0d9ce4f726bb48a1") == null) {
            // Both margins are converted to pixels first, so the animator interpolates pixel
            // values.
            int originalMargin = CJPayBasicUtils.dipToPX(getContext(), 100.0f);
            int targetMargin = CJPayBasicUtils.dipToPX(getContext(), 36.0f);
            // With combined-pay rows the insurance tips are hidden and the target margin is 12 dp
            // smaller to make room.
            if (hasCombine()) {
                this.mInsuranceTipsView.setVisibility(View.GONE);
                targetMargin = CJPayBasicUtils.dipToPX(getContext(), 24.0f);
            }
            // INVISIBLE still takes layout space, unlike GONE, so the tip keeps its slot while the
            // area shrinks.
            if (mDetailInfoTip.getVisibility() == View.GONE) {
                mDetailInfoTip.setVisibility(View.INVISIBLE);
            }
            // The amount row's top margin is set to 11 dp once before animating; it is not
            // animated.
            LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mPayValueLayout.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
            valueParams.topMargin = CJPayBasicUtils.dipToPX(getContext(), 11.0f);
            mPayValueLayout.setLayoutParams(valueParams);
            // Compacts the result area while the fast pay guide appears
            final ValueAnimator marginAnimator = ValueAnimator.ofInt(originalMargin, targetMargin);
            // Each frame uses the animated margin for the status layout and the fraction for the
            // other sizes, so all of them reach their end values together.
            marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "a1bad4c25bab70d40ecefdbe025759c0") == null) {
                        int margin = ((Integer) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Integer.class, "jaldalix.plugin.union")).intValue();
                        float percent = animation.getAnimatedFraction();
                        LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mPayStatusLayout.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
                        statusParams.topMargin = margin;
                        // Icon size goes from 60 dp to 38 dp. Example: at fraction 0.5 it is 60
                        // minus 11, 49 dp, in pixels.
                        int iconNewWid = (int) (CJPayBasicUtils.dipToPX(getContext(), 60.0f) - CJPayBasicUtils.dipToPX(getContext(), 22.0f) * percent);
                        float newTextSize = 20.0f - (6.0f * percent);
                        float newSubTitleSize = 13.0f - (1.0f * percent);
                        int combineTitleSize = CJPayBasicUtils.dipToPX(getContext(), 20.0f);
                        int combineValueSize = CJPayBasicUtils.dipToPX(getContext(), 8.0f);
                        // The int cast drops the fraction, so the combined-row text is 13 only at
                        // fraction 0 and 12 for every later frame.
                        int combineTextSize = (int) newSubTitleSize;
                        // Top padding of each combined row goes from 12 dp to 3 dp; at fraction
                        // 0.5 it is 7.5 dp in pixels, truncated.
                        int combinePaddingTop = (int) (CJPayBasicUtils.dipToPX(getContext(), 12.0f) - CJPayBasicUtils.dipToPX(getContext(), 9.0f) * percent);
                        // Left and right margins of the combined container grow from 16 dp to 32
                        // dp; at fraction 0.5 they are 24 dp.
                        int newMargin = (int) (CJPayBasicUtils.dipToPX(getContext(), 16.0f) + CJPayBasicUtils.dipToPX(getContext(), 16.0f) * percent);
                        // Reassigning the layout params makes the new top margin take effect on
                        // the next layout pass.
                        mPayStatusLayout.setLayoutParams(statusParams);
                        ViewGroup.LayoutParams iconLayoutParams = mPayStatusIconLayout.getLayoutParams();
                        ViewGroup.LayoutParams iconParams = mPayStatusIconView.getLayoutParams();
                        iconLayoutParams.width = iconNewWid;
                        iconLayoutParams.height = iconNewWid;
                        iconParams.width = iconNewWid;
                        iconParams.height = iconNewWid;
                        mPayStatusIconLayout.setLayoutParams(iconLayoutParams);
                        mPayStatusIconView.setLayoutParams(iconParams);
                        // Bold is applied again on every frame, so it holds while the text size
                        // changes.
                        CJPayFakeBoldUtils.fakeBold(mPayStatusTextView);
                        CJPayFakeBoldUtils.fakeBold(mPayTotalUnitView);
                        CJPayFakeBoldUtils.fakeBold(mPayTotalValueView);
                        // These sizes are in dp and ignore the user's font scale, unlike the sp
                        // sizes set in the constructor.
                        // Status and amount shrink from 20 to 14 and the tip from 13 to 12; at
                        // fraction 0.5 they are 17 and 12.5.
                        mPayStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
                        mPayTotalUnitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
                        mPayTotalValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
                        mDetailInfoTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newSubTitleSize);
                        // hasCombine is checked each frame, reading the static response again.
                        if (hasCombine()) {
                            ajustCombineView(combineTextSize, combinePaddingTop, newMargin, newMargin);
                        }
                    }
                }
            });
            // 400 ms of the animator's default interpolation; the guide view below starts its own
            // animation at the same time.
            marginAnimator.setDuration(400L);
            marginAnimator.start();
            // The guide content is set before its entrance animation starts, so it appears already
            // filled.
            mFastPayGuideView.updateView(fastPayGuideInfo);
            mFastPayGuideView.startAnimation(AnimationUtils.loadAnimation(getContext(), ZeusTransformUtils.mapRes(R.anim.cj_pay_fast_pay_guide_alpha, "anim", "cj_pay_fast_pay_guide_alpha")));
            // "More" reports onFastPayMoreClick with the same info object that was passed in.
            mFastPayGuideView.setMoreClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "8ea89d078687989633e9de514f9f8a97") == null && CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener != null) {
                        CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener.onFastPayMoreClick(fastPayGuideInfo);
                    }
                }
            });
            // A tap on the guide itself starts signing through onFastPaySign; the listener is
            // expected to call showFastPaySignLoading and the other sign methods below.
            mFastPayGuideView.setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "38a33dac27b48d0bcb533916e2de8bce") == null && CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener != null) {
                        CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener.onFastPaySign(fastPayGuideInfo);
                    }
                }
            });
            // The protocol link reports onFastPayProtocolClick with no argument.
            mFastPayGuideView.setProtocolLinkClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "d1b20d96f5b497a8657a1b299bc40696") == null && CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener != null) {
                        CompleteNormalIESNewWrapper.this.mOnCompleteWrapperListener.onFastPayProtocolClick();
                    }
                }
            });
        }
    }

    /**
     * Shows the guide button's loading state; hideFastPaySignLoading reverses it.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public void showFastPaySignLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "603ad9cfcda3af799909c0f1b1453534") == null) {
            mFastPayGuideView.showBtnLoading();
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public void hideFastPaySignLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fc12668c7b823484536cfcbd7461f8cb") == null) {
            mFastPayGuideView.hideBtnLoading();
        }
    }

    /**
     * Passes the signing result on to the guide view, which owns how success is shown.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public void fastPayOpenSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5effa02237f06ceb289942b480471c90") == null) {
            mFastPayGuideView.fastPayOpenSuccess();
        }
    }

    /**
     * Returns the caller's flag unchanged, so this wrapper adds no condition of its own.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public boolean isNeedShowOnestepPayGuideArea(boolean isShow) {
        return isShow;
    }

    /**
     * Fills and shows the one-step guide from the bean, then builds the agreement text and rebinds
     * the clicks. A null bean changes nothing and leaves the earlier bean stored.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public void updateOnestepPayGuideView(CJPayProtocolGroupContentsBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "b7201ea8dd0f50672db0d1b8e94c273c") == null && bean != null) {
            // Stored so hideLoadingView can put back this button_text after showLoadingView
            // cleared it.
            this.bean = bean;
            mPayNoPwdGuideLayout.setVisibility(View.VISIBLE);
            mPayWithoutPwdTitle.setText(bean.title);
            CJPayFakeBoldUtils.fakeBold(mPayWithoutPwdTitle);
            mPayWithoutPwdConfirm.setText(bean.button_text);
            // With combined-pay rows the insurance tips are hidden and the guide gets a 20 dp
            // bottom margin.
            if (hasCombine()) {
                this.mInsuranceTipsView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mPayNoPwdGuideLayout.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
                layoutParams.bottomMargin = CJPayBasicUtils.dipToPX(getContext(), 20.0f);
                mPayNoPwdGuideLayout.setLayoutParams(layoutParams);
            }
            // setAgreements may hide the block again if the static response says no guide is
            // needed, despite the VISIBLE just set.
            setAgreements();
            // Rebinding here replaces the back and confirm listeners with fresh ones.
            initActions();
        }
    }

    /**
     * True only when the static response exists and its need_guide flag is set; this method does
     * not go through PatchProxy.
     */
    private boolean hasNoPwdGuide() {
        if (CJPayCompleteFragment.responseBean == null || !CJPayCompleteFragment.responseBean.nopwd_guide_info.need_guide) {
            return false;
        }
        return CJPayCompleteFragment.responseBean.nopwd_guide_info.need_guide;
    }

    /**
     * True when the static response exists and its trade_info has a non-empty
     * combine_pay_fund_list. A non-null PatchProxy result supplies the answer instead.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public boolean hasCombine() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ebb547f80c011d32fc0223c98b705126");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (CJPayCompleteFragment.responseBean == null) {
            return false;
        }
        return !CJPayCompleteFragment.responseBean.trade_info.combine_pay_fund_list.isEmpty();
    }

    /**
     * Inflates one row per fund entry, showing fund_type_desc and fund_amount_desc. Rows are
     * appended, so a second call adds another full set below the first.
     */
    private void setCombineView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8c2b12b618df87cc58c8374b0f8474dd") == null && hasCombine()) {
            this.mCombineLayout.setVisibility(View.VISIBLE);
            // Iterates the static response, not the response passed to updateView, so both must
            // refer to the same trade.
            Iterator it = CJPayCompleteFragment.responseBean.trade_info.combine_pay_fund_list.iterator();
            while (it.hasNext()) {
                CJPayTradeInfo.CJPayCombinePayInfo combineInfo = (CJPayTradeInfo.CJPayCombinePayInfo) ZeusTransformUtils.preCheckCast(it.next(), CJPayTradeInfo.CJPayCombinePayInfo.class, "jaldalix.plugin.union");
                // Inflated with a null parent, the row gets its layout params from addView on the
                // container below.
                View view = ZeusTransformUtils.inflate(LayoutInflater.from(getContext()), ZeusTransformUtils.mapRes(R.layout.cj_pay_view_item_complete_combine_layout, "layout", "cj_pay_view_item_complete_combine_layout"), (ViewGroup) null, "jaldalix.plugin.union");
                this.mCombineLayout.addView(view);
                TextView title = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_item_combine_title, "id", "cj_pay_item_combine_title")), TextView.class, "jaldalix.plugin.union");
                TextView value = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_item_combine_value, "id", "cj_pay_item_combine_value")), TextView.class, "jaldalix.plugin.union");
                title.setText(combineInfo.fund_type_desc);
                value.setText(combineInfo.fund_amount_desc);
            }
        }
    }

    /**
     * Applies one frame of the fast pay animation to the combined rows: container side margins,
     * each row's top padding, and a dp text size shared by title and value.
     */
    private void ajustCombineView(int titleSize, int paddingTop, int leftMargin, int rightMargin) {
        if (PatchProxy.proxy(new Object[]{new Integer(titleSize), new Integer(paddingTop), new Integer(leftMargin), new Integer(rightMargin)}, this, changeQuickRedirect, false, "dae34b1d0c9a1d0f5076b6eafd78598b") == null) {
            int count = this.mCombineLayout.getChildCount();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(this.mCombineLayout.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
            // Only left and right margins change; the container's top and bottom margins are kept.
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
            this.mCombineLayout.setLayoutParams(params);
            // Goes over every child, so rows from repeated setCombineView calls are resized too.
            for (int i = 0; i < count; i++) {
                View view = this.mCombineLayout.getChildAt(i);
                // Keeps each row's other paddings and replaces only the top one.
                view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
                ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_item_combine_title, "id", "cj_pay_item_combine_title")), TextView.class, "jaldalix.plugin.union")).setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
                ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_item_combine_value, "id", "cj_pay_item_combine_value")), TextView.class, "jaldalix.plugin.union")).setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
            }
        }
    }

    /**
     * Replaces the confirm button's text with the progress bar; hideLoadingView restores both.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ab7b0f9eba6a7742025be4dd36c59012") == null) {
            mPayWithoutPwdConfirm.setText("");
            mPayOneStepLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the confirm text from the stored bean and hides the progress bar; without a stored
     * bean the button is left with empty text.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper
    public void hideLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3995a6fd4ee1387fa76fbcad8a15099b") == null) {
            TextView textView = mPayWithoutPwdConfirm;
            CJPayProtocolGroupContentsBean groupContentsBean = this.bean;
            String buttonText = "";
            if (groupContentsBean != null) {
                buttonText = groupContentsBean.button_text;
            }
            // A stored bean with a null button_text also leaves the button without text.
            textView.setText(buttonText);
            mPayOneStepLoading.setVisibility(View.GONE);
        }
    }
}
