/*
 * Collects the user's payment password on an in-page keyboard, then asks for a fingerprint and
 * uses both to turn on fingerprint payment. Keys typed on CJPayKeyboardView go into
 * CJPayPwdEditText and are mirrored in mCurrentInputPwdStr. When the edit text reports completion
 * through onComplete, a fingerprint dialog opens and CJPayFingerprintHelper.auth runs. On a match,
 * the twice-MD5-hashed password and the returned cipher go to enableFingerprint. The result goes
 * to the fingerprint service's switch callback, and then the activity is finished, except where a
 * failure is shown inline or as a server-described dialog. mCurrentInputPwdStr,
 * mFingerCheckFailedTimes and mErrorDialog are shared between the view callbacks and these async
 * callbacks.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * Password page for enabling fingerprint payment; it listens to its own password field, so
 * onComplete is the entry point of the fingerprint step.
 */
public class CJPayInputPasswordFragment extends CJPayBaseFragment implements CJPayPwdEditText.OnTextInputListener {

    private ImageView mBackView;
    private TextView mMiddleTitleView;
    private TextView mForgetPwdView;
    private CJPayPwdEditText mPwdEditTextView;
    private CJPayAutoAlignmentTextView mPwdInputErrorTipView;
    private RelativeLayout mRootView;
    private CJPayKeyboardView mPwdKeyboardView;
    private FrameLayout mLoadingLayout;
    private CJPayCommonDialog mErrorDialog;
    /**
     * Mirrors the edit text after every key press or delete, is read when the fingerprint matches,
     * and is reset to "" by clearPwdStatus.
     */
    private String mCurrentInputPwdStr;
    /**
     * Volatile flag exposed only through the overridden getter and setter; this class never sets
     * it itself.
     */
    private volatile boolean mIsQueryConnecting = false;
    /**
     * Taken from isShowWithAnimation, which always returns true; only initData uses it, while
     * onHiddenChanged always shows without animation.
     */
    private boolean mIsShowWithAnimation = false;
    /**
     * Counts fingerprint mismatches; it is reset only in bindViews, so mismatches keep adding up
     * across dialogs opened within the same view.
     */
    private int mFingerCheckFailedTimes = 0;

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean queryConnecting) {
        mIsQueryConnecting = queryConnecting;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_password_layout;
    }

    @Override
    public void bindViews(View view) {
        mRootView = (RelativeLayout)view.findViewById(R.id.cj_pay_password_root_view);
        // Root starts hidden so that inOrOutWithAnimation can reveal it, either by sliding it in
        // or by setting it visible.
        mRootView.setVisibility(View.GONE);
        mBackView = (ImageView)view.findViewById(R.id.cj_pay_back_view);
        mIsShowWithAnimation = isShowWithAnimation();
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close);
        mMiddleTitleView = (TextView)view.findViewById(R.id.cj_pay_middle_title);
        // Initial title; updateViewStatus later replaces it with the brand-promotion variant of
        // the same string.
        mMiddleTitleView.setText(ZeusTransformUtils.getResources((Activity) HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(R.string.cj_pay_input_pwd));
        mForgetPwdView = (TextView)view.findViewById(R.id.cj_pay_forget_password_view);
        mPwdInputErrorTipView = (CJPayAutoAlignmentTextView)view.findViewById(R.id.cj_pay_password_input_error_tip);
        // Screen width minus 30dp, in pixels; for example, a 1080px-wide screen at density 3 gives
        // 1080 - 90 = 990.
        float maxWidthDP = CJPayBasicUtils.getScreenWidth(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 30f);
        mPwdInputErrorTipView.setMaxWidth((int) maxWidthDP);
        mPwdInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END);
        mPwdInputErrorTipView.setMaxLines(2);
        mPwdInputErrorTipView.setVisibility(View.GONE);
        // The theme's link colour is applied to the tip only when the theme, its linkTextInfo and
        // a non-empty textColor all exist; otherwise the layout colour stays.
        if (CJPayThemeManager.getInstance().getThemeInfo() != null &&
                CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo != null &&
                !TextUtils.isEmpty(CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor)) {
            int textColor = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor);
            mPwdInputErrorTipView.setTextColor(textColor);
        }
        // Static field, so this cursor colour applies class-wide to any CJPayPwdEditText that
        // reads it afterwards, not just this page's.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = "#FE2C55";
        mPwdEditTextView = (CJPayPwdEditText)view.findViewById(R.id.cj_pay_pwd_view);
        mPwdKeyboardView = (CJPayKeyboardView)view.findViewById(R.id.cj_pay_keyboard_view);
        mPwdKeyboardView.showInsurance();
        mLoadingLayout = (FrameLayout)view.findViewById(R.id.cj_pay_loading_layout);
        // New view, new count: the three-strike limit in onAuthFailed starts over here.
        mFingerCheckFailedTimes = 0;
        new CJPayNewLoadingWrapper(mLoadingLayout);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initActions(View view) {
        mPwdEditTextView.setOnTextInputListener(this);
        // The custom keyboard is the only input path; each callback rereads the edit text so
        // mCurrentInputPwdStr always equals what the view actually holds.
        mPwdKeyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String text) {
                mPwdEditTextView.append(text);
                mCurrentInputPwdStr = mPwdEditTextView.getText().toString();
            }

            @Override
            public void onDelete() {
                String password = mPwdEditTextView.getText().toString();
                if(password.length() > 0) {
                    mPwdEditTextView.setText(password.substring(0, password.length() - 1));
                    mCurrentInputPwdStr = password.substring(0, password.length() - 1);
                }
            }
        });

        // Closing delegates to the activity's back handling; it is skipped when no activity is
        // attached.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });

        // Debounced so a quick double tap does not open the web page twice.
        mForgetPwdView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                openForgotPassword();
            }
        });
    }

    /**
     * Builds the set-password guide URL from the server domain plus merchant and app ids from the
     * static hostInfo, and opens it through the H5 service; nothing opens if that service is not
     * registered.
     */
    private void openForgotPassword() {
        String merchantId = CJPayFingerprintService.hostInfo != null ? CJPayFingerprintService.hostInfo.merchantId : null;
        String appId = CJPayFingerprintService.hostInfo != null ? CJPayFingerprintService.hostInfo.appId : null;
        String openUrl = CJPayParamsUtils.getBDServerDomain() + "/usercenter/setpass/guide?merchant_id=" + merchantId + "&app_id=" + appId;
        ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (iCJPayH5Service != null) {
            iCJPayH5Service.startH5(new H5ParamBuilder().setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).setUrl(openUrl).setHostInfo(CJPayHostInfo.toJson(CJPayFingerprintService.hostInfo)));
        }
    }

    @Override
    public void initData() {
        updateViewStatus();
        inOrOutWithAnimation(mIsShowWithAnimation, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        updateViewStatus();
        inOrOutWithAnimation(false, true);
    }

    private boolean isShowWithAnimation() {
        return true;
    }

    @Override
    public void inOrOutWithAnimation(boolean needAnimation, final boolean isShow) {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        if (needAnimation) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union"), new CJPayBasicUtils.OnAnimationCallback() {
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
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the loading overlay; it is raised when enabling starts and lowered only on enable
     * failure, so it stays up through the delayed finish after success.
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Below API 23 (M), or with no activity, it returns silently and the page keeps showing the
     * full password. Otherwise the dialog is shown before auth starts, and cancelling both stops
     * verification and finishes the activity.
     */
    private void showFingerprintDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union") == null) {
            return;
        }
        final CJPayFingerprintDialog fingerprintDialog = new CJPayFingerprintDialog(HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union"), R.style.CJ_Pay_Dialog_With_Layer, true);
        fingerprintDialog.setBtnSingleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors during cancel-and-finish are swallowed so the click never throws.
                try {
                    fingerprintDialog.dismiss();
                    CJPayFingerprintHelper.getInstance().cancelFingerprintVerify();
                    if (HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").finish();
                    }
                } catch (Throwable e) {

                }
            }
        });
        fingerprintDialog.setBtnSingleText(HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").getString(R.string.cj_pay_common_dialog_cancel));
        fingerprintDialog.show();
        CJPayFingerprintHelper.getInstance().auth(HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union"), new ICJPayFingerprintAuthCallback() {
            @Override
            public void onAuthSucceeded(Cipher cipher) {
                showLoading(true);
                fingerprintDialog.dismiss();
                String encryptPwd = CJPayEncryptUtil.md5Encrypt(CJPayEncryptUtil.md5Encrypt(mCurrentInputPwdStr));
                String encryptUid = CJPayHostInfo.uid;
                clearErrorText();
                CJPayFingerprintHelper.getInstance().enableFingerprint(cipher, encryptPwd, encryptUid, CJPayFingerprintService.hostInfo, "", new ICJPayFingerprintEnableCallback() {
                    @Override
                    public void onEnableSucceeded() {
                        ICJPayFingerprintService iService = (ICJPayFingerprintService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class), ICJPayFingerprintService.class, "jaldalix.plugin.union");
                        if (iService != null && iService.getSwitchCallback() != null) {
                            iService.getSwitchCallback().onResult(true, true, getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_fingerprint_enable_succeeded_tips), 0);
                        }
                        mRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                    HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").finish();
                                }
                            }
                        }, 400);
                    }

                    @Override
                    public void onEnableFailed(String msg, String code, JSONObject response) {
                        showLoading(false);
                        boolean shouldNotifyFailed = false;
                        if ("MT1001".equals(code)) {// 密码
                            clearPwdStatus();
                            mPwdInputErrorTipView.setText(msg);
                            mPwdInputErrorTipView.setVisibility(View.VISIBLE);
                        } else {
                            clearPwdStatus();
                            // The error response is parsed as a CJPayButtonInfo; a null result or
                            // an empty button_type means the server gave no dialog to show.
                            CJPayButtonInfo buttonInfo = (CJPayButtonInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(response, CJPayButtonInfo.class), CJPayButtonInfo.class, "jaldalix.plugin.union");
                            if (buttonInfo == null ||TextUtils.isEmpty(buttonInfo.button_type)) {
                                shouldNotifyFailed = true;
                                // When the device is offline, the network-error text replaces the
                                // server message. When online, an empty message falls back to the
                                // generic enable-failed text.
                                if (!CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
                                    msg = getStringRes( (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_network_error);
                                } else {
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), R.string.cj_pay_fingerprint_enable_failed);
                                    }
                                }
                            } else {
                                // Shows page_desc inline when present, but still reports failure,
                                // and that report finishes the activity.
                                if ("4".equals(buttonInfo.button_type)) { // 密码
                                    if (!TextUtils.isEmpty(buttonInfo.page_desc)) {
                                        mPwdInputErrorTipView.setText(buttonInfo.page_desc);
                                        mPwdInputErrorTipView.setVisibility(View.VISIBLE);
                                    }
                                    shouldNotifyFailed = true;
                                } else {
                                    showErrorDialog(buttonInfo);
                                }
                            }
                            // Only the no-button branch and the "4" branch reach here with true;
                            // the dialog branch leaves the result to the user's button choice.
                            if (shouldNotifyFailed) {
                                notifyEnableFingerprintFailed(msg);
                            }
                        }
                    }
                });
            }

            @Override
            public void onAuthFailed() {
                // With the counter starting at 0, the first and second mismatches (1 and 2) show
                // the red try-again title, and the third (3) gives up through
                // closeVerifyFingerprint.
                mFingerCheckFailedTimes++;
                if (mFingerCheckFailedTimes < 3) {
                    // 第一次失败后弹出 再试一次
                    if (HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        return;
                    }
                    fingerprintDialog.setTitle((HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union")).getString(R.string.cj_pay_fingerprint_try_again), ZeusTransformUtils.getResources((Activity) HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(R.color.cj_pay_color_red));
                    // After 1000 ms the title goes back to the normal prompt in the default
                    // colour, unless the activity has gone or is finishing.
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                return;
                            }
                            fingerprintDialog.setTitle(HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").getString(R.string.cj_pay_fingerprint_verify_tips), ZeusTransformUtils.getResources((Activity) HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(R.color.cj_pay_color_black_34));
                        }
                    }, 1000);
                } else {
                    closeVerifyFingerprint(fingerprintDialog);
                }
            }

            @Override
            public void onAuthError() {
                closeVerifyFingerprint(fingerprintDialog);
            }
        });
    }

    /**
     * For button_type "2" the dialog shows left and right buttons; any other type shows a single
     * button, because the unused texts are blanked. Each button gets an OnActionListener holding
     * its own action code. The dialog is kept in mErrorDialog so clicks and onDestroyView can
     * dismiss it, and it is shown only if the activity is not finishing.
     */
    private void showErrorDialog(final CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        String leftButton = buttonInfo.left_button_desc;
        String rightButton = buttonInfo.right_button_desc;
        String singleButton = buttonInfo.button_desc;
        if ("2".equals(buttonInfo.button_type)) {
            singleButton = "";
        } else {
            leftButton = "";
            rightButton = "";
        }
        mErrorDialog = new CJPayCommonDialog.DialogBuilder(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), R.style.CJ_Pay_Dialog_With_Layer)
                .setTitle(buttonInfo.page_desc)
                .setLeftText(leftButton)
                .setLeftListener(new OnActionListener(buttonInfo.left_button_action).onClickListener)
                .setRightListener(new OnActionListener(buttonInfo.right_button_action).onClickListener)
                .setRightText(rightButton)
                .setSingleText(singleButton)
                .setSingleListener(new OnActionListener(buttonInfo.action).onClickListener).build();
        if (!HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            mErrorDialog.show();
        }
    }

    /**
     * Binds one action code to a click listener for the error dialog. The field initializer runs
     * before the constructor body, but mAction is read only at click time, so the listener sees
     * the assigned code.
     */
    public class OnActionListener {
        private int mAction;

        public OnActionListener(int action) {
            this.mAction = action;
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button first closes the error dialog; only action 6 does anything more.
                if (mErrorDialog != null && mErrorDialog.isShowing()) {
                    mErrorDialog.dismiss();
                }
                if (mAction == 6) {
                    // Same guide page as openForgotPassword, except missing host info gives empty
                    // ids and the activity itself is the context.
                    String merchantId = CJPayFingerprintService.hostInfo != null ? CJPayFingerprintService.hostInfo.merchantId : "";
                    String appId = CJPayFingerprintService.hostInfo != null ? CJPayFingerprintService.hostInfo.appId : "";
                    String url = CJPayParamsUtils.getBDServerDomain() + "/usercenter/setpass/guide?merchant_id=" + merchantId + "&app_id=" + appId;
                    ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
                    if (iCJPayH5Service != null) {
                        iCJPayH5Service.startH5(new H5ParamBuilder().setContext(HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union")).setUrl(url).setHostInfo(CJPayHostInfo.toJson(CJPayFingerprintService.hostInfo)));
                    }
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onComplete(String content) {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    return;
                }
                showFingerprintDialog();
            }
        }, 100);
    }

    /**
     * Shared exit after three mismatches or an auth error: it stops the sensor, closes the dialog
     * and reports failure with the generic enable-failed text. Below API 23, or with the activity
     * gone or finishing, it does nothing.
     */
    private void closeVerifyFingerprint(CJPayFingerprintDialog fingerprintDialog) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }
        CJPayFingerprintHelper.getInstance().cancelFingerprintVerify();
        fingerprintDialog.dismiss();
        notifyEnableFingerprintFailed(HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").getString(R.string.cj_pay_fingerprint_enable_failed));
    }

    /**
     * The switch callback gets (false, false, msg, 0) even when the activity is already gone; only
     * the finish step depends on the activity.
     */
    private void notifyEnableFingerprintFailed(String msg) {
        ICJPayFingerprintService iService = (ICJPayFingerprintService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class), ICJPayFingerprintService.class, "jaldalix.plugin.union");
        if (iService != null && iService.getSwitchCallback() != null) {
            iService.getSwitchCallback().onResult(false, false, msg, 0);
        }
        if (HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }
        HostPartUtils.getFragmentActivity(CJPayInputPasswordFragment.this, "jaldalix.plugin.union").finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passes the base "input password" string through CJPayBrandPromotionUtils; it is skipped
     * before bindViews or without an activity.
     */
    private void updateViewStatus() {
        if (mMiddleTitleView != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            String payChannelTitle = ZeusTransformUtils.getResources((Activity) HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(R.string.cj_pay_input_pwd);
            mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getVerifyPasswordTitle(payChannelTitle));
        }
    }

    /**
     * Resets the page for a new attempt: it hides the tip, empties the mirrored string and the
     * edit text, and requests a redraw of the password boxes.
     */
    public void clearPwdStatus() {
        clearErrorText();
        mCurrentInputPwdStr = "";
        if (mPwdEditTextView != null) {
            mPwdEditTextView.setText("");
            mPwdEditTextView.postInvalidate();
        }
    }

    /**
     * Empties and hides the inline tip; it is safe to call before bindViews because of the null
     * check.
     */
    public void clearErrorText() {
        if (mPwdInputErrorTipView != null) {
            mPwdInputErrorTipView.setText("");
            mPwdInputErrorTipView.setVisibility(View.GONE);
        }
    }
}
