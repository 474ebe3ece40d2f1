/*
 * Drives the first bind-card page: the user types or scans a card number, the page asks the server
 * for its card bin, and then it collects the reserved mobile and agreement consent before
 * requesting a bind-card SMS. Setup runs through initData, initViews and initActions, and
 * initActions uses the wrappers that initViews creates. Input listeners keep mBankCardNum,
 * mMobileNum, mHasGetCardBin and mCanGoNext in step. A next-step tap re-fetches the card bin, and
 * a good answer leads to gotoNextStep, which sends the SMS request or opens the four-elements
 * page. mCardBinType 1 selects an alternate layout with a foldable hidden part.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupBean;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayRealNameBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsTokenBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySupportBankBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayMoreCardBinDiscountDialog;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayMobileInputWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.SelectBankCardReadAndAgreeWrapper;
import jaldalix.android.support.v4.widget.NestedScrollView;
import jaldalix.plugin.union.R;
import org.json.JSONObject;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayBindCardKeepDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;
import java.util.ArrayList;
import android.content.Intent;
import android.text.Editable;
import android.widget.FrameLayout;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayInputBoxGrayBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import org.json.JSONException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputWrapperB;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayIdUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;
import com.meituan.robust.PatchProxyResult;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayFourElementsActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayVoucherInfo;
import android.app.Activity;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayCountDownTimeUtil;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.base.utils.CJPayThreadUtils;
import jaldalix.android.support.v4.content.ContextCompat;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBankInfoBean;
import jaldalix.android.support.v4.app.FragmentTransaction;
import android.animation.ValueAnimator;
import android.view.animation.AlphaAnimation;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import org.json.JSONArray;

/**
 * The fragment is itself the click listener for the bank-list labels, the next-step button and the
 * root view; initActions registers it, and setLoadingView removes and restores it on the button.
 * onClick routes on the view id after a click-validity check.
 */
