/*
 * Handles result code CD001801 with a real-name conflict dialog, following the same pattern as the
 * phone-number VM. startByFastPay or onConfirmIntercept shows the dialog and records a source
 * label and check name, and the confirm button opens the jump URL in an H5 page tagged
 * VERIFY_REAL_NAME_CONFLICT. mObserver is registered in the constructor and removed in release;
 * while registered it cancels the fast pay callback when an H5-finish event with this tag arrives.
 * Confirm responses, failures and default results get no handling in this class.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.net.Uri;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityFastPayEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class VerifyRealNameConflictVM extends VerifyBaseVM {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both as the H5 enter-from value and as the match for finish events, so the two must
     * stay identical.
     */
    private static final String OPEN_H5_FROM = "VERIFY_REAL_NAME_CONFLICT";

    /**
     * Always false, so confirm responses are never claimed by this VM.
     */
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        return false;
    }

    // Cancels the fast pay flow once the H5 page opened from this VM is closed.
    private Observer mObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishH5ActivityFastPayEvent.class};
        }

        public void onEvent(BaseEvent baseEvent) {
            if (PatchProxy.proxy(new Object[]{baseEvent}, this, changeQuickRedirect, false, "51e093488a86c503994a230dc8a73694") == null) {
                // Events from pages opened by other VMs carry a different tag and are ignored;
                // without a fast pay callback nothing happens either.
                if (ZeusTransformUtils.instanceOf(baseEvent, CJPayFinishH5ActivityFastPayEvent.class) && VerifyRealNameConflictVM.OPEN_H5_FROM.equals(((CJPayFinishH5ActivityFastPayEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivityFastPayEvent.class, "jaldalix.plugin.union")).getFrom()) && VerifyRealNameConflictVM.this.getVMContext().mManage.getFastPayCallBack() != null) {
                    VerifyRealNameConflictVM.this.getVMContext().mManage.getFastPayCallBack().onCancel();
                }
            }
        }
    };

    /**
     * Unlike the phone-number VM, default results and failures are not forwarded to the fast pay
     * callback.
     */
    public void onConfirmDefault(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
    }

    public void onConfirmFailed() {
    }

    public VerifyRealNameConflictVM(VerifyVMContext verifyVMContext) {
        super(verifyVMContext);
        // Each instance stays subscribed until release() is called.
        EventManager.INSTANCE.register(this.mObserver);
    }

    public void startByFastPay(String code, int value1, int value2, boolean flag) {
        // Only code CD001801 shows the dialog, unless PatchProxy returns a result first; value1,
        // value2 and flag are not read.
        if (PatchProxy.proxy(new Object[]{code, new Integer(value1), new Integer(value2), new Byte(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "758882f9e97bdec40e43406211d305fd") == null && "CD001801".equals(code)) {
            // Exceptions, such as a null fastPayParams, are swallowed, leaving no dialog and no
            // callback.
            try {
                showDialog(getVMContext().getVerifyParams().fastPayParams.getJumpUrl());
                SourceManager.setSource("验证-实名冲突");
                getVMContext().setCheckName("实名冲突");
            } catch (Exception ignored) {
            }
        }
    }

    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean, VerifyBaseVM verifyBaseVM) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean, verifyBaseVM}, this, changeQuickRedirect, false, "99056dff5b1d0749cbb00403cf3f0423");
        if (result != null) {
            return (Boolean) result.result;
        } else if (!"CD001801".equals(cJPayTradeConfirmResponseBean.code)) {
            return false;
        } else {
            showDialog(cJPayTradeConfirmResponseBean.jump_url);
            SourceManager.setSource("验证-实名冲突");
            getVMContext().setCheckName("实名冲突");
            return true;
        }
    }

    /**
     * Same structure as the phone-number dialog but with the conflict strings and tracking events;
     * mContext must be a BaseActivity for the casts to succeed.
     */
    private void showDialog(final String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{jumpUrl}, this, changeQuickRedirect, false, "0f402ce0b587f2d8a54b8cbffb446153") == null) {
            String title = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_goto_realname_conflict_msg, "string", "cj_pay_goto_realname_conflict_msg"));
            String cancelText = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_goto_realname_conflict_cancel, "string", "cj_pay_goto_realname_conflict_cancel"));
            String confirmText = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_goto_realname_conflict_ok, "string", "cj_pay_goto_realname_conflict_ok"));
            View.OnClickListener cancelListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "d0931aeea855936c7d1bad2de88ab688") == null) {
                        ((BaseActivity) ZeusTransformUtils.preCheckCast(VerifyRealNameConflictVM.this.getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                        if (VerifyRealNameConflictVM.this.getVMContext().mManage.getFastPayCallBack() != null) {
                            VerifyRealNameConflictVM.this.getVMContext().mManage.getFastPayCallBack().onCancel();
                        }
                        // Click tracking records "0" for cancel; the confirm button records "1".
                        UploadEventUtils.walletRealNameConflictClick(VerifyRealNameConflictVM.this.getVMContext(), "0");
                    }
                }
            };
            View.OnClickListener confirmListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "aaceafe0a6aa4c89f3503a463c61bb74") != null) {
                        return;
                    }
                    // Example: a jump URL ending in ?a=1 becomes ?a=1&service=122&source=sdk; no
                    // order type is added, even in fast pay mode.
                    Uri.Builder uriBuilder = Uri.parse(jumpUrl).buildUpon();
                    uriBuilder.appendQueryParameter("service", "122");
                    uriBuilder.appendQueryParameter("source", "sdk");
                    String url = uriBuilder.toString();
                    ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
                    // With no H5 service registered, no page opens but the dialog still closes and
                    // the click is logged.
                    if (h5Service != null) {
                        h5Service.startH5(new H5ParamBuilder().setContext(VerifyRealNameConflictVM.this.getVMContext().mContext).setUrl(url).setEnterFrom(OPEN_H5_FROM).setHostInfo(CJPayHostInfo.toJson(VerifyRealNameConflictVM.this.createHostInfo())));
                    }
                    ((BaseActivity) ZeusTransformUtils.preCheckCast(VerifyRealNameConflictVM.this.getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                    UploadEventUtils.walletRealNameConflictClick(VerifyRealNameConflictVM.this.getVMContext(), "1");
                }
            };
            CJPayDialogBuilder dialogBuilder = CJPayDialogUtils.getDefaultBuilder((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).setTitle(title).setLeftBtnStr(cancelText).setRightBtnStr(confirmText).setLeftBtnListener(cancelListener).setRightBtnListener(confirmListener);
            ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).showCommonDialog(dialogBuilder);
            // Impression is logged after the dialog is shown, once per call.
            UploadEventUtils.walletRealNameConflictImp(getVMContext());
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "340514c556f9373c3c907b037194a2d2") != null) {
            return;
        } else {
            // Without this, the observer stays registered with EventManager after the VM is done.
            EventManager.INSTANCE.unregister(this.mObserver);
        }
    }
}
