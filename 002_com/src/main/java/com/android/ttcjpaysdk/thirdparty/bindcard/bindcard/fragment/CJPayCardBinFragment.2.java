package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySupportBankBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayMoreCardBinDiscountDialog;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayBindCardKeepDialogFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputBaseWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;
import jaldalix.android.support.v4.widget.NestedScrollView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;

public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout mRootView;
    private  RelativeLayout mBankCardContainer;
    private CJPayKeyboardView mKeyboardView;
    private RelativeLayout mScrollInnserRootView;
    private CJPayCustomButton mTvNextStep;
    private Boolean mFromIndependentBindCard;
    private TextView mMiddleSubTitleRedText;
    private TextView mMiddleSubTitleBlackText;
    private ImageView mMiddleSubTitleIcon;
    private CJPaySupportBankBean mSupportBankBean;
    private LinearLayout mMoreCardBinInfo;
    private CJPayMoreCardBinDiscountDialog moreCardBinDiscountDialog;
    private TextView mTvSupportedBankLeft;
    private TextView mTvSupportedBankRight;
    private TextView mTvBindCardTitle;

    private RelativeLayout mHiddenCardBinLayout;
    private View mBottomTransView;
    private RelativeLayout mTitleLayout;
    private NestedScrollView mScrollView;

    OCRInputBaseWrapper mBankCardNumberWrapper;
    private CJPayCardAddBean mParamsBean;
    private String mBindCardInfo = "";
    private CJPayBindCardPresenter mBindCardCommonPresenter;

    /**
     * 1 selects the hidden card-bin layout. Every other value, including the default 0, selects
     * the supported-bank layout.
     */
    private int mCardBinType = 0;
    /**
     * Set once the keep dialog has been shown, so the next back press exits directly.
     */
    private boolean mKeepDialogShown = false;

    private CJPayBindCardPresenter mBindCardPresenter;

    private ICJPayBindCardService.SourceType mSourceType = ICJPayBindCardService.SourceType.Null;

    private void specificTypeOnlyInitView(View view) {
        // mCardBinType 1 selects the layout with the hidden card-bin part, a colored title bar and
        // scroll-dependent title. Any other value uses the supported-bank labels and hides
        // mTvTitle.
        if (mCardBinType == 1) {
            mHiddenCardBinLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_card_bin_hidden_part,"id","cj_pay_card_bin_hidden_part")), RelativeLayout.class, "jaldalix.plugin.union");

            mTitleLayout = (RelativeLayout)ZeusTransformUtils.preCheckCast( view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_titlebar_layout,"id","cj_pay_titlebar_layout")), RelativeLayout.class, "jaldalix.plugin.union");
            // Uses the same color as the status bar in setStatusBarColor, so the two blend.
            mTitleLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));

            mBottomTransView = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_card_bin_bottom_view,"id","cj_pay_card_bin_bottom_view"));

            setStatusBarColor();

            mTvBindCardTitle = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_card_bin_center_title,"id","cj_pay_card_bin_center_title")), TextView.class, "jaldalix.plugin.union");
            mMiddleSubTitleRedText = (TextView)ZeusTransformUtils.preCheckCast( view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_card_bin_subtitle_red_text,"id","cj_pay_card_bin_subtitle_red_text")), TextView.class, "jaldalix.plugin.union");
            mMoreCardBinInfo = (LinearLayout)ZeusTransformUtils.preCheckCast( view.findViewById(ZeusTransformUtils.mapRes(R.id.more_card_bin_discount_label,"id","more_card_bin_discount_label")), LinearLayout.class, "jaldalix.plugin.union");
            mMiddleSubTitleBlackText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_card_bin_subtitle_black_text,"id","cj_pay_card_bin_subtitle_black_text")), TextView.class, "jaldalix.plugin.union");
            mMiddleSubTitleIcon = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_card_bin_subtitle_icon,"id","cj_pay_card_bin_subtitle_icon")), ImageView.class, "jaldalix.plugin.union");
            mScrollInnserRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.scroll_inner_root,"id","scroll_inner_root")), RelativeLayout.class, "jaldalix.plugin.union");
        }else {
            mTvBindCardTitle = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title,"id","tv_title")), TextView.class, "jaldalix.plugin.union");
            mTvSupportedBankLeft = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_supported_bank_left,"id","tv_supported_bank_left")), TextView.class, "jaldalix.plugin.union");

            // The left label follows the theme's agreement text color only when a non-empty color
            // is configured. Color.parseColor throws on a malformed value.
            if (CJPayThemeManager.getInstance().getThemeInfo() != null && CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo != null) {
                if(!TextUtils.isEmpty(CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo.textColor)) {
                    int textColor = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo.textColor);
                    mTvSupportedBankLeft.setTextColor(textColor);
                }
            }
            mTvTitle.setVisibility(View.GONE);
        }
    }

    private void setStatusBarColor() {
        // Returns quietly when the fragment is not attached to an activity.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        // setStatusBarColor exists from Lollipop on. It only takes effect when the
        // translucent-status flag is cleared and the window draws system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#f8f8f8"));
        }
    }

    @Override
    public void initData() {
        mBindCardPresenter = new CJPayBindCardPresenter();
        // The bind-card parameter may be a String. Only a non-String value is cast to
        // CJPayCardAddBean, and mParamsBean.sourceType is read right after.
        if (!ZeusTransformUtils.instanceOf(getSerializableParam(CJPayCardBinActivity.PARAMS_BIND_CARD), String.class)) {
            mParamsBean = (CJPayCardAddBean) ZeusTransformUtils.preCheckCast(getSerializableParam(CJPayCardBinActivity.PARAMS_BIND_CARD), CJPayCardAddBean.class, "jaldalix.plugin.union");
        }
        mSourceType = mParamsBean.sourceType;

        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
        mBindCardInfo = getStringParam("param_bind_card_info");
        mBindCardCommonPresenter = new CJPayBindCardPresenter();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // The title is laid out before the wrappers are set up. The supported bank list is fetched
        // last.
        initTitleLayout();
        initQuickFill(view);
        initBankCardNumWrapper();
        initReservedMobileWrapper();

        // CJ端鉴权入口
        showRealNameAuth();
        CJPayABExperimentKeys.getNewUserQuickBindCard().value(true);
        fetchSupportedBankList();

    }

    private void initTitleLayout() {
        String title = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card,"string","cj_pay_add_new_bank_card"));
        // The default title comes from resources. It is replaced only by a non-empty copywriting
        // title from the URL parameters.
        if (mParamsBean != null && mParamsBean.url_params != null && mParamsBean.url_params.card_copywriting_info != null &&!TextUtils.isEmpty(mParamsBean.url_params.card_copywriting_info.title)) {
            title = mParamsBean.url_params.card_copywriting_info.title;
        }
        mTvBindCardTitle.setText(title);

        if(mCardBinType != 1) {
            int titleWidth = (int) mTvBindCardTitle.getPaint().measureText(title);

            int rightContentWidth = (int) mTvSupportedBankRight.getPaint().measureText(mTvSupportedBankRight.getText().toString());

            // Space left for the right-hand supported-bank label is screen width minus title
            // width, label width and 76dp of padding. For example, a 1080px screen at density 3
            // (76dp = 228px) with a 500px title and a 400px label gives -48, so the left label is
            // used instead. Without a context restWidth is 0, which keeps the right label.
            int restWidth = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null ? CJPayBasicUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) - titleWidth - rightContentWidth - CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 76f) :0;
            if (restWidth < 0) {
                mTvSupportedBankRight.setVisibility(View.GONE);
                mTvSupportedBankLeft.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mBankCardContainer.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
                // When the label moves to the left, the bank card container gets a 14dp top
                // margin. Its other margins are kept.
                relativeParams.setMargins(relativeParams.leftMargin,  CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 14f),  relativeParams.rightMargin, relativeParams.bottomMargin);
                mBankCardContainer.setLayoutParams(relativeParams);
            } else {
                mTvSupportedBankRight.setVisibility(View.VISIBLE);
                mTvSupportedBankLeft.setVisibility(View.GONE);
            }
        } else {
            // The listener is an anonymous class, so it needs an effectively final copy of the
            // title.
            String tempTitleText = title;
            // Shows the title in the title bar once the content is scrolled past 80px
            mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The title text changes only when the scroll position crosses 80px in either
                    // direction. Scroll events on the same side of the threshold leave it alone.
                    // scrollY is in pixels, so the threshold is not scaled by density.
                    if (oldScrollY <= 80 && scrollY > 80) {
                        mTvTitle.setText(tempTitleText);
                    }
                    if (oldScrollY > 80 && scrollY <= 80) {
                        mTvTitle.setText("");
                    }
                }
            });
            // In this layout the root starts invisible and a loading indicator is shown. Neither
            // is reversed in this method.
            mRootView.setVisibility(View.INVISIBLE);
            CJPayDyBrandLoadingUtils.INSTANCE.showLoading((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "");
        }
    }

    @Override
    public void initActions(View view) {

        this.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CJPayCardBinActivity cjPayCardBinActivity = (CJPayCardBinActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union"), CJPayCardBinActivity.class, "jaldalix.plugin.union");
                if (cjPayCardBinActivity != null) {
                    // While the activity disables back presses, the back icon does nothing as
                    // well.
                    if (cjPayCardBinActivity.mDisableBackPressed) {
                        return;
                    }
                    // The custom keyboard is hidden before the keep dialog or the exit runs.
                    hideCustomKeyboard();
                    showBindCardKeepDialog();
                }
            }
        });
        mRootView.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
        // The keyboard shows a Done key, and Done only hides the keyboard.
        mKeyboardView.showDone();
        mKeyboardView.setOnDoneListener(new CJPayKeyboardView.OnDoneListener() {
            @Override
            public void onDone() {
                hideCustomKeyboard();
            }
        });
        mBankCardNumberWrapper.setMoreCardBinClickListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreCardBinInfoDialog();
            }
        });
        specificTypeInitAction();
        mTvSupportedBankRight.setOnClickListener(this);
    }

    public void showBindCardKeepDialog() {
        // Nothing happens unless the host activity is a CJPayCardBinActivity.
        if (ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayCardBinActivity.class)) {
            CJPayCardBinActivity cjPayCardBinActivity = (CJPayCardBinActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayCardBinActivity.class, "jaldalix.plugin.union");
            if (!mKeepDialogShown) {
                // The keep dialog is offered at most once. The flag records whether keepDialogShow
                // reports it as shown, so a later back press leaves through backToEntrance. If it
                // was not shown, the next press tries again. An empty CJPayKeepDialogBean is used
                // while mSupportBankBean is still null.
                mKeepDialogShown = CJPayBindCardKeepDialogFragment.keepDialogShow(hasContent(), mSourceType, cjPayCardBinActivity, mSupportBankBean != null ? mSupportBankBean.retention_msg : new CJPayKeepDialogBean());
            } else {
                cjPayCardBinActivity.backToEntrance();
            }
        }
    }

    private void specificTypeInitAction() {
        // Other layouts make the left supported-bank label clickable. Layout 1 instead hides the
        // keyboard on taps in the scroll content. The right label gets its listener in both cases.
        if(mCardBinType != 1) {
            mTvSupportedBankLeft.setOnClickListener(this);
        } else {
            mScrollInnserRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCustomKeyboard();
                }
            } );
        }
    }

    private void showMoreCardBinInfoDialog() {
        ArrayList discountList = new ArrayList<>();
        // mSupportBankBean and its card_bin_vouchers must be non-null here. Only the first voucher
        // is passed to the dialog, and an empty list gives a dialog with no discount entry.
        if (mSupportBankBean.card_bin_vouchers.size() != 0) {
            discountList.add(mSupportBankBean.card_bin_vouchers.get(0));
        }
        moreCardBinDiscountDialog = new CJPayMoreCardBinDiscountDialog.Builder(mContext).setDiscountDetail(discountList).setIKnowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is used here because the listener is created before build() returns
                // the dialog.
                moreCardBinDiscountDialog.dismiss();
            }
        }).build();
        if (moreCardBinDiscountDialog != null) {
            moreCardBinDiscountDialog.show();
            logMoreCardBinClick();
        }
    }

}
