/*
 * Runs a two-step numeric payment password setup screen: digits typed on a custom keyboard fill a
 * first entry box, which is checked for weak patterns, and then a repeat box that must match
 * before the complete button is enabled. Keyboard callbacks send input to whichever box is active
 * through the shared isInRepeatMode flag and mirror it into mCurrentInputPwdStr. clearPwdStatus
 * resets both boxes, the error tip and the button together. Pressing complete transforms the
 * password twice, with and without the pay uid, and sends both values through
 * CJPayPasswordPresenter using ids from the SMS sign bean passed in as a fragment argument. The
 * parsed response either continues the card-binding flow or resets the screen with a tip, toast or
 * dialog, and nearly every step reports an analytics event enriched with activity info and source.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordBaseActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPaySetPasswordResponse;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.wrapper.PasswordSetPasswordRepeatWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.wrapper.PasswordSetPasswordWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.pay.CJPayNewCardActivity;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;
import com.bdcaijing.tfccsmsdk.Tfcc;

import jaldalix.plugin.union.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both password steps live in this one fragment; the wrappers and keyboard created in bindViews
 * are used by almost every later method.
 */
public class CJPayPasswordSetPasswordFragment extends CJPayBaseFragment {
    private ImageView mBackView;
    private RelativeLayout mRootView;

    private CJPayCommonDialog mConfirmDialog;

    private FrameLayout mPasswordLayoutContainer;
    private PasswordSetPasswordWrapper mSetPasswordWrapper;
    private PasswordSetPasswordRepeatWrapper mSetPasswordRepeatWrapper;
    private CJPayKeyboardView mPwdKeyboardView;

    /**
     * Holds the digits currently in the active entry box. The keyboard and delete handlers keep it
     * in sync, and the completion listeners overwrite it with the completed value before
     * validating.
     */
    private String mCurrentInputPwdStr;
    /**
     * Holds the first-step password, saved only after it passes checkPwdValid. The repeat step
     * compares against it, and onExecute transforms it into the request fields.
     */
    private String mNewPwd;
    /**
     * A first-step entry equal to this value is rejected with the same-password tip instead of
     * advancing.
     */
    private String mOriginalPwd;
    private CJPayPasswordPresenter mCJPayPasswordPresenter;
    private CJPayBindCardPresenter mCJPayBindCardPresenter;
    private CJPaySmsSignBean mSmsSignBean;

