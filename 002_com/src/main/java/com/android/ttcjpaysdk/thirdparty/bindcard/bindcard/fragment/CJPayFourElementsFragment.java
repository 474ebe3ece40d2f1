package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayFourElementsActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayRealNameBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsTokenBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.FourElementsWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.MobileInputWrapper;
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayIdUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.android.ttcjpaysdk.thirdparty.view.wrapper.BasicInputWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * The four-elements page of binding a card when no real name is on file: the card comes from the
 * card-bin page, the holder types the name, the identity number and the bank's reserved phone.
 * The page checks each entry; next sends the signing SMS with all four and opens the code page.
 */
public class CJPayFourElementsFragment extends CJPayBaseFragment {
    public FourElementsWrapper mFourElementsWrapper;
    private BasicInputWrapper mNameWrapper;
    private BasicInputWrapper mIdWrapper;
    private MobileInputWrapper mMobileWrapper;
    private CJPayCardAddBean mParamsBean;
    private CJPayCardInfoBean mCardInfoBean;
    private boolean mFromIndependentBindCard;
    private String mCountry = "";
    private final CJPayBindCardPresenter mPresenter = new CJPayBindCardPresenter();

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_four_elements_layout;
    }

    @Override
    public void bindViews(View view) {
        mFourElementsWrapper = new FourElementsWrapper(view);
        mNameWrapper = new BasicInputWrapper(mFourElementsWrapper.mNameContainer,
                new CJPayInputKeyboardHelper(false, mFourElementsWrapper.mKeyboardView));
        mIdWrapper = new BasicInputWrapper(mFourElementsWrapper.mIdContainer,
                new CJPayInputKeyboardHelper(true, mFourElementsWrapper.mKeyboardView, true));
        mMobileWrapper = new MobileInputWrapper(mFourElementsWrapper.mReservedMobileContainer,
                new CJPayInputKeyboardHelper(true, mFourElementsWrapper.mKeyboardView));
    }

    @Override
    public void initData() {
        Object params = getSerializableParamOrNull(CJPayBindCardBaseActivity.PARAMS_BIND_CARD);
        mParamsBean = params instanceof CJPayCardAddBean ? (CJPayCardAddBean) params : new CJPayCardAddBean();
        Object cardInfo = getSerializableParamOrNull(CJPayBindCardBaseActivity.PARAMS_BANK_CARD_INFO);
        mCardInfoBean = cardInfo instanceof CJPayCardInfoBean ? (CJPayCardInfoBean) cardInfo : new CJPayCardInfoBean();
        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        mFourElementsWrapper.mTvCardType.setText(mCardInfoBean.bank_info.bank_name + " " + mCardInfoBean.bank_info.getCardTypeStr(getContext()));
        mNameWrapper.bindData(new BasicInputWrapper.InputData(getString(R.string.cj_pay_add_new_bank_card_input_name),
                getString(R.string.cj_pay_add_new_bank_card_input_name_label)));
        mNameWrapper.setInputErrorDetector(CJPayIdUtils.generateNameErrorDetector());
        mIdWrapper.bindData(new BasicInputWrapper.InputData(getString(R.string.cj_pay_two_elements_auth_input_id_num),
                getString(R.string.cj_pay_two_elements_auth_id_num)));
        mIdWrapper.setInputErrorDetector(CJPayIdUtils.generateMainlandErrorDetector());
        mMobileWrapper.bindData(new BasicInputWrapper.InputData(getString(R.string.cj_pay_add_new_bank_card_input_reserved_mobile),
                getString(R.string.cj_pay_add_new_bank_card_input_reserved_mobile_label)));
    }

    @Override
    public void initActions(View view) {
        mFourElementsWrapper.mBackView.setOnClickListener(new BackClickListener(this));
        mFourElementsWrapper.mTvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextStep();
            }
        });
    }

    @Override
    public void inOrOutWithAnimation(boolean isIn, boolean withAnimation) {
    }

    /** Checks the three entries, marking each wrong one; true when all may be sent. */
    private boolean checkInput(String name, String idNo, String mobile) {
        boolean ok = true;
        if (TextUtils.isEmpty(name) || mNameWrapper.checkError(name)) {
            mNameWrapper.updateErrorMsg(getString(R.string.cj_pay_add_new_bank_card_input_name_error));
            ok = false;
        }
        if (!CJPayIdUtils.isMainLandIdValid(idNo)) {
            mIdWrapper.updateErrorMsg(getString(R.string.cj_pay_add_new_bank_card_input_id_error));
            ok = false;
        }
        if (mobile.length() != 11 || mMobileWrapper.checkError(mobile)) {
            mMobileWrapper.updateErrorMsg(getString(R.string.cj_pay_add_bank_card_error_wrong_mobile));
            ok = false;
        }
        return ok;
    }

    private void gotoNextStep() {
        if (getActivity() == null || mFourElementsWrapper.isLoading()) {
            return;
        }
        String name = mNameWrapper.getEditText().getText().toString().trim();
        String idNo = mIdWrapper.getEditText().getText().toString().replace(" ", "");
        String mobile = mMobileWrapper.getEditText().getText().toString().replace(" ", "");
        if (!checkInput(name, idNo, mobile)) {
            return;
        }
        final CJPayRealNameBean realNameBean = new CJPayRealNameBean();
        realNameBean.commonBean.signOrderNo = mParamsBean.url_params.sign_order_no;
        realNameBean.commonBean.smchId = mParamsBean.url_params.smch_id;
        realNameBean.commonBean.processInfo = mParamsBean.processInfo;
        realNameBean.payUid = mParamsBean.url_params.pay_uid;
        realNameBean.goSetPwd = mParamsBean.goSetPwd;
        realNameBean.is_need_card_info = mParamsBean.isNeedCardInfo;
        realNameBean.bank_name = mCardInfoBean.bank_info.bank_name;
        realNameBean.card_type = mCardInfoBean.bank_info.card_type;
        realNameBean.card_no = mCardInfoBean.bank_info.bankCardNum;
        realNameBean.bank_mobile_no = mobile;
        realNameBean.user_name = name;
        realNameBean.id_type = CJPayIdType.MAINLAND;
        realNameBean.id_no = idNo;
        realNameBean.country = mCountry;
        mFourElementsWrapper.mProgressLoading.setVisibility(View.VISIBLE);
        mPresenter.sendSMSForBindCard(realNameBean, new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                handleSmsResponse(json, realNameBean);
            }

            @Override
            public void onFailure(JSONObject json) {
                handleSmsResponse(json, realNameBean);
            }
        });
    }

    private void handleSmsResponse(JSONObject json, CJPayRealNameBean realNameBean) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mFourElementsWrapper.mProgressLoading.setVisibility(View.GONE);
        CJPaySmsTokenBean bean = json == null || json.has("error_code") ? null
                : CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(json), CJPaySmsTokenBean.class);
        if (bean != null && bean.isResponseOK()) {
            startActivity(CJPaySmsCodeCheckActivity.getIntent(getActivity(), realNameBean, bean.sms_token,
                    mFromIndependentBindCard, bean.verify_text_msg));
        } else {
            CJPayBasicUtils.displayToast(getActivity(), bean != null && !TextUtils.isEmpty(bean.msg)
                    ? bean.msg : getString(R.string.cj_pay_network_error));
        }
    }

    /** Closes the number pad if it is open; true when it was. */
    public boolean hideCustomKeyboard() {
        return CJPayInputKeyboardHelper.hideCustomKeyboard(getContext(), mFourElementsWrapper.mKeyboardView);
    }

    /** The nationality chosen on the country page, for a holder from outside the mainland. */
    public void onSelectedCountryName(Map<String, String> countryInfoMap) {
        if (countryInfoMap == null) {
            return;
        }
        String name = countryInfoMap.get("name");
        mCountry = countryInfoMap.get("code") != null ? countryInfoMap.get("code") : "";
        mFourElementsWrapper.mTvAreaName.setText(name == null ? "" : name);
    }

    /** Before the back arrow leaves the page: the keyboards are put away. */
    static void hideKeyboards(CJPayFourElementsFragment fragment) {
        fragment.hideCustomKeyboard();
        if (fragment.getActivity() != null) {
            CJPayInputKeyboardHelper.hideSystemKeyboard(fragment.getActivity(), fragment.mNameWrapper.getEditText());
        }
    }

    /**
     * Handles the back button of the four-elements page.
     */
    public static class BackClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final CJPayFourElementsFragment outer;

        BackClickListener(CJPayFourElementsFragment outer) {
            this.outer = outer;
        }

        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "a450b757bb67dccf98a569368b46bfbf") != null) {
                return;
            }
            CJPayFourElementsActivity cJPayFourElementsActivity = (CJPayFourElementsActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this.outer, "jaldalix.plugin.union"), CJPayFourElementsActivity.class, "jaldalix.plugin.union");
            // If the fragment has no activity, the click does nothing.
            if (cJPayFourElementsActivity != null) {
                // While back press is disabled on the activity, clicks are ignored and hideKeyboards is
                // not called.
                if (cJPayFourElementsActivity.mDisableBackPressed) {
                    return;
                }
                CJPayFourElementsFragment.hideKeyboards(this.outer);
                // hideKeyboards runs first. Finishing is deferred 300 ms through the back view and
                // checked again when the runnable runs.
                this.outer.mFourElementsWrapper.mBackView.postDelayed(new DelayedFinishRunnable(this, cJPayFourElementsActivity), 300);
            }
        }
    }

    /**
     * Runs 300 ms after a back click to finish the four-elements activity.
     */
    public static class DelayedFinishRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        final BackClickListener outer;
        final CJPayFourElementsActivity activity;

        DelayedFinishRunnable(BackClickListener backClickListener, CJPayFourElementsActivity cJPayFourElementsActivity) {
            this.activity = (CJPayFourElementsActivity) ZeusTransformUtils.wrapperContextForParams(cJPayFourElementsActivity, CJPayFourElementsActivity.class, "jaldalix.plugin.union");
            this.outer = backClickListener;
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ae9f16a02a5ac0eb8c2e25acb08df7a2") != null) {
                return;
            }
            // The delay can outlast the fragment. The captured activity is finished only if the
            // fragment is still attached to an activity that is not already finishing.
            if (!(HostPartUtils.getFragmentActivity(this.outer.outer, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this.outer.outer, "jaldalix.plugin.union").isFinishing())) {
                this.activity.finish();
            }
        }
    }
}
