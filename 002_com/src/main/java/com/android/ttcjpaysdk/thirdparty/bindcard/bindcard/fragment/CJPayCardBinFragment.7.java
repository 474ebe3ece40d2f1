package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsTokenBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayMobileInputWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordParamsBuildUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import jaldalix.plugin.union.R;

/**
 * Card-number step of card binding: opens the supported-bank list, runs the next-step card-bin
 * check and shows server error dialogs with fallback texts.
 */
public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CJPayCardAddBean mParamsBean;
    private CJPayCardInfoBean mCardInfoBean;
    private boolean mCanGoNext = false;
    private String mOcrResult = "0";
    CJPayMobileInputWrapper mReservedMobileWrapper;
    CJPayCommonDialog mErrorDialog;
    boolean mIsOnlyOCRCardNo = false;
    String mBankCardNum = "";
    private int mCardBinType = 0;

    private void showSMSErrorDialog(CJPaySmsTokenBean response) {
        // Expects response.button_info and mCardInfoBean.bank_info to be set, as both are read
        // without checks.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "be0b0a36ea9cec801839058dec9167d1") != null) {
            return;
        }
        CJPayButtonInfo buttonInfo = new CJPayButtonInfo();
        if (!TextUtils.isEmpty(response.button_info.page_desc)) {
            buttonInfo.page_desc = response.button_info.page_desc;
        } else {
            // Message falls back in order: server page_desc, then response msg, then the local
            // network-error text.
            buttonInfo.page_desc = !TextUtils.isEmpty(response.msg) ? response.msg : getStringRes(getContext(), R.string.cj_pay_network_error);
        }
        // A missing type becomes "3", which showErrorDialog treats like any value other than "2":
        // only the single confirm button is shown.
        buttonInfo.button_type = !TextUtils.isEmpty(response.button_info.button_type) ? response.button_info.button_type : "3";
        buttonInfo.error_code = response.code;
        buttonInfo.button_desc = !TextUtils.isEmpty(response.button_info.button_desc) ? response.button_info.button_desc : getStringRes(getContext(), R.string.cj_pay_i_got_it_btn);
        buttonInfo.left_button_desc = !TextUtils.isEmpty(response.button_info.left_button_desc) ? response.button_info.left_button_desc : getStringRes(getContext(), R.string.cj_pay_common_dialog_cancel);
        buttonInfo.left_button_action = response.button_info.left_button_action;
        buttonInfo.right_button_desc = !TextUtils.isEmpty(response.button_info.right_button_desc) ? response.button_info.right_button_desc : getStringRes(getContext(), R.string.cj_pay_add_new_bank_card_go_change);
        buttonInfo.right_button_action = response.button_info.right_button_action;
        logPageErrorImp(response.code, response.msg);
        // No click listener is passed, so the single-button action only dismisses the dialog.
        showErrorDialog(getActivity(), mReservedMobileWrapper, buttonInfo, mCardInfoBean.bank_info.getCardTypeStr(getActivity()), mCardInfoBean.bank_info.bank_name, null);
    }

    public void showErrorDialog(Activity context, CJPayMobileInputWrapper wrapper, CJPayButtonInfo buttonInfo, final String bankType, final String bankName, View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{context, wrapper, buttonInfo, bankType, bankName, clickListener}, this, changeQuickRedirect, false, "0be8f43fb850dcac14eb9a88a215bffd") != null) {
            return;
        }

        // Without an activity or button info no dialog is built, so mErrorDialog keeps its
        // previous value.
        if (context == null) {
            return;
        }
        if (buttonInfo == null) {
            return;
        }
        String left_desc_str = buttonInfo.left_button_desc;
        String right_desc_str = buttonInfo.right_button_desc;
        String only_right_desc_str = buttonInfo.button_desc;
        // The error-code hint line stays empty when the server sent no code.
        String errorCodeHintTips = TextUtils.isEmpty(buttonInfo.error_code) ? "" : context.getString(R.string.cj_pay_ul_error_code_tips, buttonInfo.error_code);
        String buttonType = buttonInfo.button_type;
        // Only "2" keeps the left and right buttons; any other value, null included, clears them
        // and leaves the single button.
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
                        // Every button dismisses the dialog first and then makes the same call
                        // with bankType and bankName.
                        mErrorDialog.dismiss();
                        CJPayCardBinFragment.access$4500(CJPayCardBinFragment.this, bankType, bankName);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "e897f431f259ce58aaab60763a4d0ea3") != null) {
                            return;
                        }
                        mErrorDialog.dismiss();
                        // Focus returns to the reserved-mobile input, and the dialog text is
                        // repeated there as its inline error.
                        wrapper.getEditText().requestFocus();
                        wrapper.updateErrorMsg(buttonInfo.page_desc);
                        CJPayCardBinFragment.access$4500(CJPayCardBinFragment.this, bankType, bankName);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The optional listener runs after dismissal, so it sees the dialog
                        // already closed.
                        mErrorDialog.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                        CJPayCardBinFragment.access$4500(CJPayCardBinFragment.this, bankType, bankName);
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
        // The throttle runs before any branch, so rapid repeat taps on any view are dropped.
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        // The bank list needs url_params, because smch_id and sign_order_no go into the query.
        if (mParamsBean != null && mParamsBean.url_params != null && (id == R.id.tv_supported_bank_right || id == R.id.tv_supported_bank_left)) {
            if (mCardBinType == 1) {
                hideCustomKeyboard();
            }
            String merchantId = "";
            String appId = "";
            // With no host info, both ids stay empty, giving "merchant_id=&app_id=" in the URL.
            if (CJPayBindCardProvider.hostInfo != null) {
                merchantId = CJPayBindCardProvider.hostInfo.merchantId;
            }
            if (CJPayBindCardProvider.hostInfo != null) {
                appId = CJPayBindCardProvider.hostInfo.appId;
            }

            String url = CJPayParamsUtils.getBDServerDomain() + "/cardbind/banklist?merchant_id=" + merchantId + "&app_id=" + appId + "&smch_id=" + mParamsBean.url_params.smch_id + "&sign_order_no=" + mParamsBean.url_params.sign_order_no;
            ICJPayH5Service h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            // If no H5 service is registered, nothing opens, but the click is still logged.
            if (h5Service != null) {
                h5Service.startH5(new H5ParamBuilder().setContext(getActivity()).setUrl(url).setTitle(CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_supported_bank_card_list)).setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)));
            }
            logSupportBankListClick();

        } else if (id == R.id.tv_next_step) {
            if (mCanGoNext) {
                // The custom keyboard stays open only for card-bin type 1 with a real name
                // present.
                if (!(mCardBinType == 1 && hasRealName())) {
                    hideCustomKeyboard();
                }
                // When offline, only a toast is shown and no card-bin request or loading view is
                // started.
                if (CJPayBasicUtils.isNetworkAvailable(getContext())) {
                    setLoadingView(true);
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
            // The OCR-only click is logged even when mCanGoNext blocks the next step.
            if (mIsOnlyOCRCardNo) {
                logNextStepOnlyOCRClick(mOcrResult);
            }


        } else if (id == R.id.layout_root_view) {
            // Tapping outside the input closes the keyboard and re-runs the card-bin query with
            // different flags than the next-step button.
            hideCustomKeyboard();
            fetchCardBin(mBankCardNum, true, false, false);
        }
    }
}
