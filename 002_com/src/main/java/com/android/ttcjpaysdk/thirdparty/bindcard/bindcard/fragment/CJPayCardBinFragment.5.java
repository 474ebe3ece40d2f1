package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayFourElementsActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayMobileInputWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayVoucherInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.widget.NestedScrollView;
import jaldalix.plugin.union.R;

public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout mRootView;
    OCRInputBaseWrapper mBankCardNumberWrapper;
    private NestedScrollView mScrollView;
    private TextView mTvSupportedBankLeft;
    private TextView mTvSupportedBankRight;
    private CJPayKeyboardView mKeyboardView;
    CJPayMobileInputWrapper mReservedMobileWrapper;
    String mBankCardNum = "";
    String mMobileNum = "";
    private CJPayCustomButton mTvNextStep;
    private View mBottomTransView;
    private CJPayCardInfoBean mCardInfoBean;
    private CJPayCardAddBean mParamsBean;

    private CJPayBindCardPresenter mBindCardPresenter;
    /**
     * Original scroll view height, restored when the custom keyboard hides.
     */
    private int mScrllViewHeight;
    private ProgressBar mProgressLoading;

    // 是否可以进入下一步
    private boolean mCanGoNext = false;
    boolean mHasGetCardBin = false;
    private boolean mIsLogCardBin = false;
    boolean mIsOnlyOCRCardNo = false;
    private boolean mCanFoldHiddenLayout = true;
    CJPayCommonDialog mErrorDialog;
    /**
     * 1 selects a layout variant with no card number focus handling, no left bank label, and a
     * bottom spacer.
     */
    private int mCardBinType = 0;

    private Boolean mFromIndependentBindCard;

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d83d68a9269c8403c20ce02e4089f198") != null) {
            return;
        }
        super.onDestroy();
        if (mBindCardPresenter != null) {
            // The pending request is cancelled first so its callback cannot touch this destroyed
            // fragment.
            mBindCardPresenter.cancelRequest();
        }

        changeNextStepStatus(false);
        // The OCR service is released only if it is registered.
        ICJPayOCRService service = (ICJPayOCRService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class), ICJPayOCRService.class, "jaldalix.plugin.union");
        if (service != null) {
            service.release();
        }

        // The key must match the one the FPS trace was started with.
        CJPayPerformance.getInstance().stopFpsTrace("wallet_rd_bindcard_1_enter");
    }

    final void changeNextStepStatus(boolean isValid) {
        if (PatchProxy.proxy(new Object[]{new Byte(isValid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f865fd11c067e7386592275bfc1a274b") != null) {
            return;
        }
        mCanGoNext = isValid;
        mTvNextStep.setEnabled(mCanGoNext);
        // The button is always made visible, even when disabled.
        mTvNextStep.setVisibility(View.VISIBLE);
    }

    public boolean hideCustomKeyboard() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a01f9a4e4197a2cb2a1834b3a55bcb32");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // Focus is cleared on a posted runnable, so it runs after the current event instead of
        // during the keyboard hide.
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
        // Restores the scroll view height saved in mScrllViewHeight, undoing the shrink made while
        // the keyboard was showing.
        ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
        params.height = mScrllViewHeight;
        mScrollView.setLayoutParams(params);
        // The bottom spacer view exists only for card BIN type 1.
        if (this.mCardBinType == 1) {
            mBottomTransView.setVisibility(View.GONE);
        }
        return CJPayInputKeyboardHelper.hideCustomKeyboard(mContext, mKeyboardView);
    }

    public boolean hasContent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5c60862730eb05d07ba4c126c6a6866c");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // Only the card number field counts as content; the mobile field is ignored.
        return mBankCardNumberWrapper.getEditText().getText().length() != 0;
    }

    final boolean hasRealName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8376e7cde95c41b57541316f693e5288");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        if (mParamsBean != null) {
            // A real name means a non-empty id_name_mask. url_params is dereferenced without a
            // null check.
            return !TextUtils.isEmpty(mParamsBean.url_params.id_name_mask);
        }
        return false;
    }

    private void setLoadingView(boolean isLoading) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d37c5f848d096ee3ae36820f84b91abc") != null) {
            return;
        }
        try {
            if (isLoading) {
                mProgressLoading.setVisibility(View.VISIBLE);
                // While loading, the button's text and listener are removed so a second tap cannot
                // start another request.
                mTvNextStep.setText("");
                mTvNextStep.setOnClickListener(null);
                // false locks the inputs, the back icon and the activity's back press until
                // loading ends.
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

    private void changeLoadingView(boolean isChange) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0db3f0011ced77fef08eb250e4a8bae6") != null) {
            return;
        }
        // Card BIN type 1 leaves the card number field's focusability and the left supported-bank
        // label untouched.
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
        // Once a card BIN result arrives, the hidden layout may no longer fold, and gotoNextStep
        // is allowed to proceed.
        mCanFoldHiddenLayout = false;
        mHasGetCardBin = true;
        // Twelve characters is the minimum card length for enabling next. With a real name the
        // mobile also needs at least 11 characters and no error. Without one, card length alone
        // enables it. Example: a 16-digit card with a 10-digit mobile and a real name matches
        // neither branch, so the button keeps its previous state.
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
            // Vouchers are keyed by the card's card_type. When there is no entry, the label gets
            // an empty voucher message.
            CJPayVoucherInfo voucherInfo = (CJPayVoucherInfo) ZeusTransformUtils.preCheckCast(cardInfoBean.bank_info.getVoucherInfoMap().get(cardInfoBean.bank_info.card_type), CJPayVoucherInfo.class, "jaldalix.plugin.union");
            if (voucherInfo != null) {
                voucherStr = voucherInfo.voucher_msg;
            }
            mBankCardNumberWrapper.updateLabelMsg(cardInfoBean.bank_info.getCardBinInfo((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), cardInfoBean.bank_info.icon_url, cardInfoBean.bank_info.getVoucher(), voucherStr);
        }

        // Logs the card BIN verification only once per fragment instance, even if the BIN is
        // fetched again.
        if (!mIsLogCardBin) {
            mIsLogCardBin = true;
            logCardBinVerifyInfo(cardInfoBean.bank_info.bank_name, cardInfoBean.bank_info.getCardTypeStr((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
        }
    }

    public void showErrorDialog(String title, String desc, String leftTitle, String rightTitle, String centerTitle, final View.OnClickListener leftListener, final View.OnClickListener centerListener, final View.OnClickListener rightListener) {
        if (PatchProxy.proxy(new Object[]{title, desc, leftTitle, rightTitle, centerTitle, leftListener, centerListener, rightListener}, this, changeQuickRedirect, false, "8c6e0e6121c8c8b776b8ddd37273b95e") != null) {
            return;
        }
        View.OnClickListener leftClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(leftListener, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener centerClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(centerListener, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener rightClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(rightListener, View.OnClickListener.class, "jaldalix.plugin.union");
        // Without a host activity nothing is shown, and loading stays as it was.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) return;
        // Loading is cleared before the dialog appears, so the next button is clickable again
        // after it is dismissed.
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
        // Only errorType "1" with errorField "4" is shown inline on the card number field. Every
        // other combination falls back to a dialog showing the error code.
        if ("1".equals(errorType)) {
            if ("4".equals(errorField)) {
                setLoadingView(false);
                // Posted so the focus request runs after setLoadingView(false) has made the card
                // number field focusable again. Otherwise requestFocus could hit a non-focusable
                // view.
                mBankCardNumberWrapper.getEditText().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dc426937b830ac5e5c931a649d777e81") != null) {
                            return;
                        }
                        mBankCardNumberWrapper.getEditText().requestFocus();
                        mBankCardNumberWrapper.updateErrorMsg(pageDesc);
                        CJPayCardBinFragment.access$4100(CJPayCardBinFragment.this, code, msg);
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

        // The description is empty when errorCode is empty or no context is available. Only the
        // center button does anything; left and right titles are empty and their listeners do
        // nothing.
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
                CJPayCardBinFragment.access$4300(CJPayCardBinFragment.this, false);
                if (mCardInfoBean != null) {
                    CJPayCardBinFragment.access$4500(CJPayCardBinFragment.this, mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union")),
                            mCardInfoBean.bank_info.bank_name);
                }
            }
        });

        // The error impression is logged even when the dialog was skipped because the activity was
        // already gone.
        logPageErrorImp(errorCode, statusMsgDT);
    }

    private void gotoNextStep() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ca02da3a64b194391f6682ff41a61a35") != null) {
            return;
        }
        // Nothing happens until a card BIN result exists.
        if (mCardInfoBean == null) return;

        if (mHasGetCardBin) {
            if (mCardInfoBean != null) {
                // The typed card number and the OCR flag are copied into the bean here, because it
                // is what gets handed to the next step.
                mCardInfoBean.bank_info.bankCardNum = mBankCardNum;
                mCardInfoBean.isOCRCardNo = mIsOnlyOCRCardNo;
            }
            if (mParamsBean != null) {
                mParamsBean.processInfo = CJPayQuickBindCardUtils.getProcessInfo();
            }
            // With a real name on file, the bind request is sent directly, but only when a network
            // is available. Otherwise the four-elements page collects the rest.
            if (hasRealName()) {
                if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    sendBindCardRequest();
                } else {
                    if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                        CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
                    }
                }
            } else {
                // A null protocol_group_names is passed as an empty string.
                CJPayFourElementsActivity.startFourElementsActivity(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mParamsBean, mCardInfoBean, mCardInfoBean.protocol_group_names != null ? mCardInfoBean.protocol_group_names.toString() : "", mFromIndependentBindCard);
            }
            if (mRootView != null) {
                // After 600 ms the accessor runs with false, unless the activity is gone or
                // finishing. This also runs after the offline toast.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ccfd8e247fa809c29e7be8473c086e36") != null) {
                            return;
                        }
                        if (HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union").isFinishing())
                            return;
                        CJPayCardBinFragment.access$4300(CJPayCardBinFragment.this, false);
                    }
                }, 600);
            } else {
                // Without a root view to post on, loading is reset immediately.
                setLoadingView(false);
            }
        }
    }
}
