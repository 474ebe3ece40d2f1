/*
 * Runs fingerprint payment verification inside the verify flow. On start it either pushes a
 * confirm fragment or goes straight to a fingerprint dialog, chosen from insufficient-balance
 * flags, the front flag and an A/B experiment value. When the fingerprint service reports success,
 * the returned token is turned into a one-time password: an OTP from two token fields plus a
 * stored serial number, each encrypted with the process id. That password is submitted through
 * doTradeConfirm with this VM as the response handler. Sensor failures and server replies lead to
 * the password VM, error dialogs or the OnFingerprintListener, steered by two cancel flags that
 * are reset each time the dialog is shown.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintVerifyCallback;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.thirdparty.data.CJPayOneTimePwd;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintDialog;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintSharedPrefUtils;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayOTPGenerator;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyFingerprintDiscountFragment;
import com.meituan.robust.ChangeQuickRedirect;

import jaldalix.plugin.union.R;

import org.json.JSONObject;

public class VerifyFingerprintVM extends VerifyBaseVM {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives confirm start, confirm failure, fingerprint start and cancel events; every call
     * site checks it for null, so the VM runs without one.
     */
    private OnFingerprintListener mFingerprintListener;
    /**
     * Set when the verify-failed callback has itself ended verification; it stops
     * cancelFingerprint from calling cancelFingerprintVerify again and stops the delayed dialog
     * show.
     */
    private boolean mSystemCancelFingerprint = false;
    /**
     * Set by any dialog button before it cancels, so a later failure callback with code 5 or an
     * unlisted code does not also open the password page.
     */
    private boolean mManualCancelFingerprint = false;
    /**
     * Mirrors the fragment's agreement checkbox and is sent as selected_open_nopwd in both confirm
     * requests; it stays false when no fragment was shown.
     */
    private boolean mAgreementIsChecked = false;
    /**
     * Sequence number of sensor results in the current dialog, pre-incremented before each input
     * event and reset to 0 by showFingerprintDialog.
     */
    private int mCheckResultCount = 0;
    /**
     * Raw data string from the last successful verification; doConfirmAgain rebuilds the one-time
     * password from it, so it must be set before that call.
     */
    private String mToken;

    /**
     * Held in a field so the dialog's own button listener can dismiss it.
     */
    private CJPayCommonDialog mServerVerifyFailedDialog;

    /**
     * Animation and mask values are saved by the start methods so that later restarts from
     * onConfirmIntercept reuse them; mHasMask is also passed on to the password VM.
     */
    private int mInAnim;
    private int mOutAnim;
    private boolean mHasMask;

    /**
     * Each getter reads the VM context at call time rather than copying, so the fragment always
     * sees the current verify params.
     */
    private final GetParams mParams = new GetParams() {
        @Override
        public VerifyThemeParams getThemeParams() {
            return getVMContext().getVerifyParams().themeParams;
        }

        @Override
        public CJPayPayInfo getPayInfo() {
            return getVMContext().getVerifyParams().mPayInfo;
        }

        @Override
        public CJPayProtocolGroupContentsBean getOneStepGuideInfo() {
            // oneStepParams may be absent; the fragment then gets null guide info.
            if (getVMContext().getVerifyParams().oneStepParams == null) {
                return null;
            }
            return getVMContext().getVerifyParams().oneStepParams.getOneStepParams();
        }

        @Override
        public Boolean isCanBackDirectly() {
            // Assumes insufficientParams is never null, as every other check in this class does.
            return getVMContext().getVerifyParams().insufficientParams.isInsufficientBalanceScene;
        }
    };

    /**
     * Looked up once at construction; when it is null, showVerifyDialog returns without showing
     * anything.
     */
    private final ICJPayFingerprintService fingerprintService =
            (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);

    @Override
    public VerifyBaseFragment getFragment() {
        return getDiscountFragment();
    }

    private VerifyFingerprintDiscountFragment mFragment;

    public VerifyFingerprintVM(VerifyVMContext vmContext) {
        super(vmContext);
    }

    /**
     * Acts only for the fingerprint verify type and a non-null context; any other type is ignored
     * without error.
     */
    @Override
    public void firstStart(int verifyType, int inAnim, int outAnim, boolean hasMask) {
        if (verifyType == VerifyBaseManager.VERIFY_TYPE_FINGERPRINT
                && getVMContext() != null
                && getVMContext().mContext != null) {
            mInAnim = inAnim;
            mOutAnim = outAnim;
            mHasMask = hasMask;
            if (isShowDiscountFragment()) {
                showDiscountFragment();
            } else {
                showFingerprintDialog();
            }
        }
    }

    /**
     * Same routing as firstStart, keyed by a string code instead of the int type; the same code is
     * the one onConfirmIntercept reacts to.
     */
    @Override
    public void startByFastPay(String verifyType, int inAnim, int outAnim, boolean hasMask) {
        if ("CD002006".equals(verifyType)
                && getVMContext() != null
                && getVMContext().mContext != null) {
            mInAnim = inAnim;
            mOutAnim = outAnim;
            mHasMask = hasMask;
            if (isShowDiscountFragment()) {
                showDiscountFragment();
            } else {
                showFingerprintDialog();
            }
        }
    }

    /**
     * Builds a new fragment on every call, replacing mFragment, so listener and loading calls
     * always reach the latest instance.
     */
    private void showDiscountFragment() {
        getVMContext().startFragment(createFragment(), true, mInAnim, mOutAnim, mHasMask);

        UploadEventUtils.walletFingerprintConfirmPageImp(getVMContext(), getVoucherMsg(mParams.getPayInfo()));
        // Enables the fragment's actions only after it has been started and the impression event
        // logged.
        if (mFragment != null) {
            mFragment.setCanAction(true);
        }
    }

    /**
     * Below API 23 (M) nothing happens: no dialog, no event and no callback, so the flow stays
     * where it was.
     */
    private void showFingerprintDialog() {
        mCheckResultCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Source and check name are set before the dialog so that events fired from it carry
            // the fingerprint labels.
            SourceManager.setSource("验证-指纹");

            getVMContext().setCheckName("指纹");
            showVerifyDialog();

            UploadEventUtils.walletFingerprintVerifyPageImp(getVMContext(), getVoucherMsg(mParams.getPayInfo()));
        }
    }

    public void setFingerprintListener(OnFingerprintListener mFingerprintListener) {
        this.mFingerprintListener = mFingerprintListener;
    }

    private String getVoucherMsg(CJPayPayInfo payInfo) {
        if (payInfo == null) {
            return "";
        }
        String message = "";
        switch (payInfo.voucher_type) {
            case "1":
            case "2":
            case "6":
            case "7":
            case "10":
                message = payInfo.voucher_msg;
                break;
            case "3":
                if (getVMContext() != null && getVMContext().mContext != null) {
                    message = String.format("%s%sx\ufe0f%s 期(免手续费)", getVMContext().mContext.getString(R.string.cj_pay_currency_unit)
                            , payInfo.pay_amount_per_installment, payInfo.credit_pay_installment);
                }
                break;
            case "4":
                if (getVMContext() != null && getVMContext().mContext != null) {
                    Context context = getVMContext().mContext;
                    message = context.getString(R.string.cj_pay_currency_unit) + payInfo.pay_amount_per_installment + "x\ufe0f" +
                            payInfo.credit_pay_installment + "期 (手续费"
                            + context.getString(R.string.cj_pay_currency_unit) +
                            payInfo.real_fee_per_installment + " "
                            + context.getString(R.string.cj_pay_currency_unit) +
                            payInfo.origin_fee_per_installment
                            + "/期)";
                }
                break;
            case "5":
                if (getVMContext() != null && getVMContext().mContext != null) {
                    message = String.format("%s%sx\ufe0f%s期", getVMContext().mContext.getString(R.string.cj_pay_currency_unit)
                            , payInfo.pay_amount_per_installment, payInfo.credit_pay_installment);
                }
                break;
            default:
                break;
        }
        return message;
    }

    public VerifyFingerprintDiscountFragment getDiscountFragment() {
        return mFragment;
    }

    /**
     * Each fragment callback reports a click event whose last argument tells the action apart: 1
     * confirm, 5 pay with password, 0 close, 2 or 3 checkbox state, 4 agreement link.
     */
    private VerifyFingerprintDiscountFragment createFragment() {
        mFragment = new VerifyFingerprintDiscountFragment();
        mFragment.setParams(mParams);
        mFragment.setOnActionListener(new VerifyFingerprintDiscountFragment.OnActionListener() {
            @Override
            public void onConfirm() {
                // Confirming on the fragment opens the fingerprint dialog on top of it; the
                // fragment stays underneath and shows loading after success.
                UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo()), 1);
                showFingerprintDialog();
                CJPayMSSDKManager.report("caijing_pay_request");
            }

            @Override
            public void onPayWithPassword() {
                if (getVMContext() != null) {
                    UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo()), 5);
                    gotoPwdConfirm(VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                }
            }

            @Override
            public void onCloseEvent() {
                if (getVMContext() != null) {
                    UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo()), 0);
                }
            }

            // When leaving from the keep dialog, the discount path hands control back to the
            // manager's confirm callback, and the dialog-only path finishes every fragment on the
            // stack.
            @Override
            public void onKeepDialogDoExit() {
                if (getVMContext() != null) {
                    if (isShowDiscountFragment()) {
                        if (getVMContext().mManage != null && getVMContext().mManage.getCallBack() != null) {
                            getVMContext().mManage.getCallBack().toConfirm();
                        }
                    } else {
                        if (getVMContext().mStack != null) {
                            getVMContext().mStack.finishFragmentAll();
                        }
                    }
                }
            }

            @Override
            public void onAgreementChecked(boolean isChecked) {
                // Also writes to the shared context so that other VMs, such as the password VM,
                // see the same agreement choice.
                mAgreementIsChecked = isChecked;
                getVMContext().mDefaultCheck = isChecked;
                getVMContext().mNormalCheck = isChecked;
            }

            @Override
            public void onCheckedStatus(boolean isChecked) {
                UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo())
                        , isChecked ? 2 : 3);
            }

            @Override
            public void onAgreementClicked() {
                UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo())
                        , 4);
                UploadEventUtils.walletOneStepPswdSettingAgreementImp(getVMContext(), "支付验证页");
            }

            @Override
            public void onKeepDialogShow(boolean isCancelSelect) {
                UploadEventUtils.walletPasswordKeepPopShow(getVMContext(), isCancelSelect, "");
            }

            @Override
            public void onKeepDialogClick(boolean hasKeepPassword, boolean shouldCloseCashierDesk) {
                UploadEventUtils.walletPasswordKeepPopClick(getVMContext(), hasKeepPassword, shouldCloseCashierDesk, "");
            }
        });
        return mFragment;
    }

    @Override
    public void onConfirmFailed() {
        if (getVMContext().mContext == null) {
            return;
        }
        if (mFingerprintListener != null) {
            mFingerprintListener.onTradeConfirmFailed(getVMContext().mContext.getResources().getString(R.string.cj_pay_network_error), "");
        }
        if (mFragment != null) {
            mFragment.hideLoading();
        }
    }

    private void hideLoading() {
        if (mFragment != null) {
            mFragment.hideLoading();
        }
    }

    /**
     * Returns true when this VM has handled the response. If there is no listener, it always
     * returns false. Codes other than CD000000 and GW400008 report failure (except in fast pay)
     * and hide loading. On API 23+, CD006008 or CD002012 also open the server-verify-failed dialog
     * and return at once. Any code then reaches the button_info check: status "1" is handled here
     * and returns true.
     */
    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        if (mFingerprintListener != null) {
            if (!"CD000000".equals(response.code) && !"GW400008".equals(response.code)) {
                // Always true here because the outer check already holds.
                if (mFingerprintListener != null) {
                    if (!getVMContext().getVerifyParams().mIsFastPay) {
                        mFingerprintListener.onTradeConfirmFailed("", response.code);
                    }

                    if (("CD006008".equals(response.code) || "CD002012".equals(response.code))
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showServerVerifyFailedDialog();
                        hideLoading();
                        return true;
                    }
                }
                hideLoading();
            }

            if (response.button_info != null && "1".equals(response.button_info.button_status)) {
                processButtonInfo(response.button_info);
                return true;
            }
        }
        return false;
    }

    /**
     * Button type "4" forwards page_desc to the listener. Every other type opens the shared error
     * dialog, which requires mContext to be a BaseActivity.
     */
    private void processButtonInfo(CJPayButtonInfo button_info) {
        if (getVMContext().mContext == null) {
            return;
        }
        if ("4".equals(button_info.button_type)) {
            if (mFingerprintListener != null) {
                mFingerprintListener.onTradeConfirmFailed(button_info.page_desc, "");
            }
        } else {
            showErrorDialog((BaseActivity) getVMContext().mContext, button_info);
        }
    }

    /**
     * A CD002006 reply restarts this VM's UI, routed the same way as firstStart, and returns true
     * to stop other handling. The toast is shown only when the VM that sent the request is in
     * one-step payment.
     */
    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM currentVM) {
        if ("CD002006".equals(response.code)) {
            if (getVMContext().mContext != null && currentVM.isOneStepPayment()) {
                CJPayBasicUtils.displayToastInternal(getVMContext().mContext, getVMContext().mContext.getResources().getString(R.string.cj_pay_not_risk_info), 0);
            }
            if (isShowDiscountFragment()) {
                showDiscountFragment();
            } else {
                showFingerprintDialog();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
        if (mFingerprintListener != null) {
            mFingerprintListener.onTradeConfirmFailed(response.msg, response.code);
        }
    }

    @Override
    public void doConfirmAgain(JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            CJPayOneTimePwd cjPayOneTimePwd = getOneTimePwd(mToken);
            jsonObject.put("one_time_pwd", cjPayOneTimePwd.toJson());
            jsonObject.put("req_type", "7");
            jsonObject.put("selected_open_nopwd", mAgreementIsChecked);
            // Shared params keep the password as a string, so other VMs can reuse it in later
            // requests.
            getVMContext().shareParams.put("one_time_pwd", cjPayOneTimePwd.toJson().toString());
            getVMContext().mMode.doTradeConfirm(jsonObject, this);
            if (mFingerprintListener != null) {
                mFingerprintListener.onTradeConfirmStart();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless the context is a live Activity. The dialog is dismissed first, and the
     * service is cancelled only when the system has not already ended verification.
     */
    private void cancelFingerprint(Dialog dialog) {
        if (getVMContext() == null || getVMContext().mContext == null || !(getVMContext().mContext instanceof Activity) || ((Activity) getVMContext().mContext).isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mSystemCancelFingerprint) {
            return;
        }
        if (fingerprintService != null) {
            fingerprintService.cancelFingerprintVerify();
        }
    }

    /**
     * Both flags are reset here, so each dialog starts as a fresh attempt.
     */
    private void showVerifyDialog() {
        if (fingerprintService == null) {
            return;
        }
        mSystemCancelFingerprint = false;
        mManualCancelFingerprint = false;

        CJPayFingerprintDialog fingerprintDialog = new CJPayFingerprintDialog(getVMContext().mContext, R.style.CJ_Pay_Dialog_With_Layer, false);
        // Left button: cancel. It may send the user back to the confirm page.
        fingerprintDialog.setBtnLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mManualCancelFingerprint = true;
                cancelFingerprint(fingerprintDialog);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "取消", getVoucherMsg(mParams.getPayInfo()));
                if (mFingerprintListener != null) {
                    mFingerprintListener.onFingerprintCancel("");
                }

                // Goes back to the confirm page only in the front flow without a discount
                // fragment, and only outside the insufficient-balance scene.
                if (isFrontWithoutDiscount()
                        && !getVMContext().getVerifyParams().insufficientParams.isInsufficientBalanceScene
                        && getVMContext().mManage != null
                        && getVMContext().mManage.getCallBack() != null) {
                    getVMContext().mManage.getCallBack().toConfirm();
                }
            }
        });
        // Right button: switches to password entry. The slide direction follows
        // isFrontWithoutDiscount: bottom-up when it is true, right-to-left otherwise.
        fingerprintDialog.setBtnRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mManualCancelFingerprint = true;
                cancelFingerprint(fingerprintDialog);
                gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "输入密码", getVoucherMsg(mParams.getPayInfo()));
            }
        });
        // Single-button layout: cancels and notifies the listener but never opens another page.
        fingerprintDialog.setBtnSingleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mManualCancelFingerprint = true;
                cancelFingerprint(fingerprintDialog);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "取消", getVoucherMsg(mParams.getPayInfo()));
                if (mFingerprintListener != null) {
                    mFingerprintListener.onFingerprintCancel("");
                }
            }
        });
        fingerprintDialog.setTitle(getVMContext().mContext.getString(R.string.cj_pay_fingerprint_verify_tips));
        fingerprintDialog.setBtnLeftText(getVMContext().mContext.getString(R.string.cj_pay_common_dialog_cancel));
        fingerprintDialog.setBtnRightText(getVMContext().mContext.getString(R.string.cj_pay_input_password));
        fingerprintDialog.setBtnSingleText(getVMContext().mContext.getString(R.string.cj_pay_common_dialog_cancel));

        // The dialog appears 200 ms after verification starts, and only if the activity is still
        // running and no failure callback has set the system-cancel flag in the meantime. An
        // immediate sensor error therefore never shows it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getVMContext().mContext != null && !((BaseActivity) getVMContext().mContext).isFinishing() && !mSystemCancelFingerprint) {
                    fingerprintDialog.show();
                }
            }
        }, 200);

        // Verification is keyed by the user id and starts at once, before the dialog becomes
        // visible.
        fingerprintService.verifyFingerprint(getVMContext().getVerifyParams().idParams.getUid(), new ICJPayFingerprintVerifyCallback() {
            @Override
            public void onVerifySucceeded(String data) {
                mToken = data;

                UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 1, 0, "", getVoucherMsg(mParams.getPayInfo()));

                cancelFingerprint(fingerprintDialog);

                if (mFingerprintListener != null) {
                    mFingerprintListener.onFingerprintStart();
                }

                if (mFragment != null) {
                    mFragment.showLoading();
                }

                CJPayOneTimePwd cjPayOneTimePwd = getOneTimePwd(mToken);

                JSONObject jsonObject = new JSONObject();
                // Same request body as doConfirmAgain; an exception from building the password or
                // the JSON means no request is sent and no callback fires.
                try {
                    jsonObject.put("one_time_pwd", cjPayOneTimePwd.toJson());
                    jsonObject.put("req_type", "7");
                    jsonObject.put("selected_open_nopwd", mAgreementIsChecked);

                    getVMContext().shareParams.put("one_time_pwd", cjPayOneTimePwd.toJson().toString());
                    getVMContext().mMode.doTradeConfirm(jsonObject, VerifyFingerprintVM.this);
                    if (mFingerprintListener != null) {
                        mFingerprintListener.onTradeConfirmStart();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onVerifyFailed(int code) {
                // Codes -1000 and -1005 end verification for good: they toast, set the system
                // flag, close fingerprint payment for this user and open password entry. Code
                // -1003 keeps the dialog open for another try. Code 5 and unlisted codes open
                // password entry unless the user cancelled by hand.
                switch (code) {
                    case -1000:
                        CJPayBasicUtils.displayToast(getVMContext().mContext, R.string.cj_pay_fingerprint_new_fingerprint_tips);
                        mSystemCancelFingerprint = true;
                        cancelFingerprint(fingerprintDialog);
                        closeFingerprint();
                        gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1000, "指纹发生变化", getVoucherMsg(mParams.getPayInfo()));
                        break;
                    case 5:
                        // Code 5 opens password entry only the first time it arrives after an
                        // automatic cancel; setting the system flag afterwards stops a repeat.
                        if (!mManualCancelFingerprint) {
                            if (!mSystemCancelFingerprint) {
                                cancelFingerprint(fingerprintDialog);
                                gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                            }

                            mSystemCancelFingerprint = true;
                        }
                        break;
                    case -1003:
                        // Switches to two buttons so that password entry is available after a
                        // failed match.
                        fingerprintDialog.setIsSingleBtn(false);
                        fingerprintDialog.setTitle
                                (getVMContext().mContext.getString(R.string.cj_pay_fingerprint_try_again)
                                        , getVMContext().mContext.getResources().getColor(R.color.cj_pay_color_red));
                        // After 1000 ms the title returns to the normal prompt in the normal
                        // colour, provided the activity is still running.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getVMContext().mContext != null && !((BaseActivity) getVMContext().mContext).isFinishing()) {
                                    fingerprintDialog.setTitle
                                            (getVMContext().mContext.getString(R.string.cj_pay_fingerprint_verify_tips)
                                                    , getVMContext().mContext.getResources().getColor(R.color.cj_pay_color_black_34));
                                }
                            }
                        }, 1000);

                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1003, "验证失败", getVoucherMsg(mParams.getPayInfo()));
                        break;
                    case -1005:
                        CJPayBasicUtils.displayToast(getVMContext().mContext, R.string.cj_pay_fingerprint_verify_failed);
                        mSystemCancelFingerprint = true;
                        cancelFingerprint(fingerprintDialog);
                        closeFingerprint();
                        gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);

                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1005, "验证失败", getVoucherMsg(mParams.getPayInfo()));
                        break;
                    default:
                        if (!mManualCancelFingerprint) {
                            mSystemCancelFingerprint = true;
                            cancelFingerprint(fingerprintDialog);
                            gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                        }

                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        // Reported with -1006 whatever the actual code was, even after a manual
                        // cancel.
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1006, "其他错误", getVoucherMsg(mParams.getPayInfo()));
                        break;
                }
            }
        });
    }

    /**
     * The token is split on "|"; field 3 is a hex key and field 7 a decimal counter, so it needs
     * at least eight fields. For example, "a|b|c|0A1B|e|f|g|5" gives key bytes {0x0A, 0x1B},
     * counter 5 and a 6-digit OTP. The serial number is read from shared prefs by user id and host
     * aid and Base64-decoded. Both values are then encrypted with the process id.
     */
    private CJPayOneTimePwd getOneTimePwd(String token) {
        String tokenCode = token.split("\\|")[3];
        int counter = Integer.parseInt(token.split("\\|")[7]);

        String serNum = CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(getVMContext().getVerifyParams().idParams.getUid(), CJPayHostInfo.aid);
        String decodeSerNum = new String(Base64.decode(serNum, Base64.NO_WRAP));
        String encryptedTokenCodeCrypto = CJPayEncryptUtil.getEncryptDataWithoutMd5(new CJPayOTPGenerator(hexStringToByteArray(tokenCode), 6, counter).generateOTP(), getVMContext().getVerifyParams().requestParams.getProcessInfo().process_id);
        String encryptedDecodeSerNum = CJPayEncryptUtil.getEncryptDataWithoutMd5(decodeSerNum, getVMContext().getVerifyParams().requestParams.getProcessInfo().process_id);

        return buildOneTimePwd(encryptedTokenCodeCrypto, encryptedDecodeSerNum);
    }

    /**
     * Wraps the encrypted values with pwd_type "1"; public, so callers can build the same object
     * from their own values.
     */
    public CJPayOneTimePwd buildOneTimePwd(String token_code, String serial_num) {
        CJPayOneTimePwd ret = new CJPayOneTimePwd();
        ret.pwd_type = "1";
        ret.token_code = token_code;
        ret.serial_num = serial_num;
        return ret;
    }

    /**
     * Turns each pair of characters into one byte, high nibble first: "0A1B" gives {10, 27}. An
     * odd-length input throws on the final charAt, and a non-hex character contributes -1 from
     * Character.digit.
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Uses the same animation for entering and leaving. Nothing happens when the context has no
     * password VM.
     */
    private void gotoPwdConfirm(int animType) {
        VerifyPasswordVM pwdVM = getVMContext().getPwdVM();
        if (pwdVM != null) {
            pwdVM.firstStart(VerifyBaseManager.VERIFY_TYPE_PWD, animType, animType, mHasMask);
        }
    }

    /**
     * Looks the service up again instead of using the field and passes a null callback, so the
     * result of closing is not observed.
     */
    private void closeFingerprint() {
        ICJPayFingerprintService fingerprintService =
                (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            fingerprintService.closeFingerprint(getVMContext().mContext, getVMContext().getVerifyParams().idParams.getUid(), null);
        }
    }

    @Override
    public boolean needCloseVerifyWhenCancel() {
        return getVMContext().getVerifyParams().mIsFront;
    }

    /**
     * Shared guard for both the server-verify-failed dialog and its button, since the activity may
     * finish while the dialog is open.
     */
    public boolean isActivityAvailable() {
        return getVMContext() != null
                && getVMContext().mContext != null
                && (getVMContext().mContext instanceof Activity)
                && !((Activity) getVMContext().mContext).isFinishing();
    }

    /**
     * Notifications for whoever drives this verification.
     */
    public interface OnFingerprintListener {

        /**
         * 确认支付失败回调
         *
         * @param errorMsg  错误简述
         * @param errorCode 错误码
         */
        void onTradeConfirmFailed(String errorMsg, String errorCode);

        /**
         * 确认支付请求开始回调
         */
        void onTradeConfirmStart();

        /**
         * 指纹验证启动回调
         */
        void onFingerprintStart();

        /**
         * 指纹验证取消回调
         *
         * @param errorMsg 取消原因
         */
        void onFingerprintCancel(String errorMsg);
    }

    /**
     * Read-only view of the verify params, handed to the discount fragment.
     */
    public interface GetParams {
        VerifyThemeParams getThemeParams();

        CJPayPayInfo getPayInfo();

        CJPayProtocolGroupContentsBean getOneStepGuideInfo();

        Boolean isCanBackDirectly();
    }

    public OnFingerprintListener getFingerprintListener() {
        return mFingerprintListener;
    }

    /**
     * Shown after a server-side fingerprint rejection. Its single button dismisses it and moves to
     * password entry, with the same animation choice as the fingerprint dialog.
     */
    public void showServerVerifyFailedDialog() {
        if (isActivityAvailable()) {
            mServerVerifyFailedDialog = CJPayDialogUtils.initDialog(
                    CJPayDialogUtils.getDefaultBuilder((Activity) getVMContext().mContext)
                            .setTitle(getVMContext().mContext.getString(R.string.cj_pay_fingerprint_server_verify_failed_title))
                            .setSingleBtnBold(true)
                            .setSubTitle(getVMContext().mContext.getString(R.string.cj_pay_fingerprint_server_verify_failed_sub_title))
                            .setSingleBtnStr(getVMContext().mContext.getString(R.string.cj_pay_fingerprint_server_verify_failed_btn))
                            .setSingleBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isActivityAvailable()) {
                                        if (mServerVerifyFailedDialog != null && mServerVerifyFailedDialog.isShowing()) {
                                            mServerVerifyFailedDialog.dismiss();
                                        }
                                        gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                                    }
                                }
                            }));
            mServerVerifyFailedDialog.show();
        }
    }

    @Override
    public int getPageHeight() {
        return isShowDiscountFragment() ? 470 : 0;
    }

    /**
     * Order of precedence: an insufficient-balance origin never shows the fragment, a front-method
     * origin always does, and otherwise the fragment is shown only in the front flow when the
     * experiment value is "1".
     */
    private boolean isShowDiscountFragment() {
        if (getVMContext().getVerifyParams().insufficientParams.isFromInsufficientBalance) {
            return false;
        }

        if (getVMContext().getVerifyParams().insufficientParams.isFromFrontMethod) {
            return true;
        }
        return getVMContext().getVerifyParams().mIsFront && "1".equals(CJPayABExperimentKeys.getCjPayIsShowDiscountFragmentInFingerprintPay().value(true));
    }

    /**
     * For the plain front flow this is the opposite of isShowDiscountFragment, so exactly one of
     * the two is true. The insufficient-balance dialog style counts as front without discount. The
     * non-dialog style and a front-method origin both return false.
     */
    private boolean isFrontWithoutDiscount() {
        if (getVMContext().getVerifyParams().insufficientParams.isFromInsufficientBalance && getVMContext().getVerifyParams().insufficientParams.isDialogStyle) {
            return true;
        } else if ((getVMContext().getVerifyParams().insufficientParams.isFromInsufficientBalance && !getVMContext().getVerifyParams().insufficientParams.isDialogStyle)
                || getVMContext().getVerifyParams().insufficientParams.isFromFrontMethod) {
            return false;
        }

        return getVMContext().getVerifyParams().mIsFront && !"1".equals(CJPayABExperimentKeys.getCjPayIsShowDiscountFragmentInFingerprintPay().value(true));
    }
}