public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreateView. A missing key reads as 0 through Bundle.getInt, which
     * selects the standard layout and the default voucher placement.
     */
    public static final String ARGUMENT_CARD_BIN_TYPE = "argument_card_bin_type";
    public static final String AB_VOUCHER_LOCATION = "ab_voucher_location";
    private static final int LENGTH_FIRST_GET_CARD_BIN = 6;
    private static final int LENGTH_AGAIN_GET_CARD_BIN = 10;
    private static final int LENGTH_CAN_CLICK_NEXT_BTN = 12;


    /**
     * Holds whichever dialog was built last, by an error path or by showConflictDialog. Button
     * listeners dismiss whatever this field holds at the moment they run, so a newer dialog
     * replaces the reference the older listeners see.
     */
    CJPayCommonDialog mErrorDialog;
    private CJPayMoreCardBinDiscountDialog moreCardBinDiscountDialog;
    /**
     * Set only when applyQuickBindCardData adds the quick-bind list. Focus listeners and the type
     * 1 mobile focus handler check it for null before collapsing the list, because pages without
     * one-key banks never create it.
     */
    private CJPayQuickBindCardFragment quickBindCardFragment;

    private RelativeLayout mTitleLayout;
    private RelativeLayout mRootView;
    private RelativeLayout mBankCardContainer;
    private RelativeLayout mReservedMobileContainer;
    private RelativeLayout mNextStepButtonLayout;
    public LinearLayout mAgreementContainer;

    private TextView mTvBindCardTitle;
    private TextView mTvSupportedBankLeft;
    private TextView mTvSupportedBankRight;

    private ProgressBar mProgressLoading;
    private CJPayCustomButton mTvNextStep;
    private RelativeLayout mHiddenCardBinLayout;
    private NestedScrollView mScrollView;
    private RelativeLayout mScrollInnserRootView;
    private View mBottomTransView;

    private ImageView mMiddleSubTitleIcon;
    private TextView mMiddleSubTitleRedText;
    private TextView mMiddleSubTitleBlackText;
    private LinearLayout mMoreCardBinInfo;

    /**
     * Scroll view height measured once, after layout, by a runnable posted in
     * initBankCardNumWrapper. The keyboard-shown handler shrinks the view from this value, and
     * hideCustomKeyboard restores it.
     */
    private int mScrllViewHeight;

    /**
     * Card number as kept for the checks in this class: fetchCardBin sends a request only with at
     * least 6 characters, and the next-step checks need at least 12. gotoNextStep copies it into
     * the card info as bankCardNum.
     */
    String mBankCardNum = "";
    /**
     * Reserved mobile with spaces removed; the next-step checks treat 11 characters as a complete
     * number.
     */
    String mMobileNum = "";

    /**
     * OCR outcome for logging: "1" after a scan whose number matched or filled the field, "0"
     * otherwise. ocrForCard resets it to "0" before reading each result.
     */
    private String mOcrResult = "0";

    /**
     * Mirrors the next-step button's enabled state, written only by changeNextStepStatus. onClick
     * starts the next step only while it is true.
     */
    private boolean mCanGoNext = false;
    /**
     * True after a successful card-bin answer, or when fetchCardBin found no network; a refused
     * answer resets it to false. gotoNextStep does nothing while it is false, and the stale-answer
     * check in fetchCardBin only drops answers once it is true.
     */
    boolean mHasGetCardBin = false;
    /**
     * Set after the supported-bank request is issued and cleared in both callbacks and on the
     * offline path, so a second call made while a request is pending returns early.
     */
    private boolean mFetchingSupportedBank = false; // 标记是否正在拉取支持的银行列表

    /**
     * Used only for the bind-card SMS request. mBindCardPresenter serves the bank list, card bin
     * and real-phone lookups, and onDestroy cancels only that other presenter.
     */
    private CJPayBindCardPresenter mBindCardCommonPresenter;

    private CJPayKeyboardView mKeyboardView;
    private CJPayInputKeyboardHelper mTTCJPayInputKeyboardHelper;

    private ImageView mIvOcrResult;

    private CJPayBindCardPresenter mBindCardPresenter;
    String bankText;

    boolean mFirstInput = true; // 是否为首次输入
    /**
     * Guards logCardBinVerifyInfo in setCardBinInfo so the card-bin verification event is reported
     * once per fragment, however many card-bin answers arrive.
     */
    private boolean mIsLogCardBin = false;

    /**
     * Copy from the supported-bank answer, used by the type 1 subtitle and by
     * showVoucherInputLable. cardBinInfo is the first card-bin voucher with its bank prefix
     * removed, or null when that voucher only repeats the bank's own voucher text.
     */
    String iconUrl;
    String voucherText;
    String cardBinInfo;

    CJPayMobileInputWrapper mReservedMobileWrapper; // 预留手机号的输入框封装类
    /**
     * Card-number input; initBankCardNumWrapper creates it as OCRInputWrapperB for type 1 and
     * OCRInputWrapper otherwise, and code that needs the B-only methods checks the type before
     * casting.
     */
    OCRInputBaseWrapper mBankCardNumberWrapper; // 银行卡号的输入框封装类

    private SelectBankCardReadAndAgreeWrapper mAgreementWrapper; // 协议
    private CJPayQuickFillWrapper mQuickFillWrapper;

    /**
     * 1 selects the B layout and every type-specific branch below; any other value, including the
     * default 0, selects the standard layout.
     */
    private int mCardBinType = 0;

    /**
     * When 1 and the card input is the B wrapper, the voucher text moves into the card-number
     * input label instead of the subtitle.
     */
    private int mCardBinVoucherLocation = 0; // 优惠角标位置
    private String mBindCardInfo = "";

    /**
     * Bind-card parameters from the hosting activity, read in initData. It stays null when that
     * parameter is a String or is absent, and many paths return early or skip work in that case.
     */
    private CJPayCardAddBean mParamsBean;
    /**
     * Set when an OCR result matched or filled the card field. gotoNextStep copies it into the
     * card info, and onClick logs OCR accuracy whenever it is set.
     */
    boolean mIsOnlyOCRCardNo = false;

    /**
     * card_input_type from the last OCR result, 0 until one arrives; sent with the first-input and
     * card-bin verification events.
     */
    private int mCardInputType = 0;

    private CJPaySupportBankBean mSupportBankBean;
    /**
     * Makes logPagMobileInput report only the first mobile input of the page.
     */
    private boolean mobileLogHasUpload = false;

    /**
     * While true, losing card-field focus in the B layout may fold the hidden part again.
     * setCardBinInfo and the offline path of fetchCardBin set it to false, so the mobile field and
     * agreements stay open from then on.
     */
    private boolean mCanFoldHiddenLayout = true;

    /**
     * Records whether the keep dialog has been shown; while true, the next back press leaves
     * through backToEntrance instead of showing it again.
     */
    private boolean mKeepDialogShown = false;

    /**
     * Source type from the params bean, or Null when there is none; passed to the keep dialog.
     */
    private ICJPayBindCardService.SourceType mSourceType = ICJPayBindCardService.SourceType.Null;

    /**
     * Token and request bean saved together from the last successful SMS answer.
     * sendBindCardRequest reuses this token when the next request has the same content and the
     * countdown is still running.
     */
    private CJPaySmsTokenBean mCJPaySmsTokenBean;
    private CJPayCardInfoBean mCardInfoBean;

    private CJPayRealNameBean mCJPayRealNameBeanTemp;

    /**
     * Boxed flag read in initData with a false default; sendBindCardRequest and handleResponse
     * unbox it when opening the code page.
     */
    private Boolean mFromIndependentBindCard;

    /**
     * Card-number prefix of the latest card-bin request. It starts as the placeholder "lastNo",
     * which no digit string starts with, so isMatchLastNo is false for any number of 6 or more
     * digits until the first request is sent.
     */
    String cardNoPrefix = "lastNo";
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mCardBinType and the voucher location are set here, before super.onCreateView, so
        // getContentViewLayoutId and the later setup see the requested type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCardBinType = bundle.getInt(ARGUMENT_CARD_BIN_TYPE);
            mCardBinVoucherLocation = bundle.getInt(AB_VOUCHER_LOCATION);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getContentViewLayoutId() {
        // Type 1 uses the B layout and every other value the standard one. The view IDs looked up
        // in bindViews and specificTypeOnlyInitView must exist in whichever layout this returns.
        if (mCardBinType == 1) {
            return R.layout.cj_pay_fragment_card_bin_layout_b;
        }
        return R.layout.cj_pay_fragment_card_bin_layout;
    }

    @Override
    public void bindViews(View view) {
        // Starts an FPS trace for entering the page with a 4000 ms delayed stop; onDestroy stops
        // it under the same key.
        CJPayPerformance.getInstance().startFpsTraceForDelayStop("wallet_rd_bindcard_1_enter", true, 4000L);
        super.bindViews(view);
        mRootView = (RelativeLayout) view.findViewById(R.id.layout_root_view);
        mTvNextStep = (CJPayCustomButton) view.findViewById(R.id.tv_next_step);
        mProgressLoading = (ProgressBar) view.findViewById(R.id.iv_loading);
        mBankCardContainer = (RelativeLayout) view.findViewById(R.id.ll_bank_card_ocr_container);
        mReservedMobileContainer = (RelativeLayout) view.findViewById(R.id.rl_reserved_mobile_container);
        mAgreementContainer = (LinearLayout) view.findViewById(R.id.ll_agreement_container);
        mKeyboardView = (CJPayKeyboardView) view.findViewById(R.id.tt_cj_pay_keyboard_view);
        mIvOcrResult = (ImageView) view.findViewById(R.id.iv_ocr_result);
        mScrollView = (NestedScrollView) view.findViewById(R.id.cj_pay_bind_card_scrollview);
        mNextStepButtonLayout = (RelativeLayout) view.findViewById(R.id.layout_next_step);
        // The button is disabled but made visible here, before any input exists.
        changeNextStepStatus(false);
        mTvSupportedBankRight = (TextView) view.findViewById(R.id.tv_supported_bank_right);

        // The theme colour applies only when theme info, its agreement text info and a non-empty
        // colour string all exist. Color.parseColor throws on a malformed string.
        if (CJPayThemeManager.getInstance().getThemeInfo() != null
                && CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo != null
                && !TextUtils.isEmpty(CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo.textColor)) {
            int textColor = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo.textColor);
            mTvSupportedBankRight.setTextColor(textColor);
        }

        // Type-specific lookups come last because they branch on mCardBinType, set in
        // onCreateView.
        specificTypeOnlyInitView(view);
    }

    private void specificTypeOnlyInitView(View view) {
        // Type 1 looks up the hidden part, bottom view, subtitle views and inner scroll root; the
        // standard layout looks up only its title and left bank label. Fields for the other type
        // stay null, so later code checks mCardBinType before touching them.
        if (mCardBinType == 1) {
            mHiddenCardBinLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_card_bin_hidden_part,"id","cj_pay_card_bin_hidden_part")), RelativeLayout.class, "jaldalix.plugin.union");

            mTitleLayout = (RelativeLayout)ZeusTransformUtils.preCheckCast( view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_titlebar_layout,"id","cj_pay_titlebar_layout")), RelativeLayout.class, "jaldalix.plugin.union");
            // Same colour as the status bar that setStatusBarColor sets just below.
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

            if (CJPayThemeManager.getInstance().getThemeInfo() != null && CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo != null) {
                if(!TextUtils.isEmpty(CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo.textColor)) {
                    int textColor = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo.textColor);
                    mTvSupportedBankLeft.setTextColor(textColor);
                }
            }
            // The standard layout shows its own title view, so the base title is hidden.
            mTvTitle.setVisibility(View.GONE);
        }
    }

    private void setStatusBarColor() {
        // Needs an attached activity. Setting a status bar colour needs API 21 or later, and the
        // translucent flag is cleared and the bar-background flag added so the colour is drawn.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#f8f8f8"));
        }
    }

    @Override
    public void initData() {
        // Presenter for the bank list, card bin and real-phone requests.
        mBindCardPresenter = new CJPayBindCardPresenter();
        // The bind-card parameter may be a String. Only a non-String value is cast to
        // CJPayCardAddBean, and its sourceType is read only when a bean was obtained.
        if (!ZeusTransformUtils.instanceOf(getSerializableParam(CJPayCardBinActivity.PARAMS_BIND_CARD), String.class)) {
            mParamsBean = (CJPayCardAddBean) ZeusTransformUtils.preCheckCast(getSerializableParam(CJPayCardBinActivity.PARAMS_BIND_CARD), CJPayCardAddBean.class, "jaldalix.plugin.union");
        }
        if (mParamsBean != null) {
            mSourceType = mParamsBean.sourceType;
        }

        // Defaults to false when the argument is missing.
        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
        mBindCardInfo = getStringParam("param_bind_card_info");
        mBindCardCommonPresenter = new CJPayBindCardPresenter();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // Order matters here: the title reads mParamsBean from initData, and initQuickFill creates
        // mQuickFillWrapper, which the mobile field's listeners call.
        initTitleLayout();
        initQuickFill(view);
        initBankCardNumWrapper();
        initReservedMobileWrapper();

        // CJ端鉴权入口
        showRealNameAuth();
        CJPayABExperimentKeys.getNewUserQuickBindCard().value(true);
        // Fetched last so the views it fills exist. For type 1 this fetch is also what reveals the
        // root view hidden in initTitleLayout, through its offline path, its failure callback or
        // its delayed reveal after a response.
        fetchSupportedBankList();

    }

    private void initTitleLayout() {
        // Default title is the add-new-card string, replaced by the copywriting title when the
        // params carry a non-empty one.
        String title = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card,"string","cj_pay_add_new_bank_card"));
        if (mParamsBean != null && mParamsBean.url_params != null && mParamsBean.url_params.card_copywriting_info != null &&!TextUtils.isEmpty(mParamsBean.url_params.card_copywriting_info.title)) {
            title = mParamsBean.url_params.card_copywriting_info.title;
        }
        mTvBindCardTitle.setText(title);

        if(mCardBinType != 1) {
            // Standard layout: when the title, the right bank label and a 76dp allowance don't fit
            // the screen width, the right label is swapped for the left one. Example: screen
            // 1080px, title 400px, label 500px, and 76dp converting to 228px give 1080 - 400 - 500
            // - 228 = -48, so the left label shows and the card box gets a 14dp top margin.
            int titleWidth = (int) mTvBindCardTitle.getPaint().measureText(title);

            int rightContentWidth = (int) mTvSupportedBankRight.getPaint().measureText(mTvSupportedBankRight.getText().toString());

            // Without a context restWidth is 0, which counts as fitting and keeps the right label.
            int restWidth = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null ? CJPayBasicUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) - titleWidth - rightContentWidth - CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 76f) :0;
            if (restWidth < 0) {
                mTvSupportedBankRight.setVisibility(View.GONE);
                mTvSupportedBankLeft.setVisibility(View.VISIBLE);
                // The cast assumes the card container sits in a LinearLayout in the standard
                // layout.
                LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mBankCardContainer.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
                relativeParams.setMargins(relativeParams.leftMargin,  CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 14f),  relativeParams.rightMargin, relativeParams.bottomMargin);
                mBankCardContainer.setLayoutParams(relativeParams);
            } else {
                mTvSupportedBankRight.setVisibility(View.VISIBLE);
                mTvSupportedBankLeft.setVisibility(View.GONE);
            }
        } else {
            // Type 1: the content stays invisible behind the brand loading until
            // fetchSupportedBankList reveals it.
            String tempTitleText = title;
            // Shows the title in the title bar once the content is scrolled past 80px
            mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (oldScrollY <= 80 && scrollY > 80) {
                        mTvTitle.setText(tempTitleText);
                    }
                    if (oldScrollY > 80 && scrollY <= 80) {
                        mTvTitle.setText("");
                    }
                }
            });
            mRootView.setVisibility(View.INVISIBLE);
            CJPayDyBrandLoadingUtils.INSTANCE.showLoading((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "");
        }
    }

    @Override
    public void initActions(View view) {

        // Back icon: ignored while the activity's mDisableBackPressed is set; otherwise hides the
        // keyboard and runs the keep-dialog logic.
        this.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CJPayCardBinActivity cjPayCardBinActivity = (CJPayCardBinActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union"), CJPayCardBinActivity.class, "jaldalix.plugin.union");
                if (cjPayCardBinActivity != null) {
                    if (cjPayCardBinActivity.mDisableBackPressed) {
                        return;
                    }
                    hideCustomKeyboard();
                    showBindCardKeepDialog();
                }
            }
        });
        mRootView.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
        // The custom keyboard shows a done key, and done just hides the keyboard.
        mKeyboardView.showDone();
        mKeyboardView.setOnDoneListener(new CJPayKeyboardView.OnDoneListener() {
            @Override
            public void onDone() {
                hideCustomKeyboard();
            }
        });
        // The more-card-bin link inside the card input opens the same dialog as the subtitle link
        // in type 1.
        mBankCardNumberWrapper.setMoreCardBinClickListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreCardBinInfoDialog();
            }
        });
        // Type-specific listeners go on before the right label, which is clickable in both
        // layouts.
        specificTypeInitAction();
        mTvSupportedBankRight.setOnClickListener(this);
    }

    public void showBindCardKeepDialog() {
        // Only a CJPayCardBinActivity host gets this handling. The first press shows the keep
        // dialog and records whether keepDialogShow reports it as shown; once shown, the next
        // press calls backToEntrance. If it was not shown, later presses try again.
        if (ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayCardBinActivity.class)) {
            CJPayCardBinActivity cjPayCardBinActivity = (CJPayCardBinActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayCardBinActivity.class, "jaldalix.plugin.union");
            if (!mKeepDialogShown) {
                // Retention copy comes from the supported-bank answer, or from an empty bean when
                // that answer hasn't arrived.
                mKeepDialogShown = CJPayBindCardKeepDialogFragment.keepDialogShow(hasContent(), mSourceType, cjPayCardBinActivity, mSupportBankBean != null ? mSupportBankBean.retention_msg : new CJPayKeepDialogBean());
            } else {
                cjPayCardBinActivity.backToEntrance();
            }
        }
    }

    private void specificTypeInitAction() {
        // The left bank label only exists in the standard layout; type 1 instead hides the
        // keyboard on taps on empty scroll content.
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
        // Only the first card-bin voucher goes into the dialog. mSupportBankBean is read directly,
        // so this is reached from links that exist once the supported-bank answer has been
        // applied.
        ArrayList discountList = new ArrayList<>();
        if (mSupportBankBean.card_bin_vouchers.size() != 0) {
            discountList.add(mSupportBankBean.card_bin_vouchers.get(0));
        }
        // The I-know button dismisses through the field that this same assignment sets.
        moreCardBinDiscountDialog = new CJPayMoreCardBinDiscountDialog.Builder(mContext).setDiscountDetail(discountList).setIKnowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreCardBinDiscountDialog.dismiss();
            }
        }).build();
        if (moreCardBinDiscountDialog != null) {
            moreCardBinDiscountDialog.show();
            logMoreCardBinClick();
        }
    }


    /**
     * 初始化协议view
     * @param title  协议区域的提示文案
     */
    private void initAgreementWrapper(final String title) {
        // Needs card info from a successful card-bin answer.
        if (mCardInfoBean == null) {
            return;
        }
        // Rebuilds protocol_group_names as a new JSONObject from its own text. A null field
        // becomes "", which the JSONObject constructor rejects with JSONException, and the catch
        // leaves the field null.
        try {
            String groupNamesTemp;
            if (mCardInfoBean.protocol_group_names != null) {
                groupNamesTemp = mCardInfoBean.protocol_group_names.toString();
            } else {
                groupNamesTemp = "";
            }
            if (mCardInfoBean != null) {
                mCardInfoBean.protocol_group_names = new JSONObject(groupNamesTemp);
            }
        } catch (JSONException e) {
        }

        // The wrapper renders the card's protocol groups under the given guide text; its
        // check-state callback does nothing.
        mAgreementWrapper = new SelectBankCardReadAndAgreeWrapper(mAgreementContainer,
                mCardInfoBean.getCardProtocolGroupBeanList(), title, false);
        mAgreementWrapper.setOnActionListener(new SelectBankCardReadAndAgreeWrapper.OnActionListener() {
            @Override
            public void onCheckStatusChanged(boolean isCheck) {
            }

            @Override
            public void onAgreementClick(CJPayProtocolGroupBean groupBean) {
                // loading态下，不响应协议点击
                if (mProgressLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Type 1 hides the custom keyboard before the agreement page opens.
                if (mCardBinType == 1) {
                    hideCustomKeyboard();
                }
                // The group opens with checkBoxState false.
                CJPayCardBinFragment.this.openAgreement(false, groupBean);
            }
        });

        // Made visible here; initQuickFill starts it hidden.
        mAgreementContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 打开协议页
     * @param checkBoxState  是否勾选协议
     * @param protocolGroupBean  要打开的协议组
     */
    private void openAgreement(boolean checkBoxState, CJPayProtocolGroupBean protocolGroupBean) {
        if(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        int type;
        // A group with more than one protocol opens as a list (type 0). A single or empty group
        // opens as type 1 and first reports the agreement click with the first protocol's name, or
        // "" when the group is empty.
        ArrayList<CJPayCardProtocolBean> protocolData = mCardInfoBean.getCardProtocolListByGroup(protocolGroupBean.groupName);
        if (protocolData.size() > 1) {
            type = 0;
        } else {
            type = 1;
            try {
                JSONObject jsonObject  = CJPayParamsUtils.getCommonLogParams(
                        (CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : ""),
                        (CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : ""));
                buildCommonParams(jsonObject);
                jsonObject.put("agreement_type", protocolData.size() > 0 ? protocolData.get(0).name : "");
                CJPayBindCardLogUtils.doReport("wallet_agreement_click", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With checkBoxState false, as from initAgreementWrapper, the fifth argument (type 1 and
        // checked) is false and the last one is true.
        Intent intent = CJPayAgreementActivity.getIntent(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), type, protocolData, checkBoxState, (type == 1 && checkBoxState), true, (!checkBoxState));

        ZeusTransformUtils.startActivity(this, intent, "jaldalix.plugin.union");
        // The fade animation is applied right after the activity starts.
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
    }

    /**
     * 构造预留手机号wrapper
     */
    private void initReservedMobileWrapper() {
        // A separate keyboard helper for the mobile field, sharing mKeyboardView with the card
        // field's helper.
        CJPayInputKeyboardHelper inputKeyboardHelper = new CJPayInputKeyboardHelper(true, mKeyboardView);

        // The pre-fill is the masked mobile from url_params, read whenever the params bean exists.
        String defaultText = null;
        if (mParamsBean != null) {
            defaultText = mParamsBean.url_params.mobile_mask;
        }
        mReservedMobileWrapper = new CJPayMobileInputWrapper(
                mReservedMobileContainer,
                inputKeyboardHelper,
                defaultText
        );

        mReservedMobileWrapper.bindData(
                new CJPayInputBoxGrayBaseWrapper.InputData(
                        getStringRes((Context) ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), R.string.cj_pay_add_new_bank_card_input_reserved_mobile),
                        getStringRes((Context) ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), R.string.cj_pay_add_new_bank_card_input_reserved_mobile_label)
                )
        );
        // Type 1 styles the mobile box with the B backgrounds, a visible floating label and a
        // lighter hint colour.
        if (mCardBinType == 1) {
            mReservedMobileWrapper.clearErrorMsg();
            mReservedMobileWrapper.showInputLable();
            mReservedMobileWrapper.setBackGroundDrawables(R.drawable.cj_pay_input_box_background_b, R.drawable.cj_pay_input_box_background_b_error);
            mReservedMobileWrapper.setHintTextColor(R.color.cj_pay_color_gray_161823_opacity_50);
        }

        // Seeds mMobileNum from any pre-filled text, spaces removed, before any edit happens.
        mMobileNum = mReservedMobileWrapper.getInputText().replaceAll(" ", "");

        mReservedMobileWrapper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gained clears the error, offers quick fill for a number it accepts and, in
                // type 1, scrolls to the top and collapses the quick-bind list. Focus lost
                // validates the raw text, spaces included: empty skips checks, a length other than
                // 13 shows the error and logs 0, and 13 logs 1. Quick fill is then hidden and
                // agreements shown.
                Editable editable = mReservedMobileWrapper.getEditText().getText();

                if (hasFocus) {
                    mReservedMobileWrapper.clearErrorMsg();

                    if (mQuickFillWrapper.phoneNumberForQuickFillIsValid(mReservedMobileWrapper.getInputText())) {
                        mQuickFillWrapper.tryShowQuickFill();
                    }
                    if (mCardBinType == 1) {
                        mScrollView.smoothScrollTo(0, 0);
                        if (quickBindCardFragment != null) {
                            quickBindCardFragment.collapseList();
                        }
                    }
                } else {
                    // Type 1 restores the floating label when the field is left empty.
                    if (mReservedMobileWrapper.getEditText().getText().length() == 0 && mCardBinType == 1) {
                        mReservedMobileWrapper.showInputLable();
                    }
                    // 未输入手机号时不做校验
                    if (editable == null || editable.length() == 0) {
                    } else if (editable != null && editable.length() != 13) {
                        // 手机号长度不正确
                        if (ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union") != null) {
                            mReservedMobileWrapper.updateErrorMsg(
                                    ((Context) ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union")).getString(R.string.cj_pay_add_new_bank_card_input_reserved_mobile_error));
                        }
                        CJPayCardBinFragment.this.logPageInputInfoVerify(0);
                    } else if (editable != null && editable.length() != 0) {
                        CJPayCardBinFragment.this.logPageInputInfoVerify(1);
                    }
                    mQuickFillWrapper.hideQuickFill();
                    mAgreementContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        mReservedMobileWrapper.setTextChangeListener(new CJPayInputBoxGrayBaseWrapper.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the quick-fill wrapper's authorised-UID flag and refreshes
                // mMobileNum.
                mQuickFillWrapper.mIsAuthorizeUIDMobileClicked = false;
                mMobileNum = editable.toString().replaceAll(" ", "");
                // Quick fill stays offered only while the field has focus and the typed text
                // passes phoneNumberForQuickFillIsValid; otherwise it hides and agreements
                // reappear.
                if (mReservedMobileWrapper.getEditText().hasFocus() && mQuickFillWrapper.phoneNumberForQuickFillIsValid(editable.toString())) {
                    mQuickFillWrapper.tryShowQuickFill();
                } else {
                    mQuickFillWrapper.hideQuickFill();
                    mAgreementContainer.setVisibility(View.VISIBLE);
                }
                // Next is enabled only with 12 or more card characters, a known card bin, exactly
                // 11 mobile digits and no mobile error. Example: card "6222021234567890", bin
                // known, mobile "12345678901" enables it; deleting one digit leaves 10 and
                // disables it.
                if (mBankCardNum.length() >= 12 && mHasGetCardBin && mMobileNum.length() == 11 && !mReservedMobileWrapper.hasError()) {
                    CJPayCardBinFragment.this.changeNextStepStatus(true);
                } else {
                    CJPayCardBinFragment.this.changeNextStepStatus(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // This is reached only when the text is non-empty and the replaced length before is
                // zero.
                if (sequence != null && sequence.length() > 0 && before == 0) {
                    CJPayCardBinFragment.this.logPagMobileInput();
                }
            }
        });

        // Type 1 registers a show listener whose posted runnable does nothing.
        if (mCardBinType == 1) {
            inputKeyboardHelper.setOnExpandCollapseListener(new CJPayInputKeyboardHelper.OnShowHideListener() {
                @Override
                public void onShow(boolean show) {
                    if (show) {
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            });
        }
        // Each delete key press calls clearMaskedMobileNumber on the mobile wrapper.
        inputKeyboardHelper.setOnDeleteListener(new CJPayInputKeyboardHelper.OnDeleteListener() {
            @Override
            public void onDelete() {
                mReservedMobileWrapper.clearMaskedMobileNumber();
            }
        });
    }

    /**
     * 构造快捷输入view
     * @param view rootView
     */
    private void initQuickFill(View view) {
        // Type 1 uses its own quick-fill layout; both variants get the params bean.
        FrameLayout quickFillContainer = (FrameLayout) view.findViewById(R.id.cj_pay_quick_fill_view);
        if (mCardBinType == 1) {
            mQuickFillWrapper = new CJPayQuickFillWrapper(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), quickFillContainer, R.layout.cj_pay_quick_fill_in_phone_number_layout_b, mParamsBean);
        } else {
            mQuickFillWrapper = new CJPayQuickFillWrapper(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), quickFillContainer, mParamsBean);
        }
        // Quick-fill callbacks: the real number is fetched through mBindCardPresenter, the field
        // then shows the UID masked mobile, and closing quick fill re-shows the agreements.
        mQuickFillWrapper.setQuickFillAction(new CJPayQuickFillWrapper.QuickFillAction() {

            @Override
            public void fetchRealPhoneNumber(ICJPayCallback callback) {
                mBindCardPresenter.fetchRealMobilePhoneNumber(callback);
            }

            @Override
            public void afterGetRealPhoneNumber(String fullPhoneNumber) {
                // Shows uid_mobile_mask rather than fullPhoneNumber; sendBindCardRequest later
                // reads the real number back through tryGetRealPhoneNumber.
                mReservedMobileWrapper.setMaskedMobileNumber(mParamsBean.url_params.uid_mobile_mask);
            }

            @Override
            public void afterCloseQuickFill() {
                mAgreementContainer.setVisibility(View.VISIBLE);
            }

        });
        // Quick-fill events are forwarded to this fragment's log methods with the same arguments.
        mQuickFillWrapper.setLogInterface(new CJPayQuickFillWrapper.QuickFillLog() {
            @Override
            public void logQuickFillInImp() {
                CJPayCardBinFragment.this.logQuickFillInImp();
            }

            @Override
            public void logQuickFillClick() {
                CJPayCardBinFragment.this.logQuickFillClick();
            }

            @Override
            public void logQuickFillClose() {
                CJPayCardBinFragment.this.logQuickFillClose();
            }

            @Override
            public void logQuickFillResult(int isCancel, String quickFillType, String grantInfoList) {
                CJPayCardBinFragment.this.logQuickFillResult(isCancel, quickFillType, grantInfoList);
            }
        });

        // Agreements start hidden and reappear when the mobile field loses focus, quick fill
        // closes, or initAgreementWrapper runs.
        mAgreementContainer.setVisibility(View.GONE);
    }

    private void initBankCardNumWrapper() {
        // When PatchProxy.proxy returns a non-null result the method returns before its body; the
        // same guard opens most methods below, returning the proxied result where the method has
        // one.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "82c72e28049ad058cbba063b7499b992")
                != null) {
            return;
        }
        mTTCJPayInputKeyboardHelper = new CJPayInputKeyboardHelper(true, mKeyboardView);
        // Type 1 uses OCRInputWrapperB with a fixed label and its hint layout hidden until focus;
        // the standard layout uses OCRInputWrapper without a label.
        if (mCardBinType == 1) {
            mBankCardNumberWrapper = new OCRInputWrapperB(mBankCardContainer, mTTCJPayInputKeyboardHelper);
            mBankCardNumberWrapper.bindData(new OCRInputBaseWrapper.OCRInputData(getInputHint(), "银行卡号", "", ""));
            ((OCRInputWrapperB) mBankCardNumberWrapper).hideHintLayout();
        } else {
            mBankCardNumberWrapper = new OCRInputWrapper(mBankCardContainer, mTTCJPayInputKeyboardHelper);
            mBankCardNumberWrapper.bindData(new OCRInputBaseWrapper.OCRInputData(getInputHint(), "", "", ""));
        }
        // The error detector for card-number text comes from CJPayIdUtils.
        mBankCardNumberWrapper.setInputErrorDetector(CJPayIdUtils.generateCardNoErrorDetector());
        if (mCardBinType == 1) {
            // Type 1 focus: gaining focus collapses the quick-bind list and opens the hidden part;
            // losing focus folds it again only when still foldable, the list is expanded and the
            // field is empty. Voucher location 1 also swaps the input label between the full
            // card-number hint and the voucher label.
            if (this.mCardBinVoucherLocation == 1 && mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                mBankCardNumberWrapper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override public void onFocusChange(View view, boolean hasFocus) {
                        if (PatchProxy.proxy(new Object[] { view, new Byte(hasFocus ? (byte) 1 : (byte) 0) }, this,
                                changeQuickRedirect, false, "a9c8d9b36802dd4eacca17b5d0f16109") != null) {
                            return;
                        }
                        if (hasFocus) {
                            if (quickBindCardFragment != null) {
                                quickBindCardFragment.collapseList();
                            }
                            if (mHiddenCardBinLayout.getVisibility() != View.VISIBLE) {
                                CJPayCardBinFragment.this.showHiddenCardBinPartWithAnimation();
                            }
                            // Fewer than 6 card characters means no card-bin label can be shown
                            // yet, so the generic full-card-number hint appears.
                            if (mBankCardNum.length() < 6) {
                                if (mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).setInputLable(
                                            getStringRes(getContext(), R.string.cj_pay_add_new_bank_card_bank_card_number_all),
                                            "", "", null);
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).showHintLayout();
                                }
                            }
                        } else {
                            // An empty field on blur brings the voucher label back.
                            if (mBankCardNumberWrapper.getEditText().getText().length() == 0) {
                                CJPayCardBinFragment.this.showVoucherInputLable();
                            }
                            if (mCanFoldHiddenLayout && mHiddenCardBinLayout.getVisibility() == View.VISIBLE) {
                                if (mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).hideHintLayout();
                                    CJPayCardBinFragment.this.showVoucherInputLable();
                                }
                                if (quickBindCardFragment != null && !quickBindCardFragment.isCardListCollapsed()
                                        && mBankCardNumberWrapper.getEditText().getText().length() == 0) {
                                    CJPayCardBinFragment.this.hideHiddenCardBinPartWithAnimation();
                                }
                            }
                        }
                    }
                });

            } else {
                // Without voucher location 1, focus only toggles the hint layout and the hidden
                // part, with no label swapping.
                mBankCardNumberWrapper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override public void onFocusChange(View view, boolean hasFocus) {
                        if (PatchProxy.proxy(new Object[] { view, new Byte(hasFocus ? (byte) 1 : (byte) 0) }, this,
                                changeQuickRedirect, false, "26f24b0eeed40abd24592ef674ccdaad") != null) {
                            return;
                        }
                        if (hasFocus) {
                            if (quickBindCardFragment != null) {
                                quickBindCardFragment.collapseList();
                            }
                            if (mHiddenCardBinLayout.getVisibility() != View.VISIBLE) {
                                if (mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).showHintLayout();
                                }
                                CJPayCardBinFragment.this.showHiddenCardBinPartWithAnimation();
                            }
                        } else {
                            if (mCanFoldHiddenLayout && mHiddenCardBinLayout.getVisibility() == View.VISIBLE) {
                                if (mBankCardNumberWrapper instanceof OCRInputWrapperB) {
                                    ((OCRInputWrapperB) mBankCardNumberWrapper).hideHintLayout();
                                }
                                if (quickBindCardFragment != null && !quickBindCardFragment.isCardListCollapsed()
                                        && mBankCardNumberWrapper.getEditText().getText().length() == 0) {
                                    CJPayCardBinFragment.this.hideHiddenCardBinPartWithAnimation();
                                }
                            }
                        }
                    }
                });
            }
        }
        final CJPayPasteAwareEditText editText = mBankCardNumberWrapper.getEditText();
        // The phone input type gives a digit keypad. The 26-character cap fits 21 digits grouped
        // by fours with a space at each of the 5 positions in spaceIndexList (21 + 5 = 26).
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(26) });
        editText.setOnPasteListener(new CJPayPasteAwareEditText.OnPasteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onPaste(String pasteString) {
                if (PatchProxy.proxy(new Object[] { pasteString }, this, changeQuickRedirect, false,
                        "b6dda68943bcfe76dd486d27f2c6352d") != null) {
                    return;
                }
                // Paste keeps only digits, appends them to the current digits with spaces removed,
                // and caps the result at 21. Example: field "6222 0212" and pasted "3456-7890 1234
                // 5678" give 8 + 16 = 24 digits, cut to the first 21; setText then runs the text
                // watcher on the new text.
                pasteString = pasteString.replaceAll("[^\\d]", "");
                String text = editText.getText().toString().replaceAll(" ", "").concat(pasteString);
                if (text.length() > 21) {
                    text = text.substring(0, 21);
                }
                editText.setText(text);
                editText.setSelection(editText.getText().length());
            }
        });
        // Positions that the card-number watcher receives for grouping.
        final List<Integer> spaceIndexList = Arrays.asList(4, 8, 12, 16, 20);
        // The card-number watcher: groups the digits by fours and asks the card bin as the number grows.
        editText.addTextChangedListener(new CJPayCardBinFragmentCardNumberWatcher(this, spaceIndexList));

        // The height is read in a posted runnable because a view's height is 0 before its first
        // layout pass.
        mScrollView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "1c8830ccb938891d8fefa0871c9e1cfb") != null) {
                    return;
                }
                mScrllViewHeight = mScrollView.getHeight();
            }
        });

        mTTCJPayInputKeyboardHelper.setOnExpandCollapseListener(new CJPayInputKeyboardHelper.OnShowHideListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onShow(boolean isShow) {
                if (PatchProxy.proxy(new Object[] { new Byte(isShow ? (byte) 1 : (byte) 0) }, this,
                        changeQuickRedirect, false, "913a5bba451e03eb0d7191b09e55b7aa") != null) {
                    return;
                }
                // When the card keyboard shows in the standard layout, the scroll view shrinks to
                // its measured height minus the keyboard height. Example: 1600 - 700 = 900px; a
                // keyboard as tall as the view leaves the height alone. hideCustomKeyboard
                // restores the measured height.
                if (isShow) {
                    mKeyboardView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                    "7b93edcca7657e7cc493ced529129f8b") != null) {
                                return;
                            }
                            if (mCardBinType  == 1) {
                                return;
                            }
                            int scrollDis = mScrllViewHeight - mKeyboardView.getHeight();
                            if (scrollDis > 0) {
                                ViewGroup.LayoutParams scrollLayoutParams = mScrollView.getLayoutParams();
                                scrollLayoutParams.height = scrollDis;
                                mScrollView.setLayoutParams(scrollLayoutParams);
                            }
                        }
                    });
                }
            }
        });

        mBankCardNumberWrapper.setStartOCRListener(new OCRInputBaseWrapper.OnStartOCRListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onStartOCR() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "c614fb97c76a0646e6d3d6edd6116ebe") != null) {
                    return;
                }
                // OCR is asked for 13 to 23 digits, with the common log params sent along as extra
                // JSON.
                JSONObject ocrJson = new JSONObject();
                JSONObject logExtraParams = new JSONObject();
                try {
                    ocrJson.put("min_length", 13);
                    ocrJson.put("max_length", 23);
                    CJPayCardBinFragment.this.buildCommonParams(logExtraParams);
                } catch (Exception e) {
                }
                CJPayCardBinFragment.this.ocrForCard(
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "",
                        ocrJson.toString(), logExtraParams.toString());
            }
        });

        mBankCardNumberWrapper.setOnClearListener(new CJPayInputBoxGrayBaseWrapper.OnClearListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onClear() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "fbd2d063ffe9d99eea97a8d951e83766") != null) {
                    return;
                }
                // Clearing the field also hides the scanned card image.
                mIvOcrResult.setVisibility(View.GONE);
            }
        });

        mBankCardNumberWrapper.setUpLoadOCRClickListener(new OCRInputBaseWrapper.UpLoadOCRClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void uploadAddCardOcrClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "653b1330bf751c09335c035f86c9d7c0") != null) {
                    return;
                }
                // Reports the OCR entry tap with merchant, app and common params.
                JSONObject params = CJPayParamsUtils.getCommonLogParams(
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                CJPayCardBinFragment.this.buildCommonParams(params);
                CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_orc_click", params);
            }
        });
    }

    /*打开自带的OCR*/
    private void ocrForCard(String merchantId, String appId, String extra, String log_extra) {
        if (PatchProxy.proxy(new Object[] { merchantId, appId, extra, log_extra }, this, changeQuickRedirect, false,
                "86b03113d3a7dc4fb49af1bd1810cd94") != null) {
            return;
        }
        // With no OCR service registered, the scan does nothing.
        ICJPayOCRService service = (ICJPayOCRService) CJPayServiceManager.getInstance()
                .getIService(ICJPayOCRService.class);
        if (service == null) {
            return;
        }
        // Risk info is sent as {"risk_str": {...}} built from the host's risk map, or from an
        // empty map without host info.
        Map riskInfoParams = CJPayBindCardProvider.hostInfo != null
                ? CJPayBindCardProvider.hostInfo.getRiskInfoParams()
                : new HashMap<>();
        try {
            JSONObject riskInfo = new JSONObject();
            riskInfo.put("risk_str", new JSONObject(riskInfoParams));
            service.startOCR(getContext(), merchantId, appId, extra, log_extra, riskInfo.toString(),
                    CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo), new ICJPayServiceRetCallBack() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override public void onResult(String resultJson, byte[] bytes) {
                            if (PatchProxy.proxy(new Object[] { resultJson, bytes }, this, changeQuickRedirect, false,
                                    "51430e06914bff44d0bfd4e77c996dfe") != null) {
                                return;
                            }
                            try {
                                CJPayPasteAwareEditText editText = mBankCardNumberWrapper.getEditText();
                                JSONObject result = new JSONObject(resultJson);
                                String type = result.optString("type");
                                String cardNo = result.optString("result");
                                String cardImage = result.optString("cropped_img");
                                mCardInputType = result.optInt("card_input_type");

                                // mOcrResult resets to "0", then: type "0" with the same digits
                                // already in the field marks a match; type "0" with a number and
                                // an image fills the field, hides the keyboard and shows the
                                // decoded crop; type "2" refocuses the field. Any other result
                                // only updates mCardInputType.
                                mOcrResult = "0";
                                // Example: OCR "6222 0212 3456" and field "622202123456" match
                                // once spaces are removed.
                                String cardNOTrim = cardNo.replaceAll(" ", "");
                                String editNOTrim = editText.getText().toString().replaceAll(" ", "");
                                if ("0".equals(type) && cardNOTrim.equals(editNOTrim)) {//说明只能识别卡号
                                    mIsOnlyOCRCardNo = true;
                                    mOcrResult = "1";
                                } else if ("0".equals(type) && !TextUtils.isEmpty(cardNo)
                                        && !TextUtils.isEmpty(cardImage)) {//成功填充卡号
                                    editText.setText("");
                                    editText.setText(cardNo);
                                    editText.setSelection(editText.getText().length());
                                    mBankCardNumberWrapper.hideHintUnConditional();
                                    mBankCardNumberWrapper.updateOCRIconStatus();
                                    hideCustomKeyboard();
                                    // Line breaks are stripped before Base64 decoding with
                                    // NO_WRAP; a bad string throws into the empty catch, leaving
                                    // the field already filled.
                                    String cardImage_new = cardImage.replace("\r\n", "");
                                    byte[] decodeByte = Base64.decode(cardImage_new, Base64.NO_WRAP);
                                    Bitmap bm = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
                                    mIvOcrResult.setImageBitmap(bm);
                                    mIvOcrResult.setVisibility(View.VISIBLE);
                                    mIsOnlyOCRCardNo = true;
                                    mOcrResult = "1";
                                } else if ("2".equals(type)) {
                                    editText.requestFocus();
                                    editText.setSelection(editText.getText().length());
                                }
                            } catch (Exception ex) {

                            }

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds "<click-and-input> <who> <all-card-number>", where who is the usual-card string, or
     * id_name_mask when the user is authenticated and has a real name. Without a context it
     * returns "".
     */
    private String getInputHint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "5b67ad41ac2e26301138bace70160423");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String hint = "";
        if (getContext() != null) {
            hint = getContext().getString(R.string.cj_pay_add_new_bank_card_usual);
            if (mParamsBean != null && mParamsBean.url_params.isAuth() && hasRealName()) {
                hint = mParamsBean.url_params.id_name_mask;
            }
            return String.format("%s %s %s",
                    getContext().getString(R.string.cj_pay_add_new_bank_card_click_and_input), hint,
                    getContext().getString(R.string.cj_pay_add_new_bank_card_bank_card_number_all));
        }
        return "";
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d83d68a9269c8403c20ce02e4089f198") != null) {
            return;
        }
        // Cancels mBindCardPresenter's requests, resets the button, releases the OCR service and
        // stops the FPS trace started in bindViews.
        super.onDestroy();
        if (mBindCardPresenter != null) {
            mBindCardPresenter.cancelRequest();
        }

        changeNextStepStatus(false);
        ICJPayOCRService service = (ICJPayOCRService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class), ICJPayOCRService.class, "jaldalix.plugin.union");
        if (service != null) {
            service.release();
        }

        CJPayPerformance.getInstance().stopFpsTrace("wallet_rd_bindcard_1_enter");
    }

    /**
     * Also forces the button visible, whichever state is set.
     */
    final void changeNextStepStatus(boolean isValid) {
        if (PatchProxy.proxy(new Object[]{new Byte(isValid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f865fd11c067e7386592275bfc1a274b") != null) {
            return;
        }
        mCanGoNext = isValid;
        mTvNextStep.setEnabled(mCanGoNext);
        mTvNextStep.setVisibility(View.VISIBLE);
    }

    /**
     * Focus clearing is posted through getHandler(), while the scroll height is restored at once
     * to the value measured after layout. The return value comes from
     * CJPayInputKeyboardHelper.hideCustomKeyboard.
     */
    public boolean hideCustomKeyboard() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a01f9a4e4197a2cb2a1834b3a55bcb32");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2e249b91e62bade3a73054268f39a254") != null) {
                    return;
                }
                mReservedMobileWrapper.getEditText().clearFocus();
                mBankCardNumberWrapper.getEditText().clearFocus();
            }
        });
        ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
        params.height = mScrllViewHeight;
        mScrollView.setLayoutParams(params);
        if (this.mCardBinType == 1) {
            mBottomTransView.setVisibility(View.GONE);
        }
        return CJPayInputKeyboardHelper.hideCustomKeyboard(mContext, mKeyboardView);
    }

    /**
     * True when the card field holds any text; the keep dialog uses it to decide whether the page
     * counts as filled in.
     */
    public boolean hasContent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5c60862730eb05d07ba4c126c6a6866c");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        return mBankCardNumberWrapper.getEditText().getText().length() != 0;
    }

    /**
     * Real name means the params carry a non-empty id_name_mask. showRealNameAuth can fill that
     * field after a successful auth, so the answer can change during the page's life.
     */
    final boolean hasRealName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8376e7cde95c41b57541316f693e5288");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        if (mParamsBean != null) {
            return !TextUtils.isEmpty(mParamsBean.url_params.id_name_mask);
        }
        return false;
    }

    /**
     * Loading shows the spinner, empties and unhooks the button, and disables inputs and back. Not
     * loading restores the text (agree-and-continue with a real name, next otherwise), the click
     * listener and the inputs. Any exception is caught and ignored.
     */
    private void setLoadingView(boolean isLoading) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d37c5f848d096ee3ae36820f84b91abc") != null) {
            return;
        }
        try {
            if (isLoading) {
                mProgressLoading.setVisibility(View.VISIBLE);
                mTvNextStep.setText("");
                mTvNextStep.setOnClickListener(null);
                changeLoadingView(false);
            } else {
                mProgressLoading.setVisibility(View.GONE);
                if (hasRealName()) {
                    mTvNextStep.setText(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_agree_and_continue, "string", "cj_pay_agree_and_continue")));
                } else {
                    mTvNextStep.setText(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_next_btn_text, "string", "cj_pay_next_btn_text")));
                }
                mTvNextStep.setOnClickListener(this);
                changeLoadingView(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * true re-enables and false disables the card field's focus (standard layout only), the back
     * icon, the bank-list labels, and the activity's back press through
     * disableBackPressed(!isChange).
     */
    private void changeLoadingView(boolean isChange) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0db3f0011ced77fef08eb250e4a8bae6") != null) {
            return;
        }
        if (this.mCardBinType != 1) {
            mBankCardNumberWrapper.getEditText().setFocusable(isChange);
            mBankCardNumberWrapper.getEditText().setFocusableInTouchMode(isChange);
        }
        mIvBack.setClickable(isChange);
        if (this.mCardBinType != 1) {
            mTvSupportedBankLeft.setClickable(isChange);
        }
        mTvSupportedBankRight.setClickable(isChange);
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            ((CJPayCardBinActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayCardBinActivity.class, "jaldalix.plugin.union")).disableBackPressed(!isChange);
        }
    }

    private void setCardBinInfo(CJPayCardInfoBean cardInfoBean) {
        if (PatchProxy.proxy(new Object[]{cardInfoBean}, this, changeQuickRedirect, false, "bc639928b32e82ec2f462b3a7c6973a7") != null) {
            return;
        }
        // Marks the card bin as known and keeps the hidden part open from now on.
        mCanFoldHiddenLayout = false;
        mHasGetCardBin = true;
        // 12 or more card characters enable the button without a real name, or with one when the
        // mobile has 11 or more digits and no error. With a real name and an incomplete mobile the
        // state is left unchanged; under 12 characters it is disabled.
        if (mBankCardNum.length() >= 12) {
            if (mMobileNum.length() >= 11 && hasRealName() && !mReservedMobileWrapper.hasError()) {
                changeNextStepStatus(true);
            } else if (!hasRealName()) {
                changeNextStepStatus(true);
            }
        } else {
            changeNextStepStatus(false);
        }
        mCardInfoBean = cardInfoBean;
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
            String voucherStr = "";
            // The voucher text is the voucher map entry for this card's card_type, or "" when
            // there is none; the label also gets the card-bin text, icon and voucher.
            CJPayVoucherInfo voucherInfo = (CJPayVoucherInfo) ZeusTransformUtils.preCheckCast(cardInfoBean.bank_info.getVoucherInfoMap().get(cardInfoBean.bank_info.card_type), CJPayVoucherInfo.class, "jaldalix.plugin.union");
            if (voucherInfo != null) {
                voucherStr = voucherInfo.voucher_msg;
            }
            mBankCardNumberWrapper.updateLabelMsg(cardInfoBean.bank_info.getCardBinInfo((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), cardInfoBean.bank_info.icon_url, cardInfoBean.bank_info.getVoucher(), voucherStr);
        }

        if (!mIsLogCardBin) {
            mIsLogCardBin = true;
            logCardBinVerifyInfo(cardInfoBean.bank_info.bank_name, cardInfoBean.bank_info.getCardTypeStr((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
        }
    }

    public void showErrorDialog(String title, String desc, String leftTitle, String rightTitle, String centerTitle, final View.OnClickListener leftListener, final View.OnClickListener centerListener, final View.OnClickListener rightListener) {
        if (PatchProxy.proxy(new Object[]{title, desc, leftTitle, rightTitle, centerTitle, leftListener, centerListener, rightListener}, this, changeQuickRedirect, false, "8c6e0e6121c8c8b776b8ddd37273b95e") != null) {
            return;
        }
        // Listeners pass through wrapperContextForParams before use; loading is cleared before the
        // dialog is built, and the dialog goes into mErrorDialog for the listeners to dismiss.
        View.OnClickListener leftClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(leftListener, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener centerClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(centerListener, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener rightClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(rightListener, View.OnClickListener.class, "jaldalix.plugin.union");
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) return;
        setLoadingView(false);
        mErrorDialog = CJPayPasswordParamsBuildUtils.initDialog(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), title, desc, leftTitle, rightTitle, centerTitle,
                leftClickListener, centerClickListener, rightClickListener, 0, 0,
                ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")), false,
                ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")), false,
                ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")), false,
                ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"));
        mErrorDialog.show();
    }

    /**
     * 显示错误信息
     */
    private void showCardInfoError(String errorType, final String errorField, final String pageDesc,
                                   final String code, final String msg) {
        if (PatchProxy.proxy(new Object[]{errorType, errorField, pageDesc, code, msg}, this, changeQuickRedirect, false, "bddd61e6c8a72c457a379329e83f2a82") != null) {
            return;
        }
        // Status "1" with field "4" focuses the card field and shows the server's page_desc under
        // it; any other combination shows the confirm-card-number dialog with the error code.
        if ("1".equals(errorType)) {
            if ("4".equals(errorField)) {
                setLoadingView(false);
                mBankCardNumberWrapper.getEditText().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dc426937b830ac5e5c931a649d777e81") != null) {
                            return;
                        }
                        mBankCardNumberWrapper.getEditText().requestFocus();
                        mBankCardNumberWrapper.updateErrorMsg(pageDesc);
                        CJPayCardBinFragment.this.logPageErrorImp(code, msg);
                    }
                });
            } else {
                showErrorDialog(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_confirm_bank_card_num_correct, "string", "cj_pay_confirm_bank_card_num_correct")), code);
            }
        } else {
            showErrorDialog(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_confirm_bank_card_num_correct, "string", "cj_pay_confirm_bank_card_num_correct")), code);
        }
    }

    public void showErrorDialog(String statusMsgDT, String errorCode) {
        if (PatchProxy.proxy(new Object[]{statusMsgDT, errorCode}, this, changeQuickRedirect, false, "c4dbfb65c4cc25bcbf117eeec5b194d5") != null) {
            return;
        }

        // The description is the error-code tip only when errorCode is non-empty and a context
        // exists, else "". Only the third listener acts: it dismisses, clears loading and, when
        // card info exists, logs the click. The impression log runs after the dialog is shown.
        showErrorDialog(statusMsgDT, TextUtils.isEmpty(errorCode) || (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") == null ? "" : getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_ul_error_code_tips, "string", "cj_pay_ul_error_code_tips"), errorCode), "", "", getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_i_got_it_btn, "string", "cj_pay_i_got_it_btn")), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "8750fb2b88208bdb6834fd0f1310107a") != null) {
                    return;
                }
                mErrorDialog.dismiss();
                CJPayCardBinFragment.this.setLoadingView(false);
                if (mCardInfoBean != null) {
                    CJPayCardBinFragment.this.logPageErrorClick(mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union")),
                            mCardInfoBean.bank_info.bank_name);
                }
            }
        });

        logPageErrorImp(errorCode, statusMsgDT);
    }

    private void gotoNextStep() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ca02da3a64b194391f6682ff41a61a35") != null) {
            return;
        }
        // Needs card info and a known card bin; otherwise nothing happens and loading is left as
        // it is.
        if (mCardInfoBean == null) return;

        if (mHasGetCardBin) {
            if (mCardInfoBean != null) {
                // The current number and OCR flag go into the card info, and processInfo is
                // stamped from CJPayQuickBindCardUtils, before either next page reads them.
                mCardInfoBean.bank_info.bankCardNum = mBankCardNum;
                mCardInfoBean.isOCRCardNo = mIsOnlyOCRCardNo;
            }
            if (mParamsBean != null) {
                mParamsBean.processInfo = CJPayQuickBindCardUtils.getProcessInfo();
            }
            // Real-name users send the SMS request, or get a network toast when offline; others go
            // to the four-elements page with the protocol groups passed as text.
            if (hasRealName()) {
                if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    sendBindCardRequest();
                } else {
                    if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                        CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
                    }
                }
            } else {
                CJPayFourElementsActivity.startFourElementsActivity(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mParamsBean, mCardInfoBean, mCardInfoBean.protocol_group_names != null ? mCardInfoBean.protocol_group_names.toString() : "", mFromIndependentBindCard);
            }
            if (mRootView != null) {
                // Loading clears 600 ms later if the activity is still alive, or at once when
                // there is no root view.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ccfd8e247fa809c29e7be8473c086e36") != null) {
                            return;
                        }
                        if (HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union").isFinishing())
                            return;
                        CJPayCardBinFragment.this.setLoadingView(false);
                    }
                }, 600);
            } else {
                setLoadingView(false);
            }
        }
    }

    private void sendBindCardRequest() {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        // Needs the activity, the params and card info; setLoadingView(true) runs only after these
        // checks pass.
        if (this.mParamsBean == null || this.mCardInfoBean == null) {
            return;
        }
        setLoadingView(true);
        // The request bean combines the order and merchant IDs, process info and password flag
        // from the params with the bank name, card type and number from the card info, the
        // space-stripped mobile and the discount report for this card type.
        final CJPayRealNameBean realNameBean = new CJPayRealNameBean();
        realNameBean.commonBean.signOrderNo = this.mParamsBean.url_params.sign_order_no;
        realNameBean.commonBean.smchId = this.mParamsBean.url_params.smch_id;
        realNameBean.commonBean.processInfo = this.mParamsBean.processInfo;
        realNameBean.payUid = this.mParamsBean.url_params.pay_uid;
        realNameBean.goSetPwd = this.mParamsBean.goSetPwd;
        realNameBean.bank_name = this.mCardInfoBean.bank_info.bank_name;
        realNameBean.card_type = this.mCardInfoBean.bank_info.card_type;
        realNameBean.card_no = this.mCardInfoBean.bank_info.bankCardNum;
        realNameBean.is_need_card_info = this.mParamsBean.isNeedCardInfo;
        realNameBean.isAuth = hasRealName();
        realNameBean.bank_mobile_no = mReservedMobileWrapper.getInputText().replaceAll(" ", "");
        JSONArray activity_info = BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mCardInfoBean.bank_info.getVoucherInfoMap(), mCardInfoBean.bank_info.card_type);
        realNameBean.activity_info = activity_info.toString();
        // The encrypted real number is attached only when quick fill fetched one.
        if (!TextUtils.isEmpty(mQuickFillWrapper.tryGetRealPhoneNumber())) {
            realNameBean.encryptedMobileNumber = mQuickFillWrapper.tryGetRealPhoneNumber();
        }
        // After an accepted authorization, the masked ID code and name go with the request.
        if (this.mParamsBean.authorizeClicked) {
            realNameBean.id_no = this.mParamsBean.url_params.id_code_mask;
            realNameBean.user_name = this.mParamsBean.url_params.id_name_mask;
        }

        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CJPayCardBinFragment.this.handleResponse(jsonObject, realNameBean);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                CJPayCardBinFragment.this.handleResponse(jsonObject, realNameBean);
            }
        };
        // A bean whose content differs from the last successful one cancels the countdown and
        // sends a new SMS. The same content with the countdown still valid opens the code page
        // with the saved token; after the countdown, it resends. mCJPayRealNameBeanTemp is null
        // before the first success.
        if (this.mBindCardCommonPresenter != null) {
            if (!realNameBean.isContentEqual(this.mCJPayRealNameBeanTemp)) {
                CJPayCountDownTimeUtil.getInstance().cancel("bind_card_count_down_tag");
                this.mBindCardCommonPresenter.sendSMSForBindCard(realNameBean, callback);
                return;
            }
            boolean isTimeValid = CJPayCountDownTimeUtil.getInstance().checkCountDownTimer("bind_card_count_down_tag", null);
            if (isTimeValid) {
                ZeusTransformUtils.startActivity(this, CJPaySmsCodeCheckActivity.getIntent(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), realNameBean, this.mCJPaySmsTokenBean.sms_token, this.mFromIndependentBindCard.booleanValue(), this.mCJPaySmsTokenBean.verify_text_msg), "jaldalix.plugin.union");
                CJPayActivityUtils.executeActivityFadeInOrOutAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
            } else {
                this.mBindCardCommonPresenter.sendSMSForBindCard(realNameBean, callback);
            }
        }
    }

    private void handleResponse(JSONObject response, CJPayRealNameBean mCJPayRealNameBeanTemp) {
        // Loading is cleared 400 ms later on every path, provided the activity is still alive.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    CJPayCardBinFragment.this.setLoadingView(false);
                }
            }
        }, 400);
        // An error_code at the top level is treated as a network failure: SMS log "0", auth log
        // when authorization is needed, and the network toast.
        if (response.has("error_code")) {
            logSMSResponse("0");
            if (this.mParamsBean != null && this.mParamsBean.busi_authorize_info.is_need_authorize) {
                try {
                    this.logAuthResult(0, response.optString("error_code"), response.optString("error_msg"));
                } catch (Exception e) {}
            }
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
            }
        } else {
            CJPaySmsTokenBean smsTokenBean = (CJPaySmsTokenBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(response), CJPaySmsTokenBean.class), CJPaySmsTokenBean.class, "jaldalix.plugin.union");
            // An unparsable answer returns with only the delayed loading reset.
            if (smsTokenBean == null) {
                return;
            }
            // Success stores the bean and token together for reuse by sendBindCardRequest, then
            // opens the code page. The parameter shares the field's name, so
            // this.mCJPayRealNameBeanTemp refers to the field.
            if (smsTokenBean.isResponseOK()) {
                logSMSResponse("1");
                CJPayCardAddBean cJPayCardAddBean = this.mParamsBean;
                if (cJPayCardAddBean != null && cJPayCardAddBean.busi_authorize_info.is_need_authorize) {
                    this.logAuthResult(1, smsTokenBean.code, smsTokenBean.msg);
                }
                this.mCJPayRealNameBeanTemp = mCJPayRealNameBeanTemp;
                this.mCJPaySmsTokenBean = smsTokenBean;
                ZeusTransformUtils.startActivity(this, CJPaySmsCodeCheckActivity.getIntent(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mCJPayRealNameBeanTemp, smsTokenBean.sms_token, this.mFromIndependentBindCard.booleanValue(), smsTokenBean.verify_text_msg), "jaldalix.plugin.union");
                CJPayActivityUtils.executeActivityFadeInOrOutAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
            } else if (smsTokenBean.button_info == null || !"1".equals(smsTokenBean.button_info.button_status)) {
                logSMSResponse("0");
                CJPayCardAddBean cJPayCardAddBean = this.mParamsBean;
                if (cJPayCardAddBean != null && cJPayCardAddBean.busi_authorize_info.is_need_authorize) {
                    this.logAuthResult(0, smsTokenBean.code, smsTokenBean.msg);
                }
                String errMsg = !TextUtils.isEmpty(smsTokenBean.msg) ? smsTokenBean.msg : getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(CJPayCardBinFragment.this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error"));
                CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), errMsg);
                logPageErrorImp(smsTokenBean.code, smsTokenBean.msg);
            } else if ("MP010033".equals(smsTokenBean.code)) {
                showConflictDialog(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), smsTokenBean.button_info);
                CJPayCardAddBean cJPayCardAddBean = this.mParamsBean;
                if (cJPayCardAddBean != null && cJPayCardAddBean.busi_authorize_info.is_need_authorize) {
                    this.logAuthResult(0, smsTokenBean.code, smsTokenBean.msg);
                }
            } else {
                logSMSResponse("0");
                CJPayCardAddBean cJPayCardAddBean = this.mParamsBean;
                if (cJPayCardAddBean != null && cJPayCardAddBean.busi_authorize_info.is_need_authorize) {
                    this.logAuthResult(0, smsTokenBean.code, smsTokenBean.msg);
                }
                // Reached only with button_info present and status "1", because every other case
                // took the toast branch; needs a non-empty message and an attached fragment.
                if (!TextUtils.isEmpty(smsTokenBean.msg) && isAdded()) {
                    this.showSMSError(smsTokenBean);
                }
            }
        }
    }

    public void showConflictDialog(Activity activity, CJPayButtonInfo buttonInfo) {
        // Needs button info and an activity. Each of the three buttons dismisses the dialog and
        // reports the same fail-click event.
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (buttonInfo == null || wrappedActivity == null) {
            return;
        }

        View.OnClickListener leftBtnListener = new View.OnClickListener() {
            public void onClick(View view) {
                mErrorDialog.dismiss();
                try {
                    JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    CJPayCardBinFragment.this.buildCommonParams(jsonObject);
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", jsonObject);
                } catch (Exception e) {
                }
            }
        };

        View.OnClickListener rightBtnListener = new View.OnClickListener() {
            public void onClick(View view) {
                mErrorDialog.dismiss();
                try {
                    JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    CJPayCardBinFragment.this.buildCommonParams(jsonObject);
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", jsonObject);
                } catch (Exception e) {
                }
            }
        };

        View.OnClickListener singleBtnListener = new View.OnClickListener() {
            public void onClick(View view) {
                mErrorDialog.dismiss();
                try {
                    JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    CJPayCardBinFragment.this.buildCommonParams(jsonObject);
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", jsonObject);
                } catch (Exception e) {
                }
            }
        };
        // Title and left/right labels come from the server, and the single button is the got-it
        // string; all three buttons share the blue colour and regular weight.
        this.mErrorDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(wrappedActivity).setActivity(wrappedActivity)
                .setTitle(buttonInfo.page_desc)
                .setLeftBtnStr(buttonInfo.left_button_desc)
                .setRightBtnStr(buttonInfo.right_button_desc)
                .setSingleBtnStr(wrappedActivity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_i_got_it, "string", "cj_pay_i_got_it")))
                .setSingleBtnListener(singleBtnListener)
                .setLeftBtnListener(leftBtnListener)
                .setRightBtnListener(rightBtnListener)
                .setLeftBtnColor(ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setRightBtnColor(ZeusTransformUtils.getResources((Context)wrappedActivity, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setSingleBtnColor(ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue"))).setLeftBtnBold(false)
                .setRightBtnBold(false)
                .setSingleBtnBold(false)
                .setThemeResId(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")));
        this.mErrorDialog.show();
        // An impression event is reported after the dialog is shown.
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_imp", jsonObject);
        } catch (Exception e) {
        }
    }

    private void showSMSError(CJPaySmsTokenBean smsTokenBean) {
        // Type "4": MP020306 and MP020307 go to the card-field error, MP020308 to the mobile-field
        // error, other codes to the dialog; other types use the dialog. Called from
        // handleResponse, button_status is "1", so showCardInfoError receives ("1", "4") and takes
        // its inline card-error branch.
        if ("4".equals(smsTokenBean.button_info.button_type)) {
            if (!"MP020306".equals(smsTokenBean.code) && !"MP020307".equals(smsTokenBean.code)) {
                if ("MP020308".equals(smsTokenBean.code)) {
                    showMobileInfoError(smsTokenBean);
                } else {
                    showSMSErrorDialog(smsTokenBean);
                }
            } else {
                showCardInfoError(smsTokenBean.button_info.button_status, smsTokenBean.button_info.button_type, smsTokenBean.button_info.page_desc, smsTokenBean.code, smsTokenBean.msg);
            }
        } else {
            showSMSErrorDialog(smsTokenBean);
        }
    }

    private void showMobileInfoError(CJPaySmsTokenBean smsTokenBean) {
        // Posted to the mobile field; focuses it, then shows page_desc when present or the
        // wrong-mobile string otherwise, and logs the error impression.
        this.mReservedMobileWrapper.getEditText().post(new Runnable() {
            @Override
            public void run() {
                CJPayCardBinFragment.this.mReservedMobileWrapper.getEditText().requestFocus();
                String defaultMessage = CJPayCardBinFragment.this.getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(CJPayCardBinFragment.this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_add_bank_card_error_wrong_mobile, "string", "cj_pay_add_bank_card_error_wrong_mobile"));
                if (smsTokenBean.button_info == null || TextUtils.isEmpty(smsTokenBean.button_info.page_desc)) {
                    CJPayCardBinFragment.this.mReservedMobileWrapper.updateErrorMsg(defaultMessage);
                } else {
                    CJPayCardBinFragment.this.mReservedMobileWrapper.updateErrorMsg(smsTokenBean.button_info.page_desc);
                }
                CJPayCardBinFragment.this.logPageErrorImp(smsTokenBean.code, smsTokenBean.msg);
            }
        });
    }

    private void showSMSErrorDialog(CJPaySmsTokenBean response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "be0b0a36ea9cec801839058dec9167d1") != null) {
            return;
        }
        // Fills gaps in the server button info: page_desc falls back to the message and then the
        // network text, and the got-it, cancel and go-change labels are defaults. mCardInfoBean
        // supplies the bank type and name.
        CJPayButtonInfo buttonInfo = new CJPayButtonInfo();
        if (!TextUtils.isEmpty(response.button_info.page_desc)) {
            buttonInfo.page_desc = response.button_info.page_desc;
        } else {
            buttonInfo.page_desc = !TextUtils.isEmpty(response.msg) ? response.msg : getStringRes(getContext(), R.string.cj_pay_network_error);
        }
        // Any type other than "2" becomes a single-button dialog in showErrorDialog, so the
        // default "3" gives one got-it button.
        buttonInfo.button_type = !TextUtils.isEmpty(response.button_info.button_type) ? response.button_info.button_type : "3";
        buttonInfo.error_code = response.code;
        buttonInfo.button_desc = !TextUtils.isEmpty(response.button_info.button_desc) ? response.button_info.button_desc : getStringRes(getContext(), R.string.cj_pay_i_got_it_btn);
        buttonInfo.left_button_desc = !TextUtils.isEmpty(response.button_info.left_button_desc) ? response.button_info.left_button_desc : getStringRes(getContext(), R.string.cj_pay_common_dialog_cancel);
        buttonInfo.left_button_action = response.button_info.left_button_action;
        buttonInfo.right_button_desc = !TextUtils.isEmpty(response.button_info.right_button_desc) ? response.button_info.right_button_desc : getStringRes(getContext(), R.string.cj_pay_add_new_bank_card_go_change);
        buttonInfo.right_button_action = response.button_info.right_button_action;
        logPageErrorImp(response.code, response.msg);
        showErrorDialog(getActivity(), mReservedMobileWrapper, buttonInfo, mCardInfoBean.bank_info.getCardTypeStr(getActivity()), mCardInfoBean.bank_info.bank_name, null);
    }

    public void showErrorDialog(Activity context, CJPayMobileInputWrapper wrapper, CJPayButtonInfo buttonInfo, final String bankType, final String bankName, View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{context, wrapper, buttonInfo, bankType, bankName, clickListener}, this, changeQuickRedirect, false, "0be8f43fb850dcac14eb9a88a215bffd") != null) {
            return;
        }

        if (context == null) {
            return;
        }
        if (buttonInfo == null) {
            return;
        }
        String left_desc_str = buttonInfo.left_button_desc;
        String right_desc_str = buttonInfo.right_button_desc;
        String only_right_desc_str = buttonInfo.button_desc;
        // The code tip is formatted from error_code, or "" without a code.
        String errorCodeHintTips = TextUtils.isEmpty(buttonInfo.error_code) ? "" : context.getString(R.string.cj_pay_ul_error_code_tips, buttonInfo.error_code);
        String buttonType = buttonInfo.button_type;
        // Type "2" keeps the left and right labels and drops the single one; every other type
        // keeps only the single label.
        if ("2".equals(buttonType)) {
            // 考虑取消、修改两个按钮的情况
            only_right_desc_str = "";
        } else {
            // 仅有“好的”按钮的情况
            left_desc_str = "";
            right_desc_str = "";
        }
        mErrorDialog = CJPayPasswordParamsBuildUtils.initDialog(context,
                buttonInfo.page_desc,
                errorCodeHintTips,
                left_desc_str,
                right_desc_str,
                only_right_desc_str,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "5259068fed1c7609040ba730b0f0325b") != null) {
                            return;
                        }
                        mErrorDialog.dismiss();
                        CJPayCardBinFragment.this.logPageErrorClick(bankType, bankName);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "e897f431f259ce58aaab60763a4d0ea3") != null) {
                            return;
                        }
                        mErrorDialog.dismiss();
                        // This listener refocuses the given wrapper's field and shows page_desc
                        // there as an inline error.
                        wrapper.getEditText().requestFocus();
                        wrapper.updateErrorMsg(buttonInfo.page_desc);
                        CJPayCardBinFragment.this.logPageErrorClick(bankType, bankName);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErrorDialog.dismiss();
                        // The caller's listener runs after dismissal when one was passed;
                        // showSMSErrorDialog passes null.
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                        CJPayCardBinFragment.this.logPageErrorClick(bankType, bankName);
                    }
                },
                0,
                0,
                context.getResources().getColor(R.color.cj_pay_color_new_blue),
                false,
                context.getResources().getColor(R.color.cj_pay_color_new_blue),
                false,
                context.getResources().getColor(R.color.cj_pay_color_new_blue),
                false,
                R.style.CJ_Pay_Dialog_With_Layer,
                context.getResources().getColor(R.color.cj_pay_color_gray_202)
        );
        mErrorDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "2f2273a84305895a177d9cf889de2b1f") != null) {
            return;
        }
        int id = view.getId();
        // Clicks that isClickValid rejects are dropped before any branch runs.
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        // Bank-list labels need params with url_params. The H5 URL carries merchant, app, smch and
        // sign-order IDs, e.g.
        // <domain>/cardbind/banklist?merchant_id=M&app_id=A&smch_id=S&sign_order_no=O; merchant
        // and app are "" without host info.
        if (mParamsBean != null && mParamsBean.url_params != null && (id == R.id.tv_supported_bank_right || id == R.id.tv_supported_bank_left)) {
            if (mCardBinType == 1) {
                hideCustomKeyboard();
            }
            String merchantId = "";
            String appId = "";
            if (CJPayBindCardProvider.hostInfo != null) {
                merchantId = CJPayBindCardProvider.hostInfo.merchantId;
            }
            if (CJPayBindCardProvider.hostInfo != null) {
                appId = CJPayBindCardProvider.hostInfo.appId;
            }

            String url = CJPayParamsUtils.getBDServerDomain() + "/cardbind/banklist?merchant_id=" + merchantId + "&app_id=" + appId + "&smch_id=" + mParamsBean.url_params.smch_id + "&sign_order_no=" + mParamsBean.url_params.sign_order_no;
            ICJPayH5Service h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            if (h5Service != null) {
                h5Service.startH5(new H5ParamBuilder().setContext(getActivity()).setUrl(url).setTitle(CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_supported_bank_card_list)).setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)));
            }
            logSupportBankListClick();

        } else if (id == R.id.tv_next_step) {
            if (mCanGoNext) {
                // The keyboard is hidden unless this is type 1 with a real name.
                if (!(mCardBinType == 1 && hasRealName())) {
                    hideCustomKeyboard();
                }
                if (CJPayBasicUtils.isNetworkAvailable(getContext())) {
                    setLoadingView(true);
                    // Next re-fetches the card bin with isClickNextBtn and showError true;
                    // gotoNextStep then runs only from a successful answer. The click logs use the
                    // card info from the previous answer.
                    fetchCardBin(mBankCardNum, false, true, true);
                    if (mCardInfoBean != null && mCardInfoBean.bank_info != null) {
                        logNextStepClick(mCardInfoBean.bank_info.bank_name, mCardInfoBean.bank_info.getCardTypeStr(getContext()));
                        if (hasRealName()) {
                            logRealNameNextStepClick();
                        }
                    }
                } else {
                    CJPayBasicUtils.displayToast(getContext(), getStringRes(getContext(), R.string.cj_pay_network_error));
                }
            }
            // Logged on every accepted tap of the button while the OCR flag is set, whether or not
            // the next step started.
            if (mIsOnlyOCRCardNo) {
                logNextStepOnlyOCRClick(mOcrResult);
            }


        } else if (id == R.id.layout_root_view) {
            // Tapping the background hides the keyboard and asks for voucher info only, without
            // inline errors.
            hideCustomKeyboard();
            fetchCardBin(mBankCardNum, true, false, false);
        }
    }

    private void fetchSupportedBankList() {
        // The body runs only when PatchProxy.proxy returns null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b904f3fa1b77258da8ce57f5e57e32df") == null) {
            // 判断网络断线状态，如断线不调用fetch接口
            if (!CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
                // Offline: clears the pending flag and reveals the type 1 page; no request is made
                // and no show event is logged.
                this.mFetchingSupportedBank = false;
                revealRootViewAfterLoading();
                return;
            }

            // Skips while a request is pending or when the presenter or params are missing; this
            // path does not reveal the type 1 root.
            if (mBindCardPresenter == null || mFetchingSupportedBank || mParamsBean == null) return;

            ICJPayCallback supportedCallBack = new ICJPayCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "f08affdf0db1d42af83cbc1fa35f26ec") != null) {
                        return;
                    }
                    mFetchingSupportedBank = false;
                    // Parsing happens in onWorkerExecute and the resulting bean is handed to
                    // onUIExecute, which applies it to the views.
                    CJPayThreadUtils.getInstance().runOnWorkSyncUI(new CJPayThreadUtils.SyncCallBack<CJPaySupportBankBean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public CJPaySupportBankBean onWorkerExecute() {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ab59b7914ff87e93a9df007fd1cb8e57");
                            if (proxy != null) {
                                return (CJPaySupportBankBean) proxy.result;
                            }
                            CJPaySupportBankBean supportBankBean = (CJPaySupportBankBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(jsonObject), CJPaySupportBankBean.class), CJPaySupportBankBean.class, "jaldalix.plugin.union");
                            return supportBankBean;
                        }

                        @Override
                        public void onUIExecute(CJPaySupportBankBean bankBean) {
                            if (PatchProxy.proxy(new Object[]{bankBean}, this, changeQuickRedirect, false, "4946a0746fa78f3375a467d90eb94ad0") != null) {
                                return;
                            }
                            mSupportBankBean = bankBean;
                            if (mSupportBankBean != null) {
                                if (mCardBinType == 1) {
                                    voucherText = mSupportBankBean.voucher_msg;
                                    bankText = mSupportBankBean.voucher_bank;
                                    iconUrl = mSupportBankBean.card_bind_copywriting_info.display_icon;

                                    String displayDesc = mSupportBankBean.card_bind_copywriting_info.display_desc;
                                    // Example: bankText "BankA", voucherText "5 off" and first
                                    // voucher "BankA：10 off 100" give cardBinInfo "10 off 100". A
                                    // first voucher equal to "BankA：5 off" gives null, as does an
                                    // empty bank name or voucher list.
                                    if (!TextUtils.isEmpty(bankText) && mSupportBankBean.card_bin_vouchers.size() != 0 && !((String) ZeusTransformUtils.preCheckCast(mSupportBankBean.card_bin_vouchers.get(0), String.class, "jaldalix.plugin.union")).equals(bankText + "：" + voucherText)) {
                                        cardBinInfo = ((String) ZeusTransformUtils.preCheckCast(mSupportBankBean.card_bin_vouchers.get(0), String.class, "jaldalix.plugin.union")).replace(bankText + "：", "");
                                    } else {
                                        cardBinInfo = null;
                                    }
                                    // The icon and display description replace the subtitle only
                                    // when both are non-empty.
                                    if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(displayDesc)) {
                                        if (HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") != null) {
                                            ImageLoader.Companion.getInstance().loadImage(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union"), iconUrl, mMiddleSubTitleIcon);
                                        }

                                        mMiddleSubTitleBlackText.setText(displayDesc);
                                    }
                                    // Voucher location 1 with the B wrapper moves the voucher into
                                    // the input label. Without a bank name, or with neither
                                    // voucher nor card-bin text, a voucher still shows in red
                                    // after the default text. Otherwise the red text is the
                                    // voucher or the card-bin text, with the bank name before it.
                                    if (mCardBinVoucherLocation == 1 && ZeusTransformUtils.instanceOf(CJPayCardBinFragment.this.mBankCardNumberWrapper, OCRInputWrapperB.class)) {
                                        CJPayCardBinFragment.this.showVoucherInputLable();
                                    } else if (TextUtils.isEmpty(bankText) || (TextUtils.isEmpty(voucherText) && TextUtils.isEmpty(cardBinInfo))) {
                                        if (!TextUtils.isEmpty(voucherText)) {
                                            mMiddleSubTitleBlackText.setText(ZeusTransformUtils.mapRes(R.string.cj_pay_card_bin_b_subtitle_default_text, "string", "cj_pay_card_bin_b_subtitle_default_text"));
                                            mMiddleSubTitleRedText.setText(voucherText);
                                            mMiddleSubTitleRedText.setVisibility(View.VISIBLE);
                                            CJPayFakeBoldUtils.fakeBold(mMiddleSubTitleRedText);
                                            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                                                mMiddleSubTitleBlackText.setTextColor(ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")));
                                            }
                                            mMiddleSubTitleIcon.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mMiddleSubTitleIcon.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(voucherText)) {
                                            mMiddleSubTitleRedText.setText(voucherText);
                                        } else {
                                            mMiddleSubTitleRedText.setText(cardBinInfo);
                                        }
                                        mMiddleSubTitleRedText.setVisibility(View.VISIBLE);
                                        CJPayFakeBoldUtils.fakeBold(mMiddleSubTitleRedText);
                                        // The more link appears only when both the voucher text
                                        // and the card-bin text exist.
                                        if (TextUtils.isEmpty(voucherText) || TextUtils.isEmpty(cardBinInfo)) {
                                            mMoreCardBinInfo.setVisibility(View.GONE);
                                        } else {
                                            mMoreCardBinInfo.setVisibility(View.VISIBLE);
                                            mMoreCardBinInfo.setOnClickListener(new View.OnClickListener() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void onClick(View v) {
                                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "0bd7a963c1248c3a1e314eb652ddab01") != null) {
                                                        return;
                                                    }
                                                    CJPayCardBinFragment.this.showMoreCardBinInfoDialog();
                                                }
                                            });
                                        }

                                        // Unspecified measure specs give each view its natural
                                        // width, so the space left for the bank name can be
                                        // computed.
                                        int widthDiff = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                                        int heightMode = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                                        mMiddleSubTitleRedText.measure(widthDiff, heightMode);
                                        mMoreCardBinInfo.measure(widthDiff, heightMode);
                                        int screenW = CJPayBasicUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                                        int edgesWidth = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 48.0F);
                                        int redTextWidth = mMiddleSubTitleRedText.getMeasuredWidth();
                                        int blackTextWidth = mMoreCardBinInfo.getVisibility() == View.VISIBLE ? mMoreCardBinInfo.getMeasuredWidth() : 0;
                                        // maxBlackTextVisibleWidth = screen width - 48dp - red
                                        // text width - more-link width (0 when hidden).
                                        int maxBlackTextVisibleWidth = (int) (screenW - edgesWidth - redTextWidth - blackTextWidth);
                                        // A name that doesn't fit is shrunk until the sample plus
                                        // "..." fits or one character remains, then shown as its
                                        // first half and last part around "...". Example: 10
                                        // characters fitting at 6 give the first 3 + "..." + last
                                        // 3; at 7, the first 3 + "..." + last 4.
                                        if (mMiddleSubTitleBlackText.getPaint().measureText(bankText) > maxBlackTextVisibleWidth) {
                                            int bankTextLength = bankText.length();
                                            String lengthSampleStr = bankText;
                                            while (mMiddleSubTitleBlackText.getPaint().measureText(lengthSampleStr + "...") > maxBlackTextVisibleWidth && bankTextLength > 1) {
                                                bankTextLength--;
                                                lengthSampleStr = lengthSampleStr.substring(0, bankTextLength);
                                            }
                                            bankText = bankText.substring(0, bankTextLength / 2) + "..." + bankText.substring(bankText.length() - (bankTextLength - (bankTextLength / 2)));
                                        }
                                        mMiddleSubTitleBlackText.setText(bankText);
                                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                                            mMiddleSubTitleBlackText.setTextColor(ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")));
                                        }

                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mMiddleSubTitleBlackText.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
                                        params.setMargins(0, params.topMargin, params.rightMargin, params.bottomMargin);
                                        mMiddleSubTitleBlackText.setLayoutParams(params);
                                    }
                                } else {
                                    // The standard layout rebinds the card input with the voucher
                                    // bank, voucher message and, when a voucher bank exists, the
                                    // first card-bin voucher.
                                    String cardBinVoucher = !TextUtils.isEmpty(mSupportBankBean.voucher_bank) && mSupportBankBean.card_bin_vouchers.size() != 0
                                            ? (String) ZeusTransformUtils.preCheckCast(mSupportBankBean.card_bin_vouchers.get(0), String.class, "jaldalix.plugin.union") : null;
                                    mBankCardNumberWrapper.bindData(new OCRInputBaseWrapper.OCRInputData(CJPayCardBinFragment.this.getInputHint(), mSupportBankBean.voucher_bank, mSupportBankBean.voucher_msg, cardBinVoucher));
                                }
                            }
                            // The quick-bind list is added unless the params hide it; this runs
                            // even when parsing gave null, and applyQuickBindCardData then adds
                            // nothing.
                            if (!mParamsBean.hideOneKeyBindCards) {
                                CJPayCardBinFragment.this.applyQuickBindCardData();
                            }
                            if (CJPayCardBinFragment.this.mCardBinType == 1) {
                                // Type 1 hides the brand loading and reveals the page 100 ms later
                                // if the activity is still alive.
                                mRootView.postDelayed(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;
                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1f6e43ce2942b32bd99183d43a1df537") != null) {
                                            return;
                                        }
                                        if (HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                            return;
                                        }
                                        CJPayDyBrandLoadingUtils.INSTANCE.hideLoading();
                                        mRootView.setVisibility(View.VISIBLE);
                                    }
                                }, 100);
                            }
                            CJPayCardBinFragment.this.logPageShow();

                        }
                    });
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "e5016e04c3a0fda17a90b0f9c99cbd69") != null) {
                        return;
                    }
                    // Failure clears the pending flag, reveals the type 1 page and still logs the
                    // page show.
                    mFetchingSupportedBank = false;
                    CJPayCardBinFragment.this.revealRootViewAfterLoading();
                    CJPayCardBinFragment.this.logPageShow();
                }
            };
            // The request carries the keep-dialog experiment value as a String along with the sign
            // order and smch IDs; the pending flag is set after the call is issued.
            mBindCardPresenter.fetchSupportedBanks((String) ZeusTransformUtils.preCheckCast(CJPayABExperimentKeys.getCjPayBindCardKeepDialog().value(true), String.class, "jaldalix.plugin.union"), mParamsBean.url_params.sign_order_no, mParamsBean.url_params.smch_id, supportedCallBack);
            this.mFetchingSupportedBank = true;
        }
    }

    /** For card bin type 1, hides the brand loading and shows the root view. */
    private void revealRootViewAfterLoading() {
        if (mCardBinType == 1) {
            CJPayDyBrandLoadingUtils.INSTANCE.hideLoading();
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    /** A card bin that was refused still names its bank and card type under the title. */
    private void showSubTitle(String bankName, String cardType) {
        // Only type 1 has this view; in the standard layout it is null and nothing happens. Bank
        // name and card type are joined without a separator.
        if (mMiddleSubTitleBlackText != null && !TextUtils.isEmpty(bankName)) {
            mMiddleSubTitleBlackText.setText(bankName + cardType);
            mMiddleSubTitleBlackText.setVisibility(View.VISIBLE);
        }
    }

    private void showVoucherInputLable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5616781b6c484299ce22b2d0f75a8bde") != null) {
            return;
        }
        // B wrapper only. With voucher and bank text the label names the bank; with only voucher
        // text it omits the bank; without voucher text the label stays as it is.
        if (!ZeusTransformUtils.instanceOf(this.mBankCardNumberWrapper, OCRInputWrapperB.class)) return;

        if (!TextUtils.isEmpty(voucherText) && !TextUtils.isEmpty(bankText) && mBankCardNumberWrapper != null) {
            ((OCRInputWrapperB) ZeusTransformUtils.preCheckCast(mBankCardNumberWrapper, OCRInputWrapperB.class, "jaldalix.plugin.union")).setInputLable(bankText, "", voucherText, cardBinInfo);
        } else if (!TextUtils.isEmpty(voucherText)) {
            ((OCRInputWrapperB) ZeusTransformUtils.preCheckCast(mBankCardNumberWrapper, OCRInputWrapperB.class, "jaldalix.plugin.union")).setInputLable("", "", voucherText, cardBinInfo);
        }
    }

	private void applyQuickBindCardData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "84ab7b1a6e8788f1500e69351e97026f") != null) {
			return;
		}
		List<QuickBindCardAdapterBean> mListData = new ArrayList<>();
		if (mSupportBankBean != null && mSupportBankBean.one_key_banks != null && mSupportBankBean.one_key_banks.size() > 0) {
			// Each one-key bank becomes an adapter item. The description is the debit-only string
			// for "DEBIT", the credit-only string for "CREDIT", and "" for other types or when
			// there is no application context.
			for (int i = 0; i < mSupportBankBean.one_key_banks.size(); i++) {
				QuickBindCardAdapterBean itemBean = new QuickBindCardAdapterBean();
				itemBean.bankName = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).bank_name;
				itemBean.bankIconUrl = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).icon_url;

				String debitDesc = CJPayHostInfo.applicationContext != null ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union")
						.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_quick_bind_card_item_support_debit_only, "string", "cj_pay_quick_bind_card_item_support_debit_only")) : "";
				String creditDesc = CJPayHostInfo.applicationContext != null ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union")
						.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_quick_bind_card_item_support_credit_only, "string", "cj_pay_quick_bind_card_item_support_credit_only")) : "";
				String desc = "";
				if ("DEBIT".equals(((CJPayBankInfoBean) ZeusTransformUtils
						.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).card_type)) {
					desc = debitDesc;
				} else if ("CREDIT".equals(((CJPayBankInfoBean) ZeusTransformUtils
						.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).card_type)) {
					desc = creditDesc;
				}
				itemBean.descLable = desc;
				itemBean.iconBackground = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).icon_background;
				itemBean.cardType = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).card_type;
				itemBean.bankCode = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).bank_code;
				itemBean.debitVoucher = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).getDebitVoucher();
				itemBean.creditVoucher = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).getCreditVoucher();
				itemBean.voucher_info_map = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).getVoucherInfoMap();
				mListData.add(itemBean);
			}
		}

		// The fragment is added only with at least one item, an activity and params.
		if (mListData.size() != 0 && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && mParamsBean != null) {
			quickBindCardFragment = new CJPayQuickBindCardFragment();
			Bundle quickBindCardBundle = new Bundle();
			quickBindCardBundle.putInt("param_quick_bind_type", mCardBinType);
			quickBindCardBundle.putSerializable("quick_bind_card_data_list", (ArrayList<QuickBindCardAdapterBean>) mListData);
			quickBindCardBundle.putSerializable("has_real_name", mParamsBean.url_params.isAuth());
			quickBindCardBundle.putSerializable("is_need_card_info", mParamsBean.isNeedCardInfo);
			quickBindCardBundle.putSerializable("is_has_pwd", mParamsBean.url_params.isSetPwd());
			quickBindCardBundle.putSerializable("one_key_bind_card_mobile_mask", mParamsBean.url_params.mobile_mask);
			quickBindCardBundle.putSerializable("one_key_bind_card_smchid", mParamsBean.url_params.smch_id);
			quickBindCardBundle.putSerializable("card_bin_title", mParamsBean.url_params.card_copywriting_info);
			// mSupportBankBean is non-null here, because a non-empty list can only come from it.
			quickBindCardBundle.putSerializable("one_key_bind_card_show_num", mSupportBankBean.one_key_banks_lenth);
			// The display description and icon are passed only when both copywriting blocks exist.
			if (mSupportBankBean != null && mSupportBankBean.one_key_copywriting_info != null && mSupportBankBean.card_bind_copywriting_info != null) {
				quickBindCardBundle.putSerializable("card_bin_display_desc", mSupportBankBean.card_bind_copywriting_info.display_desc);
				quickBindCardBundle.putSerializable("card_bin_display_icon_url", mSupportBankBean.card_bind_copywriting_info.display_icon);
			}

			// The standard layout takes its titles from one_key_copywriting_info; type 1 takes
			// them from card_bind_copywriting_info and also gets an action listener.
			if (mCardBinType != 1) {
				if (mSupportBankBean != null && mSupportBankBean.one_key_copywriting_info != null && !TextUtils.isEmpty(mSupportBankBean.one_key_copywriting_info.sub_title)) {
					quickBindCardBundle.putSerializable("one_key_bind_card_subtitle", mSupportBankBean.one_key_copywriting_info.sub_title);
				}
				if (mSupportBankBean != null && mSupportBankBean.one_key_copywriting_info != null && !TextUtils.isEmpty(mSupportBankBean.one_key_copywriting_info.title)) {
					quickBindCardBundle.putSerializable("one_key_bind_card_title", mSupportBankBean.one_key_copywriting_info.title);
				}
			} else {
				if (mSupportBankBean != null && mSupportBankBean.card_bind_copywriting_info != null &&
						!TextUtils.isEmpty(mSupportBankBean.card_bind_copywriting_info.title)) {
					quickBindCardBundle.putSerializable("one_key_bind_card_title", mSupportBankBean.card_bind_copywriting_info.title);
				}
				if (mSupportBankBean != null && mSupportBankBean.card_bind_copywriting_info != null &&
						!TextUtils.isEmpty(mSupportBankBean.card_bind_copywriting_info.sub_title)) {
					quickBindCardBundle.putSerializable("one_key_bind_card_subtitle", mSupportBankBean.card_bind_copywriting_info.sub_title);
				}
				quickBindCardFragment.setQuickActionListener(new CJPayQuickBindCardFragment.QuickBindActionListener() {
					@Override
					public void hideCustomKeyboard() {
						// Type 1 listener: expands the list, folds the hidden part when it is
						// still foldable and the card field is empty, then hides this fragment's
						// keyboard.
						quickBindCardFragment.expandList();
						if (mCanFoldHiddenLayout && mHiddenCardBinLayout.getVisibility() == View.VISIBLE) {
							if (mBankCardNumberWrapper != null && mBankCardNumberWrapper.getEditText().getText().length() == 0) {
								hideHiddenCardBinPartWithAnimation();
							}
						}
						CJPayCardBinFragment.this.hideCustomKeyboard();
					}
				});
			}
			quickBindCardBundle.putSerializable("one_key_bind_card_show_buttom_desc", true);
			quickBindCardBundle.putSerializable("one_key_bind_card_need_auth_guide", false);
			quickBindCardBundle.putSerializable("param_is_independent_bind_card", mFromIndependentBindCard);
			quickBindCardBundle.putSerializable("param_bind_card_info", mBindCardInfo);
			quickBindCardBundle.putSerializable("param_card_bin_vouchers", mSupportBankBean.card_bin_vouchers);
			quickBindCardFragment.setArguments(quickBindCardBundle);
			FragmentTransaction transaction = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
					.getSupportFragmentManager().beginTransaction();
			transaction.add(ZeusTransformUtils.mapRes(R.id.quick_bind_card_fragment_container, "id", "quick_bind_card_fragment_container"), quickBindCardFragment);
			// commitAllowingStateLoss permits the add even after the activity has saved its state,
			// in which case the add is not kept if that state is restored.
			transaction.commitAllowingStateLoss();
		}
	}

	final void fetchCardBin(final String lastInputNum, boolean onlyFetchVoucher, final boolean isClickNextBtn, final boolean showError) {
		if (PatchProxy.proxy(new Object[]{lastInputNum, new Byte(onlyFetchVoucher ? (byte) 1 : (byte) 0),
				new Byte(isClickNextBtn ? (byte) 1 : (byte) 0), new Byte(showError ? (byte) 1 : (byte) 0)}, this,
				changeQuickRedirect, false, "5d458e9635b34525700d50fa97283b3f") != null) {
			return;
		}
		// Queries the card bin of mBankCardNum, not lastInputNum, which is only remembered as
		// cardNoPrefix. isClickNextBtn turns a success into gotoNextStep and a refusal into
		// showCardInfoError; showError controls the inline error on refusals from other callers.
		boolean isNetWorkAvailable = CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(
				ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
		if (isNetWorkAvailable) {
			ICJPayCallback callback = new ICJPayCallback() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					JSONObject response = CJPayResponseUtils.getResponse(jsonObject);
					CJPayCardInfoBean cardinfoBean = (CJPayCardInfoBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser
							.fromJson(response, CJPayCardInfoBean.class), CJPayCardInfoBean.class, "jaldalix.plugin.union");
					// Answers are ignored when unparsable or when the card field has meanwhile
					// dropped under 6 characters.
					if (cardinfoBean != null && mBankCardNum.length() >= 6) {
						cardinfoBean.protocol_group_names = response.optJSONObject("protocol_group_names"); // transient, so the parser leaves it
						if (cardinfoBean.isResponseOK()) {
							// 避免数据串了
							if ((lastInputNum.length() < mBankCardNum.length()) && mHasGetCardBin) {
								return;
							}
							setCardBinInfo(cardinfoBean);
							// With a real name: agreements are built when protocol groups exist
							// (button top margin 41dp in type 1, 28dp otherwise), the masked
							// mobile fills an empty field, the mobile field shows, the button
							// reads agree-and-continue, and the type 1 hidden part opens.
							if (mCardInfoBean != null && hasRealName()) {
								if (mCardInfoBean.protocol_group_names != null) {
									RelativeLayout.LayoutParams payLayoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mNextStepButtonLayout.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
									if (mCardBinType == 1) {
										payLayoutParams.setMargins(payLayoutParams.leftMargin, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 41), payLayoutParams.rightMargin, payLayoutParams.bottomMargin);
									} else {
										payLayoutParams.setMargins(payLayoutParams.leftMargin, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 28), payLayoutParams.rightMargin, payLayoutParams.bottomMargin);
									}
									initAgreementWrapper(mCardInfoBean.guide_message);

								}
								if (mParamsBean != null && !TextUtils.isEmpty(mParamsBean.url_params.mobile_mask) && hasRealName() && TextUtils.isEmpty(mMobileNum)) {
									mReservedMobileWrapper.setMaskedMobileNumber(mParamsBean.url_params.mobile_mask);
								}
								mReservedMobileWrapper.show();
								mTvNextStep.setText(CJPayCardBinFragment.this.getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_agree_and_continue, "string", "cj_pay_agree_and_continue")));
								if (mCardBinType == 1 && mHiddenCardBinLayout.getVisibility() != View.VISIBLE) {
									if (ZeusTransformUtils.instanceOf(mBankCardNumberWrapper, OCRInputWrapperB.class)) {
										((OCRInputWrapperB) ZeusTransformUtils.preCheckCast(mBankCardNumberWrapper, OCRInputWrapperB.class, "jaldalix.plugin.union")).showHintLayout();
									}
									showHiddenCardBinPartWithAnimation();
								}
							}

							if (isClickNextBtn) {
								gotoNextStep();
							}
						} else {
							// Refused on a next-step click: the bin is marked unknown and the
							// card-info error is shown, which also clears loading.
							if (isClickNextBtn) {
								mHasGetCardBin = false;
								showCardInfoError(cardinfoBean.button_info.button_status,
										cardinfoBean.button_info.button_type, cardinfoBean.button_info.page_desc, cardinfoBean.code, cardinfoBean.msg);
							} else {
								// Refused elsewhere: clears loading, shows page_desc (or msg when
								// it is empty) inline only when showError is set, and names the
								// refused bank and card type under the title.
								mHasGetCardBin = false;
								setLoadingView(false);
								String cardName = "";
								String cardTypeStr = "";
								if (showError) {
									String errorMsg = TextUtils.isEmpty(cardinfoBean.button_info.page_desc) ? cardinfoBean.msg : cardinfoBean.button_info.page_desc;
									mBankCardNumberWrapper.updateErrorMsg(errorMsg);
								}

								cardName = cardinfoBean.bank_info.bank_name;
								cardTypeStr = cardinfoBean.bank_info.getCardTypeStr((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils
										.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
								showSubTitle(cardName, cardTypeStr);
							}
						}
					}
				}

				@Override
				public void onFailure(JSONObject jsonObject) {
					// Failure clears loading; only a next-step click gets the network toast.
					setLoadingView(false);
					if (isClickNextBtn && (Context) ZeusTransformUtils.preCheckCast(
							ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
						CJPayBasicUtils.displayToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils
								.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), CJPayCardBinFragment.this
								.getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
										ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
					}
				}
			};
			// The request goes out only with a presenter, params and at least 6 characters;
			// otherwise no request is made and neither callback runs.
			if (mBindCardPresenter != null && mParamsBean != null && !TextUtils.isEmpty(mBankCardNum) && mBankCardNum.length() >= 6) {
				cardNoPrefix = lastInputNum;
				mBindCardPresenter.fetchCardBinInfo(mParamsBean.url_params.sign_order_no, mParamsBean.url_params.smch_id, mBankCardNum, onlyFetchVoucher, callback);
			}
		} else {
			// Offline: the bin counts as known and the hidden part stays open; a next-step click
			// gets the network toast.
			setLoadingView(false);
			mHasGetCardBin = true;
			mCanFoldHiddenLayout = false;
			if (isClickNextBtn) {
				CJPayBasicUtils.displayToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils
						.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils
						.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
			}
		}
	}

    /**
     * 显示包括 手机输入，协议等一系列信息
     */
    private void showHiddenCardBinPartWithAnimation() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"7f247bf9b55a43af10fde282135610f5") != null){
            return;
        }
        // Fades in over 400 ms; the next button's top margin becomes 62dp when the mobile
        // container is visible and 28dp otherwise.
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(400);

        if (mReservedMobileContainer.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mNextStepButtonLayout.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
            layoutParams.setMargins(layoutParams.leftMargin, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 62.0f), layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mNextStepButtonLayout.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
            layoutParams.setMargins(layoutParams.leftMargin, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 28.0f), layoutParams.rightMargin, layoutParams.bottomMargin);
        }

        mHiddenCardBinLayout.setVisibility(View.VISIBLE);
        mHiddenCardBinLayout.startAnimation(alphaAnim);
    }

    /**
     * 收起包括 手机输入，协议等一系列信息
     */
    private void hideHiddenCardBinPartWithAnimation() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"19ad1b60c35eb0ac365430f012abc5b3") != null){
            return;
        }
        // Clears the mobile text first, hides the mobile box, agreements and hidden part, then
        // plays a 400 ms fade-out on the now-gone view.
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(400);

        mReservedMobileWrapper.getEditText().getText().clear();

        mReservedMobileContainer.setVisibility(View.GONE);
        mAgreementContainer.setVisibility(View.GONE);
        mHiddenCardBinLayout.setVisibility(View.GONE);

        mHiddenCardBinLayout.startAnimation(alphaAnim);
    }

    /**
     * 滚轮向上滚动；
     */
    private void smoothScroll(Context context) {
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"ac1c310be8611e76755d928fff4cf9a1") != null){
            return;
        }
        // Scrolls the content down by a total of 800dp over 850 ms.
        final ValueAnimator va = ValueAnimator.ofInt(0,
                CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), 800));
        va.setDuration(850);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int mLastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(PatchProxy.proxy(new Object[]{animation},this,changeQuickRedirect,false,"595a5cfd0686196ed49f05d9783a3de3") != null){
                    return;
                }
                // The animated value is the running value from 0, so each frame scrolls by its
                // change since the last frame, 800dp in total.
                int current = (Integer) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Integer.class, "jaldalix.plugin.union");
                mScrollView.scrollBy(0, current - mLastValue);
                mLastValue = current;
            }
        });
    }


    private boolean checkEntranceType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"00ade8bcdf5e118e13f78e87d8c97678");
        if(proxyResult != null){
            return (Boolean) proxyResult.result;
        }
        // False for the CardList and MyBindCardTwo biz types, true for every other value.
        if (CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.CardList.mType ||
                CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.MyBindCardTwo.mType) {
            return false;
        } else {
            return true;
        }
    }

    private void showRealNameAuth() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"06f68d3e79a836fcffe6458198db7cd2") != null){
            return;
        }
        // Runs for other entrances with params, unless the authorization info says it isn't
        // needed; missing authorization info still proceeds, and then the flags below are skipped.
        if(checkEntranceType() && mParamsBean != null){
            if(mParamsBean.busi_authorize_info != null && !mParamsBean.busi_authorize_info.is_need_authorize){
                return;
            }
            if(mParamsBean.busi_authorize_info != null){
                // Flags describing the flow are set on the authorization info before the real-name
                // service starts.
                mParamsBean.busi_authorize_info.needIdentify = 1;
                mParamsBean.busi_authorize_info.hasPass = 0;
                mParamsBean.busi_authorize_info.showOneStep = 1;
                mParamsBean.busi_authorize_info.isOneStep = 0;
            }

            // Launched 300 ms later, only with a live activity and a registered real-name service.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"a308191e6ade256630923d14e997df74") != null){
                        return;
                    }
                    if(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union").isFinishing()){
                        ICJPayRealNameAuthService service = (ICJPayRealNameAuthService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class), ICJPayRealNameAuthService.class, "jaldalix.plugin.union");
                        if (service != null) {
                            service.startCJPayRealNameByInfo(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union"), mParamsBean.busi_authorize_info_str, new TTCJPayRealNameAuthCallback() {
                                @Override
                                public void onAuthResult(AuthResult authResult) {
                                    if(PatchProxy.proxy(new Object[]{authResult},this,changeQuickRedirect,false,"7d46eff73b8c55d29d7b41ac357286d2") != null){
                                        return;
                                    }
                                    switch (authResult) {
                                        case AUTH_SUCCESS:
                                            // Success copies the authorised name, ID code, ID type
                                            // and authed flag into url_params, so hasRealName
                                            // turns true and the card hint is rebuilt with the
                                            // masked name.
                                            if(mParamsBean.busi_authorize_info != null){
                                                mParamsBean.url_params.id_name_mask = mParamsBean.busi_authorize_info.busi_auth_info.id_name_mask;
                                                mParamsBean.url_params.id_code_mask = mParamsBean.busi_authorize_info.busi_auth_info.id_code_mask;
                                                mParamsBean.url_params.id_type = mParamsBean.busi_authorize_info.busi_auth_info.id_type;
                                                mParamsBean.url_params.is_authed = mParamsBean.busi_authorize_info.is_authed ? "1" : "0";
                                                mParamsBean.authorizeClicked = true;
                                                CJPayQuickBindCardUtils.setAuthorizeClicked(true);
                                            }
                                            if(mBankCardNumberWrapper != null && CJPayCardBinFragment.this.getInputHint() != null){
                                                mBankCardNumberWrapper.refreshHint(CJPayCardBinFragment.this.getInputHint());
                                            }
                                            break;
                                        case AUTH_CANCEL:
                                            // Cancel focuses the card field in the standard layout
                                            // (type 0) and clears the shared authorize flag.
                                            final CJPayPasteAwareEditText editText = mBankCardNumberWrapper.getEditText();
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"7b288e598cd49cfaa052842b96ec2a5e") != null){
                                                        return;
                                                    }
                                                    if (mCardBinType == 0) {
                                                        editText.requestFocus();
                                                    }
                                                }
                                            });
                                            CJPayQuickBindCardUtils.setAuthorizeClicked(false);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }, CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo), new JSONArray());
                        }
                    }
                }
            }, 300);
        }
    }

    private String getIDTypeForLog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"f16d0128bb04084197a9983fd104ae84");
        if(proxyResult != null){
            return (String) proxyResult.result;
        }
        String resultIDName = "";
        // ID type name for logs, "" when there are no params or id_type is empty.
        if (mParamsBean != null && mParamsBean.url_params != null &&
                !TextUtils.isEmpty(mParamsBean.url_params.id_type)) {
            CJPayIdType idType = CJPayIdType.getTypeFromIdCode(mParamsBean.url_params.id_type);

            resultIDName = CJPayIdType.getIdNameFromType(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), idType);
        }
        return resultIDName;
    }

    private void logAuthResult(int result, String code, String msg) {
        if(PatchProxy.proxy(new Object[]{new Integer(result),code,msg},this,changeQuickRedirect,false,"856fa30623480b42d1040e7cb1cfaabd") != null){
            return;
        }
        // Reports the auth result of the SMS sign request with the card's discount info; any
        // exception, including missing card info, is caught and nothing is reported.
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("result", result);
            jsonObject.put("url", "bytepay.member_product.send_sign_sms");
            jsonObject.put("error_code", code);
            jsonObject.put("error_message", msg);
            jsonObject.put("activity_info", BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mCardInfoBean.bank_info.getVoucherInfoMap(), mCardInfoBean.bank_info.card_type));
            CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_result", jsonObject);
        } catch (Exception e) {
        }
    }

    private void logPagMobileInput() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"b3e0bead11351cd53bbff43cf8bddc9a") != null){
            return;
        }
        // mobileLogHasUpload is set before the try, so a first attempt that fails, for example
        // without card info, is not retried.
        if (!mobileLogHasUpload) {
            mobileLogHasUpload = true;
            try {
                JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                buildCommonParams(jsonObject);
                jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
                jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
                jsonObject.put("input_type", "mobile");
                jsonObject.put("type", getIDTypeForLog());
                CJPayBindCardLogUtils.doReport("wallet_addbcard_page_input", jsonObject);
            } catch (Exception e) {
            }
        }
    }

    private void logPageInputInfoVerify(int result) {
        if(PatchProxy.proxy(new Object[]{new Integer(result)},this,changeQuickRedirect,false,"e9f4fb01d6144ee858c5eec45aee1056") != null){
            return;
        }
        // is_legal is 1 for a 13-character mobile and 0 otherwise, as decided in the mobile
        // focus-loss check.
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            jsonObject.put("input_type", "mobile");
            jsonObject.put("type", getIDTypeForLog());
            jsonObject.put("is_legal", result);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_input_inform_verif_info", jsonObject);
        } catch (Exception e) {
        }
    }

    private void logQuickFillInImp() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"3da26b2f99e2a99b11a409abc1dde04c") != null){
            return;
        }
        // Impression, click and result events for quick fill also need card info; the close event
        // only needs the common params.
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            jsonObject.put("type", getIDTypeForLog());
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_phoneauth_imp", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logQuickFillClick() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"e37b393316ad24da80e1d561457ebb74") != null){
            return;
        }
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            jsonObject.put("type", getIDTypeForLog());
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_phoneauth_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logQuickFillClose() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"d2b731d756f69ea90970d5f9589f116c") != null){
            return;
        }
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_phoneauth_close", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values from the quick-fill callback (isCancel, quickFillType, grantInfoList) are reported
     * under result, error_code and error_message.
     */
    private void logQuickFillResult(int result, String errCode, String errMsg) {
        if(PatchProxy.proxy(new Object[]{new Integer(result),errCode,errMsg},this,changeQuickRedirect,false,"68f5f2bd8318d1b82836456d6853e05b") != null){
            return;
        }
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            jsonObject.put("type", getIDTypeForLog());
            jsonObject.put("result", result);
            jsonObject.put("error_code", errCode);
            jsonObject.put("error_message", errMsg);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_phoneauth_result", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getSource() {
        return "\u7ed1\u5361";
    }

    @Override
    public void inOrOutWithAnimation(boolean in, boolean withAnimation) {

    }

    private void logPageErrorImp(String code, String message) {
        if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, "0da14f3e757ad0fed7642a00cea57db7") != null) {
            return;
        }
        // Without host info, merchant and app IDs are passed as null here rather than "" as
        // elsewhere; missing card info ends the report in the catch.
        try {
            JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : null, CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : null);
            buildCommonParams(logParams);
            logParams.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            logParams.put("bank_name", mCardInfoBean.bank_info.bank_name);
            logParams.put("errorcode", code);
            logParams.put("errordesc", message);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_error_imp", logParams);
        } catch (Exception e) {
        }
    }

    final void logPageErrorClick(String bankTypeStr,String bankName){
        if (PatchProxy.proxy(new Object[]{bankTypeStr, bankName}, this, changeQuickRedirect, false, "db1bd7127632ea5e601f84ad444b6d7f") != null) {
            return;
        }
        // Bank type and name come from the caller, so this needs no card info.
        try {
            JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(logParams);
            logParams.put("bank_type",bankTypeStr);
            logParams.put("bank_name", bankName);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_error_click", logParams);
        }catch (Exception e) {
        }
    }

    private void logSMSResponse(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "976df2d02bec647d87d6a9540812f116") != null) {
            return;
        }
        // Only OCR-sourced card numbers report SMS accuracy: "1" on a successful SMS answer and
        // "0" on the failure paths.
        if (mCardInfoBean == null) {
            return;
        }
        if (mCardInfoBean.isOCRCardNo) {
            try {
                JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                buildCommonParams(logParams);
                logParams.put("result", code);
                CJPayBindCardLogUtils.doReport("wallet_addbcard_orc_accuracy_result_2", logParams);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 卡信息首页展示埋点
     */
    private void logPageShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c551ef4b40416c91f347c0e786dd6540") != null) {
            return;
        }
        String moreType = "";
        JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(logParams);
        try {
            // One-key bank names are joined with commas and the trailing comma dropped: "A,B,"
            // becomes "A,B"; an empty list gives "".
            if (mSupportBankBean != null && mSupportBankBean.one_key_banks != null) {
                StringBuffer oneKeyBankName = new StringBuffer();
                for (int i = 0; i < mSupportBankBean.one_key_banks.size(); i++) {
                    CJPayBankInfoBean oneKeyBankInfo = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union"));
                    oneKeyBankName.append(oneKeyBankInfo.bank_name).append(",");
                }
                String sss = oneKeyBankName.toString();
                if (sss != null && sss.length() > 0) {
                    logParams.put("onestep_bank_list", sss.substring(0, sss.length() - 1));
                } else {
                    logParams.put("onestep_bank_list", "");
                }
                // Type 1 top_title prefers bank plus voucher, then default text plus voucher, then
                // the display description, then the default subtitle.
                if (mCardBinType == 1) {
                    if (!TextUtils.isEmpty(mSupportBankBean.voucher_msg)) {
                        if (!TextUtils.isEmpty(mSupportBankBean.voucher_bank)) {
                            logParams.put("top_title", mSupportBankBean.voucher_bank + "\uff0c" + mSupportBankBean.voucher_msg);
                        } else {
                            logParams.put("top_title", getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_bin_b_subtitle_default_text, "string", "cj_pay_card_bin_b_subtitle_default_text")) + mSupportBankBean.voucher_msg);
                        }
                    } else if (mSupportBankBean.card_bind_copywriting_info != null && !TextUtils.isEmpty(mSupportBankBean.card_bind_copywriting_info.display_desc)) {
                        logParams.put("top_title", mSupportBankBean.card_bind_copywriting_info.display_desc);
                    } else {
                        logParams.put("top_title", getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_bin_b_subtitle, "string", "cj_pay_card_bin_b_subtitle")));
                    }
                    // more_type starts with 普通绑卡 when a more-card-bin link is visible: the
                    // subtitle link in type 1, or the input's own link when that subtitle view is
                    // absent or in the standard layout.
                    if (mMoreCardBinInfo != null) {
                        if (mMoreCardBinInfo.getVisibility() == View.VISIBLE) {
                            moreType = moreType + "普通绑卡";
                        }
                    } else if (mBankCardNumberWrapper.getmMoreCardBinLabel() != null && mBankCardNumberWrapper.getmMoreCardBinLabel().getVisibility() == View.VISIBLE) {
                        moreType = moreType + "普通绑卡";
                    }
                } else {
                    logParams.put("top_title", mSupportBankBean.voucher_bank + " " + mSupportBankBean.voucher_msg);
                    if (mBankCardNumberWrapper.getmMoreCardBinLabel() != null && mBankCardNumberWrapper.getmMoreCardBinLabel().getVisibility() == View.VISIBLE) {
                        moreType = moreType + "普通绑卡";
                    }
                }
                logParams.put("campaign_info", BindCardVoucherLogUtil.INSTANCE.getAllDiscountInfo(mSupportBankBean.one_key_banks));
                // A "一键绑卡" tag is added only when card_bin_vouchers is non-empty, joined to an
                // earlier tag with a full-width comma, e.g. "普通绑卡，一键绑卡". Otherwise more_type is
                // just moreType, possibly empty.
                logParams.put("more_type", mSupportBankBean.card_bin_vouchers.size() != 0 ? moreType + (!TextUtils.isEmpty(moreType) ? "，一键绑卡" : "一键绑卡") : moreType);
            } else {
                logParams.put("onestep_bank_list", "");
            }
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_imp", logParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡信息首页输入埋点
     */
    final void logPageFirstInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "857aeaddebb9914232ea074825ab2aa8") != null) {
            return;
        }
        // Reports the first card input with the input type from the last OCR result.
        JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        try {
            logParams.put("card_input_type",mCardInputType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildCommonParams(logParams);
        CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_input", logParams);
    }

    /**
     * 卡信息输入完毕验证卡bin埋点
     */
    private void logCardBinVerifyInfo(String bankName, String bankType) {
        if (PatchProxy.proxy(new Object[]{bankName, bankType}, this, changeQuickRedirect, false, "64684e9730bbee7d28afeaa55e54b845") != null) {
            return;
        }
        // Reached once per fragment through the mIsLogCardBin guard in setCardBinInfo.
        JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(logParams);
        try {
            logParams.put("bank_name", bankName);
            logParams.put("bank_type", bankType);
            logParams.put("card_input_type",mCardInputType);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_cardbin_verif_info", logParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡信息首页错误信息埋点
     */
    private void logPageErrorInfo(String bankName, String bankType) {
        if (PatchProxy.proxy(new Object[]{bankName, bankType}, this, changeQuickRedirect, false, "0a68a6fb49b1a3f6a204b250e19a9243") != null) {
            return;
        }
        // Same fields as the card-bin verification event, sent under the error-info event name.
        JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(logParams);
        try {
            logParams.put("bank_name", bankName);
            logParams.put("bank_type", bankType);
            logParams.put("card_input_type",mCardInputType);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_error_info", logParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡信息首页点击下一步埋点
     */
    private void logNextStepClick(String bankName, String bankType) {
        if (PatchProxy.proxy(new Object[]{bankName, bankType}, this, changeQuickRedirect, false, "5da176a0a4f2ed2fe3b2d1f72b3864e2") != null) {
            return;
        }
        // Reads mCardInfoBean for the discount info; onClick calls it only when card info and bank
        // info exist.
        JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(logParams);
        try {
            logParams.put("bank_name", bankName);
            logParams.put("bank_type", bankType);
            logParams.put("activity_info", BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mCardInfoBean.bank_info.getVoucherInfoMap(), mCardInfoBean.bank_info.card_type));
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_next_click", logParams);
        } catch (JSONException e) {
        }
    }

    /**
     * 实名点击下一步
     */
    private void logRealNameNextStepClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d85d9c5e900bb02b278429dbc491537a") != null) {
            return;
        }
        // A second next-click event sent only for real-name users.
        try {
            JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(logParams);
            logParams.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            logParams.put("bank_name", mCardInfoBean.bank_info.bank_name);
            logParams.put("activity_info", BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mCardInfoBean.bank_info.getVoucherInfoMap(), mCardInfoBean.bank_info.card_type));
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_next_click", logParams);
        } catch (Exception e) {
        }
    }

    /**
     * 仅支持OCR识别的埋点
     */
    private void logNextStepOnlyOCRClick(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "9abe92bebf5ed0a206caaf778be10953") != null) {
            return;
        }
        // code is mOcrResult, "1" or "0".
        JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(logParams);
        try {
            logParams.put("result", code);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_orc_accuracy_result", logParams);
        } catch (JSONException e) {
        }
    }

    /**
     * 卡信息首页点击支持的银行列表埋点
     */
    private void logSupportBankListClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "950d93b652b5ff71759d12cd0e975538") != null) {
            return;
        }
        // Only the common params go with the bank-list click.
        JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(logParams);
        CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_support_banklist_click", logParams);
    }

    /**
     * 卡信息首页点击更多绑卡方式埋点
     */
    private void logMoreCardBinClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4a99167bd8ef72b9211ded50b2b348d5") != null) {
            return;
        }
        // campaign_info covers all one-key banks, and more_type is fixed to 普通绑卡.
        JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(logParams);
        try {
            logParams.put("campaign_info", BindCardVoucherLogUtil.INSTANCE.getAllDiscountInfo(mSupportBankBean.one_key_banks));
            logParams.put("more_type", "普通绑卡");
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_moreactivity_click", logParams);
        } catch (JSONException e) {
        }
    }

    private void buildCommonParams(JSONObject params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "9b2baa98a570fb5b68174b1aff5c39c8") != null) {
            return;
        }
        // needidentify is 0 for authenticated users, haspass 0 when goSetPwd, is_onestep always 0,
        // show_onestep 1 only when one-key banks exist and aren't hidden, and is_showphone 1 when
        // either mobile mask exists. A null params bean throws at the first put, so none of these
        // keys are added.
        try {
            params.put("needidentify", mParamsBean.url_params.isAuth() ? 0 : 1);
            params.put("haspass", mParamsBean.goSetPwd ? 0 : 1);
            params.put("is_onestep", 0);
            params.put("show_onestep", (mParamsBean.hideOneKeyBindCards || mSupportBankBean == null
                    || mSupportBankBean.one_key_banks == null || mSupportBankBean.one_key_banks.size() <= 0) ? 0 : 1);
            params.put("is_auth", mParamsBean.busi_authorize_info.is_need_authorize ? 1 : 0);
            params.put("is_showphone",
                    TextUtils.isEmpty(mParamsBean.url_params.mobile_mask)
                            && TextUtils.isEmpty(mParamsBean.url_params.uid_mobile_mask) ? 0 : 1);
            // source is added only when the log utils hold a non-empty one.
            if (!TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
                params.put("source", CJPayBindCardLogUtils.getSource());
            }
        } catch (Exception e) {
        }
    }

    final boolean isMatchLastNo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ba920219497190b626c9c1692a7b5bfc");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        // Example: cardNoPrefix "622202" with number "6222021234" matches; prefix "6222021234"
        // with number "622202" matches the other way round. Numbers under 6 characters always
        // count as matching.
        if (mBankCardNum.length() >= 6) {
            if (mBankCardNum.length() >= cardNoPrefix.length()) {
                return mBankCardNum.startsWith(cardNoPrefix);
            } else {
                return cardNoPrefix.startsWith(mBankCardNum);
            }
        }
        return true;
    }
}
