/*
 * Runs the six-digit SMS code step of bank-card binding. Fragment params supply the real-name bean
 * and a first SMS token. Digits from a custom keyboard fill a fixed six-slot string, which is
 * submitted automatically once every slot holds a digit. Resend goes through the presenter's
 * sendSMSForBindCard and replaces mSmsToken. Confirm goes through checkSMSForBindCard and, on
 * success, leads to password setup, a front-end bind notification or the new-card payment page. A
 * countdown kept in the CJPayCountDownTimeUtil singleton under BIND_CARD_SMS_COUNT_TAG gates the
 * resend button, and mIsQueryConnecting marks a request in flight.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayCountDownTimeUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayRealNameBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsTokenBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.bindcard.pay.CJPayNewCardActivity;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.android.ttcjpaysdk.thirdparty.utils.StatusBarUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.thirdparty.view.CJPayVerificationCodeEditText;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJPayVerificationCodeFragment extends CJPayBaseFragment {
    /**
     * Key for this page's countdown in the CJPayCountDownTimeUtil singleton. startTimeCountDown
     * registers under it, and the confirm success path cancels by the same key.
     */
    public static final String BIND_CARD_SMS_COUNT_TAG="bind_card_count_down_tag";
    /**
     * Total of 60000 ms with 1000 ms ticks gives about 60 ticks. onTick shows millisUntilFinished
     * / 1000, so the label counts down from roughly 59 or 60 to 1.
     */
    private static final int COUNT_DOWN_TOTAL_TIME = 60000;
    private static final int BIND_CARD_COUNT_INTERVAL = 1000;

    /**
     * Six-slot code buffer in which each slot holds either a digit or the '?' placeholder. The
     * code counts as complete only when the length is at least 6 and no '?' remains. bindViews,
     * processViewStatus and clearEditText reset it to "??????".
     */
    private String mInputStr = "";
    private CJPayBindCardPresenter mBindCardCommonPresenter;
    private CJPayRealNameBean mCJPayRealNameBean;
    /**
     * Token sent together with the typed code to checkSMSForBindCard. It is first read from params
     * and replaced by each resend response that reports OK.
     */
    private String mSmsToken;
    /**
     * Stops the same full code from being submitted twice. It is set just before a submit and
     * cleared by delete, clearEditText and processViewStatus, so a code must be changed or retyped
     * before it is sent again.
     */
    private volatile boolean mInputVerifyCodeDone;

    private RelativeLayout mRootView;
    private FrameLayout mLoadingOuterLayout;
    private LinearLayout mLoadingLayout;
    private FrameLayout mGifLoadingLayout;
    private ProgressBar mLoadingView;
    private TextView mLoadingTip;
    private ImageView mBackView;

    private TextView mMiddleTitleView;
    private TextView mGetVerificationCodeView;
    private ImageView mCannotReceiveVerificationCodeView;
    private TextView mVerificationCodeSentTipView;
    private CJPayAutoAlignmentTextView mVerifyCodeInputErrorTipView;
    private CJPayVerificationCodeEditText mVerificationCodeEditView;

    private CJPayKeyboardView mPwdKeyboardView;
    private CJPayCountDownTimeUtil.OnTickListener onTickListener;

    /**
     * True while a send or confirm request is outstanding. The resend click does nothing while it
     * is set.
     */
    private volatile boolean mIsQueryConnecting = false;
    private long mStartTime = -1;
    /**
     * True when this fragment is the only one in the host activity (see isShowWithAnimation). It
     * selects the close icon and the slide-in animation in initData.
     */
    private boolean mIsShowWithAnimation = false;
    private boolean mIsFrontCashierCardSwitched = false;

    /**
     * Read in initData and passed on to the password-setup intent. When true, a bind that needs
     * card info also reports result code 4100 through CJPayCallBackCenter.
     */
    private Boolean mFromIndependentBindCard = false;
    private CJPayCommonDialog mErrorDialog;
    /**
     * Marks an empty slot in mInputStr. Submit checks look for it to decide whether the code is
     * complete.
     */
    private static final String CJ_PAY_EMPTY_SYMBOL = "?";
    private int mWithdrawAmount;
    /**
     * Title from params. When empty, the default verification title string resource is shown
     * instead.
     */
    private String mTitleContent = "";
    /**
     * Wall-clock times taken around the confirm request. Their difference is reported as
     * loading_time in the submit-result log.
     */
    private long requestStartTime;
    private long requestEndTime;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_bindcard_verification_code_layout;
    }

    /**
     * Reads params, finds views and sets the first visibility state. The root stays GONE until
     * inOrOutWithAnimation shows it, and the loading overlay, gif layout and loading tip start
     * hidden. It also sets mIsShowWithAnimation, which initData reads afterwards.
     */
    @Override
    public void bindViews(View contentView) {
        mWithdrawAmount = getIntParam("CJPayKeyAmountParams", 0);
        mTitleContent = getStringParam("param_title_content");
        
        mRootView = (RelativeLayout)contentView.findViewById(R.id.cj_pay_verification_code_root_view);
        mRootView.setVisibility(View.GONE);

        mLoadingOuterLayout = (FrameLayout) contentView.findViewById(R.id.cj_pay_loading_outer_layout);
        mLoadingLayout = (LinearLayout) contentView.findViewById(R.id.cj_pay_loading_layout);
        mGifLoadingLayout = (FrameLayout)contentView.findViewById(R.id.cj_pay_gif_loading_layout);
        mLoadingView = (ProgressBar)contentView.findViewById(R.id.cj_pay_loading_view);
        // The wrapper is built only for its effect on mLoadingLayout; the instance is not stored.
        new CJPayNewLoadingWrapper(mLoadingLayout);
        mLoadingOuterLayout.setVisibility(View.GONE);

        mLoadingTip = (TextView) contentView.findViewById(R.id.cj_pay_loading_tip);
        mLoadingTip.setVisibility(View.GONE);

        mBackView = (ImageView)mRootView.findViewById(R.id.cj_pay_back_view);
        mGetVerificationCodeView = (TextView) contentView.findViewById(R.id.cj_pay_get_verification_code);
        mCannotReceiveVerificationCodeView = (ImageView) contentView.findViewById(R.id.cj_pay_right_view);
        mCannotReceiveVerificationCodeView.setImageResource(R.drawable.cj_pay_icon_question_bold);
        // The question icon appears only when the caller passes true for this param; otherwise it
        // is GONE and its click listener cannot fire.
        if (getBooleanParam("param_show_cannot_receive_verification_code_view",false)){
            mCannotReceiveVerificationCodeView.setVisibility(View.VISIBLE);
        }else {
            mCannotReceiveVerificationCodeView.setVisibility(View.GONE);
        }

        mVerificationCodeSentTipView = (TextView) contentView.findViewById(R.id.cj_pay_verification_code_sent_tip);
        mVerifyCodeInputErrorTipView = (CJPayAutoAlignmentTextView) contentView.findViewById(R.id.cj_pay_verification_input_error_tip);
        mVerifyCodeInputErrorTipView.setTextColor(CJPayThemeUtils.getLinkLightColor());
        mPwdKeyboardView = (CJPayKeyboardView) contentView.findViewById(R.id.cj_pay_keyboard_view);
        mMiddleTitleView = (TextView) contentView.findViewById(R.id.cj_pay_middle_title);

        mGifLoadingLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mIsShowWithAnimation = isShowWithAnimation();
        // A close icon is shown when this is the only fragment or the front-cashier flag is set.
        // Any other case gets the back arrow.
        if (mIsShowWithAnimation ||mIsFrontCashierCardSwitched){
            mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_bold);
        } else {
            mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);
        }

        // Buffer starts as six empty slots and no submit has happened yet.
        mInputStr = "??????";
        mInputVerifyCodeDone = false;
        // This is a static field on the edit-text class, so it changes the default cursor colour
        // for every instance. It is assigned before this view is looked up.
        CJPayVerificationCodeEditText.CJPayVerificationCodeEditTextCusorDefaultColor = "#FE2C55";
        mVerificationCodeEditView = (CJPayVerificationCodeEditText) contentView.findViewById(R.id.cj_pay_verification_code_edit_view);
        // Must run before updateCodeSentTipViewStatus below, which reads the bank phone number
        // from mCJPayRealNameBean.
        fetchData();
        if (getActivity()!=null){
            // The activity may be null here, in which case the title is left as the layout sets
            // it.
            mMiddleTitleView.setText(!TextUtils.isEmpty(mTitleContent)?mTitleContent:getActivity().getResources().getString(R.string.cj_pay_bind_card_verification_fragment_title));
        }
        // Starts with the "code sent" tip visible and the error tip hidden.
        updateCodeSentTipViewStatus(true);
        updateErrorTipViewStatus(false, null);
    }

    @Override
    public void initData() {
        // Slides the root in when this is the only fragment; otherwise shows it directly and sets
        // a white status bar.
        inOrOutWithAnimation(mIsShowWithAnimation,true);
        mBindCardCommonPresenter = new CJPayBindCardPresenter();
        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        // Reports the page impression. If mCJPayRealNameBean is null, the resulting exception is
        // caught in logImpl and nothing is reported.
        logImpl();
    }

    @Override
    public void onDestroyView() {
        // The presenter's request is cancelled only when a context exists and the network is
        // reported available.
        if (mContext!=null) {
            if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
                if (mBindCardCommonPresenter != null) {
                    mBindCardCommonPresenter.cancelRequest();
                }
            }
        }

        // An open error dialog is dismissed before the view goes away.
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void initActions(View contentView) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity()!=null){
                    getActivity().onBackPressed();
                    // The click is logged only after onBackPressed has been called and only when
                    // an activity exists.
                    logCaptchaClick("\u5173\u95ed");
                }
            }
        });
        // Any typed key hides the error tip and brings back the "code sent" tip before the digit
        // is stored, so a stale error does not stay on screen while the user retypes.
        mPwdKeyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String paramStr) {
                updateErrorTipViewStatus(false, null);
                updateCodeSentTipViewStatus(true);
                executeOnInput(paramStr);
            }

            @Override
            public void onDelete() {
                executeOnDelete();
            }
        });
        // Resend ignores taps while a request is in flight. When online it restarts the countdown
        // first and then asks for a new code. When offline it only shows a network-error toast.
        // The click is logged with the button's current label in every case.
        mGetVerificationCodeView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (!getIsQueryConnecting()){
                    if (CJPayBasicUtils.isNetworkAvailable(getActivity())) {
                        startTimeCountDown();
                        regainULPayVerificationCode();
                    }else {
                        CJPayBasicUtils.displayToast(getActivity(), getStringRes(getContext(), R.string.cj_pay_network_error));
                    }
                }
                logCaptchaClick((String) mGetVerificationCodeView.getText());
            }
        });
        // Only a CJPaySmsCodeCheckActivity host acts on this tap. The log entry is written whether
        // or not it does.
        mCannotReceiveVerificationCodeView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (getActivity()!= null) {
                    if (getActivity() instanceof CJPaySmsCodeCheckActivity) {
                        ((CJPaySmsCodeCheckActivity)getActivity()).showFragment(-1, 1, true);

                    }
                }                logCaptchaClick("收不到验证码");
            }
        });
        // Drives the resend button from the shared countdown. While counting, the button is
        // disabled and gray, showing the remaining seconds. On finish it is enabled and blue
        // again. notContain does nothing.
        onTickListener = new CJPayCountDownTimeUtil.OnTickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetVerificationCodeView.setEnabled(false);
                // For example, millisUntilFinished of 45300 gives 45300 / 1000 = 45 by integer
                // division, so 45 is formatted into the string.
                mGetVerificationCodeView.setText(mContext.getResources().getString(R.string.cj_pay_bind_card_resend_sms_code_count_down, millisUntilFinished / 1000));
                mGetVerificationCodeView.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_gray_202));
            }

            @Override
            public void onFinish() {
                mGetVerificationCodeView.setEnabled(true);
                mGetVerificationCodeView.setText(mContext.getResources().getString(R.string.cj_pay_bind_card_get_sms_verification_code_enable));
                mGetVerificationCodeView.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_blue));
            }

            @Override
            public void notContain() {
            }
        };
        // The countdown starts as soon as actions are wired, because entering this page follows an
        // SMS that has already been sent.
        startTimeCountDown();
    }
    /**
     * Builds the common log params from hostInfo, whose merchant and app ids fall back to null
     * when hostInfo is missing. It adds bank type, bank name, the button label and activity info,
     * then reports a captcha click. A JSONException is swallowed.
     */
    private void logCaptchaClick(String buttonName) {
        try {
            JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : null, CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId: null);
            JSONObject jsonObject = CJPayBindCardLogUtils.getBindCardBizLogParams();
            jsonObject.put("bank_type", mCJPayRealNameBean.getCardTypeStr(getActivity()));
            jsonObject.put("bank_name", mCJPayRealNameBean.bank_name);
            jsonObject.put("button_name", buttonName);
            jsonObject.put("activity_info", new JSONArray(mCJPayRealNameBean.activity_info));
            CJPayBindCardLogUtils.doReport("wallet_addbcard_captcha_click", params, jsonObject);
        } catch (JSONException e) {

        }
    }

    /**
     * Writes the typed digit into the slot at the edit view's current cursor, then lets the view
     * advance. Example: with buffer "??????" and cursor 2, typing "7" gives "??" + "7" + "???" =
     * "??7???". A cursor outside 0..5 leaves the buffer unchanged, but the view still receives the
     * input.
     */
    private void executeOnInput(String paramStr) {
        int cursorPosition = mVerificationCodeEditView.getCurrentPosition();

        if (cursorPosition >= 0 && cursorPosition < 6) {
            if (cursorPosition == 0) {
                mInputStr = paramStr + mInputStr.substring(1, 6);
            } else if (cursorPosition == 5) {
                mInputStr = mInputStr.substring(0, 5) + paramStr;
            } else {
                mInputStr = mInputStr.substring(0, cursorPosition) + paramStr + mInputStr.substring(cursorPosition + 1, 6);
            }
        }
        // The view is updated after the buffer, because the buffer write uses the cursor position
        // from before the view moves it.
        mVerificationCodeEditView.onInput(paramStr);

        // After 300 ms, the code is submitted if it is complete. The delay lets the last digit
        // show before the loading overlay appears. The check runs only while the activity exists
        // and is not finishing.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // mInputVerifyCodeDone is set before submitting, so another queued check for
                    // the same full buffer does not send it again.
                    if (mInputStr.length() >= 6 && !mInputStr.contains(CJ_PAY_EMPTY_SYMBOL) && !mInputVerifyCodeDone) {
                        if (mVerificationCodeEditView != null) {
                            mVerificationCodeEditView.clearCursor(true);
                        }
                        mInputVerifyCodeDone = true;
                        onNextBtnViewClick();

                        // Logs the completed input with bank type, bank name and activity info.
                        // Any exception, including one from a null bean, is swallowed.
                        try {
                            JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : null, CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : null);
                            JSONObject jsonObject = CJPayBindCardLogUtils.getBindCardBizLogParams();
                            jsonObject.put("bank_type", mCJPayRealNameBean.getCardTypeStr(getActivity()));
                            jsonObject.put("bank_name", mCJPayRealNameBean.bank_name);
                            jsonObject.put("activity_info", new JSONArray(mCJPayRealNameBean.activity_info));
                            CJPayBindCardLogUtils.doReport("wallet_addbcard_captcha_input", params, jsonObject);
                        } catch (Exception e) {

                        }

                    }
                }
            }
        }, 300);
    }

    /**
     * Lets the view delete first, then sets the slot at the cursor position the view reports to
     * '?'. Example: if the buffer is "123???" and the view then reports cursor 2, the buffer
     * becomes "12" + "?" + "???" = "12????".
     */
    private void executeOnDelete() {
        // Clearing the flag allows the code to be submitted again once all six slots are filled.
        mInputVerifyCodeDone = false;
        mVerificationCodeEditView.onDelete();
        int cursorPosition = mVerificationCodeEditView.getCurrentPosition();

        if (cursorPosition >= 0 && cursorPosition < 6) {
            if (cursorPosition == 0) {
                mInputStr = CJ_PAY_EMPTY_SYMBOL + mInputStr.substring(1, 6);
            } else if (cursorPosition == 5) {
                mInputStr = mInputStr.substring(0, 5) + CJ_PAY_EMPTY_SYMBOL;
            } else {
                mInputStr = mInputStr.substring(0, cursorPosition) + CJ_PAY_EMPTY_SYMBOL + mInputStr.substring(cursorPosition + 1, 6);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Nothing happens on hide. On becoming visible again, the root is shown without animation
        // and the status bar is reset to white.
        if (hidden){
            return;
        }

        inOrOutWithAnimation(false,true);
    }

    /**
     * Does nothing without an activity. With animation, the slide is posted to the root so that it
     * runs after the view has been laid out; both animation callbacks are empty. Without
     * animation, visibility is toggled directly, and the status bar is set to white only when
     * showing.
     */
    @Override
    public void inOrOutWithAnimation(boolean isWithAnim, boolean isShow) {
        if (getActivity()!=null) {
            if (isWithAnim) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, getActivity(), new CJPayBasicUtils.OnAnimationCallback() {
                            @Override
                            public void onStartCallback() {
                            }

                            @Override
                            public void onEndCallback() {
                            }
                        });
                    }
                });
            } else {
                if (isShow) {
                    StatusBarUtils.initStatusBar(Color.WHITE, getActivity());
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * If checkCountDownTimer reports a timer already registered under the tag, no new 60 s timer
     * is created and the button text is blanked. Otherwise a fresh timer is registered with
     * onTickListener.
     */
    private void startTimeCountDown() {
        if (!CJPayCountDownTimeUtil.getInstance().checkCountDownTimer(BIND_CARD_SMS_COUNT_TAG, onTickListener)) {
            CJPayCountDownTimeUtil.getInstance().putCountDownTimer(BIND_CARD_SMS_COUNT_TAG, COUNT_DOWN_TOTAL_TIME, BIND_CARD_COUNT_INTERVAL, onTickListener);
        } else {
            mGetVerificationCodeView.setText("");
        }
    }


    /**
     * Builds a type "2" two-button dialog with cancel on the left and retry on the right, and the
     * network-error text as its title. Any exception while building or showing it is swallowed.
     */
    private void showNetworkErrorDialog(){
        CJPayButtonInfo buttonInfo = new CJPayButtonInfo();
        buttonInfo.left_button_desc = getStringRes(getContext(), R.string.cj_pay_common_dialog_cancel);
        buttonInfo.right_button_desc = getStringRes(getContext(),R.string.cj_pay_bind_card_regain_fetch_sms_code);
        buttonInfo.page_desc = getStringRes(getContext(), R.string.cj_pay_network_error);
        buttonInfo.button_type = "2";
        try {
            showErrorDialog(buttonInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                    // Cancel hides loading, restores the back button and title, and empties all
                    // six slots without a toast.
                    processViewStatus(true,"",false);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorDialog !=null) {
                        mErrorDialog.dismiss();
                    }

                    // Retry waits 400 ms after the dialog is dismissed and runs only if the
                    // activity is still alive. It goes back through onNextBtnViewClick, so a
                    // network that is still down shows this dialog again.
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity()!=null&&!getActivity().isFinishing()) {
                                onNextBtnViewClick();
                            }
                        }
                    },400);
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Shared submit entry used by input completion, onActivityResultProcess and the network-dialog
     * retry. Online it sends the confirm request; offline it opens the retry dialog.
     */
    public void onNextBtnViewClick(){
        if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
            executeSmsConfirmSms();
        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * With clearPassword, it first restores the idle screen: loading hidden, back button shown and
     * title reset. It always empties the buffer, clears the done flag and hides the error tip. It
     * shows a toast only when toastError is true, and an empty message falls back to the
     * network-error string.
     */
    private void processViewStatus(boolean clearPassword, String errorMsg, boolean toastError) {
        if (clearPassword) {
            if (mLoadingOuterLayout != null) {
                mLoadingOuterLayout.setVisibility(View.GONE);
            }
            if (mBackView != null) {
                mBackView.setVisibility(View.VISIBLE);
            }
            if (mMiddleTitleView != null && getActivity() != null) {
                mMiddleTitleView.setText(!TextUtils.isEmpty(mTitleContent)?mTitleContent:getActivity().getResources().getString(R.string.cj_pay_bind_card_verification_fragment_title));
            }
        }
        mInputStr = "??????";
        mInputVerifyCodeDone = false;
        if (mVerificationCodeEditView != null) {
            mVerificationCodeEditView.onClear();
        }
        if (getActivity() != null && toastError) {
            CJPayBasicUtils.displayToastInternal(getActivity(), TextUtils.isEmpty(errorMsg)?getStringRes(getContext(), R.string.cj_pay_network_error):errorMsg, Toast.LENGTH_SHORT);
        }
        updateErrorTipViewStatus(false, null);
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }
    /**
     * Casts the host to CJPaySmsCodeCheckActivity and returns true only when it holds exactly one
     * fragment. It returns false when there is no activity.
     */
    private boolean isShowWithAnimation() {
        if (getActivity()==null){
            return false;
        } else {
            return ((CJPaySmsCodeCheckActivity)getActivity()).getFragmentCount()==1;
        }
    }


    /**
     * Nothing is sent if the bean or presenter is null. Success and failure callbacks share one
     * handler. The in-flight flag is set right after the request is dispatched.
     */
    private void regainULPayVerificationCode() {
        if (mCJPayRealNameBean != null && mBindCardCommonPresenter != null) {
            ICJPayCallback callback = new ICJPayCallback() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    processSendSmsCodeResponse(jsonObject);
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    processSendSmsCodeResponse(jsonObject);
                }
            };

            mBindCardCommonPresenter.sendSMSForBindCard(mCJPayRealNameBean, callback);
            setIsQueryConnecting(true);
        }
    }

    /**
     * A top-level "error_code" key is treated as a transport failure: a network toast is shown and
     * the flag cleared. Otherwise the inner response is parsed into a token bean. OK stores the
     * new token. Any other result shows the server msg when present and re-shows the "code sent"
     * tip. The flag is cleared on every path past the activity check.
     */
    private void processSendSmsCodeResponse(JSONObject response) {
        if (getActivity() == null) {
            return;
        }
        if (response.has("error_code")) {
            CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error));
            setIsQueryConnecting(false);
            return;
        }
        CJPaySmsTokenBean cjpaySmsTokenBean = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(response), CJPaySmsTokenBean.class);
        if (cjpaySmsTokenBean!=null&&cjpaySmsTokenBean.isResponseOK()){
            mSmsToken = cjpaySmsTokenBean.sms_token;
        } else {
            if (cjpaySmsTokenBean!=null&&!TextUtils.isEmpty(cjpaySmsTokenBean.msg)){
                CJPayBasicUtils.displayToast(getActivity(), cjpaySmsTokenBean.msg);
            }
            updateCodeSentTipViewStatus(true);
        }
        setIsQueryConnecting(false);
    }

    /**
     * Used by each confirm outcome that keeps the user on this page. The flag is cleared at once
     * and again on the UI thread, where the loading overlay is hidden and the back button
     * restored.
     */
    private void setLoadingAfterULPaySignSuccess() {
        setIsQueryConnecting(false);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setIsQueryConnecting(false);
                    if (mLoadingOuterLayout != null) {
                        mLoadingOuterLayout.setVisibility(View.GONE);
                    }
                    if (mBackView != null) {
                        mBackView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Empties the slots and clears the done flag without touching the loading views, title or
     * tips, unlike processViewStatus.
     */
    private void clearEditText() {
        mInputStr = "??????";
        mInputVerifyCodeDone = false;
        if (mVerificationCodeEditView != null) {
            mVerificationCodeEditView.onClear();
        }
    }

    /**
     * Does nothing if the presenter is null or the buffer is empty. Note that "??????" is not
     * empty, so this check does not test for completeness. It records the start time and sends
     * bean, code and token. It then marks the request in flight, hides the back button and shows
     * the loading overlay.
     */
    private void executeSmsConfirmSms() {
        if (mBindCardCommonPresenter != null) {
            if (!TextUtils.isEmpty(mInputStr)) {
                ICJPayCallback callback = new ICJPayCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        processSmsConfirmResponse(jsonObject);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        processSmsConfirmResponse(jsonObject);
                    }
                };

                requestStartTime = System.currentTimeMillis();
                mBindCardCommonPresenter.checkSMSForBindCard(mCJPayRealNameBean, mInputStr, mSmsToken, callback);
                setIsQueryConnecting(true);
                if (mBackView != null) {
                    mBackView.setVisibility(View.GONE);
                }
                if (mLoadingOuterLayout != null) {
                    mLoadingOuterLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Handles the confirm result. A top-level "error_code" restores the idle view, empties the
     * slots and shows a network toast. Otherwise the parsed bean leads to one of three branches:
     * success moves on, a response with button_info shown goes to processButtonInfo, and any other
     * failure shows the inline error tip.
     */
    private void processSmsConfirmResponse(JSONObject jsonObject) {
        requestEndTime = System.currentTimeMillis();
        if (getActivity() == null) {
            return;
        }
        if (jsonObject.has("error_code")) {
            setLoadingAfterULPaySignSuccess();
            clearEditText();
            CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error));
            return;
        }
        CJPaySmsSignBean cjPaySmsSignBean = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(jsonObject), CJPaySmsSignBean.class);

        try {
            JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : null, CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : null);
            JSONObject bizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
            // Example: a start time of 1000 and an end time of 1850 report a loading_time of 850
            // ms.
            bizLogParams.put("loading_time", requestEndTime - requestStartTime);
            // captcha_result is the bean's code, or an empty string when parsing gave null.
            bizLogParams.put("captcha_result", cjPaySmsSignBean != null ? cjPaySmsSignBean.code : "");
            bizLogParams.put("bank_type", mCJPayRealNameBean.getCardTypeStr(getActivity()));
            bizLogParams.put("bank_name", mCJPayRealNameBean.bank_name);
            bizLogParams.put("activity_info", new JSONArray(mCJPayRealNameBean.activity_info));
            CJPayBindCardLogUtils.doReport("wallet_addbcard_captcha_submit_result", params, bizLogParams);
        } catch (Exception e) {

        }
        if (cjPaySmsSignBean != null && cjPaySmsSignBean.isResponseOK()) {
            // The code was accepted, so the countdown under the shared tag is stopped.
            CJPayCountDownTimeUtil.getInstance().cancel(BIND_CARD_SMS_COUNT_TAG);
            // Copies fields from the real-name bean onto the result bean, because the next page
            // receives only the result bean.
            cjPaySmsSignBean.commonBean = mCJPayRealNameBean.commonBean;
            cjPaySmsSignBean.payUid = mCJPayRealNameBean.payUid;
            cjPaySmsSignBean.activity_info = mCJPayRealNameBean.activity_info;
            // goSetPwd leads to password setup, which also receives the need-card-info flag.
            // Otherwise, is_need_card_info leads to the front-end bind notification, and the
            // remaining case opens the new-card payment page with the pay params and the uid from
            // the static mParamsBean.
            if (mCJPayRealNameBean.goSetPwd) {
                cjPaySmsSignBean.isNeedCardInfo = mCJPayRealNameBean.is_need_card_info;
                Intent passwordSetIntent = CJPayPasswordSetPasswordActivity.getIntent(getActivity(), 7, mFromIndependentBindCard, cjPaySmsSignBean);
                getActivity().startActivity(passwordSetIntent);
                CJPayActivityUtils.executeActivityAddOrRemoveAnimation(getActivity());
            } else {
                if (mCJPayRealNameBean.is_need_card_info) {
                    notifyFrontBindCard(cjPaySmsSignBean);
                }else {
                    CJPayNewCardActivity.Companion.gotoPayNewCardActivity(getActivity(), cjPaySmsSignBean.getPayParams().toString(), CJPayBindCardBaseActivity.mParamsBean.user_info.uid);
                }

                // A toast-info report is made only on the branches that skip password setup.
                try {
                    JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : null, CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : null);
                    JSONObject bizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
                    bizLogParams.put("bank_type", mCJPayRealNameBean.getCardTypeStr(getActivity()));
                    bizLogParams.put("bank_name", mCJPayRealNameBean.bank_name);
                    bizLogParams.put("activity_info", new JSONArray(mCJPayRealNameBean.activity_info));
                    CJPayBindCardLogUtils.doReport("wallet_addbcard_page_toast_info", params, bizLogParams);
                } catch (Exception e) {

                }
            }
        } else if (cjPaySmsSignBean != null && cjPaySmsSignBean.button_info.isShow()) {
            setLoadingAfterULPaySignSuccess();
            clearEditText();
            processButtonInfo(cjPaySmsSignBean.button_info);

            try {
                JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : null, CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : null);
                JSONObject bizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
                bizLogParams.put("bank_type", mCJPayRealNameBean.getCardTypeStr(getActivity()));
                bizLogParams.put("bank_name", mCJPayRealNameBean.bank_name);
                bizLogParams.put("activity_info", new JSONArray(mCJPayRealNameBean.activity_info));
                CJPayBindCardLogUtils.doReport("wallet_addbcard_captcha_error_info", params, bizLogParams);
            } catch (Exception e) {

            }
        } else {
            // Fallback failure: the inline tip shows the server msg. With a null bean the message
            // is empty, so updateErrorTipViewStatus keeps whatever text the tip already had.
            setLoadingAfterULPaySignSuccess();
            clearEditText();
            updateErrorTipViewStatus(true, (cjPaySmsSignBean != null) ? cjPaySmsSignBean.msg : "");

            try {
                JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : null, CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : null);
                JSONObject bizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
                bizLogParams.put("bank_type", mCJPayRealNameBean.getCardTypeStr(getActivity()));
                bizLogParams.put("bank_name", mCJPayRealNameBean.bank_name);
                bizLogParams.put("activity_info", new JSONArray(mCJPayRealNameBean.activity_info));
                CJPayBindCardLogUtils.doReport("wallet_addbcard_captcha_error_info", params, bizLogParams);
            } catch (Exception e) {

            }
        }
        // Reported for every parsed response, success or failure, but not on the early returns
        // above.
        CJPayMSSDKManager.report("caijing_risk_user_verify_result");
    }

    /**
     * Broadcasts the add-card success event first. For independent binding it also sets result
     * code 4100 and notifies the pay result. When a context exists, it passes card_info as JSON to
     * any registered front bind callback, but only if card_info is present. It then broadcasts the
     * event that closes all bind-card pages.
     */
    private void notifyFrontBindCard(CJPaySmsSignBean cjPaySmsSignBean) {
        EventManager.INSTANCE.notify(new CJPayAddBankCardSucceedEvent());
        if (mFromIndependentBindCard) {
            CJPayCallBackCenter.getInstance().setResultCode(4100).notifyPayResult();
        }
        if (getContext() != null) {
            ICJPayFrontBindCardService iBindCardService = (ICJPayFrontBindCardService) CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class);
            if (iBindCardService != null) {
                if (iBindCardService.getFrontBindCallBack() != null) {
                    if (cjPaySmsSignBean.card_info != null) {
                        iBindCardService.getFrontBindCallBack().onBindCardResult(cjPaySmsSignBean.card_info.toJSONObject());
                    }
                }
            }

            EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
        }
    }

    /**
     * Does nothing when buttonInfo is null or there is no activity. Type "4" shows page_desc as
     * the inline error tip, and only if it is non-empty. Any other type opens the single-button
     * dialog that finishes the host activity.
     */
    private void processButtonInfo(CJPayButtonInfo buttonInfo) {
        if (buttonInfo != null && getActivity() != null) {
            if ("4".equals(buttonInfo.button_type)) {
                if (!TextUtils.isEmpty(buttonInfo.page_desc)) {
                    updateErrorTipViewStatus(true, buttonInfo.page_desc);
                }
            } else {
                showErrorDialog(buttonInfo);
            }
        }
    }

    /**
     * Showing the tip limits its width to the screen minus 39 dp, with two lines ellipsized at the
     * end. Example: a 1080 px screen at density 3 gives 1080 - 117 = 963 px. New text is set only
     * when non-empty. The sent tip is made INVISIBLE rather than GONE, so the layout keeps its
     * space.
     */
    private void updateErrorTipViewStatus(boolean show, String errorMsg) {
        if (mVerifyCodeInputErrorTipView != null && mVerificationCodeSentTipView != null && getActivity() != null) {
            if (show) {
                mVerifyCodeInputErrorTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) -
                        CJPayBasicUtils.dipToPX(getActivity(), 39));
                mVerifyCodeInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END);
                mVerifyCodeInputErrorTipView.setMaxLines(2);
                if (!TextUtils.isEmpty(errorMsg)) {
                    mVerifyCodeInputErrorTipView.setText(errorMsg);
                }
                if (mVerificationCodeSentTipView.getVisibility() == View.VISIBLE) {
                    mVerificationCodeSentTipView.setVisibility(View.INVISIBLE);
                }
                mVerifyCodeInputErrorTipView.setVisibility(View.VISIBLE);

            } else {
                mVerifyCodeInputErrorTipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows a single-line tip with a masked phone number. Characters 0-2 are kept, 3-6 become
     * "****" and the rest is kept, so "12345678901" becomes "123****8901". A missing bean or a
     * number shorter than 11 characters uses the generic sent text. Showing this tip hides the
     * error tip.
     */
    private void updateCodeSentTipViewStatus(boolean show) {
        if (mVerificationCodeSentTipView != null && getActivity() != null) {
            if (show) {
                mVerificationCodeSentTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) -
                        CJPayBasicUtils.dipToPX(getActivity(), 39));
                mVerificationCodeSentTipView.setEllipsize(TextUtils.TruncateAt.END);
                mVerificationCodeSentTipView.setSingleLine();
                mVerificationCodeSentTipView.setText(mCJPayRealNameBean != null && !TextUtils.isEmpty(mCJPayRealNameBean.bank_mobile_no) && mCJPayRealNameBean.bank_mobile_no.length() >= 11 ? getStringRes(getContext(), R.string.cj_pay_bind_card_send_sms_code_already, (mCJPayRealNameBean.bank_mobile_no.substring(0, 3) + "****" + mCJPayRealNameBean.bank_mobile_no.substring(7))) : getActivity().getResources().getString(R.string.cj_pay_bind_card_sms_verification_code_sended));
                if (mVerifyCodeInputErrorTipView != null && mVerifyCodeInputErrorTipView.getVisibility() == View.VISIBLE) {
                    mVerifyCodeInputErrorTipView.setVisibility(View.INVISIBLE);
                }
                mVerificationCodeSentTipView.setVisibility((View.VISIBLE));
            } else {
                mVerificationCodeSentTipView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Colours the underline at the edit view's last input position; nothing happens before the
     * view is bound.
     */
    public void setEditFocus() {
        if (mVerificationCodeEditView != null) {
            mVerificationCodeEditView.setUnderlineFocusColor(mVerificationCodeEditView.getLastInputPosition());
        }
    }

    /**
     * Uses the same completeness test as the delayed input check, plus a non-empty guard. A full
     * six-digit buffer that has not been submitted yet is sent once.
     */
    public void onActivityResultProcess() {
        if (getActivity() != null) {
            if (!TextUtils.isEmpty(mInputStr) && mInputStr.length() >= 6 && !mInputStr.contains(CJ_PAY_EMPTY_SYMBOL) && !mInputVerifyCodeDone) {
                if (mVerificationCodeEditView != null) {
                    mVerificationCodeEditView.clearCursor(true);
                }
                mInputVerifyCodeDone = true;
                onNextBtnViewClick();
            }
        }
    }

    /**
     * The bean is null when the param is missing, and every later use of it depends on this read.
     * The token may be replaced later by a resend.
     */
    private void fetchData() {
        mCJPayRealNameBean = (CJPayRealNameBean) getSerializableParamOrNull("param_bind_card_real_name");
        mSmsToken = getStringParam("param_bind_card_sms_token");
    }

    /**
     * Reports the page impression with bank type, bank name and activity info. Any exception,
     * including one from a null bean, is swallowed.
     */
    private void logImpl() {
        try {
            JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo!=null?CJPayBindCardProvider.hostInfo.merchantId:null,CJPayBindCardProvider.hostInfo!=null? CJPayBindCardProvider.hostInfo.appId:null);
            JSONObject jsonObject = CJPayBindCardLogUtils.getBindCardBizLogParams();
            jsonObject.put("bank_type", mCJPayRealNameBean.getCardTypeStr(getActivity()));
            jsonObject.put("bank_name", mCJPayRealNameBean.bank_name);
            jsonObject.put("activity_info", new JSONArray(mCJPayRealNameBean.activity_info));
            CJPayBindCardLogUtils.doReport("wallet_addbcard_captcha_imp", params, jsonObject);
        } catch (Exception e) {

        }
    }

    // Error dialog with a single button that closes the page
    private void showErrorDialog(CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        String buttonContent = buttonInfo.button_desc;
        // The subtitle carries the formatted error code only when error_code is non-empty;
        // otherwise it is an empty string.
        String subContentStr = TextUtils.isEmpty(buttonInfo.error_code) ? "" : getStringRes(getContext(), R.string.cj_pay_ul_error_code_tips, buttonInfo.error_code);
        mErrorDialog = new CJPayCommonDialog.DialogBuilder(getActivity(), R.style.CJ_Pay_Dialog_With_Layer).setTitle(buttonInfo.page_desc)
                .setSubTitle(subContentStr)
                .setSubTitleColor(ContextCompat.getColor(getActivity(), R.color.cj_pay_color_gray_202))
                .setSingleText(buttonContent)
                .setSingleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, and the host activity is finished only if
                        // it still exists and is not already finishing.
                        mErrorDialog.dismiss();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }
                }).build();
        mErrorDialog.show();
    }

    private void showErrorDialog(CJPayButtonInfo buttonInfo, View.OnClickListener leftListenerParam, View.OnClickListener rightListenerParam) {
        // Both listeners are passed through ZeusTransformUtils with the plugin package name before
        // use. This happens even when the method then returns early for a null buttonInfo or a
        // missing activity.
        View.OnClickListener leftListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(leftListenerParam, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener rightListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(rightListenerParam, View.OnClickListener.class, "jaldalix.plugin.union");
        if (buttonInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }


        String buttonLeftStr = buttonInfo.left_button_desc;
        String buttonRightStr = buttonInfo.right_button_desc;
        String buttonContentStr = buttonInfo.button_desc;
        // Type "2" shows the left/right buttons; any other type shows the single button
        switch (buttonInfo.button_type) {
            case "2":
                buttonContentStr = "";
                break;
            case "3":
            default:
                buttonRightStr = "";
                buttonLeftStr = "";
                break;
        }
        mErrorDialog = new CJPayCommonDialog.DialogBuilder(getActivity(), R.style.CJ_Pay_Dialog_With_Layer).setTitle(buttonInfo.page_desc)
                .setLeftText(buttonLeftStr)
                .setRightText(buttonRightStr)
                .setSingleText(buttonContentStr)
                .setLeftListener(leftListener)
                .setRightListener(rightListener)
                .setSingleListener(new View.OnClickListener() {
                    // In this variant the single button only dismisses the dialog. The
                    // one-argument showErrorDialog also finishes the activity.
                    @Override
                    public void onClick(View v) {
                        mErrorDialog.dismiss();
                    }
                }).build();
        mErrorDialog.show();
    }

    @Override
    public String getSource() {
        return "\u7ed1\u5361";
    }
    
}
