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

public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {

    public static final String ARGUMENT_CARD_BIN_TYPE = "argument_card_bin_type";
    public static final String AB_VOUCHER_LOCATION = "ab_voucher_location";
    private static final int LENGTH_FIRST_GET_CARD_BIN = 6;
    private static final int LENGTH_AGAIN_GET_CARD_BIN = 10;
    private static final int LENGTH_CAN_CLICK_NEXT_BTN = 12;


    CJPayCommonDialog mErrorDialog;
    private CJPayMoreCardBinDiscountDialog moreCardBinDiscountDialog;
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

    private int mScrllViewHeight;

    String mBankCardNum = "";
    String mMobileNum = "";

    private String mOcrResult = "0";

    private boolean mCanGoNext = false;
    boolean mHasGetCardBin = false;
    private boolean mFetchingSupportedBank = false; // 标记是否正在拉取支持的银行列表

    private CJPayBindCardPresenter mBindCardCommonPresenter;

    private CJPayKeyboardView mKeyboardView;
    private CJPayInputKeyboardHelper mTTCJPayInputKeyboardHelper;

    private ImageView mIvOcrResult;

    private CJPayBindCardPresenter mBindCardPresenter;
    String bankText;

    boolean mFirstInput = true; // 是否为首次输入
    private boolean mIsLogCardBin = false;

    String iconUrl;
    String voucherText;
    String cardBinInfo;

    CJPayMobileInputWrapper mReservedMobileWrapper; // 预留手机号的输入框封装类
    OCRInputBaseWrapper mBankCardNumberWrapper; // 银行卡号的输入框封装类

    private SelectBankCardReadAndAgreeWrapper mAgreementWrapper; // 协议
    private CJPayQuickFillWrapper mQuickFillWrapper;

    private int mCardBinType = 0;

    private int mCardBinVoucherLocation = 0; // 优惠角标位置
    private String mBindCardInfo = "";

    private CJPayCardAddBean mParamsBean;
    boolean mIsOnlyOCRCardNo = false;

    private int mCardInputType = 0;

    private CJPaySupportBankBean mSupportBankBean;
    private boolean mobileLogHasUpload = false;

    private boolean mCanFoldHiddenLayout = true;

    private boolean mKeepDialogShown = false;

    private ICJPayBindCardService.SourceType mSourceType = ICJPayBindCardService.SourceType.Null;

    private CJPaySmsTokenBean mCJPaySmsTokenBean;
    private CJPayCardInfoBean mCardInfoBean;

    private CJPayRealNameBean mCJPayRealNameBeanTemp;

    private Boolean mFromIndependentBindCard;

    String cardNoPrefix = "lastNo";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before super.onCreateView so that mCardBinType is already set if the
        // base class asks getContentViewLayoutId for the layout while creating the view. With no
        // arguments, or a missing key, Bundle.getInt gives 0 and both fields keep their default of
        // 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCardBinType = bundle.getInt(ARGUMENT_CARD_BIN_TYPE);
            mCardBinVoucherLocation = bundle.getInt(AB_VOUCHER_LOCATION);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getContentViewLayoutId() {
        // Only a card bin type of 1 selects the alternate layout. Every other value, including the
        // default 0, uses the standard layout.
        if (mCardBinType == 1) {
            return R.layout.cj_pay_fragment_card_bin_layout_b;
        }
        return R.layout.cj_pay_fragment_card_bin_layout;
    }

    @Override
    public void bindViews(View view) {
        // The frame-rate trace starts before super.bindViews, so the base class's view setup is
        // inside the measured window.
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
        // The next step button starts disabled as soon as its views are found. Any later enabling
        // has to call this again.
        changeNextStepStatus(false);
        mTvSupportedBankRight = (TextView) view.findViewById(R.id.tv_supported_bank_right);

        // Each level of the theme info is null-checked, and an empty colour string is skipped. In
        // either case the label keeps the colour from the layout.
        if (CJPayThemeManager.getInstance().getThemeInfo() != null
                && CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo != null
                && !TextUtils.isEmpty(CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo.textColor)) {
            // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot
            // parse, and the check above does not catch that case.
            int textColor = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().agreementTextInfo.textColor);
            mTvSupportedBankRight.setTextColor(textColor);
        }

        // The type-specific setup runs last, so all the shared views above are already bound when
        // it runs.
        specificTypeOnlyInitView(view);
    }


}
