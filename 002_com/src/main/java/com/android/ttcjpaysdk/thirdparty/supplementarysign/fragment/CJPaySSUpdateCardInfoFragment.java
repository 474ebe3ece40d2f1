/*
 * Collects the mobile number reserved with a bank card, requests a signing SMS and opens the SMS
 * verification page. initData reads the card-sign response from the fragment params and copies its
 * agreements. initViews fills the title, the card line, the mobile input with a custom keyboard,
 * the agreement checkbox and the next button, and initActions wires keyboard hiding, scrolling and
 * the back button. A click on next either opens the agreement page first (when unchecked) or calls
 * sendSmsCode, whose callback routes both success and failure into handleResponse. Loading is
 * shown during the request and cleared on a main-thread handler 400 ms after any response.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayCloseFrontCounterActivityEvent;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSUpdateCardInfoActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSConstant;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSSendSignSmsBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSPresenter;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.wrapper.SSAgreementReadWrapper;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.wrapper.SSBasicInputWrapper;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.wrapper.SSMobileInputWrapper;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.wrapper.SSUpdateCardInfoWrapper;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayObservableStateScrollView;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CJPaySSUpdateCardInfoFragment extends CJPayBaseFragment {
    /**
     * Card-sign response passed in through the params. When it is null, the title uses an empty
     * name, the card line is left unset and sendSmsCode does nothing.
     */
    private CJPayCardSignResponseBean mData;
    private CJPaySSPresenter mPresenter;
    private String token;
    /**
     * Starts empty, so the agreement wrapper and agreement page always get a non-null list even
     * without data.
     */
    private ArrayList<CJPayUserAgreement> mDisplayAgreements = new ArrayList<>();
    /**
     * Created lazily by getHandler. It is volatile so the double-checked locking there publishes a
     * fully built Handler.
     */
    private volatile Handler mHandler;
    private SSMobileInputWrapper mReservedMobileWrapper;
    private SSAgreementReadWrapper mAgreementReadWrapper;
    /**
     * Ensures onFirstInputCardInfo is reported at most once per fragment instance, on the first
     * text change.
     */
    private boolean isFirstInput = true;

    SSUpdateCardInfoWrapper mUpdateCardInfoWrapper;
    /**
     * Shared by the keyboard helper, the scroll handler and hideCustomKeyboard. It ignores the
     * flag and hides the placeholder for both true and false.
     */
    private CJPayInputKeyboardHelper.OnShowHideListener mKeyboardShowHideListener = new CJPayInputKeyboardHelper.OnShowHideListener() {
        @Override
        public void onShow(boolean show) {
            mUpdateCardInfoWrapper.mKeyboardPlaceholder.setVisibility(View.GONE);
        }
    };

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_ss_update_card_info_layout;
    }

    @Override
    public void bindViews(View containerView) {
        // Every other method dereferences mUpdateCardInfoWrapper, so bindViews must run before
        // initViews and initActions.
        mUpdateCardInfoWrapper = new SSUpdateCardInfoWrapper(containerView);
    }

    private void initTitle() {
        String trueName;
        if (mData == null) {
            trueName = "";
        } else {
            trueName = mData.card.true_name_mask;
        }
        // The name is padded with spaces in the formatted text, but the unpadded name is what
        // getSpannableText receives as the part to mark.
        String title = getStringRes(getContext(), R.string.cj_pay_ss_card_ownership_tip, " " + trueName + " ");
        mUpdateCardInfoWrapper.mTvSubTitle.setText(CJPayAnimationUtils.getSpannableText(mContext, title, trueName));
        mUpdateCardInfoWrapper.mTvTitle.setText(getActivity().getResources().getString(R.string.cj_pay_ss_update_card_info_title));
    }

    @Override
    public void initData() {
        mPresenter = new CJPaySSPresenter();
        // If this param is absent or yields null, mData stays null and the null checks elsewhere
        // skip the data-dependent work.
        mData = (CJPayCardSignResponseBean) getSerializableParamOrNull("ss_param_card_sign_data");
        // The list is replaced only when the response carries at least one agreement; otherwise it
        // stays empty.
        if (mData != null && mData.agreement.size() > 0) {
            mDisplayAgreements.clear();
            mDisplayAgreements.addAll(mData.agreement);
        }
    }

    @Override
    public void initViews(View containerView, Bundle savedInstanceState) {
        // Order matters: the mobile and agreement wrappers are built before initNextStepBtn, whose
        // click handler and tryEnableNextStep read them.
        initTitle();
        initCardTypeView();
        initReservedMobileWrapper();
        initAgreementWrapper();
        initNextStepBtn();
    }

    @Override
    public void initActions(View containerView) {
        initBackBtnAction();
        mUpdateCardInfoWrapper.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllKeyboard();
            }
        });
        // Shows a done key on the custom keyboard; pressing it hides that keyboard and moves focus
        // off the input.
        mUpdateCardInfoWrapper.mKeyboardView.showDone();
        mUpdateCardInfoWrapper.mKeyboardView.setOnDoneListener(new CJPayKeyboardView.OnDoneListener() {
            @Override
            public void onDone() {
                hideCustomKeyboard();
            }
        });
        mUpdateCardInfoWrapper.mScrollView.setOnScrollListener(new CJPayObservableStateScrollView.OnScrollListener() {
            @Override
            public void onScroll(CJPayObservableStateScrollView scrollView, boolean isUser, int l, int t, int oldl, int oldt) {
                // Any scroll closes the custom keyboard; when the helper reports it was hidden,
                // the instance method also moves focus away from the input.
                if (CJPayInputKeyboardHelper.hideCustomKeyboard(mContext, mUpdateCardInfoWrapper.mKeyboardView, mKeyboardShowHideListener)) {
                    hideCustomKeyboard();
                }
            }

            @Override
            public void onScrollStateChanged(CJPayObservableStateScrollView scrollView, int state) {

            }
        });

        // Replaces the listener set in initBackBtnAction: also closes the front counter.
        mUpdateCardInfoWrapper.mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDisableBackPressed is switched by setLoadingView through disableBackPressed, so
                // back clicks are ignored while an SMS request is in flight.
                final CJPaySSUpdateCardInfoActivity activity = (CJPaySSUpdateCardInfoActivity) getActivity();
                if (activity != null) {
                    if (activity.mDisableBackPressed) {
                        return;
                    }
                    hideAllKeyboard();
                    // Finishing waits 300 ms after the keyboards are hidden; the runnable
                    // re-checks the activity because it may have finished in between.
                    mUpdateCardInfoWrapper.mBackView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            activity.finish();
                            // Posts a close event carrying the activity's token right after
                            // finishing this page.
                            EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(((CJPaySSUpdateCardInfoActivity) getActivity()).getToken()));
                        }
                    }, 300);
                }
            }
        });
    }

    private void initCardTypeView() {
        if (mData == null) {
            return;
        }

        String bankName = mData.card.bank_name;
        String cardType = getCardTypeStr(mData.card.card_type);
        // Takes the last four characters of the masked number, e.g. "6222 **** 1234" gives "1234".
        String cardNoEnd = mData.card.card_no_mask.substring(mData.card.card_no_mask.length() - 4);
        String title = getStringRes(getContext(), R.string.cj_pay_ss_card_id_type_template, bankName, cardType, cardNoEnd);
        mUpdateCardInfoWrapper.mTvCardType.setText(title);
    }

    private String getCardTypeStr(String cardType) {
        if (getActivity() == null || TextUtils.isEmpty(cardType)) {
            return "";
        }
        // Matching is case-insensitive. Any other non-empty type, unknown values included, is
        // shown as a credit card, and an empty type or a missing activity gives "".
        if ("DEBIT".equalsIgnoreCase(cardType)) {
            return getActivity().getResources().getString(R.string.cj_pay_ss_debit_card);
        } else {
            return getActivity().getResources().getString(R.string.cj_pay_ss_credit_card);
        }
    }

    private void initReservedMobileWrapper() {
        if (getActivity() == null) {
            return;
        }
        // The helper drives the custom keyboard view and reports show and hide through the shared
        // listener.
        final CJPayInputKeyboardHelper keyboardHelper = new CJPayInputKeyboardHelper(true, mUpdateCardInfoWrapper.mKeyboardView);
        keyboardHelper.setOnExpandCollapseListener(mKeyboardShowHideListener);
        mReservedMobileWrapper = new SSMobileInputWrapper(mUpdateCardInfoWrapper.mReservedMobileContainer, keyboardHelper);
        // The same string is passed as both values of the InputData.
        mReservedMobileWrapper.bindData(new SSBasicInputWrapper.InputData(getStringRes(getContext(), R.string.cj_pay_ss_input_reserved_mobile),
                getStringRes(getContext(), R.string.cj_pay_ss_input_reserved_mobile)));
        final CJPayPasteAwareEditText editText = mReservedMobileWrapper.getEditText();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The service is notified before the flag is cleared, so the callback runs exactly
                // once, on the first edit.
                if (isFirstInput) {
                    doFirstInput();
                    isFirstInput = false;
                }
                // While the wrapper reports an error, the next button is disabled.
                if (mReservedMobileWrapper.hasError()) {
                    mUpdateCardInfoWrapper.setNextBtnEnabled(false);
                    return;
                }

                // Past the error check, the button is enabled only when the input reaches its full
                // formatted length.
                tryEnableNextStep();
            }
        });
        keyboardHelper.setOnDeleteListener(new CJPayInputKeyboardHelper.OnDeleteListener() {
            @Override
            public void onDelete() {
                // The delete key clears the masked mobile number held by the wrapper.
                mReservedMobileWrapper.clearMaskedMobileNumber();
            }
        });
        // Focus and the custom keyboard open 300 ms after the views are built, and this is skipped
        // if the activity is gone or finishing.
        mUpdateCardInfoWrapper.mFlLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                editText.requestFocus();
                keyboardHelper.showCustomKeyboard(getContext(), mReservedMobileWrapper.getEditText());
            }
        }, 300);
    }

    private void doFirstInput() {
        // The callback is optional; if the service or its callback is absent, nothing is reported.
        ICJPaySupplementarySignService supplementarySignService = CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class);
        if (supplementarySignService != null && supplementarySignService.getCallBack() != null) {
            supplementarySignService.getCallBack().onFirstInputCardInfo();
        }
    }

    private void initAgreementWrapper() {
        mAgreementReadWrapper = new SSAgreementReadWrapper(mUpdateCardInfoWrapper.mAgreementContainer, mDisplayAgreements, "", false);
        mAgreementReadWrapper.setOnActionListener(new SSAgreementReadWrapper.OnActionListener() {
            @Override
            public void onCheckStatusChanged(boolean isChecked) {
                tryEnableNextStep();
            }

            @Override
            public void onAgreementClick() {
                // Agreement links are ignored while a request is loading.
                if (!mUpdateCardInfoWrapper.isLoading()) {
                    openAgreement(false);
                }
            }
        });
    }

    private void openAgreement(boolean needCheck) {
        if (getActivity() != null) {
            int agreementFlag;
            int checkFlag;
            // With more than one agreement, flag 2 is used and the page never starts checked. With
            // one or none, flag 3 is used and checkFlag follows needCheck. For example, next
            // clicked with one agreement gives 3 and 1, so getIntent receives needCheck true,
            // true, true, false; a link tap with two gives 2 and 0, so it receives false, false,
            // true, true.
            if (mDisplayAgreements.size() > 1) {
                agreementFlag = 2;
                checkFlag = 0;
            } else {
                agreementFlag = 3;
                checkFlag = needCheck ? 1 : 0;
            }

            Intent intent = CJPaySSAgreementActivity.getIntent(getActivity(), agreementFlag, mDisplayAgreements, needCheck, checkFlag != 0, true, !needCheck);
            // This request code is the one onActivityResult matches to send the SMS.
            startActivityForResult(intent, CJPaySSConstant.CJPaySSFragmentParams.SS_REQUEST_CODE_FOR_AGREEMENT);
            // Applies the fade transition to the agreement page launch.
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(getActivity());
        }
    }

    /**
     * Plain back handling: hide the keyboards, then finish after 300 ms unless back is disabled.
     * initActions overrides this listener right after.
     */
    private void initBackBtnAction() {
        mUpdateCardInfoWrapper.mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CJPaySSUpdateCardInfoActivity activity = (CJPaySSUpdateCardInfoActivity) getActivity();
                if (activity != null) {
                    if (activity.mDisableBackPressed) {
                        return;
                    }
                    hideAllKeyboard();
                    mUpdateCardInfoWrapper.mBackView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            activity.finish();
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Hides the system keyboard for the mobile input as well as the custom keyboard.
     */
    final void hideAllKeyboard() {
        CJPayInputKeyboardHelper.hideSystemKeyboard(getActivity(), mReservedMobileWrapper.getEditText());
        hideCustomKeyboard();
    }

    public boolean hideCustomKeyboard() {
        // The return value is the helper's result. The focus change is posted to the main handler
        // so it runs after the current event, moving focus to the outer layout.
        boolean keyboardHiden = CJPayInputKeyboardHelper.hideCustomKeyboard(mContext, mUpdateCardInfoWrapper.mKeyboardView, mKeyboardShowHideListener);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mUpdateCardInfoWrapper.mFlLayout.requestFocus();
                mReservedMobileWrapper.getEditText().clearFocus();
            }
        });
        mKeyboardShowHideListener.onShow(false);
        return keyboardHiden;
    }

    /**
     * Also called when the agreement checkbox changes, but the result depends only on the mobile
     * input; the checkbox is enforced later in the next-button click.
     */
    private void tryEnableNextStep() {
        // 13 characters: an 11-digit mobile number formatted with two spaces
        if (mReservedMobileWrapper != null && mReservedMobileWrapper.getEditText().length() == 13 && !mReservedMobileWrapper.hasError()) {
            mUpdateCardInfoWrapper.setNextBtnEnabled(true);
        } else {
            mUpdateCardInfoWrapper.setNextBtnEnabled(false);
        }
    }

    private void initNextStepBtn() {
        tryEnableNextStep();
        mUpdateCardInfoWrapper.mTvNextStep.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Clicks are dropped while the wrapper's mCanGoNext is false or a request is
                // loading.
                if (!mUpdateCardInfoWrapper.mCanGoNext) {
                    return;
                }
                if (mUpdateCardInfoWrapper.isLoading()) {
                    return;
                }
                hideCustomKeyboard();
                // An unchecked agreement opens the agreement page with needCheck true; the SMS is
                // then sent from onActivityResult after RESULT_OK.
                if (!mAgreementReadWrapper.isChecked()) {
                    openAgreement(true);
                    return;
                }
                // Without a network, only a toast is shown and no request is made.
                if (CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    sendSmsCode();
                } else {
                    if (getActivity() != null) {
                        CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error));
                    }
                }
            }
        });
    }

    private void setLoadingView(boolean loading) {
        // While loading, the button text is cleared so only the progress view shows, the mobile
        // input can't take focus, and back presses are blocked.
        if (loading) {
            mUpdateCardInfoWrapper.mProgressLoading.setVisibility(View.VISIBLE);
            mUpdateCardInfoWrapper.mTvNextStep.setText("");
            changePageInputWithLoading(false);
            if (getActivity() != null) {
                ((CJPaySSUpdateCardInfoActivity) getActivity()).disableBackPressed(true);
            }
        } else {
            mUpdateCardInfoWrapper.mProgressLoading.setVisibility(View.GONE);
            mUpdateCardInfoWrapper.mTvNextStep.setText(getStringRes(getContext(), R.string.cj_pay_ss_pay_continue));
            changePageInputWithLoading(true);
            if (getActivity() != null) {
                ((CJPaySSUpdateCardInfoActivity) getActivity()).disableBackPressed(false);
            }
        }
    }

    private void changePageInputWithLoading(boolean enable) {
        // Turning off both focus modes keeps the number from being edited during the request.
        mReservedMobileWrapper.getEditText().setFocusable(enable);
        mReservedMobileWrapper.getEditText().setFocusableInTouchMode(enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled agreement page leaves the checkbox and loading state untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // agreement page accepted
            case CJPaySSConstant.CJPaySSFragmentParams.SS_REQUEST_CODE_FOR_AGREEMENT:
                mAgreementReadWrapper.checkAgreement();
                // The request here does not repeat the network check that the next-button click
                // performs.
                sendSmsCode();
                break;
        }
    }

    private void sendSmsCode() {
        if (getActivity() == null) {
            return;
        }

        if (mData == null) {
            return;
        }
        // Loading is switched on before the request is built; handleResponse switches it off.
        setLoadingView(true);
        final CJPaySSUpdateCardInfoBean realNameBean = new CJPaySSUpdateCardInfoBean();
        realNameBean.sign_order_no = mData.sign_info.sign_order_no;
        realNameBean.smch_id = mData.sign_info.smch_id;
        realNameBean.pay_uid = mData.user_info.pay_uid;
        realNameBean.bank_name = mData.card.bank_name;
        realNameBean.card_no = mData.card.card_no_mask;
        realNameBean.is_need_card_info = true;
        // Strips the formatting spaces, e.g. "139 1234 5678" becomes "13912345678".
        realNameBean.bank_mobile_no = mReservedMobileWrapper.getInputText().replaceAll(" ", "");
        realNameBean.bank_card_id = mData.card.bank_card_id;
        realNameBean.pay_route_id = mData.card.route_id;

        // Success and failure take the same path; handleResponse decides the outcome from the JSON
        // itself.
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject responseJson) {
                handleResponse(responseJson, realNameBean);
            }

            @Override
            public void onFailure(JSONObject responseJson) {
                handleResponse(responseJson, realNameBean);
            }
        };
        if (mPresenter != null) {
            mPresenter.sendSignSms(realNameBean, callback);
        }
    }

    private void handleResponse(JSONObject responseJson, CJPaySSUpdateCardInfoBean realNameBean) {
        // Posted before the response is inspected, so loading is cleared 400 ms later on every
        // path, error returns included.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                setLoadingView(false);
            }
        }, 400);

        // A top-level error_code key is treated as a network failure: a toast is shown and no page
        // is opened.
        if (responseJson.has("error_code")) {
            if (getActivity() != null) {
                CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error));
            }
            return;
        }

        // An OK response opens SMS verification with the request bean and the returned sms_token.
        // Otherwise the error dialog appears only when a message exists and the fragment is still
        // added.
        CJPaySSSendSignSmsBean response = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(responseJson), CJPaySSSendSignSmsBean.class);
        if (response.isResponseOK()) {
            Intent intent = CJPaySSSmsVerifyActivity.getIntent(getActivity(), realNameBean, response.sms_token);
            startActivity(intent);
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(getActivity());
        } else {
            if (!TextUtils.isEmpty(response.msg) && isAdded()) {
                showSMSErrorDialog(response.msg, response.code);
            }
        }
    }

    /**
     * Double-checked locking: the outer check avoids locking once the handler exists, and the
     * inner one stops two threads from both creating it.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            synchronized (this) {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mHandler;
    }

    private void showSMSErrorDialog(String errorMsg, String errorCode) {
        CJPayButtonInfo info = new CJPayButtonInfo();
        info.page_desc = errorMsg;
        // This code gets button type "2", and the server message is replaced with the wrong-mobile
        // text. All other codes keep the server message with type "3".
        if ("MP020308".equals(errorCode)) {
            info.button_type = "2";
            info.page_desc = getStringRes(getContext(), R.string.cj_pay_ss_wrong_mobile);
        } else {
            info.button_type = "3";
        }
        info.error_code = errorCode;
        info.button_desc = getStringRes(getContext(), R.string.cj_pay_ss_i_known);
        info.left_button_desc = getStringRes(getContext(), R.string.cj_pay_common_dialog_cancel);
        // Left button uses action 1 (cancel) and right button action 2 (go change); the mobile
        // wrapper is passed so the dialog can act on the input.
        info.left_button_action = 1;
        info.right_button_desc = getStringRes(getContext(), R.string.cj_pay_ss_go_change);
        info.right_button_action = 2;
        mUpdateCardInfoWrapper.showErrorDialog(getActivity(), mReservedMobileWrapper, info, null);
    }

    /**
     * No enter or exit animation is run for this fragment.
     */
    @Override
    public void inOrOutWithAnimation(boolean isIn, boolean withAnimation) {

    }
}
