/*
 * Runs the six-digit password step of payment verification: it builds a VerifyPasswordFragment,
 * feeds it live values through the GetParams object and receives user actions through the
 * OnActionListener. A submitted password is stored in the shared params and sent to the VM
 * context's mode as a trade-confirm request. The response then comes back through
 * onConfirmResponse, onConfirmFailed, onConfirmIntercept or onConfirmDefault, which update the
 * fragment's view state, show wrong-password tips or button dialogs, and clear the connecting
 * flag. An event observer is registered in the constructor and removed in release; on a
 * forget-password token event it resubmits with the stored password. Most steps also upload
 * tracking events, and createFragment must run before any path that calls getPasswordFragment.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPwdVerifyTokenEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayPasswordChangeEvent;
import com.android.ttcjpaysdk.base.framework.event.HidePreDialogEvent;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.serverevent.ServerEventManager;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayRetainUtils;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.RetainInfoExtra;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.json.JSONObject;

/**
 * Sits under VerifyBaseVM, which drives it through firstStart, startByFastPay and the onConfirm*
 * callbacks below. Three anonymous objects (listener, params provider, observer) reach back into
 * this instance's fields.
 */
public class VerifyPasswordVM extends VerifyBaseVM {
    /**
     * Checked by every PatchProxy.proxy call in this class. When the proxy returns a non-null
     * result, the method returns at once: void methods do nothing more, and value methods return
     * the proxy's result in place of their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the same fixed label argument to each password-page tracking call (page show,
     * input, forget click, guide clicks).
     */
    private static final String FINGER = "指纹";
    /**
     * Mirrors the agreement checkbox through onCheckAgreement. Every confirm request built here
     * (onConfirm, the token event and doConfirmAgain) sends it as selected_open_nopwd.
     */
    private boolean mIsCheckAgreement = false;
    /**
     * Assigned only by createFragment, so it is null until a start path has run. getPageHeight
     * falls back to 470 in that case, but most other callers dereference it directly.
     */
    private VerifyPasswordFragment mFragment;
    /**
     * Counts password submissions since the page was last started. firstStart, startByFastPay and
     * onConfirmIntercept reset it to 0, and onConfirm pre-increments it, so the first submission
     * reports 1.
     */
    private int mInputPassWordDoneCount;
    /**
     * Holds the latest confirm response, stored by onConfirmResponse. The verify-dialog tracking
     * callbacks read forget_pwd_info.times from it and verifyFace passes it on; before the first
     * response it is null, so those tracking callbacks upload nothing.
     */
    CJPayTradeConfirmResponseBean tradeConfirmResponseBean = null;

    /**
     * Receives the fragment's user actions. Most handlers only upload tracking events; onConfirm,
     * onCheckAgreement, onKeepDialogDoExit, verifyFace and verifyMemberAuthOrBindCard change state
     * or navigate.
     */
    private VerifyPasswordFragment.OnActionListener mActionLister = new VerifyPasswordFragment.OnActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // onInputPwd and onDeletePwd are no-ops; each keystroke has no effect here, and only the
        // finished password reaches onConfirm.
        @Override
        public void onInputPwd() {
        }

        @Override
        public void onDeletePwd() {
        }

        @Override
        public void onConfirm(String pwd) {
            if (PatchProxy.proxy(new Object[]{pwd}, this, changeQuickRedirect, false, "76a8aa67997bf1633d96767729ae9c83") != null) {
                return;
            }
            // The password is kept in the shared params so that the token event and doConfirmAgain
            // can resubmit it without asking the user again.
            getVMContext().shareParams.put("pwd", pwd);
            if (mParams != null && mParams.getPreBioGuideInfo() != null) {
                // open_pre_bio_guide is written only when pre-bio guide info exists. It holds
                // String.valueOf(choose), for example "true" or "false".
                getVMContext().shareParams.put("open_pre_bio_guide", String.valueOf(mParams.getPreBioGuideInfo().choose));
            }
            // The value is the fragment's current page height, or 470 when no fragment exists.
            getVMContext().shareParams.put("result_height", String.valueOf(getPageHeight()));
            JSONObject confirmParams = new JSONObject();
            try {
                confirmParams.put("pwd", pwd);
                // req_type "6" marks the plain password submission; the forget-password token path
                // sends "9" instead.
                confirmParams.put("req_type", "6");
                confirmParams.put("selected_open_nopwd", mIsCheckAgreement);
                // This VM is passed along with the request. The loading state and the connecting
                // flag are set only when this call returns without throwing; an exception is
                // swallowed and leaves the page unchanged.
                getVMContext().mMode.doTradeConfirm(confirmParams, VerifyPasswordVM.this);
                getPasswordFragment().showLoading();
                setQueryConnecting(true);
            } catch (Exception ignored) {
            }
            // The tracking call sits outside the try block, so the count is incremented and
            // reported even when building or sending the request threw.
            VerifyVMContext vMContext = getVMContext();
            // Pre-increment: with the count reset to 0 by a start path, the first submission
            // reports 1 and the second reports 2.
            int i = ++mInputPassWordDoneCount;
            VerifyPasswordVM verifyPasswordVM = VerifyPasswordVM.this;
            UploadEventUtils.walletPasswordVerifyPageInput(vMContext, i, verifyPasswordVM.getVoucherMsg(verifyPasswordVM.mParams.getPayInfo()), FINGER, verifyPasswordVM.getIsFingerprintDefault(verifyPasswordVM.mParams.getPreBioGuideInfo()));
        }

