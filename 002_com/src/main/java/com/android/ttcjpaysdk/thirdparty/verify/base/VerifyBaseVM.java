/*
 * Base view model for one verification step. It holds the shared VerifyVMContext and supplies
 * default page settings and confirm hooks for subclasses. It also turns an error's button info
 * into a popup: showErrorDialog tries the upload-ID popup first, then the recover-password popup,
 * and otherwise shows a generic dialog. Popup listeners dismiss the activity's common dialog and
 * then act on their button's action code: they call the manager callback, go back, post a
 * confirm-again event, or open an H5 page with host info built from the request's merchant and app
 * ids.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public abstract class VerifyBaseVM {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This query-in-progress flag is only stored and read here, through its getter and setter.
     */
    private boolean mIsQueryConnecting;
    private VerifyVMContext mVMContext;

    /**
     * Presentation defaults for a page: no mask, with right-to-left animation on entry and exit,
     * unless a subclass's getPageConfig returns something else.
     */
    public static class PageConfig {
        public boolean hasMask;
        public int inAnim;
        public int outAnim;

        public PageConfig() {
            this.hasMask = false;
            this.inAnim = VerifyBaseManager.START_ANIM_RIGHT_LEFT;
            this.outAnim = VerifyBaseManager.START_ANIM_RIGHT_LEFT;
        }
    }

    /**
     * Both popup listeners read this on action 4. When it is true and a callback exists,
     * cancelling still calls toConfirm on the manager callback.
     */
    public boolean needCloseVerifyWhenCancel() {
        return false;
    }

    public VerifyBaseVM(VerifyVMContext verifyVMContext) {
        this.mVMContext = verifyVMContext;
    }

    public VerifyVMContext getVMContext() {
        return this.mVMContext;
    }

    public boolean isQueryConnecting() {
        return this.mIsQueryConnecting;
    }

    public void setQueryConnecting(boolean queryConnecting) {
        this.mIsQueryConnecting = queryConnecting;
    }

    /**
     * Returns null unless a subclass that owns a page returns that page's fragment.
     */
    public VerifyBaseFragment getFragment() {
        return null;
    }

    public PageConfig getPageConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8cb0d463550a98ef969993376f6d4caf");
        if (result != null) {
            return (PageConfig) result.result;
        }
        return new PageConfig();
    }

    public int getPageHeight() {
        return -1;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void firstStart(int verifyType, int inAnim, int outAnim, boolean hasMask) {
    }

    public void startByFastPay(String code, int inAnim, int outAnim, boolean hasMask) {
    }

    public void release() {
    }

    public void doConfirmAgain(JSONObject params) {
    }

    public boolean supportConfirmAgain() {
        return true;
    }

    public boolean needLastLoadingVM() {
        return false;
    }

    /**
     * Subclasses implement these four confirm hooks. None of them is called from within this
     * class.
     */
    public abstract void onConfirmDefault(CJPayTradeConfirmResponseBean bean);

    public abstract void onConfirmFailed();

    public abstract boolean onConfirmIntercept(CJPayTradeConfirmResponseBean bean, VerifyBaseVM verifyBaseVM);

    public abstract boolean onConfirmResponse(CJPayTradeConfirmResponseBean bean);

    /**
     * Does nothing after a patch result or when the button info is null. Otherwise it shows
     * exactly one of three popups on the given activity.
     */
    public void showErrorDialog(BaseActivity baseActivity, CJPayButtonInfo cJPayButtonInfo) {
        if (PatchProxy.proxy(new Object[]{baseActivity, cJPayButtonInfo}, this, changeQuickRedirect, false, "da0d7960878447ef9fc70e59ae708510") != null) {
            return;
        }
        // The activity is wrapped through ZeusTransformUtils before use, as in every method here
        // that takes an activity.
        baseActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(baseActivity, BaseActivity.class, "jaldalix.plugin.union");
        // A null info returns here, before any event is logged.
        if (cJPayButtonInfo == null) {
            return;
        }
        // The lock-popup event is logged once for each non-null info, whichever popup then shows.
        UploadEventUtils.walletForgetPwdLockPopImpl(getVMContext(), cJPayButtonInfo.button_type, cJPayButtonInfo.page_desc);
        // Upload-ID takes precedence. If any of the three actions is 10, risk control is flagged
        // on the manager and no other popup appears. For example, 6 on the left and 10 on the
        // right shows only the upload-ID popup.
        if (showUploadIDPopup(baseActivity, cJPayButtonInfo)) {
            getVMContext().mManage.setTriggerRiskControl();
            return;
        }
        // Otherwise, an action of 6 on any button shows the recover-password popup, which replaces
        // the generic dialog.
        if (showRecoverPasswordPopup(baseActivity, cJPayButtonInfo)) {
            return;
        }
        // All three generic buttons share one dismiss listener. The verify params' factory
        // receives it and builds each button's listener from that button's own action and the
        // shared jump URL.
        View.OnClickListener dismissListener = new DismissDialogClickListener(baseActivity);
        // All three popups use the default builder at width 300. Left, right and single-button
        // listeners are set separately, each from its own action field.
        CJPayDialogBuilder buttonInfo = CJPayDialogUtils.getDefaultBuilder(baseActivity).setLeftBtnListener(getVMContext().getVerifyParams().buttonInfoParams.getErrorDialogClickListener(cJPayButtonInfo.left_button_action, baseActivity.mCommonDialog, baseActivity, cJPayButtonInfo.jump_url, "", "", dismissListener)).setRightBtnListener(getVMContext().getVerifyParams().buttonInfoParams.getErrorDialogClickListener(cJPayButtonInfo.right_button_action, baseActivity.mCommonDialog, baseActivity, cJPayButtonInfo.jump_url, "", "", dismissListener)).setSingleBtnListener(getVMContext().getVerifyParams().buttonInfoParams.getErrorDialogClickListener(cJPayButtonInfo.action, baseActivity.mCommonDialog, baseActivity, cJPayButtonInfo.jump_url, "", "", dismissListener)).setWidth(300);
        buttonInfo.setButtonInfo(cJPayButtonInfo);
        baseActivity.showCommonDialog(buttonInfo);
    }

    // Shown when any button carries action 10 (upload ID photo)
    private boolean showUploadIDPopup(BaseActivity baseActivity, CJPayButtonInfo cJPayButtonInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseActivity, cJPayButtonInfo}, this, changeQuickRedirect, false, "5ab0e280595cb3379b096e9111ecdcf4");
        if (result != null) {
            return (Boolean) result.result;
        }
        BaseActivity wrappedActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(baseActivity, BaseActivity.class, "jaldalix.plugin.union");
        if (cJPayButtonInfo.action != 10 && cJPayButtonInfo.left_button_action != 10 && cJPayButtonInfo.right_button_action != 10) {
            return false;
        }
        SourceManager.setSource("验证-上传证件照");
        getVMContext().setCheckName("上传身份证");
        CJPayDialogBuilder buttonInfo = CJPayDialogUtils.getDefaultBuilder(wrappedActivity).setLeftBtnListener(getUploadIDClickListener(cJPayButtonInfo.left_button_action, wrappedActivity, cJPayButtonInfo.jump_url)).setRightBtnListener(getUploadIDClickListener(cJPayButtonInfo.right_button_action, wrappedActivity, cJPayButtonInfo.jump_url)).setSingleBtnListener(getUploadIDClickListener(cJPayButtonInfo.action, wrappedActivity, cJPayButtonInfo.jump_url)).setWidth(300);
        buttonInfo.setButtonInfo(cJPayButtonInfo);
        wrappedActivity.showCommonDialog(buttonInfo);
        // The inform-page event is reported only after the dialog has been shown.
        UploadEventUtils.walletIdentifiedVerificationInformPage(getVMContext());
        return true;
    }

    /**
     * Returns null when the activity is missing or finishing, so the builder gets a null listener
     * for that button.
     */
    private View.OnClickListener getUploadIDClickListener(int action, BaseActivity baseActivity, String jumpUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(action), baseActivity, jumpUrl}, this, changeQuickRedirect, false, "803ef40d731406f66f4dc814840df7c5");
        if (result != null) {
            return (View.OnClickListener) result.result;
        }
        BaseActivity wrappedActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(baseActivity, BaseActivity.class, "jaldalix.plugin.union");
        if (wrappedActivity == null || wrappedActivity.isFinishing()) {
            return null;
        }
        return new UploadIDClickListener(this, wrappedActivity, action, jumpUrl);
    }

    // Shown when any button carries action 6 (recover password)
    private boolean showRecoverPasswordPopup(BaseActivity baseActivity, CJPayButtonInfo cJPayButtonInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseActivity, cJPayButtonInfo}, this, changeQuickRedirect, false, "bffb36eeb54cec76beaa7c04b78c0f75");
        if (result != null) {
            return (Boolean) result.result;
        }
        BaseActivity wrappedActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(baseActivity, BaseActivity.class, "jaldalix.plugin.union");
        if (cJPayButtonInfo.action != 6 && cJPayButtonInfo.left_button_action != 6 && cJPayButtonInfo.right_button_action != 6) {
            return false;
        }
        // Each listener receives its own button's description (left, right or single) as the name
        // it reports when clicked.
        CJPayDialogBuilder buttonInfo = CJPayDialogUtils.getDefaultBuilder(wrappedActivity).setLeftBtnListener(getRecoverPasswordListener(cJPayButtonInfo.left_button_action, wrappedActivity, cJPayButtonInfo.left_button_desc, cJPayButtonInfo)).setRightBtnListener(getRecoverPasswordListener(cJPayButtonInfo.right_button_action, wrappedActivity, cJPayButtonInfo.right_button_desc, cJPayButtonInfo)).setSingleBtnListener(getRecoverPasswordListener(cJPayButtonInfo.action, wrappedActivity, cJPayButtonInfo.button_desc, cJPayButtonInfo)).setWidth(300);
        buttonInfo.setButtonInfo(cJPayButtonInfo);
        wrappedActivity.showCommonDialog(buttonInfo);
        return true;
    }

    private View.OnClickListener getRecoverPasswordListener(int action, BaseActivity baseActivity, String buttonName, CJPayButtonInfo cJPayButtonInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(action), baseActivity, buttonName, cJPayButtonInfo}, this, changeQuickRedirect, false, "9f2105c51e172a43b6c7f2e80eb4196f");
        if (result != null) {
            return (View.OnClickListener) result.result;
        }
        BaseActivity wrappedActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(baseActivity, BaseActivity.class, "jaldalix.plugin.union");
        if (wrappedActivity == null || wrappedActivity.isFinishing()) {
            return null;
        }
        return new RecoverPasswordClickListener(this, wrappedActivity, action, cJPayButtonInfo, buttonName);
    }

    /**
     * Called by the recover-password listener on action 6. The guide URL is the server domain plus
     * a fixed path with merchant_id and app_id from the request params. For example, merchant M1
     * and app A1 give <domain>/usercenter/setpass/guide?merchant_id=M1&app_id=A1.
     */
    final void recoverPassword(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "10cd7344df3606c151ef1b0ba134d0db") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        String appId = this.mVMContext.getVerifyParams().requestParams.getAppId();
        String merchantId = this.mVMContext.getVerifyParams().requestParams.getMerchantId();
        String guideUrl = CJPayParamsUtils.getBDServerDomain() + "/usercenter/setpass/guide?merchant_id=" + merchantId + "&app_id=" + appId;
        ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        // If no H5 service is registered, nothing opens and the call simply returns.
        if (iCJPayH5Service != null) {
            iCJPayH5Service.startH5(new H5ParamBuilder().setContext(wrappedActivity).setUrl(guideUrl).setHostInfo(CJPayHostInfo.toJson(createHostInfo())));
        }
    }

    /**
     * Called by the upload-ID listener on action 10. It appends service=120 and source=sdk to the
     * jump URL from the button info and keeps any query the URL already has. For example, a URL
     * ending in ?a=1 becomes ?a=1&service=120&source=sdk.
     */
    final void uploadID(Activity activity, String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{activity, jumpUrl}, this, changeQuickRedirect, false, "b8444ce9508ff6f6aa8d879d15eaebfd") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        Uri.Builder buildUpon = Uri.parse(jumpUrl).buildUpon();
        buildUpon.appendQueryParameter("service", "120");
        buildUpon.appendQueryParameter("source", "sdk");
        String url = buildUpon.toString();
        ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (iCJPayH5Service != null) {
            iCJPayH5Service.startH5(new H5ParamBuilder().setContext(wrappedActivity).setUrl(url).setHostInfo(CJPayHostInfo.toJson(createHostInfo())));
        }
    }

    /**
     * Host info here carries only the merchant and app ids from the request params. Both H5
     * launches serialize it into their page params.
     */
    public CJPayHostInfo createHostInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d98a1ba1b64a62d21d5eb32292573fa8");
        if (result != null) {
            return (CJPayHostInfo) result.result;
        }
        CJPayHostInfo cJPayHostInfo = new CJPayHostInfo();
        cJPayHostInfo.merchantId = getVMContext().getVerifyParams().requestParams.getMerchantId();
        cJPayHostInfo.appId = getVMContext().getVerifyParams().requestParams.getAppId();
        return cJPayHostInfo;
    }

    /**
     * True when ZeusTransformUtils reports this object as an instance of VerifyOneStepPaymentVM.
     */
    public boolean isOneStepPayment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5afe1be4507c79782a293e52b793c117");
        if (result != null) {
            return (Boolean) result.result;
        }
        return ZeusTransformUtils.instanceOf(this, VerifyOneStepPaymentVM.class);
    }

    /**
     * Generic fallback for error-dialog buttons: on click it only closes the activity's common
     * dialog.
     */
    private static class DismissDialogClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final BaseActivity activity;

        DismissDialogClickListener(BaseActivity activity) {
            this.activity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(activity, BaseActivity.class, "jaldalix.plugin.union");
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "8e357e93d75890f89cd22b36c9cc60c6") != null) {
                return;
            }
            this.activity.dismissCommonDialog();
        }
    }

    /**
     * Handles one upload-ID popup button. The button's action is fixed when the listener is built,
     * and each click acts on that value.
     */
    private static class UploadIDClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final VerifyBaseVM vm;
        private final BaseActivity activity;
        private final int btnAction;
        private final String jumpUrl;

        UploadIDClickListener(VerifyBaseVM vm, BaseActivity activity, int btnAction, String jumpUrl) {
            this.vm = vm;
            this.activity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(activity, BaseActivity.class, "jaldalix.plugin.union");
            this.btnAction = btnAction;
            this.jumpUrl = jumpUrl;
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "f06bd672f3b10d6d06f37b502b1b7a2d") != null) {
                return;
            }
            // Without an activity the click does nothing. Otherwise the common dialog is dismissed
            // before any action runs.
            if (this.activity != null) {
                if (this.activity.mCommonDialog != null) {
                    this.activity.mCommonDialog.dismiss();
                }
                switch (this.btnAction) {
                    // Action 2 reports a cancel click and then asks the manager callback to
                    // confirm, if a callback is set.
                    case 2:
                        UploadEventUtils.walletIdentifiedVerificationInformPageClick(vm.getVMContext(), "取消");
                        if (vm.getVMContext().mManage.getCallBack() != null) {
                            vm.getVMContext().mManage.getCallBack().toConfirm();
                        }
                        return;
                    // Action 4 confirms only when the VM asks to close verification on cancel. The
                    // cancel click is reported either way.
                    case 4:
                        if (vm.needCloseVerifyWhenCancel() && vm.getVMContext().mManage.getCallBack() != null) {
                            vm.getVMContext().mManage.getCallBack().toConfirm();
                        }
                        UploadEventUtils.walletIdentifiedVerificationInformPageClick(vm.getVMContext(), "取消");
                        return;
                    // Action 5 reports a cancel click and hands control to the activity's own back
                    // handling.
                    case 5:
                        UploadEventUtils.walletIdentifiedVerificationInformPageClick(vm.getVMContext(), "取消");
                        this.activity.onBackPressed();
                        return;
                    // Action 10 opens the upload page first and reports the click afterwards.
                    case 10:
                        vm.uploadID((Activity) ZeusTransformUtils.wrapperContextForParams(this.activity, Activity.class, "jaldalix.plugin.union"), this.jumpUrl);
                        UploadEventUtils.walletIdentifiedVerificationInformPageClick(vm.getVMContext(), "去上传");
                        return;
                    case 11:
                        // Confirm again, flagging the non-blocking anti-laundering check as cancelled
                        JSONObject confirmParams = new JSONObject();
                        try {
                            // If anything here throws, the confirm-again event is skipped, but the
                            // cancel click below is still reported.
                            confirmParams.put("nonblock_anti_laundering_canceled", "1");
                            EventManager.INSTANCE.notify(new CJPayConfirmAgainEvent(confirmParams));
                        } catch (Exception unused) {
                        }
                        UploadEventUtils.walletIdentifiedVerificationInformPageClick(vm.getVMContext(), "取消");
                        return;
                    // Any other action only dismisses the dialog.
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Handles one recover-password popup button. It acts on the button's fixed action, then
     * reports the click with that button's own name.
     */
    private static class RecoverPasswordClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final VerifyBaseVM vm;
        private final BaseActivity activity;
        private final int btnAction;
        private final CJPayButtonInfo buttonInfo;
        private final String buttonName;

        RecoverPasswordClickListener(VerifyBaseVM vm, BaseActivity activity, int btnAction, CJPayButtonInfo buttonInfo, String buttonName) {
            this.vm = vm;
            this.activity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(activity, BaseActivity.class, "jaldalix.plugin.union");
            this.btnAction = btnAction;
            this.buttonInfo = buttonInfo;
            this.buttonName = buttonName;
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "373e2b6b7bc318eba803de49687decf4") != null) {
                return;
            }
            if (this.activity != null) {
                if (this.activity.mCommonDialog != null) {
                    this.activity.mCommonDialog.dismiss();
                }
                int action = this.btnAction;
                // Actions 2, 4 and 5 mirror the upload-ID listener, except that 4 and 5 report no
                // cancel click here. Action 6 opens the set-password guide, and any other action
                // only dismisses the dialog.
                if (action != 2) {
                    if (action != 4) {
                        if (action != 5) {
                            if (action == 6) {
                                vm.recoverPassword((Activity) ZeusTransformUtils.wrapperContextForParams(this.activity, Activity.class, "jaldalix.plugin.union"));
                            }
                        } else {
                            this.activity.onBackPressed();
                        }
                    } else if (vm.needCloseVerifyWhenCancel() && vm.getVMContext().mManage.getCallBack() != null) {
                        vm.getVMContext().mManage.getCallBack().toConfirm();
                    }
                } else {
                    UploadEventUtils.walletIdentifiedVerificationInformPageClick(vm.getVMContext(), "取消");
                    if (vm.getVMContext().mManage.getCallBack() != null) {
                        vm.getVMContext().mManage.getCallBack().toConfirm();
                    }
                }
            }
            // Reported after the branch on every click, including when there was no activity,
            // using the popup's button type and page text with this button's name.
            UploadEventUtils.walletForgetPwdLockPopBtnClick(vm.getVMContext(), this.buttonInfo.button_type, this.buttonName, this.buttonInfo.page_desc);
        }
    }
}
