/*
 * Drives the password step of a payment check: it builds a layout wrapper that fits the payment
 * setup, collects a six-digit code from a custom keyboard, and hands the result and every user
 * action to an OnActionListener supplied by the caller. GetParams is the only source of
 * configuration and must be set before bindViews, because WrapperFactory reads it to choose the
 * layout and page height. After a wrong password the caller can call processPwdWrongPageShow or
 * processPwdWrongVerifyPay, which may post a get_verify_info request and route the user to face
 * checking or a jump URL. Back presses go through onBackPressed, which may show a retention dialog
 * instead of leaving.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayLoadingUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayRetainUtils;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayKeepDialog;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayGetVerifyInfoParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayGetVerifyInfoResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.ForgetPwdInfo;
import com.android.ttcjpaysdk.thirdparty.data.RecommendVerifyInfo;
import com.android.ttcjpaysdk.thirdparty.data.RetainInfoExtra;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.CJPayCounterProcessUtils;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.BasePasswordWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.NoPwdGuideAgreementBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordDiscountAgreementWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordFastPayWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordShowButtonWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithAgreementGuideWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithDiscountWithInsuranceWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithDiscountWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithOneStepPaymentGuideWithInsuranceWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithOneStepPaymentGuideWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithPreBioGuideDiscountWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithPreBioGuideWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PreBioGuideAgreementBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

import org.json.JSONObject;

import java.util.Map;

/**
 * Password screen fragment; it also receives completion callbacks from the password edit text
 * through onComplete.
 */
public class VerifyPasswordFragment extends VerifyBaseFragment implements CJPayPwdEditText.OnTextInputListener {

    /**
     * Layout wrapper chosen once in bindViews; almost every later method reads it, so none of them
     * may run before bindViews.
     */
    private BasePasswordWrapper mWrapper;

    /**
     * The last get_verify_info request; onDestroyView cancels it so a late response does not touch
     * views that are gone.
     */
    private ICJPayRequest mGetVerifyInfoRequest;
    /**
     * Built on the first call to processPwdWrongVerifyPay and reused after that; the loading
     * helpers check whether it is showing to pick a button spinner or a full-page spinner.
     */
    private VerifyDialog verifyDialog = null;
    /**
     * Snapshot of the typed digits, refreshed on each key press and reset to an empty string by
     * clearPwdStatus.
     */
    private String mCurrentInputPwdStr;
    private GetParams mGetParams;

    /**
     * Retention dialog built at most once by showExitKeepDialog; later calls show the same
     * instance again.
     */
    private Dialog exitDialog = null;
    /**
     * Title for the common retention dialog, filled by showOldKeepDialog just before it calls
     * showExitKeepDialog(0).
     */
    String mKeepWindowTitle = "";
    /**
     * Sent to the listener with each retention dialog event; the dialog paths set it to true for
     * types 1 and 2, and showOldKeepDialog sets it from voucher data.
     */
    boolean mHasVoucher = false;
    boolean mIsLeftCloseClicked = false;
    /**
     * Set once the user has tapped forget-password or the password auto-submits; onBackPressed
     * then picks the bonus retention dialog (type 2) over the text one.
     */
    boolean hasTriedInputPassword = false;
    private OnActionListener mOnActionListener;
    /**
     * Page height copied from WrapperFactory.lastHeight in bindViews; 470 unless the chosen
     * wrapper needs 520 or 560.
     */
    private int mVerifyPasswordPageHeight = 470;

    /**
     * Callbacks for every user action on this page; each call site checks for a null listener
     * first, so an unset listener makes those actions silent.
     */
    public interface OnActionListener {
        void onCheckStatus(boolean isChecked);

        void onForgetPwd();

        void onConfirm(String pwd);

        void onInputPwd();

        void onDeletePwd();

        void onBtnConfirmClick();

        void onAgreementClicked();

        void onCheckAgreement(boolean isChecked);

        void verifyFace(CJPayFaceVerifyInfo verifyInfo);

        void verifyMemberAuthOrBindCard(String jumpUrl);

        void onVerifyDialogClick(String tenancyDesc);

        void onVerifyDialogShow(String tenancyDesc);

        void onKeepDialogClick(boolean isContinue, boolean hasFavorContent, int buttonIndex);

        // 监听dialog 显示
        void onKeepDialogShow(boolean hasFavorContent, int buttonIndex);

        void onKeepDialogDoExit();

        // 监听左上角关闭
        void onLeftCloseClicked();

    }