        @Override
        public void onForgetPwd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d27d03c18aa49a1a31597d1ef20b9b1a") != null) {
                return;
            }
            VerifyVMContext vMContext = getVMContext();
            VerifyPasswordVM verifyPasswordVM = VerifyPasswordVM.this;
            String voucherMsg = verifyPasswordVM.getVoucherMsg(verifyPasswordVM.mParams.getPayInfo());
            // The forget-password label text is read from the fragment so the event records what
            // the user actually tapped.
            String forgetPwdViewText = getPasswordFragment().getForgetPwdViewText();
            VerifyPasswordVM verifyPasswordVM2 = VerifyPasswordVM.this;
            UploadEventUtils.walletPasswordVerifyPageForgetClick(vMContext, voucherMsg, forgetPwdViewText, FINGER, verifyPasswordVM2.getIsFingerprintDefault(verifyPasswordVM2.mParams.getPreBioGuideInfo()));
            // Besides the page tracking event, a fixed event name is reported through the MSSDK
            // manager on every forget-password tap.
            CJPayMSSDKManager.report("caijing_forget_pay_pwd_request");
        }

        @Override
        public void onKeepDialogShow(boolean isCheckNopwd, int retainType) {
            if (PatchProxy.proxy(new Object[]{new Byte(isCheckNopwd ? (byte) 1 : (byte) 0), Integer.valueOf(retainType)}, this, changeQuickRedirect, false, "29c132af151b9fb13cafb88cd6b20514") != null) {
                return;
            }
            // In non-front mode the manager is told a keep dialog has been shown; front mode skips
            // this mark.
            if (!getVMContext().getVerifyParams().mIsFront) {
                getVMContext().mManage.setHasShowedKeepDialog();
            }
            // 挽留弹窗曝光，埋点
            if (retainType == 1 || retainType == 2) {
                eventUpload(retainType);
            }

            UploadEventUtils.walletPasswordKeepPopShow(getVMContext(), isCheckNopwd, getActivityLabel(retainType));
        }

        @Override
        public void onKeepDialogClick(boolean isCheckNopwd, boolean isDisgradeWindow, int retainType) {
            if (PatchProxy.proxy(new Object[]{new Byte(isCheckNopwd ? (byte) 1 : (byte) 0), new Byte(isDisgradeWindow ? (byte) 1 : (byte) 0), Integer.valueOf(retainType)}, this, changeQuickRedirect, false, "474f35fb8af8a93f669e0dc56a904952") != null) {
                return;
            }
            UploadEventUtils.walletPasswordKeepPopClick(getVMContext(), isCheckNopwd, isDisgradeWindow, getActivityLabel(retainType));
        }

        @Override
        public void onVerifyDialogShow(String type) {
            if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "0e364b6891c2c9376fafe08a55c52dea") != null) {
                return;
            }
            // Guarded because tradeConfirmResponseBean stays null until the first confirm response
            // arrives.
            if (tradeConfirmResponseBean != null) {
                UploadEventUtils.walletForgetPwdVerifyPopImpl(getVMContext(), tradeConfirmResponseBean.forget_pwd_info.times, type);
            }
        }

        @Override
        public void onVerifyDialogClick(String buttonText) {
            if (PatchProxy.proxy(new Object[]{buttonText}, this, changeQuickRedirect, false, "f705716e13a02151833adf832c61eca4") != null) {
                return;
            }
            if (tradeConfirmResponseBean != null) {
                UploadEventUtils.walletForgetPwdVerifyPopBtnClick(getVMContext(), tradeConfirmResponseBean.forget_pwd_info.times, buttonText);
            }
        }

        @Override
        public void onKeepDialogDoExit() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6e6ebc1b38ee179641dc15549ec6d312") != null) {
                return;
            }
            // Exit from the keep dialog branches on mode. Front mode hands control back through
            // the manager callback's toConfirm, while other modes close every fragment on the
            // stack. A missing context, manager, callback or stack makes this a no-op.
            if (getVMContext() != null) {
                if (getVMContext().getVerifyParams().mIsFront) {
                    if (getVMContext().mManage != null && getVMContext().mManage.getCallBack() != null) {
                        getVMContext().mManage.getCallBack().toConfirm();
                    }
                } else if (getVMContext().mStack != null) {
                    getVMContext().mStack.finishFragmentAll();
                }
            }
        }

        @Override
        public void onLeftCloseClicked() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d97043f7df13b3807dc47ee42941fdb0") != null) {
                return;
            }
            VerifyVMContext vMContext = getVMContext();
            VerifyPasswordVM verifyPasswordVM = VerifyPasswordVM.this;
            // The integer argument tells apart the actions sharing this guide event: 0 left close,
            // 1 confirm button, 2 or 3 checkbox selected or cleared, and 4 agreement clicked.
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(vMContext, 0, verifyPasswordVM.getVoucherMsg(verifyPasswordVM.mParams.getPayInfo()), FINGER, verifyPasswordVM.getIsFingerprintDefault(verifyPasswordVM.mParams.getPreBioGuideInfo()));
        }

        @Override
        public void onBtnConfirmClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "523a67249664fa5e2fc0eaab699d1be7") != null) {
                return;
            }
            VerifyVMContext vMContext = getVMContext();
            VerifyPasswordVM verifyPasswordVM = VerifyPasswordVM.this;
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(vMContext, 1, verifyPasswordVM.getVoucherMsg(verifyPasswordVM.mParams.getPayInfo()), FINGER, verifyPasswordVM.getIsFingerprintDefault(verifyPasswordVM.mParams.getPreBioGuideInfo()));
        }

        @Override
        public void onCheckAgreement(boolean isChecked) {
            if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "614ff9dd5ab794ca8c67946416bda641") != null) {
                return;
            }
            // Only records the checkbox state; nothing is sent until the next confirm request
            // reads it.
            mIsCheckAgreement = isChecked;
        }

        @Override
        public void onCheckStatus(boolean isSelect) {
            if (PatchProxy.proxy(new Object[]{new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0527ab157fa23ef89596fd381cc7c260") != null) {
                return;
            }
            VerifyVMContext vMContext = getVMContext();
            // Selecting reports 2 and clearing reports 3, matching the codes used by the other
            // guide-click handlers.
            int i = isSelect ? 2 : 3;
            VerifyPasswordVM verifyPasswordVM = VerifyPasswordVM.this;
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(vMContext, i, verifyPasswordVM.getVoucherMsg(verifyPasswordVM.mParams.getPayInfo()), FINGER, verifyPasswordVM.getIsFingerprintDefault(verifyPasswordVM.mParams.getPreBioGuideInfo()));
        }

        @Override
        public void onAgreementClicked() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8d98febd32cbfc74d319cca0c817c2c4") != null) {
                return;
            }
            VerifyVMContext vMContext = getVMContext();
            VerifyPasswordVM verifyPasswordVM = VerifyPasswordVM.this;
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(vMContext, 4, verifyPasswordVM.getVoucherMsg(verifyPasswordVM.mParams.getPayInfo()), FINGER, verifyPasswordVM.getIsFingerprintDefault(verifyPasswordVM.mParams.getPreBioGuideInfo()));
            // The agreement click also sends a second event, with a fixed page label as its place
            // argument.
            UploadEventUtils.walletOneStepPswdSettingAgreementImp(getVMContext(), "支付验证页");
        }

        @Override
        public void verifyFace(CJPayFaceVerifyInfo cjPayFaceVerifyInfo) {
            if (PatchProxy.proxy(new Object[]{cjPayFaceVerifyInfo}, this, changeQuickRedirect, false, "fbfa171afba50f4ae9ac629e512a952c") != null) {
                return;
            }
            // Face verification is handed to the face VM held by the context; when none exists the
            // request is ignored. The last confirm response and the constant 1004 are passed
            // through, and the callback only tells the fragment when the check starts and ends.
            VerifyFaceVM verifyFaceVM = getVMContext().getVerifyFaceVM();
            if (verifyFaceVM != null) {
                verifyFaceVM.startFaceCheck(cjPayFaceVerifyInfo, tradeConfirmResponseBean, 1004, new VerifyFaceVM.IFaceCheckCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void faceCheckStart() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9fb4b4671d6b71f80ab1948c3fdd66f5") != null) {
                            return;
                        }
                        getPasswordFragment().faceVerifyStart();
                    }

                    @Override
                    public boolean handleFaceBackToHomeEvent() {
                        // Always returns true and, unlike the other overrides, skips the patch
                        // check.
                        return true;
                    }

                    @Override
                    public void faceCheckEnd() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e29634ed6f2c33c229ed1ba9d7e9d6e3") != null) {
                            return;
                        }
                        getPasswordFragment().faceVerifyEnd();
                    }
                });
            }
        }

        @Override
        public void verifyMemberAuthOrBindCard(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "5cabc8924572bd47bc6d458a2148f9a7") != null) {
                return;
            }
            // The H5 page opens with host info built from the request's app and merchant ids. If
            // no H5 service is registered, nothing happens.
            String appId = getVMContext().getVerifyParams().requestParams.getAppId();
            String merchantId = getVMContext().getVerifyParams().requestParams.getMerchantId();
            ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            if (iCJPayH5Service != null) {
                CJPayHostInfo cJPayHostInfo = new CJPayHostInfo();
                cJPayHostInfo.merchantId = merchantId;
                cJPayHostInfo.appId = appId;
                iCJPayH5Service.startH5(new H5ParamBuilder().setContext(getVMContext().mContext).setUrl(url).setHostInfo(CJPayHostInfo.toJson(cJPayHostInfo)));
            }
        }
    };

    /**
     * Supplies values to the fragment on demand. Each getter reads the VM context at call time
     * instead of caching, so the fragment sees the current verify params on every call.
     */
    private VerifyPasswordFragment.GetParams mParams = new VerifyPasswordFragment.GetParams() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // The theme comes straight from the verify params each time the fragment asks for it.
        @Override
        public VerifyThemeParams getThemeParams() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5449d601b5e8d8e861c2304d49e2ab62");
            if (proxy != null) {
                return (VerifyThemeParams) proxy.result;
            }
            return getVMContext().getVerifyParams().themeParams;
        }

        @Override
        public CJPayPayInfo getPayInfo() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "575a9cdc89128f1ada9d9c93727ca3ae");
            if (proxy != null) {
                return (CJPayPayInfo) proxy.result;
            }
            return getVMContext().getVerifyParams().mPayInfo;
        }

        @Override
        public boolean isFront() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "05463a947015ec6fbb7c8c083a641153");
            if (proxy != null) {
                return (Boolean) proxy.result;
            }
            return getVMContext().getVerifyParams().mIsFront;
        }

        @Override
        public boolean showLeftClose() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3336680ccecb3cd22e47d6ceda7ad55d");
            if (proxy != null) {
                return (Boolean) proxy.result;
            }
            return getVMContext().getVerifyParams().mShowLeftClose;
        }

        @Override
        public boolean getDefaultCheck() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e19157fdd7884c8dcb9abf594ab14322");
            if (proxy != null) {
                return (Boolean) proxy.result;
            }
            return getVMContext().mDefaultCheck;
        }

        @Override
        public boolean getNormalCheck() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bac235183af53e5cccd43bbe13bf2b4c");
            if (proxy != null) {
                return (Boolean) proxy.result;
            }
            return getVMContext().mNormalCheck;
        }

        @Override
        public String getMerchantId() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "34691973d8a2e237990f6559a7d111dd");
            if (proxy != null) {
                return (String) proxy.result;
            }
            return getVMContext().getVerifyParams().requestParams.getMerchantId();
        }

        @Override
        public String getAppId() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ba093e71a67dcce2a9fcdc04e19ce162");
            if (proxy != null) {
                return (String) proxy.result;
            }
            return getVMContext().getVerifyParams().requestParams.getAppId();
        }

        @Override
        public CJPayKeepDialogInfo getKeepDialogInfo() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "41e8c303befd9ef8ad1b67a2143c9ff1");
            if (proxy != null) {
                return (CJPayKeepDialogInfo) proxy.result;
            }
            VerifyKeepDialogParams verifyKeepDialogParams = getVMContext().getVerifyParams().keepDialogParams;
            if (verifyKeepDialogParams == null) {
                // Never returns null: a missing keepDialogParams or a missing keep dialog yields a
                // fresh empty CJPayKeepDialogInfo.
                return new CJPayKeepDialogInfo();
            }
            CJPayKeepDialogInfo keepDialog = verifyKeepDialogParams.getKeepDialog();
            return keepDialog == null ? new CJPayKeepDialogInfo() : keepDialog;
        }

        @Override
        public boolean isFastPay() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "89c035df7375b6ccd9aac6d5e2d0dd38");
            return proxy != null ? (Boolean) proxy.result : getVMContext().getVerifyParams().mIsFastPay;
        }

        @Override
        public String getFastPayMsg() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2717fa03b0a40613da9170ac7bb310c4");
            // Returns null when fastPayParams is absent; otherwise it returns that object's
            // password message.
            return proxy != null ? (String) proxy.result : getVMContext().getVerifyParams().fastPayParams == null ? null : getVMContext().getVerifyParams().fastPayParams.getPwdMsg();
        }

        @Override
        public CJPayProcessInfo getProcessInfo() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8f6ad44ca92dcdf90f18d762aa0a1481");
            return proxy != null ? (CJPayProcessInfo) proxy.result : getVMContext().getVerifyParams().requestParams.getProcessInfo();
        }

        @Override
        public CJPayRiskInfo getRiskInfo() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5bb62994abd781ab3d421f0ddc9eeb6f");
            // The false argument is passed unchanged to getHttpRiskInfo.
            return proxy != null ? (CJPayRiskInfo) proxy.result : getVMContext().getVerifyParams().requestParams.getHttpRiskInfo(false);
        }

        @Override
        public String getTradeNo() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d064be4fc2d1e0c265b9f41ecfeb6c13");
            return proxy != null ? (String) proxy.result : getVMContext().getVerifyParams().requestParams.getTradeConfirmParams().trade_no;
        }

        @Override
        public CJPayProtocolGroupContentsBean getOneStepGuideInfo() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1004605ba1c8cb0fd5cfe92c04f90d42");
            // Returns null when oneStepParams is absent, so the fragment must handle a missing
            // one-step guide.
            return proxy != null ? (CJPayProtocolGroupContentsBean) proxy.result : getVMContext().getVerifyParams().oneStepParams == null ? null : getVMContext().getVerifyParams().oneStepParams.getOneStepParams();
        }

        @Override
        public CJPayPreBioGuideInfo getPreBioGuideInfo() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1ded2f519a108739c871222bc195a91b");
            return proxy != null ? (CJPayPreBioGuideInfo) proxy.result : getVMContext().getVerifyParams().preBioGuideInfo;
        }

        @Override
        public Boolean isCanBackDirectly() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d7b3e122ce778087f3d8c0ebcbc326d4");
            if (proxy != null) {
                return (Boolean) proxy.result;
            }
            // Back-directly is allowed exactly when the insufficient-balance scene flag is set.
            return getVMContext().getVerifyParams().insufficientParams.isInsufficientBalanceScene;
        }

        // Chooses a trade number by mode, hashes it with MD5 and attaches the keep dialog's
        // retain_info when one is available.
        @Override
        public RetainInfoExtra getRetainInfoExtra() {
            String tradeNo = "";
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "18c1e98dc7bb3237c7397d46bba7f7a3");
            if (proxy != null) {
                return (RetainInfoExtra) proxy.result;
            }
            // The constructor receives the initial empty tradeNo. hashedTradeNo is overwritten
            // below once the trade number has been chosen.
            RetainInfoExtra retainInfoExtra = new RetainInfoExtra(null, tradeNo);
            // In front mode tradeNo stays "" unless the trade-confirm params carry a non-empty
            // trade_no.
            if (isFront()) {
                if (!TextUtils.isEmpty(getVMContext().getVerifyParams().requestParams.getTradeConfirmParams().trade_no)) {
                    tradeNo = getVMContext().getVerifyParams().requestParams.getTradeConfirmParams().trade_no;
                }
            } else if (getVMContext().getVerifyParams().keepDialogParams != null && getVMContext().getVerifyParams().keepDialogParams.getKeepDialog() != null) {
                // Non-front path reads tradeNoSp only when a keep dialog is set.
                tradeNo = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().tradeNoSp;
            }
            // Whichever value was chosen is hashed, including the "" left when neither branch
            // found a trade number.
            retainInfoExtra.hashedTradeNo = CJPayEncryptUtil.md5Encrypt(tradeNo);
            // retain_info is copied only when every link of the chain is non-null; otherwise the
            // field keeps its default.
            if (getVMContext().getVerifyParams().keepDialogParams != null && getVMContext().getVerifyParams().keepDialogParams.getKeepDialog() != null && getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().retain_info != null) {
                retainInfoExtra.retain_info = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().retain_info;
            }
            return retainInfoExtra;
        }
    };

    /**
     * Listens for password-change and forget-password token events. It is registered in the
     * constructor and unregistered in release.
     */
    private Observer mObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(BaseEvent baseEvent) {
            if (PatchProxy.proxy(new Object[]{baseEvent}, this, changeQuickRedirect, false, "bd2506baea2b31fbbeca93fdbec0a1f2") != null) {
                return;
            }
            if (ZeusTransformUtils.instanceOf(baseEvent, CJPayPasswordChangeEvent.class)) {
                if (mFragment != null) {
                    // A password change clears the fragment's input, but only once a fragment
                    // exists.
                    mFragment.clearPwdStatus();
                }
            } else if (ZeusTransformUtils.instanceOf(baseEvent, CJPayForgetPwdVerifyTokenEvent.class)) {
                try {
                    JSONObject confirmParams = new JSONObject();
                    // Resubmits the password stored by onConfirm with req_type "9" and the token
                    // carried by the event. As in onConfirm, loading and the connecting flag are
                    // set only if the request call did not throw.
                    confirmParams.put("pwd", getVMContext().shareParams.get("pwd"));
                    confirmParams.put("req_type", "9");
                    confirmParams.put("selected_open_nopwd", mIsCheckAgreement);
                    confirmParams.put("token", ((CJPayForgetPwdVerifyTokenEvent) ZeusTransformUtils.preCheckCast(baseEvent,CJPayForgetPwdVerifyTokenEvent.class,"jaldalix.plugin.union")).getToken());
                    getVMContext().mMode.doTradeConfirm(confirmParams, VerifyPasswordVM.this);
                    getPasswordFragment().showLoading();
                    setQueryConnecting(true);
                } catch (Exception ignored) {

                }
            }
        }

        @Override
        public Class<BaseEvent>[] listEvents() {
            // These two classes are exactly the ones onEvent branches on; any other event would
            // fall through both checks.
            return new Class[]{CJPayPasswordChangeEvent.class, CJPayForgetPwdVerifyTokenEvent.class};
        }
    };

    /**
     * May return null before createFragment has run.
     */
    @Override
    public VerifyBaseFragment getFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c69943c1550b2ac8c06cd8d1da6d6ca3");
        if (proxy != null) {
            return (VerifyBaseFragment) proxy.result;
        }
        return getPasswordFragment();
    }

    public VerifyPasswordFragment getPasswordFragment() {
        return mFragment;
    }

    /**
     * The observer is registered as soon as the VM exists, before any fragment, so release must be
     * called to unregister it.
     */
    public VerifyPasswordVM(VerifyVMContext verifyVMContext) {
        super(verifyVMContext);
        EventManager.INSTANCE.register(mObserver);
    }

    /**
     * Each call builds a new fragment and replaces mFragment. The listener and params are attached
     * before the fragment is returned, so it can call back from its first use.
     */
    private VerifyPasswordFragment createFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5158fe3d916be483a7191912e7abdf39");
        if (proxy != null) {
            return (VerifyPasswordFragment) proxy.result;
        }
        mFragment = new VerifyPasswordFragment();
        mFragment.setOnActionListener(mActionLister);
        mFragment.setParams(mParams);
        return mFragment;
    }

    /**
     * Acts only when verifyType is VERIFY_TYPE_PWD; any other type is ignored. The count is reset
     * and the source and check name are set before the fragment starts, so the page-show event is
     * recorded against the new page. HidePreDialogEvent is then broadcast.
     */
    @Override
    public void firstStart(int verifyType, int inAnim, int outAnim, boolean hasMask) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(verifyType), Integer.valueOf(inAnim), Integer.valueOf(outAnim), new Byte(hasMask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9010b92be2f6b24fb56317826e6db12e") != null) {
            return;
        }
        if (verifyType == VerifyBaseManager.VERIFY_TYPE_PWD) {
            mInputPassWordDoneCount = 0;
            SourceManager.setSource("验证-六位密码");
            getVMContext().setCheckName("密码");
            getVMContext().startFragment(createFragment(), true, inAnim, outAnim, hasMask);
            UploadEventUtils.walletPasswordVerifyPageImp(getVMContext(), getVoucherMsg(mParams.getPayInfo()), FINGER, getIsFingerprintDefault(mParams.getPreBioGuideInfo()));
            // Of the three start paths, only this one broadcasts the hide event.
            EventManager.INSTANCE.notify(new HidePreDialogEvent());
        }
    }

    @Override
    public void startByFastPay(String code, int inAnim, int outAnim, boolean hasMask) {
        if (PatchProxy.proxy(new Object[]{code, Integer.valueOf(inAnim), Integer.valueOf(outAnim), new Byte(hasMask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "16020567ec65655de7cebc74ba0f895c") != null) {
            return;
        }
        // Starts the password page only for these two response codes; any other code leaves the VM
        // idle. The setup matches firstStart except for the hide event.
        if ("CD002008".equals(code) || "CD002005".equals(code)) {
            mInputPassWordDoneCount = 0;
            SourceManager.setSource("验证-六位密码");
            getVMContext().setCheckName("密码");
            getVMContext().startFragment(createFragment(), true, inAnim, outAnim, hasMask);
            UploadEventUtils.walletPasswordVerifyPageImp(getVMContext(), getVoucherMsg(mParams.getPayInfo()), FINGER, getIsFingerprintDefault(mParams.getPreBioGuideInfo()));
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cb436a89f1e2cd1f28ec87e73b0ae2b2") != null) {
            return;
        }
        EventManager.INSTANCE.unregister(mObserver);
    }

    @Override
    public void onConfirmFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "42783aae0d2c5b3e2dcc9760784e4a40") != null) {
            return;
        }
        // Without a context no error text can be loaded, so the method returns and leaves the view
        // and the connecting flag as they are.
        if (getVMContext().mContext == null) {
            return;
        }
        getPasswordFragment().processViewStatus(true, ZeusTransformUtils.getResources(getVMContext().mContext,"jaldalix.plugin.union").getString(R.string.cj_pay_network_error), true);
        setQueryConnecting(false);
        // A network failure is reported as result 0 with code "-1", since there is no server code.
        UploadEventUtils.walletPasswordVerifyPageVerifyResult(getVMContext(), 0, "-1", "网络异常", getVoucherMsg(mParams.getPayInfo()));
    }

    /**
     * Decides the view outcome from the response code. CD000000 and CD002104 clear the error state
     * and return false. CD006003 shows wrong-password tips, then either the button info (returning
     * true) or a 300 ms delayed error state (returning false). CD006012 shows the server-error
     * text and returns true. Any other code shows the button info when button_status is "1" and
     * returns true; otherwise it uses the delayed error state and returns false.
     */
    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean}, this, changeQuickRedirect, false, "26236ae8f320e3ccd63a9ea0293a51a3");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        // Stored before any branching, so the dialog-tracking callbacks see this response even on
        // failure codes.
        tradeConfirmResponseBean = cJPayTradeConfirmResponseBean;
        if ("CD000000".equals(cJPayTradeConfirmResponseBean.code)) {
            // Only CD000000 is reported as result 1; CD002104 reports 0 here, yet the view treats
            // it like success below.
            UploadEventUtils.walletPasswordVerifyPageVerifyResult(getVMContext(), 1, cJPayTradeConfirmResponseBean.code, cJPayTradeConfirmResponseBean.msg, getVoucherMsg(mParams.getPayInfo()));
        }else {
            UploadEventUtils.walletPasswordVerifyPageVerifyResult(getVMContext(), 0, cJPayTradeConfirmResponseBean.code, cJPayTradeConfirmResponseBean.msg, getVoucherMsg(mParams.getPayInfo()));
        }
        // The connecting flag is cleared before branching, so every return path below leaves it
        // false.
        setQueryConnecting(false);
        if (!"CD000000".equals(cJPayTradeConfirmResponseBean.code) && !"CD002104".equals(cJPayTradeConfirmResponseBean.code)) {
            if ("CD006003".equals(cJPayTradeConfirmResponseBean.code)) {
                processPwdWrong(cJPayTradeConfirmResponseBean);
                // Example: code CD006003 with button_status "0" runs processPwdWrong, skips this
                // block, reaches processViewStatusDelay(true, "", false, 300) and returns false.
                if (cJPayTradeConfirmResponseBean.button_info != null && "1".equals(cJPayTradeConfirmResponseBean.button_info.button_status)) {
                    getPasswordFragment().processViewStatus(true, "", false);
                    processButtonInfo(cJPayTradeConfirmResponseBean.button_info);
                    return true;
                }
            } else if("CD006012".equals(cJPayTradeConfirmResponseBean.code)){
                getPasswordFragment().processViewStatus(true, ZeusTransformUtils.getResources(getVMContext().mContext,"jaldalix.plugin.union").getString(R.string.cj_pay_server_error_toast), true);
                return true;
            } else if (cJPayTradeConfirmResponseBean.button_info != null && "1".equals(cJPayTradeConfirmResponseBean.button_info.button_status)) {
                getPasswordFragment().processViewStatus(true, "", false);
                processButtonInfo(cJPayTradeConfirmResponseBean.button_info);
                return true;
            }
            getPasswordFragment().processViewStatusDelay(true, "", false, 300);
            return false;
        }
        getPasswordFragment().processViewStatus(false, "", false);
        return false;
    }

    /**
     * Passes the forget-password info and the recommended-verify info from the response to the
     * fragment; the fragment decides what to show.
     */
    private void processPwdWrong(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        if (PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean}, this, changeQuickRedirect, false, "a3df210dd886328c30e4fdc76e1cdbe8") != null) {
            return;
        }
        getPasswordFragment().processPwdWrongPageShow(cJPayTradeConfirmResponseBean.forget_pwd_info);
        getPasswordFragment().processPwdWrongVerifyPay(cJPayTradeConfirmResponseBean.recommend_verify_info);
    }

    /**
     * Button type "4" shows page_desc inline only when it is non-empty; any other type opens an
     * error dialog. That path requires the context to be a BaseActivity, because it is cast before
     * the call.
     */
    private void processButtonInfo(CJPayButtonInfo cJPayButtonInfo) {
        if (PatchProxy.proxy(new Object[]{cJPayButtonInfo}, this, changeQuickRedirect, false, "a0d8782f06d253bef356861d62c76eb5") != null) {
            return;
        }
        if (getVMContext().mContext == null) {
            return;
        }
        if ("4".equals(cJPayButtonInfo.button_type)) {
            if (!TextUtils.isEmpty(cJPayButtonInfo.page_desc)) {
                getPasswordFragment().setErrorTipView(cJPayButtonInfo.page_desc);
            }
        } else {
            showErrorDialog((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class,"jaldalix.plugin.union"), cJPayButtonInfo);
        }
    }

    /**
     * Handles a CD002005 response raised while another VM is confirming by switching to the
     * password page. The toast appears only when a context exists and the other VM reports a
     * one-step payment. Returning true marks the response as handled; every other code returns
     * false.
     */
    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean, VerifyBaseVM verifyBaseVM) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean, verifyBaseVM}, this, changeQuickRedirect, false, "b722cb059b497820d07ad48977963dc0");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        if ("CD002005".equals(cJPayTradeConfirmResponseBean.code)) {
            if (!(getVMContext().mContext == null || !verifyBaseVM.isOneStepPayment())) {
                CJPayBasicUtils.displayToastInternal(getVMContext().mContext, ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(R.string.cj_pay_not_risk_info), 0);
            }
            mInputPassWordDoneCount = 0;
            SourceManager.setSource("验证-六位密码");
            getVMContext().setCheckName("密码");
            // The intercept path uses fixed DONN_UP in and out animations and no mask, unlike
            // firstStart, which takes them from its caller.
            getVMContext().startFragment(createFragment(), true, VerifyBaseManager.START_ANIM_DONN_UP, VerifyBaseManager.START_ANIM_DONN_UP, false);
            UploadEventUtils.walletPasswordVerifyPageImp(getVMContext(), getVoucherMsg(mParams.getPayInfo()), FINGER, getIsFingerprintDefault(mParams.getPreBioGuideInfo()));
            return true;
        }
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        if (PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean}, this, changeQuickRedirect, false, "5d76c12f94f313fa098088e2dfcfca24") != null) {
            return;
        }
        if (getVMContext().mContext == null) {
            return;
        }
        // The server's msg is shown as the error text, and the connecting flag is cleared, as in
        // onConfirmFailed.
        getPasswordFragment().processViewStatus(true, cJPayTradeConfirmResponseBean.msg, true);
        setQueryConnecting(false);
    }

    /**
     * Keeps any fields the caller already put in confirmParams and overwrites pwd, req_type and
     * selected_open_nopwd. A null argument becomes an empty object.
     */
    @Override
    public void doConfirmAgain(JSONObject confirmParams) {
        if (PatchProxy.proxy(new Object[]{confirmParams}, this, changeQuickRedirect, false, "1e75386bac4518f56f08a8e6601fde7f") != null) {
            return;
        }
        if (confirmParams == null) {
            confirmParams = new JSONObject();
        }
        try {
            // Reuses the password stored by onConfirm. With org.json, putting a null value removes
            // the key, so if no password was ever stored the request goes out without pwd.
            confirmParams.put("pwd", getVMContext().shareParams.get("pwd"));
            // Uses req_type "6" like the first submission, not the "9" of the token path.
            confirmParams.put("req_type", "6");
            confirmParams.put("selected_open_nopwd", mIsCheckAgreement);
            getVMContext().mMode.doTradeConfirm(confirmParams, VerifyPasswordVM.this);
            getPasswordFragment().showLoading();
            setQueryConnecting(true);
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns "1" only when String.valueOf(choose) equals "true", and "0" otherwise. Example:
     * choose true gives "1", while false or null info gives "0".
     */
    private String getIsFingerprintDefault(CJPayPreBioGuideInfo cJPayPreBioGuideInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cJPayPreBioGuideInfo}, this, changeQuickRedirect, false, "9345e83cca6cf48cedeb39a499b44d43");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return cJPayPreBioGuideInfo == null ? "0" : "true".equals(String.valueOf(cJPayPreBioGuideInfo.choose)) ? "1" : "0";
    }

    /**
     * Builds the voucher text used in tracking. Types 1, 2, 6, 7 and 10 return the server's
     * voucher_msg. Types 3, 4 and 5 build installment text from the currency unit, the
     * per-installment amount and the installment count. Any other type, a null pay info, or a
     * missing context for types 3 to 5 returns "".
     */
    private String getVoucherMsg(CJPayPayInfo cJPayPayInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cJPayPayInfo}, this, changeQuickRedirect, false, "108037fc15ca298c67c8a2953a86f578");
        if (proxy != null) {
            return (String) proxy.result;
        }
        String voucherMsg = "";
        if (cJPayPayInfo == null) {
            return voucherMsg;
        }
        String voucherType = cJPayPayInfo.voucher_type;
        voucherType.hashCode();
        switch (voucherType) {
            case "1":
            case "2":
            case "6":
            case "7":
            case "10":
                return cJPayPayInfo.voucher_msg;
            case "3":
                if (!(getVMContext() == null || getVMContext().mContext == null)) {
                    // Type 3 writes unit, amount, "x", U+FE0F and the count, then a fixed suffix.
                    // Type 4 also appends the real and original fee per installment, each prefixed
                    // with the currency unit.
                    voucherMsg = ZeusTransformUtils.getResources(getVMContext().mContext,"jaldalix.plugin.union").getString(R.string.cj_pay_currency_unit) + cJPayPayInfo.pay_amount_per_installment + "x\uFE0F" + cJPayPayInfo.credit_pay_installment + " 期(免手续费)";
                }
                return voucherMsg;
            case "4":
                if (!(getVMContext() == null || getVMContext().mContext == null)) {
                    Context context = getVMContext().mContext;
                    String string = context.getString(R.string.cj_pay_currency_unit);
                    voucherMsg = (((((string + cJPayPayInfo.pay_amount_per_installment + "x\uFE0F" + cJPayPayInfo.credit_pay_installment + "期") + " (手续费" + context.getString(R.string.cj_pay_currency_unit)) + cJPayPayInfo.real_fee_per_installment) + " ") + context.getString(R.string.cj_pay_currency_unit)) + cJPayPayInfo.origin_fee_per_installment + "/期)";
                }
                return voucherMsg;
            case "5":
                if (!(getVMContext() == null || getVMContext().mContext == null)) {
                    Context context = getVMContext().mContext;
                    // Example for type 5: amount "10.00" and count "3" give the unit, then
                    // "10.00", "x", U+FE0F, "3" and 期.
                    voucherMsg = String.format("%s%sx\uFE0F%s期", context.getString(R.string.cj_pay_currency_unit), cJPayPayInfo.pay_amount_per_installment, cJPayPayInfo.credit_pay_installment);
                }
                return voucherMsg;
            default:
                return voucherMsg;
        }
    }

    /**
     * A custom config (DONN_UP in and out, with mask) is used when the one-step guide is checked,
     * or when the page is front and one-step pay. Otherwise the base config applies. Example: not
     * front with the guide unchecked falls back to super.
     */
    @Override
    public PageConfig getPageConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "531263c82917650c8c45df18fb833150");
        if (proxy != null) {
            return (PageConfig) proxy.result;
        }
        VerifyCommonParams verifyParams = getVMContext().getVerifyParams();
        if ((verifyParams.oneStepParams == null || verifyParams.oneStepParams.getOneStepParams() == null || !verifyParams.oneStepParams.getOneStepParams().is_checked) && (!verifyParams.mIsFront || !verifyParams.mIsOneStepPay)) {
            return super.getPageConfig();
        }
        PageConfig pageConfig = new PageConfig();
        pageConfig.inAnim = VerifyBaseManager.START_ANIM_DONN_UP;
        pageConfig.outAnim = VerifyBaseManager.START_ANIM_DONN_UP;
        pageConfig.hasMask = true;
        return pageConfig;
    }

    @Override
    public int getPageHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bfdea2c911083695b0d46509ea694d7c");
        if (proxy != null) {
            return (Integer) proxy.result;
        }
        // Before createFragment runs there is no fragment to measure, so 470 is returned as the
        // height.
        VerifyPasswordFragment verifyPasswordFragment = this.mFragment;
        if (verifyPasswordFragment != null) {
            return verifyPasswordFragment.getVerifyPasswordPageHeight();
        }
        return 470;
    }

    /**
     * Picks retain_msg_text for type 1 and retain_msg_bonus for type 2; any other type uses "".
     * The label is the text between the first and last '$'. Example: "ab$cd$ef" gives "cd", while
     * "ab$cd" gives "" because both indexes are equal.
     */
    private String getActivityLabel(int type) {
        // 获取挽留底纹
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "0e254d8c729346d5d9962e1187b9ee6c");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // keepDialogParams and its keep dialog are dereferenced without checks, so callers need
        // both set; only a null retain_info is handled.
        RetainInfo retainInfo = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().retain_info;
        String activityLabel = "";
        if (retainInfo == null) {
            return activityLabel;
        }

        String tittle;
        switch (type) {
            case 1:
                tittle = retainInfo.retain_msg_text;
                break;
            case 2:
                tittle = retainInfo.retain_msg_bonus;
                break;
            default:
                tittle = "";
                break;
        }
        // 取两个 '$' 之间的文字
        int index = tittle.indexOf('$');
        int lastIndex = tittle.lastIndexOf('$');
        if (index != -1 && index < lastIndex) {
            activityLabel = tittle.substring(index + 1, lastIndex);
        }
        return activityLabel;
    }

    /**
     * Sends the retain event to the server. The request carries the keep dialog's merchant id,
     * event_code "retain_counter" and a params string holding process_info and retain_info. Any
     * exception is printed and swallowed, so a failed upload never reaches the caller.
     */
    private void eventUpload(int type) {
        // 挽留弹窗曝光，发送埋点
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, "2201c1d8268b2d608f41b4c0e89f538f") != null) {
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("merchant_id", getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().jh_merchant_id);
            object.put("event_code", "retain_counter");

            CJPayProcessInfo processInfo = getVMContext().getVerifyParams().requestParams.getProcessInfo();
            RetainInfo retainInfo = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().retain_info;

            JSONObject params = new JSONObject();
            params.put("process_info", processInfo.toJson());
            if (retainInfo != null) {
                // Writes retain_type onto the shared RetainInfo object itself before serializing,
                // so later readers of that object see the new type.
                retainInfo.retain_type = CJPayRetainUtils.INSTANCE.getRetainType(type);
                JSONObject jsonRetainInfo = CJPayJsonParser.toJsonObject(retainInfo);
                if (jsonRetainInfo != null) {
                    // position "verify_page" is added only to the serialized copy, not to the
                    // RetainInfo object.
                    jsonRetainInfo.put("position", "verify_page");
                    params.put("retain_info", jsonRetainInfo);
                }
            }
            // params is stored as a JSON string, not as a nested object.
            object.put("params", params.toString());

            ServerEventManager.Companion.getInstance().eventUpload(object);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
