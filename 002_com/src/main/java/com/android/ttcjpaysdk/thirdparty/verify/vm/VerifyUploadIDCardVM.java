/*
 * Handles the step where the server asks for an ID card photo upload during verification. The step
 * is entered through startByFastPay or onConfirmIntercept, both on code CD005010, and both show a
 * two-button dialog on the context's BaseActivity. Cancel dismisses the dialog and notifies the
 * normal and fast-pay callbacks. Upload builds an H5 URL from the jump URL and opens it through
 * the H5 service, tagged with OPEN_H5_FROM. The observer registered in the constructor watches for
 * the H5-finish event carrying that same tag and reports it to the fast-pay callback as a cancel,
 * and release unregisters it.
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
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.json.JSONObject;

public class VerifyUploadIDCardVM extends VerifyBaseVM {
    /**
     * The same tag is passed as enterFrom when opening the H5 page and is matched in the observer,
     * so the two uses must stay equal.
     */
    private static final String OPEN_H5_FROM = "VERIFY_UPLOAD_ID_CARD";
    /**
     * Reacts only to CJPayFinishH5ActivityFastPayEvent instances whose getFrom equals
     * OPEN_H5_FROM. Finish events from other H5 pages are ignored.
     */
    private Observer mObserver = new Observer() {
        @Override
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishH5ActivityFastPayEvent.class};
        }

        @Override
        public void onEvent(BaseEvent event) {
            if (ZeusTransformUtils.instanceOf(event, CJPayFinishH5ActivityFastPayEvent.class) && OPEN_H5_FROM.equals(((CJPayFinishH5ActivityFastPayEvent) ZeusTransformUtils.preCheckCast(event, CJPayFinishH5ActivityFastPayEvent.class, "jaldalix.plugin.union")).getFrom())) {
                // The fast-pay callback can be null, so every call site here checks it first.
                if (getVMContext().mManage.getFastPayCallBack() != null) {
                    getVMContext().mManage.getFastPayCallBack().onCancel();
                }
            }
        }
    };

    public VerifyUploadIDCardVM(VerifyVMContext verifyVMContext) {
        super(verifyVMContext);
        // Registers with the global EventManager as soon as the VM exists. release is the only
        // place that unregisters this observer.
        EventManager.INSTANCE.register(mObserver);
    }

    /**
     * The animation and mask arguments are unused. Only CD005010 acts, and the jump URL comes from
     * fastPayParams rather than from a response.
     */
    @Override
    public void startByFastPay(String code, int inAnim, int outAnim, boolean hasMask) {
        // ID card photo upload required
        if ("CD005010".equals(code)) {
            // Any exception is swallowed. If the dialog setup throws, the source and check name
            // are not set.
            try {
                showDialogUploadIDCard(getVMContext().getVerifyParams().fastPayParams.getJumpUrl());

                SourceManager.setSource("验证-上传证件照");

                getVMContext().setCheckName("上传身份证");
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean responseInfo) {
        // Returns false for every response and does no handling here.
        return false;
    }

    @Override
    public void onConfirmFailed() {
        // A network failure is reported to the fast-pay callback with a null response.
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onFailed(null, false);
        }
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean responseInfo, VerifyBaseVM parentCheckVM) {
        if ("CD005010".equals(responseInfo.code)) {
            // On this path the jump URL comes from the confirm response's jump_url.
            showDialogUploadIDCard(responseInfo.jump_url);

            SourceManager.setSource("验证-上传证件照");

            getVMContext().setCheckName("上传身份证");

            return true;
        }

        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean responseInfo) {
        // Any confirm result left to the default path is passed to the fast-pay callback as a
        // failure, together with the response.
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onFailed(responseInfo, false);
        }
    }

    @Override
    public boolean needLastLoadingVM() {
        return true;
    }

    private void showDialogUploadIDCard(final String jumpURLPrefix) {
        // The three button and title strings are resolved through the plugin's resources, with
        // each id mapped by its resource name.
        String titleStr = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_goto_upload_id_card_msg, "string", "cj_pay_goto_upload_id_card_msg"));
        String cancelStr = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_cancel, "string", "cj_pay_common_dialog_cancel"));
        String uploadStr = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_goto_upload, "string", "cj_pay_goto_upload"));

        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();

                // Cancel calls toConfirm on the normal callback and then onCancel on the fast-pay
                // callback, each only when that callback is present.
                if (getVMContext().mManage.getCallBack() != null) {
                    getVMContext().mManage.getCallBack().toConfirm();
                }

                if (getVMContext().mManage.getFastPayCallBack() != null) {
                    getVMContext().mManage.getFastPayCallBack().onCancel();
                }

                UploadEventUtils.walletIdentifiedVerificationInformPageClick(getVMContext(), "取消");
            }
        };

        View.OnClickListener uploadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a prefix "P" becomes "P?service=120&source=sdk". In fast pay it also
                // gets an extra_query parameter holding the URL-encoded JSON from getOrderType.
                Uri.Builder tempUri = Uri.parse(jumpURLPrefix).buildUpon();
                tempUri.appendQueryParameter("service", "120");
                tempUri.appendQueryParameter("source", "sdk");
                if(getVMContext().getVerifyParams().mIsFastPay) {
                    tempUri.appendQueryParameter("extra_query", getOrderType());
                }

                ICJPayH5Service h5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");

                // If no H5 service is registered, nothing opens, but the dialog is still dismissed
                // and the click event is still sent.
                if (h5Service != null) {
                    h5Service.startH5(new H5ParamBuilder()
                            .setContext(getVMContext().mContext)
                            .setUrl(tempUri.toString())
                            .setEnterFrom(OPEN_H5_FROM)
                            .setHostInfo(CJPayHostInfo.toJson(createHostInfo()))
                    );
                }

                ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();

                UploadEventUtils.walletIdentifiedVerificationInformPageClick(getVMContext(), "去上传");
            }
        };

        // mContext is cast to BaseActivity both to build the dialog and to show it, so this step
        // needs an activity context of that type.
        CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union"))
                .setTitle(titleStr)
                .setLeftBtnStr(cancelStr)
                .setRightBtnStr(uploadStr)
                .setLeftBtnListener(cancelListener)
                .setRightBtnListener(uploadListener);
        ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).showCommonDialog(builder);

        // The page-impression event is sent right after the dialog is shown.
        UploadEventUtils.walletIdentifiedVerificationInformPage(getVMContext());
    }

    @Override
    public boolean supportConfirmAgain() {
        return false;
    }

    /**
     * Returns {"order_type":"fast_pay"} as a string. The empty string is returned only if building
     * the JSON throws.
     */
    private String getOrderType() {
        String result = "";
        try {
            JSONObject extraQuery = new JSONObject();
            extraQuery.put("order_type", "fast_pay");
            result = extraQuery.toString();
        }catch (Exception e) {
        }
        return result;
    }

    /**
     * Shows fast-pay loading before dispatching, so the caller sees loading while the request
     * runs. Results come back to this VM's confirm callbacks.
     */
    public void doTradeConfirm(JSONObject params) {
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onShowLoading();
        }
        getVMContext().mMode.doTradeConfirm(params, this);
    }

    @Override
    public void release() {
        // Only unregisters the event observer. Without this call, the H5-finish events would still
        // reach this VM.
        EventManager.INSTANCE.unregister(mObserver);
    }
}
