/*
 * Handles the trade-confirm result code CD002003 by asking the user to add a phone number. Either
 * startByFastPay or onConfirmIntercept shows a two-button dialog and records a source label and
 * check name, and the dialog's confirm button opens the jump URL in an H5 page tagged with
 * OPEN_H5_FROM. The constructor registers mObserver with the shared EventManager and release
 * unregisters it, so release must be called when the VM is done or the observer stays subscribed.
 * While registered, an H5-finish event carrying this VM's tag cancels the fast pay callback.
 * Confirm failures and default results reach that callback as failures.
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

import org.json.JSONObject;

public class VerifyInputPhoneVM extends VerifyBaseVM {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the H5 enter-from value and compared with the finish event's getFrom(); both sides
     * use this constant, so changing it on one side alone stops the observer from ever reacting.
     */
    private static final String OPEN_H5_FROM = "VERIFY_INPUT_PHONE";

    public boolean needLastLoadingVM() {
        return true;
    }

    // Cancels the fast pay flow once the H5 page opened from this VM is closed.
    private Observer mObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishH5ActivityFastPayEvent.class};
        }

        public void onEvent(BaseEvent baseEvent) {
            if (PatchProxy.proxy(new Object[]{baseEvent}, this, changeQuickRedirect, false, "8875318fc3fede44462f874b77bbb397") == null) {
                // All three checks must pass: the event type, that the page was opened with this
                // VM's tag (the real-name conflict VM uses a different tag, so its pages are
                // ignored here), and that a fast pay callback exists; otherwise nothing happens.
                if (ZeusTransformUtils.instanceOf(baseEvent, CJPayFinishH5ActivityFastPayEvent.class) && VerifyInputPhoneVM.OPEN_H5_FROM.equals(((CJPayFinishH5ActivityFastPayEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivityFastPayEvent.class, "jaldalix.plugin.union")).getFrom()) && VerifyInputPhoneVM.this.getVMContext().mManage.getFastPayCallBack() != null) {
                    VerifyInputPhoneVM.this.getVMContext().mManage.getFastPayCallBack().onCancel();
                }
            }
        }
    };

    public VerifyInputPhoneVM(VerifyVMContext verifyVMContext) {
        super(verifyVMContext);
        // Subscribing in the constructor means every instance stays registered until release() is
        // called.
        EventManager.INSTANCE.register(this.mObserver);
    }

    public void startByFastPay(String code, int value1, int value2, boolean flag) {
        // A non-null PatchProxy result skips the body; otherwise only code CD002003 shows the
        // dialog, and any other code returns silently. value1, value2 and flag are not read.
        if (PatchProxy.proxy(new Object[]{code, new Integer(value1), new Integer(value2), new Byte(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "5ab853ec4015d2aaea3f3ab683676dbc") == null && "CD002003".equals(code)) {
            // Any exception, for example a NullPointerException from a null fastPayParams, is
            // swallowed, so the dialog may not appear and no callback is told.
            try {
                showDialogInputPhoneNum(getVMContext().getVerifyParams().fastPayParams.getJumpUrl());
                SourceManager.setSource("验证-补手机号");
                getVMContext().setCheckName("补手机号");
            } catch (Exception ignored) {
            }
        }
    }

    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean, VerifyBaseVM verifyBaseVM) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean, verifyBaseVM}, this, changeQuickRedirect, false, "ca13990381587024f0748aaf7b5b98ab");
        if (result != null) {
            return (Boolean) result.result;
        } else if (!"CD002003".equals(cJPayTradeConfirmResponseBean.code)) {
            return false;
        } else {
            showDialogInputPhoneNum(cJPayTradeConfirmResponseBean.jump_url);
            SourceManager.setSource("验证-补手机号");
            getVMContext().setCheckName("补手机号");
            return true;
        }
    }

    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        return false;
    }

    public void onConfirmFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e1c424f865d44ecaf989d795f7032a15") != null) {
            return;
        } else if (getVMContext().mManage.getFastPayCallBack() != null) {
            // No response exists at this point, so null is passed as the failed bean.
            getVMContext().mManage.getFastPayCallBack().onFailed(null, false);
        }
    }

    public void onConfirmDefault(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        if (PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean}, this, changeQuickRedirect, false, "da26535d031da92c84e63f6f16b91154") == null && getVMContext().mManage.getFastPayCallBack() != null) {
            // The whole response bean is forwarded so the callback can inspect the failure.
            getVMContext().mManage.getFastPayCallBack().onFailed(cJPayTradeConfirmResponseBean, false);
        }
    }

    public boolean supportConfirmAgain() {
        return false;
    }

    /**
     * Loads three strings through the plugin's resources, wires the cancel and confirm listeners,
     * shows the dialog on the context's BaseActivity and logs an impression. mContext must be a
     * BaseActivity or the casts here and in both listeners fail.
     */
    private void showDialogInputPhoneNum(final String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{jumpUrl}, this, changeQuickRedirect, false, "b7197d8227fccfb5151cc037813581ee") == null) {
            String title = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_goto_bind_phone_number_msg, "string", "cj_pay_goto_bind_phone_number_msg"));
            String cancelText = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_cancel, "string", "cj_pay_common_dialog_cancel"));
            String confirmText = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_goto_bind_phone_number, "string", "cj_pay_goto_bind_phone_number"));
            View.OnClickListener cancelListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "7ecaabbe6fa5c0c0b9635d577795491b") == null) {
                        ((BaseActivity) ZeusTransformUtils.preCheckCast(VerifyInputPhoneVM.this.getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                        // Cancelling ends the fast pay flow only when a callback is set; the
                        // dialog is dismissed either way.
                        if (VerifyInputPhoneVM.this.getVMContext().mManage.getFastPayCallBack() != null) {
                            VerifyInputPhoneVM.this.getVMContext().mManage.getFastPayCallBack().onCancel();
                        }
                        UploadEventUtils.walletBindPhonePageClick(VerifyInputPhoneVM.this.getVMContext(), "取消");
                    }
                }
            };
            View.OnClickListener confirmListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "d13d80377092e633cb22b5d5039a96c0") != null) {
                        return;
                    }
                    // Example: a jump URL ending in ?a=1 becomes ?a=1&service=121, and in fast pay
                    // mode also gains extra_query set to the encoded text from getOrderType.
                    Uri.Builder uriBuilder = Uri.parse(jumpUrl).buildUpon();
                    uriBuilder.appendQueryParameter("service", "121");
                    if (VerifyInputPhoneVM.this.getVMContext().getVerifyParams().mIsFastPay) {
                        uriBuilder.appendQueryParameter("extra_query", VerifyInputPhoneVM.this.getOrderType());
                    }
                    String url = uriBuilder.toString();
                    ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
                    // If no H5 service is registered, no page opens, yet the dialog is still
                    // dismissed and the click logged, and the fast pay callback is not notified.
                    if (h5Service != null) {
                        h5Service.startH5(new H5ParamBuilder().setContext(VerifyInputPhoneVM.this.getVMContext().mContext).setUrl(url).setEnterFrom(OPEN_H5_FROM).setHostInfo(CJPayHostInfo.toJson(VerifyInputPhoneVM.this.createHostInfo())));
                    }
                    ((BaseActivity) ZeusTransformUtils.preCheckCast(VerifyInputPhoneVM.this.getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                    UploadEventUtils.walletBindPhonePageClick(VerifyInputPhoneVM.this.getVMContext(), "补充手机号");
                }
            };
            CJPayDialogBuilder dialogBuilder = CJPayDialogUtils.getDefaultBuilder((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).setTitle(title).setLeftBtnStr(cancelText).setRightBtnStr(confirmText).setLeftBtnListener(cancelListener).setRightBtnListener(confirmListener);
            ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).showCommonDialog(dialogBuilder);
            UploadEventUtils.walletBindPhonePageImp(getVMContext());
        }
    }

    /**
     * Returns the JSON text {"order_type":"fast_pay"}; if building it throws, an empty string is
     * returned instead.
     */
    private String getOrderType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2bd6360dce45c89eb752d3c8e67410fb");
        if (result != null) {
            return (String) result.result;
        }
        String str = "";
        try {
            JSONObject orderTypeJson = new JSONObject();
            orderTypeJson.put("order_type", "fast_pay");
            return orderTypeJson.toString();
        } catch (Exception ignored) {
            return str;
        }
    }

    /**
     * Shows loading through the fast pay callback first, when one is set, then hands confirmParams
     * to mMode with this VM as the receiver of the result.
     */
    public void doTradeConfirm(JSONObject confirmParams) {
        if (PatchProxy.proxy(new Object[]{confirmParams}, this, changeQuickRedirect, false, "017084335f2d6d8dfb749a305ea7b3dd") != null) {
            return;
        }
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onShowLoading();
        }
        getVMContext().mMode.doTradeConfirm(confirmParams, this);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9fc1fe0858e745458c49837a0c25aec6") != null) {
            return;
        } else {
            // Pairs with the register call in the constructor; without it the observer keeps
            // reacting to finish events.
            EventManager.INSTANCE.unregister(this.mObserver);
        }
    }
}
