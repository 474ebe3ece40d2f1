/*
 * Runs the identity check step of payment verification. When a fast-pay start or a trade-confirm
 * response carries code "CD001001", it opens a VerifyIdentityFragment. When the user finishes
 * input, it sends another trade confirm with the certificate code and type plus the password
 * values held in the shared VM context. Three anonymous objects connect the fragment back to this
 * VM: mParams supplies display values, mOnActionListener submits input and logs the first text
 * change, and mOnSwipeFinishListener closes the page. Replies arrive in onConfirmResponse,
 * onConfirmFailed and onConfirmDefault, which hide loading, log result events and show errors.
 * getFragment_2 returns null until createFragment has run.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyFullBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyIdentityFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdentityVM extends VerifyBaseVM {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * certCode and certType hold the last values passed to onComplete, and doConfirmAgain resends
     * them. Both are null before the first submit.
     */
    private String certCode;
    private String certType;
    /**
     * Set only by createFragment, which builds a new fragment each time the identity page is
     * opened.
     */
    private VerifyIdentityFragment mCJPayVerifyIdFragment;
    /**
     * Reset to true on every page open, so the input event is logged once per showing: on the
     * first text change only.
     */
    private boolean isFirstInput = true;

    /**
     * Each getter reads the VM context's verify params when it is called rather than caching them,
     * so the fragment always sees the current values.
     */
    private VerifyIdentityFragment.GetParams mParams = new VerifyIdentityFragment.GetParams() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyIdentityFragment.GetParams
        public String getRealName() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "202bb3abf85098183b8bd2245623a871");
            return proxy != null ? (String) proxy.result : VerifyIdentityVM.this.getVMContext().getVerifyParams().idParams.getRealName();
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyIdentityFragment.GetParams
        public String getIdType() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a0353a00a01dbf67904bc8974bdf50a8");
            return proxy != null ? (String) proxy.result : VerifyIdentityVM.this.getVMContext().getVerifyParams().idParams.getCertificateType();
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyIdentityFragment.GetParams
        public String getErrorColor() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f60417fc11fdbdb0f85290c63ce1717c");
            // The error color shown by the fragment is the theme's button color.
            return proxy != null ? (String) proxy.result : VerifyIdentityVM.this.getVMContext().getVerifyParams().themeParams.getButtonColor();
        }
    };
    private VerifyIdentityFragment.OnActionListener mOnActionListener = new VerifyIdentityFragment.OnActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyIdentityFragment.OnActionListener
        public void onComplete(String inputCertCode, String inputCertType) {
            if (PatchProxy.proxy(new Object[]{inputCertCode, inputCertType}, this, changeQuickRedirect, false, "471a6a45a0370c1ad9139e86f022c63f") != null) {
                return;
            }
            JSONObject requestParams = new JSONObject();
            // Reads one_time_pwd from the shared params as a String. If it is not empty, it must
            // hold JSON text, because it is parsed into a nested object below.
            String oneTimePwd = (String) ZeusTransformUtils.preCheckCast(VerifyIdentityVM.this.getVMContext().shareParams.get("one_time_pwd"), String.class, "jaldalix.plugin.union");
            try {
                // The inputs are stored before the request is built, so a later doConfirmAgain can
                // resend the same certificate values.
                VerifyIdentityVM.this.certCode = inputCertCode;
                VerifyIdentityVM.this.certType = inputCertType;
                requestParams.put("cert_code", inputCertCode);
                requestParams.put("cert_type", inputCertType);
                requestParams.put("pwd", VerifyIdentityVM.this.getVMContext().shareParams.get("pwd"));
                if (!TextUtils.isEmpty(oneTimePwd)) {
                    // Malformed JSON throws JSONException here. The catch below only prints it, so
                    // no request is sent and loading is not shown.
                    requestParams.put("one_time_pwd", new JSONObject(oneTimePwd));
                }
                // Both this submit and doConfirmAgain send the same fixed req_type "3".
                requestParams.put("req_type", "3");
                // This VM is passed as the callback, so the reply comes back through its onConfirm
                // methods. Loading is shown only after the request has been issued.
                VerifyIdentityVM.this.getVMContext().mMode.doTradeConfirm(requestParams, VerifyIdentityVM.this);
                VerifyIdentityVM.this.getFragment_2().showLoading();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.view.VerifyIdentityFragment.OnActionListener
        public void afterTextChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "621041e836ad2183b103e39d1352ad81") != null) {
                return;
            }
            // The flag is cleared after the first event so that later keystrokes on the same
            // showing are not logged again.
            if (VerifyIdentityVM.this.isFirstInput) {
                UploadEventUtils.walletRiskControlIdentifiedPageInput(VerifyIdentityVM.this.getVMContext());
                VerifyIdentityVM.this.isFirstInput = false;
            }
        }
    };
    private VerifyFullBaseFragment.OnSwipeFinishListener mOnSwipeFinishListener = new VerifyFullBaseFragment.OnSwipeFinishListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyFullBaseFragment.OnSwipeFinishListener
        public void swipeStart() {
        }

        @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyFullBaseFragment.OnSwipeFinishListener
        public void swipeFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cb63be83674bad62e339d59593757ed4") != null) {
                return;
            }
            // A finished swipe closes this VM's fragment through the VM context, passing false.
            VerifyIdentityVM.this.getVMContext().finishFragment(VerifyIdentityVM.this.getFragment_2(), false);
        }
    };

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public boolean isFullScreen() {
        return true;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public int getPageHeight() {
        return 0;
    }

    /**
     * Returns null until createFragment has run; after that, the most recently created fragment.
     */
    public VerifyIdentityFragment getFragment_2() {
        return this.mCJPayVerifyIdFragment;
    }

    public VerifyIdentityVM(VerifyVMContext verifyVMContext) {
        super(verifyVMContext);
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public VerifyBaseFragment getFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "07539b894c2c5400f1e4df51ee4b4978");
        return proxy != null ? (VerifyBaseFragment) proxy.result : getFragment_2();
    }

    public VerifyIdentityFragment createFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ab842df66e3fd63b3556d88c7ed0ee07");
        if (proxy != null) {
            return (VerifyIdentityFragment) proxy.result;
        }
        // Each call replaces the previous fragment reference and wires the same params, action
        // listener and swipe listener into the new one.
        this.mCJPayVerifyIdFragment = new VerifyIdentityFragment();
        this.mCJPayVerifyIdFragment.setParams(this.mParams);
        this.mCJPayVerifyIdFragment.setOnActionListener(this.mOnActionListener);
        this.mCJPayVerifyIdFragment.setOnSwipeFinishListener(this.mOnSwipeFinishListener);
        return this.mCJPayVerifyIdFragment;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void startByFastPay(String code, int arg1, int arg2, boolean flag) {
        if (PatchProxy.proxy(new Object[]{code, new Integer(arg1), new Integer(arg2), new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ea985aa75e2f556d5f67c2fe97c0dfdb") != null) {
            return;
        }
        // Only code "CD001001" opens the page; any other code does nothing here. The steps match
        // those in onConfirmIntercept.
        if ("CD001001".equals(code)) {
            this.isFirstInput = true;
            // Sets the source label ("验证-实名") and the check name ("证件后六位") before the fragment is
            // started and its page-show event is logged.
            SourceManager.setSource("验证-实名");
            getVMContext().setCheckName("证件后六位");
            getVMContext().startFragment(createFragment(), true, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
            UploadEventUtils.walletRiskControlIdentifiedPageImp(getVMContext());
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean, VerifyBaseVM verifyBaseVM) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean, verifyBaseVM}, this, changeQuickRedirect, false, "408adb715308f321ce84f860c7cc2bcd");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns true after opening the identity page for "CD001001". For any other code it
        // returns false with no side effects.
        if ("CD001001".equals(cJPayTradeConfirmResponseBean.code)) {
            this.isFirstInput = true;
            SourceManager.setSource("验证-实名");
            getVMContext().setCheckName("证件后六位");
            getVMContext().startFragment(createFragment(), true, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
            UploadEventUtils.walletRiskControlIdentifiedPageImp(getVMContext());
            return true;
        }
        return false;
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void onConfirmFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d380c0ef9ad73ddd75e43dae58e4462f") != null) {
            return;
        }
        // A failed request hides loading, shows the network error dialog, and logs a result of 0
        // with code "-1".
        getFragment_2().hideLoading();
        getFragment_2().networkErrorDialog();
        UploadEventUtils.walletRiskControlIdentifiedPageResult(getVMContext(), 0, "-1", "网络异常");
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean}, this, changeQuickRedirect, false, "2ee9a1201abe4e7c5166216e00f7a85f");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Every response logs a result event first: 1 for "CD000000", 0 for any other code, with
        // the response's code and message.
        if ("CD000000".equals(cJPayTradeConfirmResponseBean.code)) {
            UploadEventUtils.walletRiskControlIdentifiedPageResult(getVMContext(), 1, cJPayTradeConfirmResponseBean.code, cJPayTradeConfirmResponseBean.msg);
        } else {
            UploadEventUtils.walletRiskControlIdentifiedPageResult(getVMContext(), 0, cJPayTradeConfirmResponseBean.code, cJPayTradeConfirmResponseBean.msg);
        }
        // On success it returns false without hiding loading here.
        if ("CD000000".equals(cJPayTradeConfirmResponseBean.code)) {
            return false;
        }
        // A non-null button_info with button_status "1" hides loading, is handed to
        // processButtonInfo, and returns true. Any other failure hides loading and returns false.
        if (cJPayTradeConfirmResponseBean.button_info != null && "1".equals(cJPayTradeConfirmResponseBean.button_info.button_status)) {
            getFragment_2().hideLoading();
            processButtonInfo(cJPayTradeConfirmResponseBean.button_info);
            return true;
        }
        getFragment_2().hideLoading();
        return false;
    }

    private void processButtonInfo(CJPayButtonInfo cJPayButtonInfo) {
        if (PatchProxy.proxy(new Object[]{cJPayButtonInfo}, this, changeQuickRedirect, false, "ffc917230084c0bdfcaeec6e3ef49e95") != null) {
            return;
        }
        // With no context in the VM, nothing is shown, not even the inline tip.
        if (getVMContext().mContext == null) {
            return;
        }
        // For button_type "4" the page_desc text is shown as an inline tip on the fragment, and
        // only if it is not empty. Every other type shows an error dialog on the context cast to
        // BaseActivity.
        if ("4".equals(cJPayButtonInfo.button_type)) {
            if (!TextUtils.isEmpty(cJPayButtonInfo.page_desc)) {
                getFragment_2().showErrorTip(cJPayButtonInfo.page_desc);
                return;
            }
            return;
        }
        showErrorDialog((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union"), cJPayButtonInfo);
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void onConfirmDefault(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        String errorTip;
        if (PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean}, this, changeQuickRedirect, false, "1bd3ad6f1a8b45631b40bb66088d9001") != null) {
            return;
        }
        VerifyIdentityFragment fragment = getFragment_2();
        // page_desc is preferred over msg. For example, an empty page_desc and msg "Wrong ID" show
        // "Wrong ID".
        if (!TextUtils.isEmpty(cJPayTradeConfirmResponseBean.button_info.page_desc)) {
            errorTip = cJPayTradeConfirmResponseBean.button_info.page_desc;
        } else {
            errorTip = cJPayTradeConfirmResponseBean.msg;
        }
        fragment.showErrorTip(errorTip);
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
    public void doConfirmAgain(JSONObject requestParams) {
        if (PatchProxy.proxy(new Object[]{requestParams}, this, changeQuickRedirect, false, "1e7222b656eb50d76e590ec8bd250517") != null) {
            return;
        }
        // A null argument is replaced with an empty object. Otherwise the caller's keys are kept,
        // and the certificate and password keys below overwrite any keys with the same names.
        if (requestParams == null) {
            requestParams = new JSONObject();
        }
        String oneTimePwd = (String) ZeusTransformUtils.preCheckCast(getVMContext().shareParams.get("one_time_pwd"), String.class, "jaldalix.plugin.union");
        try {
            // Resends the certificate values stored by the last onComplete, with fresh pwd and
            // one_time_pwd values read from the shared params.
            requestParams.put("cert_code", this.certCode);
            requestParams.put("cert_type", this.certType);
            requestParams.put("pwd", getVMContext().shareParams.get("pwd"));
            if (!TextUtils.isEmpty(oneTimePwd)) {
                requestParams.put("one_time_pwd", new JSONObject(oneTimePwd));
            }
            requestParams.put("req_type", "3");
            getVMContext().mMode.doTradeConfirm(requestParams, this);
            getFragment_2().showLoading();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