    /**
     * The listener is passed through ZeusTransformUtils.wrapperContextForParams with the plugin
     * package name before it is stored, just as the params are.
     */
    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = (OnActionListener) ZeusTransformUtils.wrapperContextForParams(listener, OnActionListener.class,  "jaldalix.plugin.union" );
    }

    /**
     * Must be called before the view is bound: bindViews and WrapperFactory read these params to
     * choose a layout, and a null value there falls through to the plain PasswordWrapper.
     */
    public void setParams(GetParams params) {
        mGetParams = (GetParams) ZeusTransformUtils.wrapperContextForParams(params, GetParams.class,  "jaldalix.plugin.union" );
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_password_verify_layout;
    }

    @Override
    public void bindViews(View contentView) {
        // WrapperFactory writes its static lastHeight while choosing the wrapper, so the height
        // must be read straight after this call, before any other getWrapper call can overwrite
        // it.
        mWrapper = WrapperFactory.getWrapper(contentView, mGetParams);

        mVerifyPasswordPageHeight = WrapperFactory.lastHeight;

        // Swaps the back arrow for a close icon when the page is in front or asks for a left
        // close, but never when it was opened from fingerprint pay.
        if (mGetParams != null && (mGetParams.isFront() || mGetParams.showLeftClose()) && !isFromFingerprint()) {
            mWrapper.getBackView().setImageResource(R.drawable.cj_pay_icon_titlebar_left_close);
        }
    }

    @Override
    public boolean getIsAllowCaptureScreen() {
        return false;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void initActions(View rootView) {
        // Default forget-password action; processPwdWrongPageShow may later replace this listener
        // after a wrong password.
        mWrapper.getForgetPwdView().setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                hasTriedInputPassword = true;
                // The forget link is greyed and disabled right after opening the web page so it
                // can't be tapped twice; onResume enables it again when the user comes back.
                openForgotPassword();
                updateForgetPwdViewStatus(false);
                if (mOnActionListener != null) {
                    mOnActionListener.onForgetPwd();
                }
            }
        });

        mWrapper.getPwdEditTextView().setOnTextInputListener(this);
        mWrapper.getPwdKeyboardView().setOnKeyListener(new com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String number) {
                // Each key appends one digit and the full text is then copied into
                // mCurrentInputPwdStr, so the field and the snapshot stay equal.
                mWrapper.getPwdEditTextView().append(number);
                mCurrentInputPwdStr = mWrapper.getPwdEditTextView().getText().toString();
                if (mOnActionListener != null) {
                    mOnActionListener.onInputPwd();
                }
            }

            @Override
            public void onDelete() {
                String originalText = mWrapper.getPwdEditTextView().getText().toString();
                // Deleting from an empty field changes nothing, yet the listener is still told and
                // the guide buttons are still disabled; for example "1234" becomes "123".
                if (originalText.length() > 0) {
                    mWrapper.getPwdEditTextView().setText(originalText.substring(0, originalText.length() - 1));
                    mCurrentInputPwdStr = originalText.substring(0, originalText.length() - 1);
                }
                if (mOnActionListener != null) {
                    mOnActionListener.onDeletePwd();
                }
                // Any delete makes the code shorter than six digits, so the confirm-style guide
                // buttons are turned off until onComplete turns them on again.
                setGuideBtnEnabled(false);
            }
        });

        mWrapper.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = HostPartUtils.getFragmentActivity(VerifyPasswordFragment.this,  "jaldalix.plugin.union" );
                if (activity == null) {
                    return;
                }

                // A back tap is ignored while a verify-info request is running; otherwise the flag
                // is set and the tap goes through the activity, and so ends up in onBackPressed.
                if (!getIsQueryConnecting()) {
                    mIsLeftCloseClicked = true;
                    activity.onBackPressed();
                }
            }
        });

        // The optional no-password guide button only submits when exactly six digits are entered,
        // for example a five-digit entry does nothing; it reports the agreement box state before
        // the password, then the button tap.
        if (mWrapper.getNoPwdCustomButton() != null) {
            mWrapper.getNoPwdCustomButton().setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    try {
                        if (mOnActionListener != null) {
                            if (mWrapper.getPwdEditTextView().getText().toString().length() == 6) {
                                mOnActionListener.onCheckAgreement(mWrapper.getIsChecked());
                                mOnActionListener.onConfirm(mWrapper.getPwdEditTextView().getText().toString());
                                mOnActionListener.onBtnConfirmClick();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

        // The fingerprint guide button writes the switch state into the pre-bio guide info before
        // confirming, so the caller reads the user's choice from the shared params object.
        if (mWrapper.getFingerprintGuideCustomButton() != null) {
            mWrapper.getFingerprintGuideCustomButton().setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    try {
                        if (mOnActionListener != null) {
                            if (mWrapper.getPwdEditTextView().getText().toString().length() == 6) {
                                if (mGetParams.getPreBioGuideInfo() != null) {
                                    mGetParams.getPreBioGuideInfo().choose = mWrapper.getIsChecked();
                                }
                                mOnActionListener.onConfirm(mWrapper.getPwdEditTextView().getText().toString());
                                mOnActionListener.onBtnConfirmClick();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

        // Only wrappers with a no-password agreement box expose this listener; checkbox changes
        // and agreement link taps are passed straight through.
        if (ZeusTransformUtils.instanceOf(mWrapper, NoPwdGuideAgreementBaseWrapper.class)) {
            ((NoPwdGuideAgreementBaseWrapper) ZeusTransformUtils.preCheckCast(mWrapper, NoPwdGuideAgreementBaseWrapper.class,  "jaldalix.plugin.union" )).setOnConfirmAgreementClickListener(new NoPwdGuideAgreementBaseWrapper.OnConfirmAgreementClickListener() {

                @Override
                public void onCheckBox(boolean isChecked) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onCheckStatus(isChecked);
                    }
                }

                @Override
                public void onAgreementClicked() {
                    if (mOnActionListener != null) {
                        mOnActionListener.onAgreementClicked();
                    }
                }
            });
        }

        // Wrappers with a pre-bio guide switch report switch changes through the same
        // onCheckStatus callback as the agreement checkbox.
        if(ZeusTransformUtils.instanceOf(mWrapper, PreBioGuideAgreementBaseWrapper.class)) {
            ((PreBioGuideAgreementBaseWrapper) ZeusTransformUtils.preCheckCast(mWrapper, PreBioGuideAgreementBaseWrapper.class,  "jaldalix.plugin.union" )).setOnConfirmAgreementClickListener(new PreBioGuideAgreementBaseWrapper.OnConfirmAgreementClickListener() {
                @Override
                public void onCheckSwitch(boolean isChecked) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onCheckStatus(isChecked);
                    }
                }
            });
        }

    }


    @Override
    public void initData() {
        // Shows the root view at once, with no animation, as soon as data setup runs.
        inOrOutWithAnimation(false, true);
    }


    @Override
    public void inOrOutWithAnimation(final boolean needPost, final boolean isShow) {
        if(HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ) != null) {
            if(needPost) {
                mWrapper.getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = HostPartUtils.getFragmentActivity(VerifyPasswordFragment.this,  "jaldalix.plugin.union" );

                        if(activity == null || activity.isFinishing()) {
                            return;
                        }

                        CJPayBasicUtils.upAndDownAnimation(mWrapper.getRootView(), isShow, activity, null);
                    }
                });
            }else {
                if (isShow) {
                    mWrapper.getRootView().setVisibility(View.VISIBLE);
                } else {
                    mWrapper.getRootView().setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
       // Coming back from hidden re-shows the root view; hiding leaves it alone.
       super.onHiddenChanged(hidden);
       if (hidden) {
           return;
       }
       inOrOutWithAnimation(false, true);
    }

    @Override
    public void onComplete(final String inputedText) {

        // When the page is in front and a checked one-step guide or a titled pre-bio guide is
        // present, six digits only enable the guide button, and the user has to tap it to submit.
        if (mGetParams != null && mGetParams.isFront() && mGetParams.getOneStepGuideInfo() != null && mGetParams.getOneStepGuideInfo().is_checked) {
            setGuideBtnEnabled(true);
        } else if (mGetParams != null && mGetParams.isFront() && mGetParams.getPreBioGuideInfo() != null
                        && !TextUtils.isEmpty(mGetParams.getPreBioGuideInfo().title)) {
            setGuideBtnEnabled(true);
        } else {
            // Otherwise the password is submitted on its own after a 30 ms main-thread delay; the
            // runnable drops the submit if the activity is gone or finishing.
            hasTriedInputPassword = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = HostPartUtils.getFragmentActivity(VerifyPasswordFragment.this,  "jaldalix.plugin.union" );
                    if(activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (mOnActionListener != null) {
                        mOnActionListener.onCheckAgreement(mWrapper.getIsChecked());
                        mOnActionListener.onConfirm(inputedText);
                    }
                }
            }, 30);

        }

    }

    /**
     * Enables or disables both optional guide buttons together; wrappers without them are skipped.
     */
    private void setGuideBtnEnabled(boolean enable) {
        if (mWrapper.getNoPwdCustomButton() != null) {
            mWrapper.getNoPwdCustomButton().setEnabled(enable);
        }

        if(mWrapper.getFingerprintGuideCustomButton() != null) {
            mWrapper.getFingerprintGuideCustomButton().setEnabled(enable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables the forget link again, which openForgotPassword turned off, and blocks
        // screenshots while the page is in the foreground.
        updateForgetPwdViewStatus(true);
        Activity activity = HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" );
        if (activity != null) {
            CJPayActivityManager.disallowCaptureScreen(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" );
        if (activity != null) {
            // Capture is allowed again whenever the page leaves the foreground, so the block only
            // lasts from resume to pause.
            CJPayActivityManager.allowCaptureScreen(activity);
        }

    }

    /**
     * Opens the set-password web page with merchant and app ids from the params; without params
     * both ids stay empty strings, and if no H5 service is registered nothing opens.
     */
    private void openForgotPassword() {
        String appId = "";
        String merchantId = "";
        if (mGetParams != null) {
            appId = mGetParams.getAppId();
        }
        if (mGetParams != null) {
            merchantId = mGetParams.getMerchantId();
        }
        // The URL is built by plain concatenation, so the ids are placed in the query string
        // exactly as the params return them.
        String url = CJPayParamsUtils.getBDServerDomain() + "/usercenter/setpass/guide?merchant_id=" + merchantId + "&app_id=" + appId;
        ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class,  "jaldalix.plugin.union" );
        if (h5Service != null) {
            CJPayHostInfo hostInfo = new CJPayHostInfo();
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            h5Service.startH5(new H5ParamBuilder()
                    .setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),  "jaldalix.plugin.union" ), Context.class,  "jaldalix.plugin.union" ))
                    .setUrl(url).setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
    }

    /**
     * Runs processViewStatus after the given delay in milliseconds; it is skipped if the root view
     * is null, and the runnable does nothing if the activity is gone by then.
     */
    public void processViewStatusDelay(final boolean isHideLoading, final String msg, final boolean isMsgToast,
                                       int delay) {
        if (mWrapper.getRootView() != null) {
            mWrapper.getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = HostPartUtils.getFragmentActivity(VerifyPasswordFragment.this,  "jaldalix.plugin.union" );
                    if(activity == null || activity.isFinishing()) {
                        return;
                    }

                    processViewStatus(isHideLoading, msg, isMsgToast);
                }
            }, delay);
        }
    }

    /**
     * Shows the inline error text; the discount area is hidden only when the message is not empty,
     * so an empty message leaves the discount visible.
     */
    public void setErrorTipView(String msg) {
        if (mWrapper.getPwdInputErrorTipView() != null) {
            mWrapper.getPwdInputErrorTipView().setText(msg);
            mWrapper.getPwdInputErrorTipView().setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(msg) && mWrapper.getDiscountInfoLayout() != null) {
            mWrapper.getDiscountInfoLayout().setVisibility(View.GONE);
        }
    }

    /**
     * After a wrong password, may change the forget link text and replace its click action:
     * "forget_pwd_verify" starts the verify-info request, "reset_pwd" opens the set-password page,
     * and any other action keeps the listener already set.
     */
    public void processPwdWrongPageShow(final ForgetPwdInfo forgetPwdInfo) {
        if (!TextUtils.isEmpty(forgetPwdInfo.desc)) {
            mWrapper.getForgetPwdView().setText(forgetPwdInfo.desc);
        }

        if ("forget_pwd_verify".equals(forgetPwdInfo.action)) {
            mWrapper.getForgetPwdView().setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The verify-info request only starts when a listener is set, since its
                    // results can only be delivered through the listener.
                    if (mOnActionListener != null) {
                        getVerifyInfo();
                    }

                    if (mOnActionListener != null) {
                        mOnActionListener.onForgetPwd();
                    }
                }
            });
        } else if ("reset_pwd".equals(forgetPwdInfo.action)) {
            mWrapper.getForgetPwdView().setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    openForgotPassword();
                    updateForgetPwdViewStatus(false);
                    if (mOnActionListener != null) {
                        mOnActionListener.onForgetPwd();
                    }
                }
            });
        }
    }

    /**
     * Returns the forget link's current text, or an empty string when the view has no text.
     */
    public String getForgetPwdViewText() {
        if (mWrapper.getForgetPwdView().getText() != null) {
            return mWrapper.getForgetPwdView().getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Offers another way to verify after a wrong password; it does nothing when the recommend text
     * is empty.
     */
    public void processPwdWrongVerifyPay(final RecommendVerifyInfo recommendVerifyInfo) {
        if (TextUtils.isEmpty(recommendVerifyInfo.recommend_desc)) {
            return;
        }
        Activity activity = HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" );
        // The dialog is built once with this first call's texts; its click handlers keep that
        // first RecommendVerifyInfo, so later calls only show it again.
        if (verifyDialog == null && activity != null) {
            verifyDialog = new VerifyDialog.Builder(activity)
                    .setIconUrl(recommendVerifyInfo.icon_url)
                    .setRecommendText(recommendVerifyInfo.recommend_desc)
                    .setVerifyAndPayButtonText(recommendVerifyInfo.button_desc)
                    .setInputPasswordText(recommendVerifyInfo.cancel_desc)
                    .setCloseListenser(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verifyDialog.dismiss();
                        }
                    })
                    .setInputPasswordListenter(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verifyDialog.dismiss();
                            if (mOnActionListener != null) {
                                mOnActionListener.onVerifyDialogClick(recommendVerifyInfo.cancel_desc);
                            }
                        }
                    })
                    .setVerifyAndPayButtonListenter(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Does not dismiss the dialog here: the request shows a spinner on the
                            // dialog button, and the response decides whether to dismiss.
                            getVerifyInfo();
                            if (mOnActionListener != null) {
                                mOnActionListener.onVerifyDialogClick(recommendVerifyInfo.button_desc);
                            }
                        }
                    }).build();
        }

        // Shows and reports the dialog only when it is not already showing, so repeated calls
        // don't send duplicate show events.
        if (verifyDialog != null && HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ) != null && !verifyDialog.isShowing()) {
            verifyDialog.show();
            if (mOnActionListener != null) {
                mOnActionListener.onVerifyDialogShow(recommendVerifyInfo.button_desc);
            }
        }
    }

    /**
     * Asks the server how to verify the user without the password, using trade, merchant, process
     * and risk data from the params; it returns at once when params are missing.
     */
    private void getVerifyInfo() {
        if (mGetParams == null) {
            return;
        }
        CJPayGetVerifyInfoParams params = new CJPayGetVerifyInfoParams();
        params.trade_no = mGetParams.getTradeNo();
        params.merchant_id = mGetParams.getMerchantId();
        params.process_info = mGetParams.getProcessInfo();
        params.risk_info = mGetParams.getRiskInfo();

        final String url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.get_verify_info", CJPayParamsUtils.HostAPI.BDPAY);

        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject result) {
                // Each outcome clears the connecting flag so the back button in the title bar
                // works again.
                VerifyPasswordFragment.this.setIsQueryConnecting(false);

                JSONObject jsonObj = result.optJSONObject("response");
                // A response without a "response" object is treated like a network error: a toast,
                // with the password cleared and the spinner hidden.
                if (jsonObj == null) {
                    processViewStatus(true, ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),  "jaldalix.plugin.union" ), Context.class,  "jaldalix.plugin.union" ), "jaldalix.plugin.union" ).getString(R.string.cj_pay_network_error), true);
                    hidePwdWrongVerifyLoading();
                    return;
                }

                CJPayGetVerifyInfoResponseBean responseBean = (CJPayGetVerifyInfoResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(jsonObj, CJPayGetVerifyInfoResponseBean.class), CJPayGetVerifyInfoResponseBean.class,  "jaldalix.plugin.union" );
                if(responseBean == null) {
                    hidePwdWrongVerifyLoading();
                    return;
                }

                // Any code other than "CD000000" hides the spinner and shows the server message as
                // a toast; the verify_type branches below still run for the same response.
                if (!"CD000000".equals(responseBean.code)) {
                    hidePwdWrongVerifyLoading();
                    processViewStatus(true, responseBean.msg, true);
                }

                // For face checks the spinner stays on while the listener starts the face flow;
                // the caller is expected to end it through faceVerifyEnd. With no listener the
                // spinner is hidden at once.
                if ("face".equals(responseBean.verify_type)) {
                    if (mOnActionListener != null) {
                        mOnActionListener.verifyFace(responseBean.face_verify_info);
                    } else {
                        hidePwdWrongVerifyLoading();
                    }
                } else if ("member_auth".equals(responseBean.verify_type) || "bind_card".equals(responseBean.verify_type)) {
                    hidePwdWrongVerifyLoading();
                    if (verifyDialog != null && verifyDialog.isShowing()) {
                        verifyDialog.dismiss();
                    }
                    if (mOnActionListener != null) {
                        // The jump URL gets source and service query parameters appended with "&",
                        // so it assumes the server URL already has a query string.
                        String jumpUrl = responseBean.jump_url + "&source=sdk&service=02001110";
                        mOnActionListener.verifyMemberAuthOrBindCard(jumpUrl);
                    }
                }
            }

            @Override
            public void onFailure(JSONObject result) {
                hidePwdWrongVerifyLoading();
                VerifyPasswordFragment.this.setIsQueryConnecting(false);
                processViewStatus(true, ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),  "jaldalix.plugin.union" ), Context.class,  "jaldalix.plugin.union" ), "jaldalix.plugin.union" ).getString(R.string.cj_pay_network_error), true);
            }
        };

        // The form body and headers are built for the same method name as the URL; the request
        // goes out before the spinner is shown and the connecting flag is set.
        final Map<String, String> data = CJPayParamsUtils.getHttpData("bytepay.cashdesk.get_verify_info", params.toJsonString(), mGetParams.getAppId(), mGetParams.getMerchantId());
        final Map<String, String> header = CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.get_verify_info", null);
        mGetVerifyInfoRequest = CJPayNetworkManager.postForm(url, data, header, callback);
        UploadEventUtils.monitorInterfaceParams("追光_getverifyinfo", "wallet_rd_getverifyinfo_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, mGetParams.getMerchantId());
        showPwdWrongVerifyLoading();

        VerifyPasswordFragment.this.setIsQueryConnecting(true);
    }

    /**
     * Puts the spinner on the dialog button when the verify dialog is showing, and on the full
     * page otherwise; hidePwdWrongVerifyLoading makes the same choice, so both must see the same
     * dialog state.
     */
    private void showPwdWrongVerifyLoading() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.showBtnLoading();
        } else {
            CJPayLoadingUtils.showFullPageHostLoading(HostPartUtils.getFragmentActivity(VerifyPasswordFragment.this,  "jaldalix.plugin.union" ));
        }
    }

    private void hidePwdWrongVerifyLoading() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.hideBtnLoading();
        } else {
            CJPayLoadingUtils.dismissFullPageHostLoading(HostPartUtils.getFragmentActivity(VerifyPasswordFragment.this,  "jaldalix.plugin.union" ));
        }
    }

    public void faceVerifyStart() {

    }

    /**
     * Called by the caller when face checking ends; it clears the spinner first, while the dialog
     * is still showing, so the button spinner rather than the full-page one is removed, then
     * dismisses the dialog.
     */
    public void faceVerifyEnd() {
        hidePwdWrongVerifyLoading();
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    /**
     * With isHideLoading it brings back the title bar parts that showLoading hid and resets the
     * title; it always clears the typed password, then shows any message as a toast or as inline
     * error text.
     */
    public void processViewStatus(boolean isHideLoading, String msg, boolean isMsgToast) {
        if (isHideLoading) {
            if (mWrapper.getLoadingView() != null) {
                mWrapper.getLoadingView().setVisibility(View.GONE);
            }
            if (mWrapper.getBackView() != null) {
                mWrapper.getBackView().setVisibility(View.VISIBLE);
            }
            if (mWrapper.getForgetPwdView() != null) {
                mWrapper.getForgetPwdView().setVisibility(View.VISIBLE);
            }
            if (mWrapper.getMiddleTitleView() != null && HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ) != null) {
                String title = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ), "jaldalix.plugin.union" ).getString(R.string.cj_pay_input_pwd);
                mWrapper.getMiddleTitleView().setText(CJPayBrandPromotionUtils.Companion.getInputPasswordTitle(title));
            }
        }
        // Clearing runs on every call, so each status update, including error toasts, makes the
        // user type all six digits again.
        clearPwdStatus();
        if (!TextUtils.isEmpty(msg)) {
            if (isMsgToast) {
                if (HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ) != null) {
                    CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ), msg, Toast.LENGTH_SHORT);
                }
            } else {
                if (mWrapper.getPwdInputErrorTipView() != null) {
                    mWrapper.getPwdInputErrorTipView().setText(msg);
                    mWrapper.getPwdInputErrorTipView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        if (mWrapper.getBackView() != null) {
            mWrapper.getBackView().setVisibility(View.GONE);
        }
        if (mWrapper.getForgetPwdView() != null) {
            mWrapper.getForgetPwdView().setVisibility(View.GONE);
        }

        if (mWrapper.getLoadingView() != null) {
            mWrapper.getLoadingView().setVisibility(View.VISIBLE);
        }

        if (mWrapper.getMiddleTitleView() != null && HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ) != null) {
            if (mGetParams != null && mGetParams.isFastPay()) {
                String title = ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union" ).getString(R.string.cj_pay_payment_fast_pay);
                mWrapper.getMiddleTitleView().setText(CJPayBrandPromotionUtils.Companion.getOneKeyCashierTitle(title));
            } else {
                String title = ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union" ).getString(R.string.cj_pay_payment);
                mWrapper.getMiddleTitleView().setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(title));
            }
        }

    }

    @Override
    public void hideLoading() {
        processViewStatus(true, "", false);
    }

    /**
     * Sets whether the forget link can be tapped; when it can, it is black if a one-step guide
     * needs showing or a titled pre-bio guide exists, and blue otherwise; when it can't, it is
     * always a faded blue.
     */
    private void updateForgetPwdViewStatus(boolean isEnable) {
        if (mWrapper.getForgetPwdView() == null) {
            return;
        }

        mWrapper.getForgetPwdView().setEnabled(isEnable);

        if (isEnable) {
            if (mGetParams != null && mGetParams.getOneStepGuideInfo() != null && mGetParams.getOneStepGuideInfo().need_guide) {
                mWrapper.getForgetPwdView().setTextColor(ContextCompat.getColor(mContext, R.color.cj_pay_color_black_161823));
            } else if (mGetParams != null && mGetParams.getPreBioGuideInfo() != null && !TextUtils.isEmpty(mGetParams.getPreBioGuideInfo().title)) {
                mWrapper.getForgetPwdView().setTextColor(ContextCompat.getColor(mContext, R.color.cj_pay_color_black_161823));
            } else {
                mWrapper.getForgetPwdView().setTextColor(ContextCompat.getColor(mContext, R.color.cj_pay_color_blue));
            }
        } else {
            mWrapper.getForgetPwdView().setTextColor(ContextCompat.getColor(mContext, R.color.cj_pay_color_blue_trans_0_3));
        }
    }

    /**
     * Resets input state: hides the error tip, shows the discount area again, empties the field
     * and turns the guide buttons off, so the next six digits start from nothing.
     */
    public void clearPwdStatus() {
        if (mWrapper.getPwdInputErrorTipView() != null) {
            mWrapper.getPwdInputErrorTipView().setText("");
            mWrapper.getPwdInputErrorTipView().setVisibility(View.GONE);
        }

        if (mWrapper.getDiscountInfoLayout() != null) {
            mWrapper.getDiscountInfoLayout().setVisibility(View.VISIBLE);
        }

        mCurrentInputPwdStr = "";

        if (mWrapper.getPwdEditTextView() != null) {
            mWrapper.getPwdEditTextView().setText(mCurrentInputPwdStr);
            // postInvalidate asks for a redraw of the field after its text is cleared.
            mWrapper.getPwdEditTextView().postInvalidate();
        }

        setGuideBtnEnabled(false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mGetVerifyInfoRequest != null) {
            mGetVerifyInfoRequest.cancel();
        }
    }

    /**
     * Valid only after bindViews; before that it returns the default 470.
     */
    public int getVerifyPasswordPageHeight() {
        return mVerifyPasswordPageHeight;
    }


    /**
     * Chooses a password layout from the guide, voucher and fast-pay settings and records the page
     * height it needs in the shared static lastHeight.
     */
    public static class WrapperFactory {
        public static int lastHeight = 470;

        public static BasePasswordWrapper getWrapper(View contentView, GetParams getParams) {
            GetParams params = (GetParams) ZeusTransformUtils.wrapperContextForParams(getParams, GetParams.class,  "jaldalix.plugin.union" );
            // Reset on each call so a height left over from an earlier choice does not carry over;
            // branches that set no height keep 470.
            lastHeight = 470;
            // The order of branches sets priority: a one-step guide that needs showing wins over a
            // titled pre-bio guide, which wins over fast pay, which wins over the plain or
            // discount layouts.
            if (params != null && params.getOneStepGuideInfo() != null && params.getOneStepGuideInfo().need_guide) {
                if (params.getOneStepGuideInfo().is_checked) {
                    // A voucher counts as present when voucher_type is neither "" nor "0"; a null
                    // voucher_type also passes this test.
                    if (params != null && params.getPayInfo() != null && !"".equals(params.getPayInfo().voucher_type)
                            && !"0".equals(params.getPayInfo().voucher_type)) {
                        lastHeight = 560;
                        // The insurance layout is used only when the experiment value is exactly
                        // "enable"; "disable" or any other value gives the plain one-step layout,
                        // with a height of 560 either way.
                        if ("disable".equals(CJPayABExperimentKeys.getPasswordKeyboardViewWithInsurance().value(true))) {
                            return new PasswordWithOneStepPaymentGuideWrapper(contentView, R.layout.cj_pay_view_password_verify_one_step_payment_layout, params);
                        } else if("enable".equals(CJPayABExperimentKeys.getPasswordKeyboardViewWithInsurance().value(true))) {
                            return new PasswordWithOneStepPaymentGuideWithInsuranceWrapper(contentView, R.layout.cj_pay_view_password_verify_one_step_payment_with_insurance_layout, params);
                        } else {
                            return new PasswordWithOneStepPaymentGuideWrapper(contentView, R.layout.cj_pay_view_password_verify_one_step_payment_layout, params);
                        }
                    } else {
                        // A checked one-step guide without a voucher uses the show-button layout
                        // at height 520.
                        lastHeight = 520;
                        return new PasswordShowButtonWrapper(contentView, R.layout.cj_pay_view_password_verify_show_button_layout, params);
                    }
                } else {
                    // An unchecked one-step guide keeps the default height of 470 and only
                    // switches between the discount and plain agreement layouts.
                    if (params != null && params.getPayInfo() != null && !"".equals(params.getPayInfo().voucher_type)
                            && !"0".equals(params.getPayInfo().voucher_type)) {
                        return new PasswordDiscountAgreementWrapper(contentView, R.layout.cj_pay_view_password_verify_discount_agreement_layout, params);
                    } else {
                        return new PasswordWithAgreementGuideWrapper(contentView, R.layout.cj_pay_view_password_verify_with_agreement_layout, params);
                    }
                }
            } else if (params != null && params.getPreBioGuideInfo() != null && !TextUtils.isEmpty(params.getPreBioGuideInfo().title)) {
                // Pre-bio guide layouts are 560 tall with a voucher and 520 without.
                if (params.getPayInfo() != null && !"".equals(params.getPayInfo().voucher_type)
                        && !"0".equals(params.getPayInfo().voucher_type)) {
                    lastHeight = 560;
                    return new PasswordWithPreBioGuideDiscountWrapper(contentView, R.layout.cj_pay_view_password_verify_discount_with_pre_bio_guide_layout, params);
                } else {
                    lastHeight = 520;
                    return new PasswordWithPreBioGuideWrapper(contentView, R.layout.cj_pay_view_password_verify_with_pre_bio_guide_layout, params);
                }
            } else if (params != null && params.isFastPay()) {
                return new PasswordFastPayWrapper(contentView, R.layout.cj_pay_view_password_verify_fast_pay_layout, params);
            } else {
                if (params != null && params.getPayInfo() != null && !"".equals(params.getPayInfo().voucher_type)
                        && !"0".equals(params.getPayInfo().voucher_type)) {
                    // Same experiment rule as the one-step branch: only "enable" picks the
                    // insurance discount layout.
                    if ("disable".equals(CJPayABExperimentKeys.getPasswordKeyboardViewWithInsurance().value(true))) {
                        return new PasswordWithDiscountWrapper(contentView, R.layout.cj_pay_view_password_verify_discount_layout, params);
                    } else if ("enable".equals(CJPayABExperimentKeys.getPasswordKeyboardViewWithInsurance().value(true))) {
                        return new PasswordWithDiscountWithInsuranceWrapper(contentView, R.layout.cj_pay_view_password_verify_discount_with_insurance_layout, params);
                    } else {
                        return new PasswordWithDiscountWrapper(contentView, R.layout.cj_pay_view_password_verify_discount_layout, params);
                    }
                } else {
                    return new PasswordWrapper(contentView, R.layout.cj_pay_view_password_verify_layout, params);
                }
            }

        }

    }

    private boolean isFromFingerprint() {
        // in-animation 1 means the page was opened from fingerprint pay
        if (getInAnim() == 1) {
            return true;
        }

        return false;
    }

    /**
     * Sorts retain info into a case for onBackPressed: 1 when both text and bonus are set, 0 when
     * neither is or the info is null, 2 when only the text is set, 3 when only the bonus is set.
     * For example text "stay" with an empty bonus gives 2.
     */
    private int getPossibleDialogType(RetainInfo retainInfo) {

        if (retainInfo != null) {
            if (!TextUtils.isEmpty(retainInfo.retain_msg_text) && !TextUtils.isEmpty(retainInfo.retain_msg_bonus)) {
                return 1;
            } else if (TextUtils.isEmpty(retainInfo.retain_msg_text) && TextUtils.isEmpty(retainInfo.retain_msg_bonus)) {
                return 0;
            } else if (!TextUtils.isEmpty(retainInfo.retain_msg_text)) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return 0;
        }

    }

    /**
     * Needs a retain info that asks for a window and a trade number seen for the first time; the
     * first-time check runs last, so its record is only written when the other tests pass.
     * getRetainInfoExtra must not return null here.
     */
    private boolean canShowNewTypeKeepDialog() {
        if (mGetParams.getRetainInfoExtra().retain_info != null
                && mGetParams.getRetainInfoExtra().retain_info.show_retain_window &&
                isFirstTimeShowKeepDialog()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {

        if (mOnActionListener != null) {
            mOnActionListener.onLeftCloseClicked();
        }

        if (mGetParams != null && (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),  "jaldalix.plugin.union" ), Context.class,  "jaldalix.plugin.union" ) != null) {
            int type = getPossibleDialogType(mGetParams.getRetainInfoExtra().retain_info);

            // keep dialog types: 0 common dialog, 1 retain text, 2 retain bonus
            switch (type) {
                // With both messages set, the bonus dialog (2) shows if the user already tried a
                // password and the text dialog (1) otherwise; if the new-style dialog may not
                // show, leaving is allowed.
                case 1:
                    if (canShowNewTypeKeepDialog()) {
                        if (hasTriedInputPassword) {
                            showExitKeepDialog(2);
                        } else {
                            showExitKeepDialog(1);
                        }

                        return false;
                    }
                    break;
                case 2:
                    if (canShowNewTypeKeepDialog()) {
                        showExitKeepDialog(1);
                        return false;
                    }
                    break;
                // With only a bonus, a user who already tried a password can get the bonus dialog;
                // one who has not falls back to the older dialog logic.
                case 3:
                    if (hasTriedInputPassword) {
                        if (canShowNewTypeKeepDialog()) {
                            showExitKeepDialog(2);
                            return false;
                        }
                    } else if (!showOldKeepDialog()) {
                        return false;
                    }
                    break;
                default:
                    if (!showOldKeepDialog()) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Older retention logic; it returns true to allow leaving and false after it has shown the
     * common dialog (type 0).
     */
    private boolean showOldKeepDialog() {
        // A retain info that explicitly turns the window off lets the user leave without any
        // dialog.
        if (mGetParams.getRetainInfoExtra() != null && mGetParams.getRetainInfoExtra().retain_info != null &&
                !mGetParams.getRetainInfoExtra().retain_info.show_retain_window) {
            return true;
        }

        // A page in front always asks to stay unless it may go back directly or was opened from
        // fingerprint pay; voucher type "0" or "10" gives the no-discount title, any other gives
        // the discount title.
        if (mGetParams.isFront()) {
            if (mGetParams.isCanBackDirectly()) {
                return true;
            } else if (isFromFingerprint()) {
                return true;
            }

            if (mGetParams.getPayInfo() != null) {
                CJPayPayInfo payInfo = mGetParams.getPayInfo();
                if (TextUtils.equals(payInfo.voucher_type, "0") || TextUtils.equals(payInfo.voucher_type, "10")) {
                    mKeepWindowTitle = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),  "jaldalix.plugin.union" ), Context.class,  "jaldalix.plugin.union" )).getString(R.string.cj_pay_keep_window_title_no_discount);
                    mHasVoucher = false;
                } else {
                    mKeepWindowTitle = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),  "jaldalix.plugin.union" ), Context.class,  "jaldalix.plugin.union" )).getString(R.string.cj_pay_keep_window_title_discount);
                    mHasVoucher = true;
                }
            }
            showExitKeepDialog(0);
            return false;
        } else {
            // A page not in front asks only once per trade number, and only when the keep-dialog
            // info says it should; its voucher flag picks the title.
            if (isFirstTimeShowKeepDialog()) {

                if (!mGetParams.getKeepDialogInfo().mShouldShow) {
                    return true;
                }

                if (mGetParams.getKeepDialogInfo().mHasVoucher) {
                    mKeepWindowTitle = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),  "jaldalix.plugin.union" ), Context.class,  "jaldalix.plugin.union" )).getString(R.string.cj_pay_keep_window_title_discount);
                    mHasVoucher = true;
                } else {
                    mKeepWindowTitle = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),  "jaldalix.plugin.union" ), Context.class,  "jaldalix.plugin.union" )).getString(R.string.cj_pay_keep_window_title_no_discount);
                    mHasVoucher = false;
                }
                showExitKeepDialog(0);
                return false;
            }
            return true;
        }
    }


    /**
     * Returns true only for a non-empty hashed trade number not seen before, and stores it at
     * once, so a second call for the same trade number depends on what the store then reports.
     */
    private boolean isFirstTimeShowKeepDialog() {
        boolean isFirstTime = false;
        RetainInfoExtra retainExtra = mGetParams.getRetainInfoExtra();

        if (!TextUtils.isEmpty(retainExtra.hashedTradeNo) && CJPayCounterProcessUtils.INSTANCE.isNewTradeNo(retainExtra.hashedTradeNo)) {
            CJPayCounterProcessUtils.INSTANCE.updateTradeNoInSp(retainExtra.hashedTradeNo);
            isFirstTime = true;
        }
        return isFirstTime;
    }

    /**
     * Turns the dialog type into an entry of the retain type list, using an empty string when out
     * of range, and saves it under the hashed trade number together with the fixed second entry of
     * the retain-from list.
     */
    private void saveRetainInfoToSp(RetainInfoExtra retainExtra, final int type) {
        String retainType = "";
        if (type >= 0 && type < CJPayRetainUtils.INSTANCE.getRetainTypeList().size() ) {
            retainType = (String) ZeusTransformUtils.preCheckCast(CJPayRetainUtils.INSTANCE.getRetainTypeList().get(type), String.class,  "jaldalix.plugin.union" );
        }
        CJPayRetainUtils.INSTANCE.saveRetainInfoToSp(retainExtra.hashedTradeNo, (String) ZeusTransformUtils.preCheckCast(CJPayRetainUtils.INSTANCE.getRetainFromList().get(1), String.class,  "jaldalix.plugin.union" ), retainType);
    }

    /**
     * Closing a type 1 or 2 dialog replays the back press through the activity, since
     * onBackPressed had returned false to show it; other types ask the listener to exit directly.
     * Either way the click is reported with isContinue false.
     */
    private void onKeepDialogClose(int dialogType) {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }

        if (mOnActionListener != null) {
            if (dialogType != 1 &&  dialogType != 2) {
                mOnActionListener.onKeepDialogDoExit();
            } else {
                Activity activity = HostPartUtils.getFragmentActivity(VerifyPasswordFragment.this,  "jaldalix.plugin.union" );
                // The replayed back press is skipped while a verify-info request is running.
                if (activity != null && !getIsQueryConnecting()) {
                    mIsLeftCloseClicked = true;
                    activity.onBackPressed();
                }
            }
            mOnActionListener.onKeepDialogClick(false, mHasVoucher, dialogType);
        }
    }

    /**
     * Staying only dismisses the dialog and reports the click with isContinue true; the password
     * page stays as it was.
     */
    private void onKeepDialogContinue(int dialogType) {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }

        if (mOnActionListener != null) {
            mOnActionListener.onKeepDialogClick(true, mHasVoucher, dialogType);
        }
    }

    /**
     * Routes the retention dialog's close and continue buttons to the shared handlers with the
     * type the dialog was built for.
     */
    private void keepDialogActionSetup(final int exitDialogType) {
        ((CJPayKeepDialog) ZeusTransformUtils.preCheckCast(exitDialog, CJPayKeepDialog.class,  "jaldalix.plugin.union" )).setActionListener(new CJPayKeepDialog.KeepDialogActionListener() {
            @Override
            public void onClose() {
                onKeepDialogClose(exitDialogType);
            }

            @Override
            public void onContinue() {
                onKeepDialogContinue(exitDialogType);
            }
        });
    }

    /**
     * Builds the dialog only when none exists yet: types 1 and 2 save retain info, set the voucher
     * flag and show the retain text or bonus, and any other type builds the common dialog from
     * mKeepWindowTitle.
     */
    private void showExitKeepDialog(final int exitDialogType) {
        Activity activity = HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" );
        // Because the dialog is built once, a later call with another type shows the first dialog
        // again, and its buttons still report the first type.
        if (exitDialog == null && activity != null) {
            if (exitDialogType == 1) {
                saveRetainInfoToSp(mGetParams.getRetainInfoExtra(), exitDialogType);
                mHasVoucher = true;
                ((CJPayKeepDialog) ZeusTransformUtils.preCheckCast((exitDialog = new CJPayKeepDialog(HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ))), CJPayKeepDialog.class,  "jaldalix.plugin.union" )).setTitle(mGetParams.getRetainInfoExtra().retain_info.title);
                ((CJPayKeepDialog) ZeusTransformUtils.preCheckCast(exitDialog, CJPayKeepDialog.class,  "jaldalix.plugin.union" )).setMsg(mGetParams.getRetainInfoExtra().retain_info.retain_msg_text);

                keepDialogActionSetup(exitDialogType);

            } else if (exitDialogType == 2) {
                saveRetainInfoToSp(mGetParams.getRetainInfoExtra(), exitDialogType);
                mHasVoucher = true;
                ((CJPayKeepDialog) ZeusTransformUtils.preCheckCast((exitDialog = new CJPayKeepDialog(HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ))), CJPayKeepDialog.class,  "jaldalix.plugin.union" )).setTitle(mGetParams.getRetainInfoExtra().retain_info.title);
                ((CJPayKeepDialog) ZeusTransformUtils.preCheckCast(exitDialog, CJPayKeepDialog.class,  "jaldalix.plugin.union" )).setMsg(mGetParams.getRetainInfoExtra().retain_info.retain_msg_bonus);

                keepDialogActionSetup(exitDialogType);

            } else {
                this.exitDialog = new CJPayCommonDialog.DialogBuilder(HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ), ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"))
                        .setTitle(mKeepWindowTitle)
                        .setLeftText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ), "jaldalix.plugin.union" ).getString(R.string.cj_pay_keep_window_cancel))
                        .setRightText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ), "jaldalix.plugin.union" ).getString(R.string.cj_pay_keep_window_keep))
                        .setRightIsBold(true)
                        .setLeftColor(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,  "jaldalix.plugin.union" ), "jaldalix.plugin.union" ).getColor(R.color.cj_pay_color_gray_161823_opacity_50))
                        .setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onKeepDialogClose(exitDialogType);
                            }
                        })
                        .setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onKeepDialogContinue(exitDialogType);
                            }
                        })
                        .build();
            }
        }

        // The listener hears about the show before the dialog appears, and only when it is not
        // already on screen.
        if (exitDialog != null && !exitDialog.isShowing()) {
            if (mOnActionListener != null) {
                mOnActionListener.onKeepDialogShow(mHasVoucher, exitDialogType);
            }
            exitDialog.show();
        }
    }

    /**
     * Everything the page reads from the caller: guide and agreement state, ids for requests and
     * URLs, payment, process and risk data, and retention settings used on back press.
     */
    public interface GetParams {

        boolean getDefaultCheck();

        boolean getNormalCheck();

        String getTradeNo();

        String getFastPayMsg();

        CJPayProtocolGroupContentsBean getOneStepGuideInfo();

        CJPayPreBioGuideInfo getPreBioGuideInfo();

        String getAppId();

        String getMerchantId();

        boolean isFront();

        boolean isFastPay();

        VerifyThemeParams getThemeParams();

        CJPayPayInfo getPayInfo();

        CJPayProcessInfo getProcessInfo();

        CJPayRiskInfo getRiskInfo();

        Boolean isCanBackDirectly();

        CJPayKeepDialogInfo getKeepDialogInfo();

        RetainInfoExtra getRetainInfoExtra();

        boolean showLeftClose();
    }

}
