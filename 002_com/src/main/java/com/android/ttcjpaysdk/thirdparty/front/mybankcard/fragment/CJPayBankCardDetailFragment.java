/*
 * Shows the detail page for one bound bank card, taking the card as a JSON string from the
 * fragment arguments. bindViews looks up the views, picks between an inline unbind/common-problem
 * bar and an overflow menu icon, and builds the clickable risk tip. bindData(false), run from
 * initData and each time the fragment is unhidden, parses the card, fills the card row, limits and
 * divider, reveals the root and logs an impression. The parsed card in mCard is shared by the
 * click handlers, the unbind URL and every analytics event. The activity's static response bean
 * can supply the unbind URL and the member flags used in events.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingClickableSpan;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayMyBankCardBaseActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardPageUtil;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayInsurancePageUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayBankCardDetailFragment extends CJPayBaseFragment {

    /**
     * Argument key whose value is the card serialized as JSON; bindData parses it into CJPayCard.
     */
    public static final String CJ_PAY_KEY_BANK_CARD_PARAMS = "CJPayKeyBankCardParams";
    /**
     * Argument key for a boolean; true shows the inline unbind and common-problem bar, and false
     * or absent shows the overflow icon that opens the menu dialog.
     */
    public static final String CJ_PAY_KEY_SHOW_UNTIED_CARD = "CJPayKeyUntiedBankCard";
    /**
     * Argument key for an optional page scene string, copied into wallet_bcard_manage_detail
     * events when not empty.
     */
    public static final String CJ_PAY_KEY_PAGE_SCENES = "cj_pay_key_page_scenes";

    /**
     * Read once in bindViews; decides which of the two menu entry points is visible.
     */
    private boolean isShowUntiedBankCard = false;

    private ImageView mBackView;
    private FrameLayout mCardDetailView;
    private FrameLayout mDailyLimitLayout;
    private FrameLayout mSingleLimitLayout;
    private LinearLayout mMenuLayout;
    private LinearLayout mInsuranceTitle;
    private TextView mInsuranceTitleText;
    private TextView mUntiedBankCardView;
    private TextView mCommonProblemView;
    private ImageView mMenuView;
    private TextView mSingleLimitAmountView;
    private TextView mDailyLimitAmountView;
    private LinearLayout mRiskTipLayout;
    private LinearLayout mRootView;
    private View mDivider;

    /**
     * The last card parsed from the arguments; null until a parse succeeds. appendQuery reads its
     * bank_card_id without a null check, so the unbind paths expect it to be set.
     */
    private CJPayCard mCard;
    /**
     * Built lazily by showMenuDialog and reused on later taps; dismissed and cleared in
     * onDestroyView.
     */
    private CJPayCommonDialog mMenuDialog;
    /**
     * Filled in bindData(boolean) just before the impression event, so that event and later ones
     * carry it.
     */
    private String pageScenes;
    /**
     * Volatile so a read from another thread sees the latest value; setIsQueryConnecting also
     * toggles swipe on the host activity.
     */
    private volatile boolean mIsQueryConnecting = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_full_screen_bank_card_detail_layout;
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
    }

    @Override
    public void bindViews(View contentView) {
        // When the activity is missing or finishing, no view is looked up and every view field
        // stays null.
        if(getFragmentActivity() == null || getFragmentActivity().isFinishing()){
            return;
        }
        mRootView = contentView.findViewById(R.id.cj_pay_bank_card_root_view);
        // The root stays hidden until bindData parses a card and calls inOrOutWithAnimation with
        // isShow true; if the card argument is empty or bad, the page stays blank.
        mRootView.setVisibility(View.GONE);
        mBackView = contentView.findViewById(R.id.cj_pay_back_view);
        mMenuView = contentView.findViewById(R.id.cj_pay_right_view);
        mMenuLayout = contentView.findViewById(R.id.cj_pay_untied_card_and_common_problem_layout);
        mCommonProblemView = contentView.findViewById(R.id.cj_pay_common_problem_tv);
        mUntiedBankCardView = contentView.findViewById(R.id.cj_pay_untied_bank_card_tv);
        if(getFragmentActivity() != null){
            mMenuView.setImageDrawable(CJPayThemeUtils.getDrawable(getFragmentActivity(), R.attr.cj_pay_action_bar_menu_icon));
        }

        // Defaults to false, so without the argument the page uses the overflow icon and dialog.
        isShowUntiedBankCard = getBooleanParam(CJ_PAY_KEY_SHOW_UNTIED_CARD, false);
        if (isShowUntiedBankCard) {
            mMenuLayout.setVisibility(View.VISIBLE);
            mMenuView.setVisibility(View.GONE);
        } else {
            mMenuLayout.setVisibility(View.GONE);
            mMenuView.setVisibility(View.VISIBLE);
        }
        TextView mTitleView = contentView.findViewById(R.id.cj_pay_title_view);
        // The title comes from the application context, not the fragment's own context.
        mTitleView.setText(getStringRes(CJPayHostInfo.applicationContext, R.string.cj_pay_my_bank_cards));
        mCardDetailView = contentView.findViewById(R.id.cj_pay_bank_card_detail_view);

        mDailyLimitLayout = contentView.findViewById(R.id.cj_pay_bank_card_daily_limit_layout);
        mDailyLimitLayout.setVisibility(View.GONE);
        mSingleLimitLayout = contentView.findViewById(R.id.cj_pay_bank_card_single_limit_amount_layout);
        mSingleLimitLayout.setVisibility(View.GONE);
        mRiskTipLayout = contentView.findViewById(R.id.cj_pay_bank_card_risk_tip_layout);
        mRiskTipLayout.setVisibility(View.GONE);
        TextView mRiskContent = contentView.findViewById(R.id.cj_pay_risk_content);
        try {
            SpannableString riskTip = new SpannableString(getStringRes(CJPayHostInfo.applicationContext, R.string.cj_pay_untied_bank_card_tip));
            String url = getStringRes(CJPayHostInfo.applicationContext, R.string.cj_pay_untied_bank_card);
            // The span ranges are built only when the tip is longer than the link text; otherwise
            // mRiskContent is left with whatever text its layout gives it.
            if (riskTip.length() > url.length()) {
                // If the link text is not inside the tip, indexOf gives -1 and subSequence throws;
                // the catch below swallows it and the tip keeps its layout text.
                int start = riskTip.toString().indexOf(url);
                int end = start + url.length();
                CharSequence tipUrlText = riskTip.subSequence(start, end);
                // The link span covers only the matched link text; tapping it runs
                // gotoUntiedBankCard through CustomizeClickSpan.doClick.
                riskTip.setSpan(new CustomizeClickSpan(tipUrlText.toString()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // The arrow icon is tinted with the same theme color the link span uses, so the
                // link and its arrow match.
                BitmapDrawable iconDrawable = CJPayStyleUtils.setIconColor(getFragmentActivity(), CJPayThemeUtils.getColor(getFragmentActivity(), R.attr.cj_pay_page_untied_bankcard_color), R.drawable.cj_pay_icon_bottom_banner_tip_arrow);
                // An ImageSpan drawable needs bounds before it is drawn; the intrinsic size keeps
                // the icon at its natural dimensions.
                iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                CenterAlignImageSpan span = new CenterAlignImageSpan(iconDrawable);

                // the arrow icon replaces the last six characters of the tip
                if (riskTip.length() > 6) {
                    riskTip.setSpan(span, riskTip.length() - 6, riskTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    riskTip.setSpan(span, riskTip.length() - 6, riskTip.length(), 1);
                }
                // Without LinkMovementMethod the TextView would not send taps to the clickable
                // span.
                mRiskContent.setMovementMethod(LinkMovementMethod.getInstance());
                mRiskContent.setText(riskTip);
                // A transparent highlight color stops a colored block flashing over the link when
                // it is pressed.
                mRiskContent.setHighlightColor(ContextCompat.getColor(getFragmentActivity(), R.color.cj_pay_color_trans));
                mRiskContent.setIncludeFontPadding(false);
                // Adds 12 pixels of extra line spacing and halves the normal line height, giving a
                // tighter fixed gap between the tip's lines.
                mRiskContent.setLineSpacing(12, 0.50f);
            }
        } catch (Exception e) {

        }

        mDailyLimitAmountView = contentView.findViewById(R.id.cj_pay_bank_card_daily_limit_amount);
        mSingleLimitAmountView = contentView.findViewById(R.id.cj_pay_bank_daily_single_limit_amount);
        mDivider = contentView.findViewById(R.id.cj_pay_bank_card_divider);
        mInsuranceTitle = contentView.findViewById(R.id.cj_pay_bank_card_detail_insurance_title);
        mInsuranceTitleText = contentView.findViewById(R.id.cj_pay_insurance_title_text);
        mInsuranceTitleText.setText(R.string.cj_pay_bank_card_insurance_title);
        // The insurance entry is shown only when the page util reports it, and its impression is
        // logged once here, not on every rebind.
        if(CJPayBankCardPageUtil.INSTANCE.getInsuranceEntranceInfo()){
            mInsuranceTitle.setVisibility(View.VISIBLE);
            uploadBCardInsuranceTitleEvent(mInsuranceTitleText.getText().toString(), false);
        }
    }

    @Override
    public void initData() {
        // Passes false, so the root is shown at once rather than animated.
        bindData(false);
    }

    @Override
    public void initActions(View contentView) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentActivity() != null) {
                    getFragmentActivity().onBackPressed();
                }
            }
        });

        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickValid filters out rapid repeat taps so only one menu dialog open is
                // requested.
                if (CJPayBasicUtils.isClickValid()) {
                    showMenuDialog();
                }
            }
        });

        mCommonProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is a CJPayMyBankCardBaseActivity; that activity
                // handles the common-problem navigation.
                if (getFragmentActivity() != null) {
                    ((CJPayMyBankCardBaseActivity) getFragmentActivity()).gotoCommonProblem();
                }
                // The event is logged even when there is no activity, with mCard as last parsed.
                uploadWalletBcardManageDetail(mCard, "wallet_bcard_manage_detail_comproblem");
            }
        });

        mUntiedBankCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CJPayBasicUtils.isClickValid()) {
                    // Unbinding opens an H5 page; this page is not changed here, and a fresh bind
                    // happens when it is unhidden again.
                    gotoUntiedBankCard();
                    uploadWalletBcardManageDetail(mCard, "wallet_bcard_manage_detail_unbind");
                }
            }
        });

        mInsuranceTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getFragmentActivity() != null){
                    // Opens the insurance detail with this page's name as its source, then logs a
                    // click event with the same title text that the impression used.
                    CJPayInsurancePageUtils.gotoInsuranceDetail(getFragmentActivity(), "wallet_bcard_manager_detail_page", CJPayFrontMyBankCardProvider.hostInfo);
                    uploadBCardInsuranceTitleEvent(mInsuranceTitleText.getText().toString(), true);
                }
            }
        });
    }

    @Override
    public String getSource() {
        // A fixed label the base fragment takes as this page's source.
        return "绑卡";
    }

    /**
     * Coming back to visible re-parses the card argument and rebinds, so limits and freeze state
     * are refreshed and a new impression event is sent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        bindData(false);
    }

    @Override
    public void inOrOutWithAnimation(boolean isIn, boolean isShow) {
        if (getFragmentActivity() == null) {
            return;
        }

        if (isIn) {
            // Posting defers the animation until the root view has been laid out; the state is
            // checked again inside because the activity may finish before the Runnable runs.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    if(getFragmentActivity() == null || getFragmentActivity().isFinishing()){
                        return;
                    }
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, getFragmentActivity(), null);
                }
            });
        } else {
            if (isShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every caller in this class passes false, so inOrOutWithAnimation only sets the root to
     * visible. A JSONException leaves mCard with its earlier value, and the impression event still
     * fires with that value or null.
     */
    private void bindData(boolean isByOut) {
        String card = getStringParam(CJ_PAY_KEY_BANK_CARD_PARAMS);
        if (!TextUtils.isEmpty(card)) {
            try {
                // The card is parsed again on each call from the argument string, replacing mCard
                // with a new object.
                mCard = CJPayJsonParser.fromJson(new JSONObject(card), CJPayCard.class);
                if (mCard != null) {
                    bindData(mCard);
                    inOrOutWithAnimation(isByOut, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // pageScenes is set before the event upload below because that method reads the field to
        // add page_scenes.
        this.pageScenes = getStringParam(CJ_PAY_KEY_PAGE_SCENES);
        uploadWalletBcardManageDetail(mCard, "wallet_bcard_manage_detail_imp");
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean queryConnecting) {
        // While a query is running, swipe on the host activity is turned off, and turned back on
        // when the flag clears.
        mIsQueryConnecting = queryConnecting;
        if (getFragmentActivity() != null) {
            ((CJPayMyBankCardBaseActivity) getFragmentActivity()).onUpdateSwipeEnable(!mIsQueryConnecting);
        }
    }

    /**
     * Draws nothing unless there is a card, a live activity and a context, so a late call after
     * detach is a no-op.
     */
    private void bindData(CJPayCard bankCard) {
        if (bankCard != null && getFragmentActivity() != null && !getFragmentActivity().isFinishing()
                && getContext() != null) {
            // A throwaway item view is inflated only to build the holder; its fields are then
            // pointed at the views inside mCardDetailView so the adapter's binding writes into
            // this page's card row.
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.cj_pay_item_bank_card_layout, null);
            CJPayBankCardRVAdapter.RecyclerHolder holder = new CJPayBankCardRVAdapter.RecyclerHolder(itemView);
            holder.itemView = mCardDetailView.findViewById(R.id.cj_pay_bank_card_item);
            holder.iconView = mCardDetailView.findViewById(R.id.cj_pay_bank_card_icon);
            holder.titleView = mCardDetailView.findViewById(R.id.cj_pay_bank_card_title);
            holder.typeView = mCardDetailView.findViewById(R.id.cj_pay_bank_card_type);
            holder.mantissaView = mCardDetailView.findViewById(R.id.cj_pay_bank_card_mantissa);
            holder.unableMaskView = mCardDetailView.findViewById(R.id.cj_pay_unable_mask_view);

            // Reuses the list adapter's row binding so the detail row looks the same as the row in
            // the card list.
            new CJPayBankCardRVAdapter(getContext()).bindItemData(holder, bankCard, getFragmentActivity(), false);

            // A frozen card hides both limits and shows the risk tip with its unbind link instead.
            if (!bankCard.isFreezeCard()) {
                // A limit is shown only when its string parses to a positive int: "5000" shows the
                // amount through the currency format string, while "" or "0" hides the row.
                if (!TextUtils.isEmpty(bankCard.perday_limit) && Integer.parseInt(bankCard.perday_limit) > 0) {
                    if (CJPayHostInfo.applicationContext != null) {
                        mDailyLimitAmountView.setText(CJPayHostInfo.applicationContext.getResources()
                                .getString(R.string.cj_pay_currency_money, bankCard.perday_limit));
                    }
                    mDailyLimitLayout.setVisibility(View.VISIBLE);
                } else {
                    mDailyLimitLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bankCard.perpay_limit) && Integer.parseInt(bankCard.perpay_limit) > 0) {
                    if (CJPayHostInfo.applicationContext != null) {
                        mSingleLimitAmountView.setText(CJPayHostInfo.applicationContext.getResources()
                                .getString(R.string.cj_pay_currency_money, bankCard.perpay_limit));
                    }
                    mSingleLimitLayout.setVisibility(View.VISIBLE);
                } else {
                    mSingleLimitLayout.setVisibility(View.GONE);
                }
                // An active card never shows the risk tip, even if an earlier bind of a frozen
                // card showed it.
                mRiskTipLayout.setVisibility(View.GONE);
            } else {
                mDailyLimitLayout.setVisibility(View.GONE);
                mSingleLimitLayout.setVisibility(View.GONE);
                mRiskTipLayout.setVisibility(View.VISIBLE);
            }
            // The divider follows the three sections: a frozen card always has it, while an active
            // card with neither limit set hides it.
            if (mDailyLimitLayout.getVisibility() == View.VISIBLE || mSingleLimitLayout.getVisibility() == View.VISIBLE || mRiskTipLayout.getVisibility() == View.VISIBLE) {
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog window from outliving the fragment's views; clearing
        // the field makes the next showMenuDialog build a new one.
        if (mMenuDialog != null) {
            mMenuDialog.dismiss();
            mMenuDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds the bottom sheet menu on the first call and only shows the cached dialog after that;
     * it is never cancelable, so only its buttons close it.
     */
    private void showMenuDialog() {
        if (getFragmentActivity() == null) {
            return;
        }
        if (mMenuDialog == null) {
            final View menuLayout = getFragmentActivity().getLayoutInflater().inflate(R.layout.cj_pay_view_menu_dialog_layout, null);
            TextView untiedBankCard = menuLayout.findViewById(R.id.cj_pay_untied_bank_card_btn);
            untiedBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unbinding starts before the dialog is dismissed; both menu actions then log
                    // the same events as the inline bar.
                    gotoUntiedBankCard();
                    if(mMenuDialog != null) {
                        mMenuDialog.dismiss();
                    }
                    uploadWalletBcardManageDetail(mCard, "wallet_bcard_manage_detail_unbind");
                }
            });
            TextView commonProblem = menuLayout.findViewById(R.id.cj_pay_common_problem_btn);
            commonProblem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragmentActivity() != null) {
                        ((CJPayMyBankCardBaseActivity) getFragmentActivity()).gotoCommonProblem();
                    }
                    if(mMenuDialog != null) {
                        mMenuDialog.dismiss();
                    }
                    uploadWalletBcardManageDetail(mCard, "wallet_bcard_manage_detail_comproblem");
                }
            });
            TextView cancel = menuLayout.findViewById(R.id.cj_pay_cancel_btn);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mMenuDialog != null) {
                        mMenuDialog.dismiss();
                    }
                }
            });
            if (getFragmentActivity() != null) {
                // The cancel listener is empty, and with setCancelable(false) and outside touches
                // off, the dialog closes only through dismiss().
                mMenuDialog = new CJPayCommonDialog.DialogBuilder(getFragmentActivity(), R.style.CJ_Pay_Dialog_With_Layer).setContentView(menuLayout)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }).build();
            }

            // The sheet takes the full screen width and wraps its height.
            ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
            layoutParams.width = CJPayBasicUtils.getScreenWidth(getFragmentActivity());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            menuLayout.setLayoutParams(layoutParams);
            // Gravity BOTTOM with zero offsets pins the window to the bottom edge, and the window
            // animation makes it slide up and down.
            Window window = mMenuDialog.getWindow();
            WindowManager.LayoutParams layoutParams1 = window.getAttributes();
            layoutParams1.x = 0;
            layoutParams1.y = 0;
            layoutParams1.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams1);
            window.setWindowAnimations(R.style.CJ_Pay_Dialog_Window_Anim_Up_Or_Down);
            if (mMenuDialog != null) {
                mMenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean back = false;
                        // Back key events with a zero repeat count are consumed, so pressing back
                        // neither closes the dialog nor goes back from the page.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            back = true;
                        }
                        return back;
                    }
                });
            }
        }
        // Skips show() when the dialog is already visible, so a second tap does not show it twice.
        if (mMenuDialog != null && !mMenuDialog.isShowing()) {
            mMenuDialog.show();
        }
    }

    /**
     * Opens the unbind flow in the H5 service; if that service is not registered, nothing happens.
     */
    private void gotoUntiedBankCard() {
        // The default is the server domain plus a fixed path; a non-empty unbind_url from the
        // activity's response bean replaces it.
        String unbindUrl = CJPayParamsUtils.getBDServerDomain() + "/usercenter/cards/unbind";
        if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null && !TextUtils.isEmpty(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.unbind_url)) {
            unbindUrl = CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.unbind_url;
        }
        unbindUrl = appendQuery(unbindUrl);
        ICJPayH5Service service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (service != null) {
            service.startH5(new H5ParamBuilder().setContext(getContext())
                    .setUrl(unbindUrl).setStatusBarColor("#ffffff")
                    .setHostInfo(CJPayHostInfo.toJson(CJPayFrontMyBankCardProvider.hostInfo)));
        }
    }

    /**
     * Always adds "?" and then six parameters; with merchant M, app A and card C the result is
     * url?merchant_id=M&app_id=A&service=unbind&need_private_header=0&bank_card_id=C&source=sdk. A
     * null hostInfo leaves merchant_id and app_id empty.
     */
    private String appendQuery(String url) {
        return url + "?" + "merchant_id=" +
                (CJPayFrontMyBankCardProvider.hostInfo != null
                        ? CJPayFrontMyBankCardProvider.hostInfo.merchantId
                        : "") +
                "&app_id=" +
                (CJPayFrontMyBankCardProvider.hostInfo != null
                        ? CJPayFrontMyBankCardProvider.hostInfo.appId
                        : "") +
                "&service=unbind" +
                "&need_private_header=0" +
                "&bank_card_id=" + mCard.bank_card_id +
                "&source=sdk";
    }

    /**
     * The parameter shadows the field, so callers choose which card is logged. Each exception
     * inside, such as a null member on the response bean, is swallowed, so logging cannot stop the
     * click or bind that called it.
     */
    private void uploadWalletBcardManageDetail(CJPayCard mCard, String eventName) {
        try {
            if(getFragmentActivity() == null || getFragmentActivity().isFinishing()){
                return;
            }
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo != null
                    ? CJPayFrontMyBankCardProvider.hostInfo.merchantId : "",
                    CJPayFrontMyBankCardProvider.hostInfo != null ? CJPayFrontMyBankCardProvider.hostInfo.appId : "");
            jsonObject.put("show_onestep", 0);
            if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null) {
                // needidentify is the inverse of is_authed (authed gives 0), while haspass follows
                // is_set_pwd directly (password set gives 1).
                jsonObject.put("needidentify",
                        CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_authed ? 0 : 1);
                jsonObject.put("haspass",
                        CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_set_pwd ? 1 : 0);
            }
            if (mCard != null) {
                jsonObject.put("bank_name", mCard.bank_name);
                // Only the exact value "DEBIT" gets the debit label; any other card_type,
                // including null, is logged as credit.
                if ("DEBIT".equals(mCard.card_type)) {
                    jsonObject.put("bank_type",
                            getStringRes(CJPayHostInfo.applicationContext, R.string.cj_pay_debit_card));
                } else {
                    jsonObject.put("bank_type",
                            getStringRes(CJPayHostInfo.applicationContext, R.string.cj_pay_credit_card));
                }
            }
            if (!TextUtils.isEmpty(pageScenes)) {
                jsonObject.put("page_scenes", pageScenes);
            }
            // With no activity, or a finishing one, the method returns before this point and no
            // event is sent.
            CJPayCallBackCenter.getInstance().onEvent(eventName, jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the same common fields as the detail events but adds fixed source and page names;
     * isClick chooses between the click and the impression event name.
     */
    private void uploadBCardInsuranceTitleEvent(String text, boolean isClick) {
        try {
            if(getFragmentActivity() == null || getFragmentActivity().isFinishing()){
                return;
            }
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo != null
                    ? CJPayFrontMyBankCardProvider.hostInfo.merchantId : "",
                    CJPayFrontMyBankCardProvider.hostInfo != null ? CJPayFrontMyBankCardProvider.hostInfo.appId : "");
            jsonObject.put("show_onestep", 0);
            if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null) {
                jsonObject.put("needidentify",
                        CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_authed ? 0 : 1);
                jsonObject.put("haspass",
                        CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_set_pwd ? 1 : 0);
            }
            jsonObject.put("source", "wallet_bcard_manage");
            jsonObject.put("insurance_title", text);
            jsonObject.put("page_name", "wallet_bcard_manager_detail_page");

            CJPayCallBackCenter.getInstance().onEvent(
                    isClick ? "wallet_addbcard_insurance_title_click" : "wallet_addbcard_insurance_title_imp", jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * Link span for the risk tip; a tap runs gotoUntiedBankCard through doClick, and nothing
     * happens once the fragment has no activity.
     */
    public class CustomizeClickSpan extends CJPayDebouncingClickableSpan {
        private String text;

        public CustomizeClickSpan(String text) {
            this.text = text;
        }

        @Override
        public void doClick(View view) {
            if (getFragmentActivity() == null) {
                return;
            }
            gotoUntiedBankCard();
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            if (getFragmentActivity() != null) {
                paint.setColor(CJPayThemeUtils.getColor(getFragmentActivity(), R.attr.cj_pay_page_untied_bankcard_color));
            }
            paint.setUnderlineText(false);
        }
    }

    // Draws the drawable vertically aligned around the text baseline instead of on it.
    public class CenterAlignImageSpan extends ImageSpan {

        /**
         * The drawable must already have bounds, as bindViews sets them, because draw reads
         * getBounds.
         */
        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }

        /**
         * Ignores top and bottom and places the icon from the baseline y and the paint's descent.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centers the icon on the point halfway between the baseline and the descent line:
            // with baseline y 100, descent 10 and icon height 40, (10+100+100)/2 is 105, minus 20
            // gives 85, so the icon covers 85 to 125.
            int transY = (fm.descent + y + y) / 2 - b.getBounds().bottom / 2;
            // save and restore undo the translate, so text drawn after the icon is not shifted.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