    /**
     * Execute type read from the arguments in bindViews, defaulting to 7. Only type 7 gets a
     * response callback in onExecute and the bind-card continuation in processSetPwdResponse.
     */
    private int mFromType = 7;
    /**
     * True while the repeat box is showing; it decides which box receives keyboard input and
     * deletes.
     */
    private boolean isInRepeatMode = false;
    /**
     * Mirrors the complete button's enabled state so that its click handler can ignore taps while
     * the button is disabled.
     */
    private boolean isCompleteBtnEnabled = false;
    /**
     * Read from param_is_independent_bind_card in initData. When true, a successful front bind
     * also reports result code 4100 to the callback center.
     */
    private Boolean mFromIndependentBindCard = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_full_screen_password_set_password_layout;
    }

    @Override
    public void bindViews(View view) {
        view.findViewById(R.id.cj_pay_titlebar_root_view).setBackgroundColor(getResources().getColor(R.color.cj_pay_color_white));

        // Read here, before initData runs, so that the first updateBtnStatus call already picks
        // the label for the right type.
        mFromType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 7);

        mRootView = (RelativeLayout) view.findViewById(R.id.cj_pay_password_component_root_view);
        // Hidden until initData calls inOrOutWithAnimation(false, true), which makes it visible.
        mRootView.setVisibility(View.GONE);

        mBackView = (ImageView) view.findViewById(R.id.cj_pay_back_view);
        mBackView.setImageResource(R.drawable.cj_pay_icon_left_close);
        RelativeLayout.LayoutParams backViewLp = (RelativeLayout.LayoutParams) mBackView.getLayoutParams();
        // Edits the existing layout params in place, setting an 8 dp left margin converted to
        // pixels.
        backViewLp.leftMargin = CJPayBasicUtils.dipToPX(getActivity(), 8f);

        mPasswordLayoutContainer = (FrameLayout) view.findViewById(R.id.fl_set_password_layout_container);
        // Both step layouts are wrapped so that their edit box, error tip, complete button and
        // spinner can be reached as fields.
        mSetPasswordWrapper = new PasswordSetPasswordWrapper(view.findViewById(R.id.cj_pay_set_password_layout));
        mSetPasswordRepeatWrapper = new PasswordSetPasswordRepeatWrapper(view.findViewById(R.id.cj_pay_set_password_repeat_layout));

        mPwdKeyboardView = (CJPayKeyboardView) view.findViewById(R.id.cj_pay_keyboard_view);
        mPwdKeyboardView.showInsurance();
        // Starts from empty boxes, a hidden tip and a disabled complete button.
        clearPwdStatus();
    }

    /**
     * Moves to the repeat step: sets the mode flag, brings the repeat layout to the top of the
     * container, plays the slide-in animation and logs the repeat page impression.
     */
    private void switchToRepeatPassword() {
        isInRepeatMode = true;
        // Removing before adding avoids the exception addView throws for a child that already has
        // a parent. It also puts the layout last, so it draws above the first-step layout.
        mPasswordLayoutContainer.removeView(mSetPasswordRepeatWrapper.getRootView());
        mPasswordLayoutContainer.addView(mSetPasswordRepeatWrapper.getRootView());
        // A host-supplied animation map takes over the choice. If the map exists but lacks the
        // slide-in key, no animation plays; only a null map falls back to the bundled
        // slide-right-in animation.
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeySlideRightInAnimationResource")) {
                mSetPasswordRepeatWrapper.getRootView().startAnimation(AnimationUtils.loadAnimation(getActivity(), CJPayHostInfo.animationResourceMap.get(
                        "TTCJPayKeySlideRightInAnimationResource")));
            }
        } else {
            mSetPasswordRepeatWrapper.getRootView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.cj_pay_slide_right_in));
        }
        // Merchant and app ids fall back to empty strings when no host info is set; every log
        // payload in this class is built the same way.
        JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.
                hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.
                appId : "");

        setSourceForBindCardGift(params);
        CJPayBindCardLogUtils.doReport("wallet_second_password_imp", params);
    }

    /**
     * Returns to the first step in the same way, clearing the mode flag so that keyboard input
     * goes to the first box again. Unlike the repeat switch, it logs nothing.
     */
    private void switchToSetPassword() {
        isInRepeatMode = false;
        mPasswordLayoutContainer.removeView(mSetPasswordWrapper.getRootView());
        mPasswordLayoutContainer.addView(mSetPasswordWrapper.getRootView());
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeySlideRightInAnimationResource")) {
                mSetPasswordWrapper.getRootView().startAnimation(AnimationUtils.loadAnimation(getContext(), CJPayHostInfo.animationResourceMap.get(
                        "TTCJPayKeySlideRightInAnimationResource")));
            }
        } else {
            mSetPasswordWrapper.getRootView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.cj_pay_slide_right_in));
        }
    }

    @Override
    public void initData() {
        inOrOutWithAnimation(false, true);
        mCJPayPasswordPresenter = new CJPayPasswordPresenter();
        mCJPayBindCardPresenter = new CJPayBindCardPresenter();
        // May be null; updateBtnStatus and processSetPwdResponse check for that before using it.
        mSmsSignBean = (CJPaySmsSignBean) getSerializableParamOrNull("param_sign_sms_token");
        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
        // Must come after the sign bean is read, because the restored label depends on its
        // isNeedCardInfo flag.
        updateBtnStatus(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the change to visible reruns setup; hiding does nothing beyond the base behaviour.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the first-step page impression on every resume, not only the first one.
        JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.
                hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId
                : "");

        setSourceForBindCardGift(params);
        CJPayBindCardLogUtils.doReport("wallet_set_password_imp", params);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The complete button starts disabled until a repeat entry matches.
        setCompleteBtnEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending password and bind-card requests are cancelled only while an activity is still
        // attached.
        if (getActivity() != null) {
            if (mCJPayPasswordPresenter != null) {
                mCJPayPasswordPresenter.cancelRequest();
            }

            if (mCJPayBindCardPresenter != null) {
                mCJPayBindCardPresenter.cancelRequest();
            }
        }
    }

    /**
     * Keeps the flag and the button's enabled state together. The button stays visible either way,
     * so the flag is what blocks clicks.
     */
    private void setCompleteBtnEnabled(boolean enable) {
        isCompleteBtnEnabled = enable;
        mSetPasswordRepeatWrapper.mTvComplete.setEnabled(enable);
        mSetPasswordRepeatWrapper.mTvComplete.setVisibility(View.VISIBLE);
    }

    /**
     * Appends a keyboard digit to the active box and then rereads that box's whole text into
     * mCurrentInputPwdStr.
     */
    private void onKeyboardInput(String text) {
        if (isInRepeatMode) {
            mSetPasswordRepeatWrapper.mPwdEditTextView.append(text);
            mCurrentInputPwdStr = mSetPasswordRepeatWrapper.mPwdEditTextView.getText().toString();
        } else {
            // In the first step, any tip is cleared on the next key press except the not-same tip,
            // which stays visible while the user retypes after a mismatched repeat.
            String errorStr = getStringRes(getContext(), R.string.cj_pay_pwd_not_same);
            if (!errorStr.equals(mSetPasswordWrapper.mPwdInputErrorTipView.getText().toString())) {
                mSetPasswordWrapper.mPwdInputErrorTipView.setText("");
                mSetPasswordWrapper.mPwdInputErrorTipView.setVisibility(View.GONE);
            }
            mSetPasswordWrapper.mPwdEditTextView.append(text);
            mCurrentInputPwdStr = mSetPasswordWrapper.mPwdEditTextView.getText().toString();
        }
    }

    /**
     * Drops the last character, so 1234 becomes 123. Deleting the only character also calls
     * clearPwdStatus, which empties the other box, hides the tip and disables complete. An empty
     * box is left unchanged.
     */
    private void onEditTextDelete(CJPayPwdEditText pwdEditText) {
        String currentPwd = pwdEditText.getText().toString();
        if (currentPwd.length() > 0) {
            pwdEditText.setText(currentPwd.substring(0, currentPwd.length() - 1));
            mCurrentInputPwdStr = currentPwd.substring(0, currentPwd.length() - 1);
            if (currentPwd.length() == 1) {
                clearPwdStatus();
            }
        }
    }

    private void onKeyboardDelete() {
        if (isInRepeatMode) {
            onEditTextDelete(mSetPasswordRepeatWrapper.mPwdEditTextView);
            // Any delete in the repeat step disables complete, because the entry is no longer a
            // full matching password.
            setCompleteBtnEnabled(false);
        } else {
            onEditTextDelete(mSetPasswordWrapper.mPwdEditTextView);
        }
    }

    /**
     * Wires the two completion listeners, the complete button, the keyboard and the back arrow.
     * All of them share the mode flag and the input fields set up above.
     */
    @Override
    public void initActions(View view) {
        mSetPasswordWrapper.mPwdEditTextView.setOnTextInputListener(new CJPayPwdEditText.OnTextInputListener() {
            @Override
            public void onComplete(final String pwd) {
                // Reusing mOriginalPwd is rejected. After 80 ms, if the activity is still alive,
                // the boxes are cleared and the same-password tip is shown; nothing is logged and
                // the step does not advance.
                if (pwd.equals(mOriginalPwd)) {
                    mSetPasswordWrapper.mPwdInputErrorTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // The clear must come first, because clearPwdStatus also blanks the
                            // tip text that is set next.
                            clearPwdStatus();
                            mSetPasswordWrapper.mPwdInputErrorTipView.setText(getActivity().getResources().getString(R.string.cj_pay_password_same_tips));
                            mSetPasswordWrapper.mPwdInputErrorTipView.setVisibility(View.VISIBLE);
                        }
                    }, 80L);

                    return;
                }

                JSONObject params = CJPayParamsUtils.getCommonLogParams(
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");

                setSourceForBindCardGift(params);
                CJPayBindCardLogUtils.doReport("wallet_set_password_input", params);

                // Takes the listener's completed value rather than relying on the copy kept by the
                // keyboard handler.
                mCurrentInputPwdStr = pwd;
                // Weak patterns such as 111111 or 123456 fail here. A passing entry is saved as
                // mNewPwd before the step changes.
                if (checkSetPassword()) {
                    mNewPwd = mCurrentInputPwdStr;
                    switchToRepeatPassword();
                } else {
                    // A weak entry is cleared and the too-easy tip is shown after the same 80 ms
                    // delay. Then an error event with fail_code 0 is reported; any JSON error
                    // while building it only skips the report.
                    mSetPasswordWrapper.mPwdInputErrorTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            clearPwdStatus();
                            mSetPasswordWrapper.mPwdInputErrorTipView.setText(getActivity().getResources().getString(R.string.cj_pay_pwd_too_easy_tip));
                            mSetPasswordWrapper.mPwdInputErrorTipView.setVisibility(View.VISIBLE);

                            try {
                                JSONObject params = CJPayParamsUtils.getCommonLogParams(
                                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");

                                JSONObject eventParams = new JSONObject();
                                eventParams.put("url", "bytepay.member_product.set_password");
                                eventParams.put("fail_code", "0");
                                eventParams.put("fail_reason", getActivity().getResources().getString(R.string.cj_pay_pwd_too_easy_tip));

                                setSourceForBindCardGift(params);
                                CJPayBindCardLogUtils.doReport("wallet_second_password_error_info", params, eventParams);
                            } catch (Exception e) {
                            }
                        }
                    }, 80L);
                }
            }
        });

        mSetPasswordRepeatWrapper.mPwdEditTextView.setOnTextInputListener(new CJPayPwdEditText.OnTextInputListener() {
            @Override
            public void onComplete(String pwd) {
                mCurrentInputPwdStr = pwd;
                if (checkRepeatPassword()) {
                    setCompleteBtnEnabled(true);
                } else {
                    // The mismatch path posts on the first-step tip view. It clears both boxes,
                    // switches back and shows the not-same tip, which onKeyboardInput keeps while
                    // the user retypes.
                    mSetPasswordWrapper.mPwdInputErrorTipView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            clearPwdStatus();
                            switchToSetPassword();
                            mSetPasswordWrapper.mPwdInputErrorTipView.setText(getActivity().getResources().getString(R.string.cj_pay_pwd_not_same));
                            mSetPasswordWrapper.mPwdInputErrorTipView.setVisibility(View.VISIBLE);

                            try {
                                JSONObject params = CJPayParamsUtils.getCommonLogParams(
                                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");

                                JSONObject eventParams = new JSONObject();
                                eventParams.put("url", "bytepay.member_product.set_password");
                                eventParams.put("fail_code", "0");
                                eventParams.put("fail_reason", getActivity().getResources().getString(R.string.cj_pay_pwd_not_same));

                                setSourceForBindCardGift(params);
                                CJPayBindCardLogUtils.doReport("wallet_second_password_error_info", params, eventParams);
                            } catch (Exception e) {
                            }
                        }
                    }, 80L);
                }

                // The repeat-input event is logged on both match and mismatch, right away rather
                // than after the delay.
                JSONObject params = CJPayParamsUtils.getCommonLogParams(
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");

                setSourceForBindCardGift(params);
                CJPayBindCardLogUtils.doReport("wallet_second_password_input", params);
            }
        });

        mSetPasswordRepeatWrapper.mTvComplete.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The debounced click is dropped unless a matching repeat entry has enabled the
                // button.
                if (!isCompleteBtnEnabled) {
                    return;
                }
                // Offline taps clear the entries and show a network-error toast instead of
                // sending. Both cases still log the click and report the risk event below.
                if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    onExecute(mFromType);
                } else {
                    clearPwdStatus();
                    CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error));
                }

                JSONObject params = CJPayParamsUtils.getCommonLogParams(
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");

                setSourceForBindCardGift(params);
                CJPayBindCardLogUtils.doReport("wallet_second_password_click", params);
                CJPayMSSDKManager.report("caijing_risk_set_pay_pwd_request");
            }
        });

        // Keyboard keys are routed by mode through the two helpers above.
        mPwdKeyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String text) {
                onKeyboardInput(text);
            }

            @Override
            public void onDelete() {
                onKeyboardDelete();
            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow delegates to the activity's own back handling, if an activity is
                // still attached.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * With newAnimation set, the root view slides up or down using the listener from
     * CJPayPasswordParamsBuildUtils; otherwise visibility switches at once. Nothing happens while
     * detached.
     */
    @Override
    public void inOrOutWithAnimation(boolean newAnimation, final boolean isShow) {
        if (getActivity() == null) {
            return;
        }

        if (newAnimation) {
            // Posting runs the animation later from the view's message queue rather than inside
            // this call.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, getActivity(),
                            CJPayPasswordParamsBuildUtils.getAnimationListener(isShow, getActivity()));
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
     * The first-step check is only the weak-pattern test.
     */
    private boolean checkSetPassword() {
        return checkPwdValid(mCurrentInputPwdStr);
    }

    /**
     * The repeat entry must pass the pattern test itself and also equal mNewPwd. For example,
     * mNewPwd 135790 with repeat 135709 fails.
     */
    private boolean checkRepeatPassword() {
        return checkPwdValid(mCurrentInputPwdStr) && mCurrentInputPwdStr.equals(mNewPwd);
    }

    public void clearPwdStatus() {
        mCurrentInputPwdStr = "";

        if (mSetPasswordRepeatWrapper.mPwdEditTextView != null) {
            mSetPasswordRepeatWrapper.mPwdEditTextView.setText(mCurrentInputPwdStr);
            mSetPasswordRepeatWrapper.mPwdEditTextView.postInvalidate();
        }

        if (mSetPasswordWrapper.mPwdEditTextView != null) {
            mSetPasswordWrapper.mPwdEditTextView.setText(mCurrentInputPwdStr);
            mSetPasswordWrapper.mPwdEditTextView.postInvalidate();
        }

        if (mSetPasswordWrapper.mPwdInputErrorTipView != null) {
            mSetPasswordWrapper.mPwdInputErrorTipView.setText("");
            mSetPasswordWrapper.mPwdInputErrorTipView.setVisibility(View.GONE);
        }
        setCompleteBtnEnabled(false);
    }

    private volatile boolean mIsQueryConnecting = false;

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        this.mIsQueryConnecting = isQueryConnecting;
    }

    /**
     * Splits the string into single digits, so "135790" becomes [1,3,5,7,9,0], and passes them on.
     * Null or empty input is invalid.
     */
    private boolean checkPwdValid(String pwdStr) {
        if (TextUtils.isEmpty(pwdStr)) {
            return false;
        }

        int[] pwdArray = new int[pwdStr.length()];
        for (int i = 0; i < pwdStr.length(); ++i) {
            pwdArray[i] = Integer.parseInt(pwdStr.substring(i, i + 1));
        }

        return checkPwdValid(pwdArray);
    }

    /**
     * Builds the differences between neighbouring digits, each being the earlier digit minus the
     * next, so [1,3,5,7,9,0] gives [-2,-2,-2,-2,9]. The first difference becomes the base that the
     * others are compared with.
     */
    private boolean checkPwdValid(int[] pwdArray) {
        if (pwdArray == null || pwdArray.length <= 0) {
            return false;
        }

        int deltaArrayLength = pwdArray.length - 1;
        if (deltaArrayLength < 0) {
            return true;
        }
        int[] deltaArray = new int[deltaArrayLength];
        for (int i = 0; i < deltaArrayLength; ++i) {
            deltaArray[i] = pwdArray[i] - pwdArray[i + 1];
        }

        return checkPwdValid(deltaArray[0], deltaArray);
    }

    /**
     * An entry is valid as soon as any difference differs from the base, so [-2,-2,-2,-2,9]
     * passes. When all differences are equal, the entry is rejected only for a step of 0, -1 or 1.
     * So 111111, 123456 and 654321 fail, while 135, with a step of -2, passes.
     */
    private boolean checkPwdValid(int base, int[] compareArray) {
        for (int value : compareArray) {
            if (base != value) {
                return true;
            }
        }

        if (base != 0 && base != -1 && base != 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wraps processResponse with a success callback. The callback continues binding only when the
     * request came from a bind-card flow, the type is 7, an activity is attached and a sign bean
     * exists.
     */
    private void processSetPwdResponse(JSONObject response, final boolean isFromBindCard) {
        processResponse(response, new ResponseCallback() {
            @Override
            public void onSuccessCallback(CJPaySetPasswordResponse bean) {
                if (isFromBindCard
                        && mFromType == 7
                        && getActivity() != null
                        && mSmsSignBean != null) {
                    // Needing card info leads to the front bind path. Otherwise, when the base
                    // activity's params exist, the new token is stored on the sign bean, and its
                    // pay params and the user's uid open CJPayNewCardActivity.
                    if (mSmsSignBean.isNeedCardInfo) {
                        notifyFrontBindCard(bean);
                    } else if (CJPayBindCardBaseActivity.mParamsBean != null) {
                        mSmsSignBean.pwd_token = bean.token;
                        CJPayNewCardActivity.gotoPayNewCardActivity(getActivity(), mSmsSignBean.
                                getPayParams().toString(), CJPayBindCardBaseActivity.mParamsBean.user_info.uid);
                    }
                    // The toast-info event carries the card type, bank name and activity info. Any
                    // failure here, such as unparsable activity_info JSON, only skips the report.
                    try {
                        JSONObject params = CJPayParamsUtils.getCommonLogParams(
                                CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.
                                        merchantId : "",
                                CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.
                                        appId : "");

                        JSONObject eventParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
                        eventParams.put("bank_type", mSmsSignBean.card_info.getCardTypeStr(getActivity()));
                        eventParams.put("bank_name", mSmsSignBean.card_info.bank_name);
                        eventParams.put("activity_info", new JSONArray(mSmsSignBean.activity_info));

                        setSourceForBindCardGift(params);
                        CJPayBindCardLogUtils.doReport("wallet_addbcard_page_toast_info", params, eventParams);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Announces a successful card addition: posts the add-card event and reports result code 4100
     * for independent binding. It also passes the returned card info as JSON to any front bind
     * callback, and posts the finish-all-pages event for the five listed source types.
     */
    private void notifyFrontBindCard(CJPaySetPasswordResponse response) {
        EventManager.INSTANCE.notify(new CJPayAddBankCardSucceedEvent());
        if (mFromIndependentBindCard) {
            CJPayCallBackCenter.getInstance().setResultCode(4100).notifyPayResult();
        }
        // Everything below, including the finish-all event, is skipped when no context is
        // attached.
        if (getContext() != null) {
            ICJPayFrontBindCardService mICJPayFrontBindCardService = CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class);
            if (mICJPayFrontBindCardService != null && mICJPayFrontBindCardService.getFrontBindCallBack() != null && response.card_info != null) {
                mICJPayFrontBindCardService.getFrontBindCallBack().onBindCardResult(response.card_info.toJSONObject());
            }

            if (CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.CardList.mType
                    || CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.Pay.mType
                    || CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.IndependentBindCard.mType
                    || CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.MyBindCardTwo.mType
                    || CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.MyBindCard.mType) {
                EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
            }
        }
    }

    /**
     * Produces the first password field. It applies the MD5 helper twice and Base64 encodes the
     * result string's bytes without line breaks. It then passes that through Tfcc's b call with
     * the key from getTfccKey and makes it URL-safe by mapping + to -, / to _ and dropping =
     * padding.
     */
    private String generateSafePwd(String password) {
        // Empty input returns empty without a toast, and onExecute then sends nothing.
        if (TextUtils.isEmpty(password)) {
            return "";
        }

        int[] errCodeArray = {-1};
        String safePwdStr = CJPayEncryptUtil.md5Encrypt(CJPayEncryptUtil.md5Encrypt(password));
        // An empty result at any stage clears the entries, shows a network-exception toast when a
        // context exists and returns empty, which makes onExecute stop.
        if (TextUtils.isEmpty(safePwdStr)) {
            clearPwdStatus();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.cj_pay_network_exception));
            }
            return "";
        }
        safePwdStr = Base64.encodeToString(safePwdStr.getBytes(), Base64.NO_WRAP);
        if (TextUtils.isEmpty(safePwdStr)) {
            clearPwdStatus();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.cj_pay_network_exception));
            }
            return "";
        }
        Tfcc mTfcc = new Tfcc();
        safePwdStr = mTfcc.b(new String(CJPayBasicUtils.getTfccKey()), safePwdStr, errCodeArray);
        if (TextUtils.isEmpty(safePwdStr)) {
            clearPwdStatus();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.cj_pay_network_exception));
            }
            return "";
        }
        // For example, a value ending in a+b/== comes out ending in a-b_.
        return safePwdStr.replace('+', '-').replace('/', '_').replaceAll("=", "");
    }

    /**
     * Produces the second field through the same pipeline, except that the hashed input is
     * md5(md5(md5(pwd)) + uid). An empty password or uid returns empty without clearing or a
     * toast.
     */
    private String generateSafePwdConfirm(String password, String uid) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(uid)) {
            return "";
        }

        int[] errCodeArray = {-1};
        String safePwdStr = CJPayEncryptUtil.md5Encrypt(CJPayEncryptUtil.md5Encrypt(CJPayEncryptUtil.md5Encrypt(password)) + uid);
        if (TextUtils.isEmpty(safePwdStr)) {
            clearPwdStatus();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.cj_pay_network_exception));
            }
            return "";
        }
        safePwdStr = Base64.encodeToString(safePwdStr.getBytes(), Base64.NO_WRAP);
        if (TextUtils.isEmpty(safePwdStr)) {
            clearPwdStatus();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.cj_pay_network_exception));
            }
            return "";
        }
        Tfcc mTfcc = new Tfcc();
        safePwdStr = mTfcc.b(new String(CJPayBasicUtils.getTfccKey()), safePwdStr, errCodeArray);
        if (TextUtils.isEmpty(safePwdStr)) {
            clearPwdStatus();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.cj_pay_network_exception));
            }
            return "";
        }
        return safePwdStr.replace('+', '-').replace('/', '_').replaceAll("=", "");
    }

    @Override
    public String getSource() {
        return "密码管理";
    }

    /**
     * Transforms mNewPwd into both fields and sends them with the merchant id and sign order
     * number from the sign bean's common bean. It then marks a request as in flight and shows
     * loading.
     */
    private void onExecute(int type) {
        if (mCJPayPasswordPresenter == null) {
            return;
        }

        // Only type 7 gets a callback; for any other type the request goes out with a null
        // callback.
        ICJPayCallback callback = null;
        if (type == 7) {
            callback = new ICJPayCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    processSetPwdResponse(response, true);
                }

                @Override
                public void onFailure(JSONObject response) {
                    processFailure();
                }
            };
        }

        String safePwd = generateSafePwd(mNewPwd);
        String safePwdConfirm = generateSafePwdConfirm(mNewPwd, mSmsSignBean.payUid);
        // Without a pay uid no confirm is sent; an empty result otherwise means encryption failed.
        if (TextUtils.isEmpty(safePwd) || (TextUtils.isEmpty(safePwdConfirm) && !TextUtils.isEmpty(mSmsSignBean.payUid))) {
            return;
        }

        // Cancels any request the presenter still holds before starting the new one.
        mCJPayPasswordPresenter.cancelRequest();
        mCJPayPasswordPresenter.setPassword(callback, mSmsSignBean.commonBean.smchId, mSmsSignBean.commonBean.signOrderNo,
                safePwd, safePwdConfirm);

        // The flag is cleared at the end of processResponse, and earlier on its button-info
        // failure path.
        setIsQueryConnecting(true);
        updateBtnStatus(true);
    }

    /**
     * Loading first tries the brand loading overlay; only if showLoading returns false does the
     * button text blank out and the inline spinner appear. Stopping hides both and restores the
     * label.
     */
    private void updateBtnStatus(boolean isLoading) {
        if (isLoading) {
            if (!CJPayDyBrandLoadingUtils.INSTANCE.showLoading(getActivity(), "")) {
                mSetPasswordRepeatWrapper.mTvComplete.setText("");
                mSetPasswordRepeatWrapper.mProgressLoading.setVisibility(View.VISIBLE);
            }
        } else {
            CJPayDyBrandLoadingUtils.INSTANCE.hideLoading();
            mSetPasswordRepeatWrapper.mProgressLoading.setVisibility(View.GONE);
            // Type 7 with a sign bean that does not need card info goes on to the new card page
            // after success, so it gets the continue-and-confirm label. Every other case gets the
            // confirm label.
            if (mFromType == 7
                    && mSmsSignBean != null && !mSmsSignBean.isNeedCardInfo) {
                mSetPasswordRepeatWrapper.mTvComplete.setText(getResources().getString(R.string.cj_pay_continue_and_confirm));
            } else {
                mSetPasswordRepeatWrapper.mTvComplete.setText(getResources().getString(R.string.cj_pay_result_confirm_tip));
            }
        }
    }

    /**
     * Handles a network failure or an unparsable response: resets the entries and the button, then
     * shows a network-error toast. The current step is not changed.
     */
    private void processFailure() {
        clearPwdStatus();
        updateBtnStatus(false);

        CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error));
    }

    /**
     * Parses the raw response and dispatches on it. No bean means failure; an OK bean runs the
     * success callback and logs the success event; any other bean resets the screen and shows
     * feedback chosen by its button_info.
     */
    private void processResponse(JSONObject response, ResponseCallback bindCardCallback) {

        ResponseCallback smsCardCallback = null;
        if (bindCardCallback != null) {
            smsCardCallback = bindCardCallback;
        }

        // Once the fragment is detached, nothing below runs, not even the check event.
        if (getActivity() == null) {
            return;
        }

        CJPaySetPasswordResponse passwordResponseBean = CJPayPasswordParamsBuildUtils.parseSetPasswordResponseBean(response);
        if (passwordResponseBean == null) {
            processFailure();
        } else if (passwordResponseBean.isResponseOK()) {
            if (smsCardCallback != null) {
                smsCardCallback.onSuccessCallback(passwordResponseBean);
            }
            JSONObject params = CJPayParamsUtils.getCommonLogParams(
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");

            setSourceForBindCardGift(params);
            CJPayBindCardLogUtils.doReport("wallet_second_password_success_toast", params);
        } else {
            // With button_status 1, button_info decides the feedback. Any other status falls
            // through to the plain toast branch, which shows the server message or, when that is
            // empty, the network-error text.
            if (passwordResponseBean.button_info != null && "1".equals(passwordResponseBean.button_info.button_status)) {
                setIsQueryConnecting(false);
                clearPwdStatus();
                updateBtnStatus(false);
                // Types 2 and 3 open a dialog: for the four listed codes, a confirm dialog whose
                // button leaves through backToEntrance; for other codes, the activity's error
                // dialog, which returns to the first step. Type 4 returns to the first step and
                // shows page_desc as the tip, and other types only return.
                switch (passwordResponseBean.button_info.button_type) {
                    case "2":
                    case "3":
                        if ("MP020401".equals(passwordResponseBean.code)
                                || "MP040001".equals(passwordResponseBean.code)
                                || "MP010016".equals(passwordResponseBean.code)
                                || "MP020408".equals(passwordResponseBean.code)) {
                            showConfirmDialog(passwordResponseBean.button_info.page_desc, passwordResponseBean.button_info.button_desc, true);
                        } else {
                            if (getActivity() != null && getActivity() instanceof CJPayPasswordBaseActivity) {
                                ((CJPayPasswordBaseActivity) getActivity()).showErrorDialog(passwordResponseBean.button_info, new CJPayPasswordBaseActivity.DialogCallback() {
                                    @Override
                                    public void dialogAction() {
                                        switchToSetPassword();
                                    }
                                });
                            }
                        }
                        break;
                    case "4":
                        switchToSetPassword();
                        showErrorTip(passwordResponseBean.button_info.page_desc);
                        break;
                    default:
                        switchToSetPassword();
                        break;
                }
                // Logs the server's error code and message as the failure details.
                try {
                    JSONObject params = CJPayParamsUtils.getCommonLogParams(
                            CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.
                                    merchantId : "",
                            CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.
                                    appId : "");

                    JSONObject eventParams = new JSONObject();
                    eventParams.put("url", "bytepay.member_product.set_password");
                    eventParams.put("fail_code", passwordResponseBean.code);
                    eventParams.put("fail_reason", passwordResponseBean.msg);

                    setSourceForBindCardGift(params);
                    CJPayBindCardLogUtils.doReport("wallet_second_password_error_info", params, eventParams);
                } catch (Exception e) {
                }

            } else {
                // Without button info, the user goes back to the first step with a toast.
                updateBtnStatus(false);
                clearPwdStatus();
                switchToSetPassword();
                CJPayBasicUtils.displayToast(getActivity(), TextUtils.isEmpty(passwordResponseBean.msg) ? getStringRes(getContext(), R.string.cj_pay_network_error) : passwordResponseBean.msg);
            }
        }

        // The check event records status 1 for an OK bean and 0 otherwise, including when parsing
        // failed.
        try {
            JSONObject params = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.
                    merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");

            JSONObject eventParams = new JSONObject();
            eventParams.put("status", passwordResponseBean != null && passwordResponseBean.isResponseOK() ? 1 : 0);

            setSourceForBindCardGift(params);
            CJPayBindCardLogUtils.doReport("wallet_second_password_check", params, eventParams);
        } catch (Exception e) {
        }

        setIsQueryConnecting(false);
    }

    /**
     * Builds a single-button dialog titled with the message. Its button dismisses the dialog and
     * either calls backToEntrance on a set-password activity or returns to the first step; the
     * only caller passes true.
     */
    private void showConfirmDialog(String message, String buttonContent, final boolean needBackToEntrance) {
        if (getActivity() != null) {
            mConfirmDialog = new CJPayCommonDialog.DialogBuilder(getActivity(), R.style.CJ_Pay_Dialog_With_Layer)
                    .setTitle(message)
                    .setSingleText(buttonContent)
                    .setSingleListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mConfirmDialog.dismiss();

                            if (needBackToEntrance) {
                                if (getActivity() != null && getActivity() instanceof CJPayPasswordSetPasswordActivity) {
                                    ((CJPayPasswordSetPasswordActivity) getActivity()).backToEntrance();
                                }
                            } else {
                                switchToSetPassword();
                            }
                        }
                    }).build();
        }
        if (mConfirmDialog != null) {
            mConfirmDialog.show();
        }
    }

    /**
     * Shows a server-supplied tip 80 ms later, and skips it if the activity is gone or finishing
     * by then.
     */
    private void showErrorTip(final String errorMsg) {
        mSetPasswordWrapper.mPwdInputErrorTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mSetPasswordWrapper.mPwdInputErrorTipView.setText(errorMsg);
                mSetPasswordWrapper.mPwdInputErrorTipView.setVisibility(View.VISIBLE);
            }
        }, 80L);
    }

    /**
     * Adds activity info, plus a source field when CJPayBindCardLogUtils has a non-empty source,
     * to a log payload in place. Every doReport call in this class passes its payload through here
     * first.
     */
    private void setSourceForBindCardGift(JSONObject params) {
        setCommonParams(params);
        if (TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
            return;
        }
        try {
            params.put("source", CJPayBindCardLogUtils.getSource());
        } catch (Exception e) {
        }
    }

    private void setCommonParams(JSONObject params) {
        try {
            if (mSmsSignBean != null && !TextUtils.isEmpty(mSmsSignBean.activity_info)) {
                // activity_info is stored as a JSON array string; if it fails to parse, the error
                // is printed and the field is left out.
                params.put("activity_info", new JSONArray(mSmsSignBean.activity_info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-method hook that processResponse calls with the parsed bean, only on success.
     */
    public interface ResponseCallback {
        void onSuccessCallback(CJPaySetPasswordResponse bean);
    }

}
