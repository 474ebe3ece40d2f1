/*
 * Runs the half-screen SMS verification step of a payment confirm flow. It opens the SMS page in
 * one of three modes, sends the typed code together with stored password values to the
 * trade-confirm call, and routes the reply back to the page. Entry is through onConfirmIntercept
 * (reply code CD002001), start or startByFastPay, and each one resets the input counter, records
 * the mode in from and builds a fresh SMS fragment. Anonymous adapters feed the SMS, help and
 * agreement pages their data and pass their actions back here, while pwd, one_time_pwd and sms
 * travel through the context's shareParams map.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyAgreementDetailFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyAgreementListFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsHelpFragment;
import com.meituan.robust.ChangeQuickRedirect;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class VerifySmsVM extends VerifyBaseVM {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int FROM_TYPE_SMS = 0;
    private static final int FROM_TYPE_CARD_SIGN = 1;
    private static final int FROM_TYPE_FAST_PAY = 2;
    /**
     * Chooses where the masked mobile number is read from and is passed to every analytics event;
     * each entry method sets it, and before any entry it holds 0, the same value as FROM_TYPE_SMS.
     */
    private int from; //0:短验类型， 1 : 卡前营销, 2 : 支付链路会支付中心单独调起短验

    /**
     * Replaced by createSmsFragment on every entry; until an entry method has run, getSmsFragment
     * returns null, yet the confirm callbacks below call methods on it.
     */
    private VerifySmsFragment mSmsFragment;
    private VerifySmsHelpFragment mSmsHelpFragment;
    private VerifyAgreementListFragment mAgreementListFragment;
    private VerifyAgreementDetailFragment mAgreementDetailFragment;

    public VerifySmsFragment getSmsFragment() {
        return mSmsFragment;
    }

    public VerifyAgreementDetailFragment getAgreementDetailFragment() {
        // Created once and reused by both the single-agreement shortcut and list clicks, so it
        // shows whichever agreement info was set last.
        if (mAgreementDetailFragment == null) {
            mAgreementDetailFragment = new VerifyAgreementDetailFragment();
        }
        return mAgreementDetailFragment;
    }

    /**
     * The same list instance is handed to the SMS page and the agreement list;
     * setCJPayUserAgreement refills it in place so both see new contents without being re-wired.
     */
    private ArrayList<CJPayUserAgreement> mUserAgreement = new ArrayList<>();
    /**
     * Reset to 0 by each entry method and pre-incremented on each submit, so the first code
     * entered is reported as input 1.
     */
    private int mInputCount; //短验输入次数统计

    /**
     * Filled from the confirm reply only on the CD002001 intercept path; the card-sign and
     * fast-pay modes read the mask from smsParams instead.
     */
    private String mobile;

    private VerifySmsFragment.OnActionListener mSmsActionLister = new VerifySmsFragment.OnActionListener() {
        @Override
        public void processButtonInfo(CJPayButtonInfo buttonInfo) {
            VerifySmsVM.this.processButtonInfo(buttonInfo);
        }

        @Override
        public void onConfirm(String sms) {
            // Stored before the request is built so doConfirmAgain can resend the same code later
            // without asking the page again.
            getVMContext().shareParams.put("sms", sms);
            String one_time_pwd = getVMContext().shareParams.get("one_time_pwd");
            JSONObject params = new JSONObject();
            try {
                // A missing or empty stored password is sent as an empty string rather than
                // leaving the key out.
                params.put("pwd", !TextUtils.isEmpty(getVMContext().shareParams.get("pwd")) ? getVMContext().shareParams.get("pwd") : "");
                if (!TextUtils.isEmpty(one_time_pwd)) {
                    // one_time_pwd is kept as JSON text and parsed back into a nested object;
                    // malformed text throws here, the catch skips the request and loading state,
                    // and the input event below is still logged.
                    params.put("one_time_pwd", new JSONObject(one_time_pwd));
                }
                params.put("sms", sms);
                params.put("req_type", getVMContext().getVerifyParams().smsParams.isCardInactive() ? "4" : "1"); //"4":卡前营销支付方式签约确认
                // This VM is passed as the receiver, so the reply comes back through
                // onConfirmResponse, onConfirmFailed or onConfirmDefault, each of which clears the
                // connecting flag set two lines below.
                getVMContext().mMode.doTradeConfirm(params, VerifySmsVM.this);
                getSmsFragment().showLoading();
                VerifySmsVM.this.setQueryConnecting(true);
            } catch (Exception ex) {
            }
            // Sits outside the try, so every submit is counted whether or not the request was
            // sent.
            UploadEventUtils.walletSmsCheckHalfScreenPageInput(getVMContext(), ++mInputCount, from);
        }

        @Override
        public void onResendSms() {
            UploadEventUtils.walletSmsCheckHalfScreenPageClick(getVMContext(), "重新发送", from);
        }

        @Override
        public void onClosePage() {
            UploadEventUtils.walletSmsCheckHalfScreenPageClick(getVMContext(), "关闭", from);
        }

        @Override
        public void gotoAgreement() {
            // Exactly one agreement opens its detail page directly; an empty list or several
            // agreements go to the list page instead.
            if (mUserAgreement != null && mUserAgreement.size() == 1) {
                getAgreementDetailFragment().setAgreementInfo(mUserAgreement.get(0).content_url, mUserAgreement.get(0).title);
                getVMContext().startFragment(getAgreementDetailFragment(), true, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
            } else {
                getVMContext().startFragment(getAgreementListFragment(), true, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
            }
        }

        @Override
        public void gotoSmsHelp() {
            getVMContext().startFragment(getSmsHelpFragment(), true, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
            UploadEventUtils.walletSmsCheckHalfScreenPageClick(getVMContext(), "帮助'问号'", from);
        }
    };

    private VerifySmsFragment.GetParams mSmsParams = new VerifySmsFragment.GetParams() {
        @Override
        public String getMerchantId() {
            return getVMContext().getVerifyParams().requestParams.getMerchantId();
        }

        @Override
        public String getAppId() {
            return getVMContext().getVerifyParams().requestParams.getAppId();
        }

        @Override
        public CJPayProcessInfo getProcessInfo() {
            return getVMContext().getVerifyParams().requestParams.getProcessInfo();
        }

        @Override
        public CJPayRiskInfo getRiskInfo() {
            return getVMContext().getVerifyParams().requestParams.getHttpRiskInfo(false);
        }

        @Override
        public String getMobileMask() {
            // Card-sign and fast-pay entries take the mask from smsParams; the intercept path uses
            // the mobile copied from the confirm reply.
            if (from == FROM_TYPE_CARD_SIGN || from == FROM_TYPE_FAST_PAY) {
                return getVMContext().getVerifyParams().smsParams.getMobileMask();
            } else {
                return mobile;
            }
        }

        @Override
        public boolean isCardInactive() {
            return getVMContext().getVerifyParams().smsParams.isCardInactive();
        }

        @Override
        public CJPayCardSignBizContentParams getCardSignBizContentParams() {
            return getVMContext().getVerifyParams().requestParams.getCardSignBizContentParams();
        }

        @Override
        public String getButtonColor() {
            return getVMContext().getVerifyParams().themeParams.getButtonColor();
        }

        @Override
        public ArrayList<CJPayUserAgreement> getUserAgreement() {
            return mUserAgreement;
        }

        @Override
        public boolean isFastPay() {
            return getVMContext().getVerifyParams().mIsFastPay;
        }
    };

    private VerifySmsHelpFragment.GetParams mSmsHelpParams = new VerifySmsHelpFragment.GetParams() {
        @Override
        public String getMobileMask() {
            // Same rule as the SMS page, so the help page shows the same number the SMS page does.
            if (from == FROM_TYPE_CARD_SIGN || from == FROM_TYPE_FAST_PAY) {
                return getVMContext().getVerifyParams().smsParams.getMobileMask();
            } else {
                return mobile;
            }
        }

        @Override
        public String getBankName() {
            return getVMContext().getVerifyParams().smsParams.getBankName();
        }

        @Override
        public String getCardNoMask() {
            return getVMContext().getVerifyParams().smsParams.getCardNoMask();
        }
    };

    private VerifyAgreementListFragment.OnActionListener mAgreementListActionLister = new VerifyAgreementListFragment.OnActionListener() {
        @Override
        public void onItemClick(int position, String content_url, String title) {
            // Fills the shared detail fragment with the clicked item, then pushes it with the same
            // right-to-left animation used elsewhere.
            getAgreementDetailFragment().setAgreementInfo(content_url, title);
            getVMContext().startFragment(getAgreementDetailFragment(), true, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
        }
    };

    private VerifyAgreementListFragment.GetParams mAgreementListParams = new VerifyAgreementListFragment.GetParams() {
        @Override
        public ArrayList<CJPayUserAgreement> getUserAgreement() {
            return mUserAgreement;
        }
    };

    /**
     * Always builds a new fragment, wiring listener and data source before it is handed to
     * startFragment, and stores it as the page getFragment reports.
     */
    public VerifySmsFragment createSmsFragment() {
        mSmsFragment = new VerifySmsFragment();
        mSmsFragment.setOnActionListener(mSmsActionLister);
        mSmsFragment.setParams(mSmsParams);
        return mSmsFragment;
    }

    public VerifySmsHelpFragment getSmsHelpFragment() {
        // Built once; its data source reads the mode and smsParams on each call, so a later entry
        // in another mode is reflected without rebuilding.
        if (mSmsHelpFragment == null) {
            mSmsHelpFragment = new VerifySmsHelpFragment();
            mSmsHelpFragment.setParams(mSmsHelpParams);
        }
        return mSmsHelpFragment;
    }

    public VerifyAgreementListFragment getAgreementListFragment() {
        if (mAgreementListFragment == null) {
            mAgreementListFragment = new VerifyAgreementListFragment();
            mAgreementListFragment.setOnActionListener(mAgreementListActionLister);
            mAgreementListFragment.setmParams(mAgreementListParams);
        }
        return mAgreementListFragment;
    }

    public VerifySmsVM(VerifyVMContext vmContext) {
        super(vmContext);
    }

    @Override
    public VerifyBaseFragment getFragment() {
        return mSmsFragment;
    }

    @Override
    public PageConfig getPageConfig() {
        VerifyCommonParams verifyParams = getVMContext().getVerifyParams();
        // One-step payment, either checked in oneStepParams or front-side with mIsOneStepPay,
        // slides the page up from the bottom over a mask; every other case keeps the base
        // configuration.
        if ((verifyParams.oneStepParams != null && verifyParams.oneStepParams.getOneStepParams() != null && verifyParams.oneStepParams.getOneStepParams().is_checked)
                ||
                (verifyParams.mIsFront && verifyParams.mIsOneStepPay)) {
            PageConfig pageConfig = new PageConfig();
            pageConfig.inAnim = VerifyBaseManager.START_ANIM_DONN_UP;
            pageConfig.outAnim = VerifyBaseManager.START_ANIM_DONN_UP;
            pageConfig.hasMask = true;
            return pageConfig;
        }
        return super.getPageConfig();
    }

    @Override
    public int getPageHeight() {
        return 470;
    }

    @Override
    public void onConfirmFailed() {
        // The error text below comes from resources, so nothing is shown without a context.
        if (getVMContext().mContext == null) {
            return;
        }
        getSmsFragment().processViewStatus(true, getVMContext().mContext.getResources().getString(R.string.cj_pay_network_error), true);
        setQueryConnecting(false);
        // A transport failure is logged as result 0 with code "-1".
        UploadEventUtils.walletSmsCheckHalfScreenResult(getVMContext(), 0, "-1", "网络异常", from);
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean responseBean) {
        // Only CD000000 counts as success (result 1); every other code, including ones handled by
        // the button branch, is logged as result 0.
        if ("CD000000".equals(responseBean.code)) {
            UploadEventUtils.walletSmsCheckHalfScreenResult(getVMContext(), 1, responseBean.code, responseBean.msg, from);
        } else {
            UploadEventUtils.walletSmsCheckHalfScreenResult(getVMContext(), 0, responseBean.code, responseBean.msg, from);
        }
        setQueryConnecting(false);
        // Success clears the page error and returns false; a reply whose button_status is "1" is
        // handled here and returns true; any other failure refreshes the page after a 300 ms delay
        // and returns false.
        if ("CD000000".equals(responseBean.code)) {
            getSmsFragment().processViewStatus(false, "", false);
            return false;
        } else if (responseBean.button_info != null && "1".equals(responseBean.button_info.button_status)) {
            getSmsFragment().processViewStatus(true, "", false);
            processButtonInfo(responseBean.button_info);
            return true;
        } else {
            getSmsFragment().processViewStatusDelay(true, "", false, 300);
            return false;
        }
    }

    /**
     * Type "4" only updates the inline error tip, and only when page_desc is non-empty; any other
     * type opens a dialog, which needs the context to be a BaseActivity for the cast.
     */
    private void processButtonInfo(CJPayButtonInfo buttonInfo) {
        if (getVMContext().mContext == null) {
            return;
        }
        if ("4".equals(buttonInfo.button_type)) { //button_type为4，更新页面常规错误
            if (!TextUtils.isEmpty(buttonInfo.page_desc)) {
                getSmsFragment().updateErrorTipViewStatus(true, buttonInfo.page_desc);
            }
        } else {
            showErrorDialog((BaseActivity) getVMContext().mContext, buttonInfo);
        }
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean responseBean, VerifyBaseVM vm) {
        // Only reply code CD002001 from a half-screen VM starts SMS verification here; full-screen
        // VMs and other codes return false and are left to other handlers.
        if ("CD002001".equals(responseBean.code)) {
            if (!(vm.isFullScreen())) {
                // For one-step payment a short toast is shown first, since the page opens straight
                // from the payment step.
                if (getVMContext().mContext != null && vm.isOneStepPayment()) {
                    CJPayBasicUtils.displayToastInternal(getVMContext().mContext, getVMContext().mContext.getResources().getString(R.string.cj_pay_not_risk_info), Toast.LENGTH_SHORT);
                }//风控，需要短验时，toast提醒
                mInputCount = 0;
                from = FROM_TYPE_SMS;
                mobile = responseBean.mobile;
                SourceManager.setSource("验证-短验（半屏）");
                getVMContext().setCheckName("短验");
                // getPageConfig is rebuilt for each argument, so the one-step bottom-up style
                // applies here as well.
                getVMContext().startFragment(createSmsFragment(), true, getPageConfig().inAnim, getPageConfig().outAnim, getPageConfig().hasMask);
                UploadEventUtils.walletSmsCheckHalfScreenPageImp(getVMContext(), from);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean responseBean) {
        if (getVMContext().mContext == null) {
            return;
        }
        // Shows the reply's own msg as the error text, unlike onConfirmFailed, which uses the
        // fixed network-error string.
        getSmsFragment().processViewStatus(true, responseBean.msg, true);
        setQueryConnecting(false);
    }

    @Override
    public void doConfirmAgain(JSONObject params) {
        // Caller-supplied fields are kept and the verification fields are added on top; a null
        // argument starts from an empty object.
        if (params == null) {
            params = new JSONObject();
        }
        String one_time_pwd = getVMContext().shareParams.get("one_time_pwd");
        try {
            // The password is put as stored; JSONObject.put with a null value removes the key
            // instead of sending an empty string.
            params.put("pwd", getVMContext().shareParams.get("pwd"));
            if (!TextUtils.isEmpty(one_time_pwd)) {
                params.put("one_time_pwd", new JSONObject(one_time_pwd));
            }
            // Resends the code saved by onConfirm, so this only carries a code after at least one
            // submit in this flow.
            params.put("sms", getVMContext().shareParams.get("sms"));
            params.put("req_type", getVMContext().getVerifyParams().smsParams.isCardInactive() ? "4" : "1"); //"4":卡前营销支付方式签约确认
            getVMContext().mMode.doTradeConfirm(params, this);
            getSmsFragment().showLoading();
            setQueryConnecting(true);
        } catch (Exception ex) {
        }
    }

    /**
     * A null list is ignored and the previous agreements stay; otherwise the contents are replaced
     * in place.
     */
    public void setCJPayUserAgreement(ArrayList<CJPayUserAgreement> signAgreementList) {
        if (signAgreementList != null) {
            mUserAgreement.clear();
            mUserAgreement.addAll(signAgreementList);
        }
    }

    /**
     * Card-sign entry, with animations supplied by the caller rather than taken from
     * getPageConfig.
     */
    public void start(int inAnim, int outAnim, boolean hasMask) {
        mInputCount = 0;
        from = FROM_TYPE_CARD_SIGN;
        SourceManager.setSource("验证-短验（半屏）");
        getVMContext().setCheckName("短验");
        getVMContext().startFragment(createSmsFragment(), true, inAnim, outAnim, hasMask);
        UploadEventUtils.walletSmsCheckHalfScreenPageImp(getVMContext(), from);
    }

    @Override
    public void startByFastPay(String code, int inAnim, int outAnim, boolean hasMask) {
        // Any code other than CD002001 leaves the page closed and the state unchanged.
        if ("CD002001".equals(code)) {
            mInputCount = 0;
            from = FROM_TYPE_FAST_PAY;
            SourceManager.setSource("验证-短验（半屏）");
            getVMContext().setCheckName("短验");
            getVMContext().startFragment(createSmsFragment(), true, inAnim, outAnim, hasMask);
            UploadEventUtils.walletSmsCheckHalfScreenPageImp(getVMContext(), from);
        }
    }
}
