/*
 * Runs the card re-signing step of payment verification. It posts a card_sign form request and
 * routes the reply one of three ways. It hands off to the SMS verification VM with the returned
 * agreement, clears the whole fragment stack on a login failure, or shows a button-info dialog
 * whose update action opens a card-info update activity. When that activity reports a result,
 * trade confirm runs again through the context's mode, and the confirm callbacks upload bank
 * events and report outcomes. One optional listener hears every phase, and release cancels the
 * pending card-sign request.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignCallBack;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;

import jaldalix.plugin.union.R;

import org.json.JSONObject;

public class VerifyCardSignVM extends VerifyBaseVM {
    /**
     * Callbacks fall into two phases: the first four cover the card_sign request and its reply,
     * the last two cover the trade confirm that follows a card-info update.
     */
    public interface OnCardSignListener {
        void onCardSignStart();

        void onCardSignSuccess();

        void onCardSignFailed(String msg);

        void onLoginFailed();

        void onTradeConfirmStart();

        void onTradeConfirmFailed(String msg);
    }

    private OnCardSignListener mOnCardSignListener;

    /**
     * Saved only by firstStart and reused when starting the SMS VM after a successful sign. If
     * cardSignRequest is called without firstStart, they stay 0 and false.
     */
    private int mInAnim;
    private int mOutAnim;
    private boolean mHasMask;

    /**
     * Held so release can cancel it; each new request overwrites the previous reference.
     */
    private ICJPayRequest mCardSignRequest;
    /**
     * Replaced by every parsed card_sign reply, then handed to the update dialog so its update
     * action can forward the bean to the update-card-info activity.
     */
    private CJPayCardSignResponseBean mCardSignResponseBean;

    public VerifyCardSignVM(VerifyVMContext context) {
        super(context);
    }

    @Override
    public void firstStart(int type, int inAnim, int outAnim, boolean hasMask){
        // Other verify types are ignored entirely, so none of the fields or tags are set for them.
        if (type == VerifyBaseManager.VERIFY_TYPE_CARD_SIGN) {
            if (getVMContext().mContext == null) {
                return;
            }
            mInAnim = inAnim;
            mOutAnim = outAnim;
            mHasMask = hasMask;
            // Source and check name are set before the request so later events carry the re-sign
            // labels.
            SourceManager.setSource("验证-补签约");
            getVMContext().setCheckName("补签约");
            cardSignRequest();
        }
    }

    public void setOnCardSignListener(OnCardSignListener listener) {
        mOnCardSignListener = listener;
    }

    public void cardSignRequest() {
        // Both early returns here exit silently, so the listener gets neither onCardSignStart nor
        // a failure callback.
        if (getVMContext().mContext == null) {
            return;
        }
        CJPayCardSignBizContentParams params = getVMContext().getVerifyParams().requestParams.getCardSignBizContentParams();
        if (params == null) {
            return;
        }
        // The same method name builds the URL, the form body and the headers; changing one without
        // the others would mismatch the call.
        String url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.card_sign", CJPayParamsUtils.HostAPI.BDPAY);

        // Success and failure share one handler, which tells them apart by the error_code key
        // rather than by which callback ran.
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject response) {
                processCardSignResponse(response);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                processCardSignResponse(jsonObject);
            }
        };
        mCardSignRequest = CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData("bytepay.cashdesk.card_sign", params.toJsonString(), getVMContext().getVerifyParams().requestParams.getAppId(), getVMContext().getVerifyParams().requestParams.getMerchantId()), CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.card_sign",null), callback);
        // Start is signalled only after postForm has returned the request handle.
        if (mOnCardSignListener != null) {
            mOnCardSignListener.onCardSignStart();
        }
    }

    private void processCardSignResponse(JSONObject object) {
        if (getVMContext().mContext == null) {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onCardSignFailed("");
            }
            return;
        }

        // Checks run in order: an error_code key wins first, then a response object, and anything
        // else is treated as a network error.
        if (object.has("error_code")) {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onCardSignFailed(getVMContext().mContext.getResources().getString(R.string.cj_pay_network_error));
            }
            return;
        }
        if (object.has("response")) {
            JSONObject response = object.optJSONObject("response");
            if (response == null) {
                if (mOnCardSignListener != null) {
                    mOnCardSignListener.onCardSignFailed(getVMContext().mContext.getResources().getString(R.string.cj_pay_network_error));
                }
            } else {
                // The nested response is re-parsed into a bean and stored before branching, so the
                // dialog path below sees this reply.
                CJPayCardSignResponseBean result = payCardSignResponseBean(response);
                mCardSignResponseBean = result;
                // CD000000 passes control to the SMS VM with the agreement. GW400008 reports a
                // login failure and finishes every fragment. Any other code shows a dialog when
                // button_status is "1", or otherwise passes the server msg to the listener.
                if ("CD000000".equals(result.code)) {
                    if (mOnCardSignListener != null) {
                        mOnCardSignListener.onCardSignSuccess();
                    }
                    VerifySmsVM vm = getVMContext().getSmsVM();
                    vm.setCJPayUserAgreement(result.agreement);
                    vm.start(mInAnim, mOutAnim, mHasMask);
                } else if ("GW400008".equals(result.code)) {
                    if (mOnCardSignListener != null) {
                        mOnCardSignListener.onLoginFailed();
                    }
                    getVMContext().mStack.finishFragmentAll();
                } else {
                    if (result.button_info != null && "1".equals(result.button_info.button_status)) {
                        if (mOnCardSignListener != null) {
                            // The message is empty here because the dialog opened next carries the
                            // text to the user.
                            mOnCardSignListener.onCardSignFailed("");
                        }
                        processCardSignButtonInfo(result.button_info);
                    } else {
                        if (mOnCardSignListener != null) {
                            mOnCardSignListener.onCardSignFailed(result.msg);
                        }
                    }
                }
            }
        } else {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onCardSignFailed(getVMContext().mContext.getResources().getString(R.string.cj_pay_network_error));
            }
        }
    }

    /**
     * Returns an empty bean when given null; otherwise serialises the object to a string and
     * parses it into the bean class.
     */
    private CJPayCardSignResponseBean payCardSignResponseBean(JSONObject object) {
        CJPayCardSignResponseBean responseBean = new CJPayCardSignResponseBean();
        if (object == null) {
            return responseBean;
        }

        responseBean = CJPayJsonParser.fromJson(object.toString(), CJPayCardSignResponseBean.class);

        return responseBean;
    }

    @Override
    public void release() {
        // Only the card_sign request is cancelled; trade confirm requests go through the mode and
        // are not touched here.
        if (mCardSignRequest != null) {
            mCardSignRequest.cancel();
        }
    }

    @Override
    public void onConfirmFailed() {
        if (getVMContext().mContext == null) {
            return;
        }
        if (mOnCardSignListener != null) {
            mOnCardSignListener.onTradeConfirmFailed(getVMContext().mContext.getResources().getString(R.string.cj_pay_network_error));
        }
        // A confirm failure is logged as result 0 with code "-1".
        UploadEventUtils.updateBankResult(getVMContext(),0, "-1", "网络异常");
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM mode) {
        return false;
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        // Result flag 1 is uploaded only for CD000000; every other code, including GW400008, is
        // logged as 0.
        if ("CD000000".equals(response.code)) {
            UploadEventUtils.updateBankResult(getVMContext(), 1, response.code, response.msg);
        } else {
            UploadEventUtils.updateBankResult(getVMContext(), 0, response.code, response.msg);
        }

        // The listener hears an empty failure for every code except CD000000 and GW400008, before
        // any button info is handled.
        if (!"CD000000".equals(response.code) && !"GW400008".equals(response.code)) {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onTradeConfirmFailed("");
            }
        }

        // Returns true only when button_status is "1" and the button info was handled here; false
        // leaves the response unhandled by this method.
        if (response.button_info != null && "1".equals(response.button_info.button_status)) {
            processConfirmButtonInfo(response.button_info);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
        if (mOnCardSignListener != null) {
            mOnCardSignListener.onTradeConfirmFailed(response.msg);
        }
    }

    @Override
    public void doConfirmAgain(JSONObject params) {
        // A null argument becomes an empty object, so doTradeConfirm always receives a JSONObject.
        if (params == null) {
            params = new JSONObject();
        }
        // Confirm is issued before onTradeConfirmStart fires.
        getVMContext().mMode.doTradeConfirm(params, this);
        if (mOnCardSignListener != null) {
            mOnCardSignListener.onTradeConfirmStart();
        }
    }

    private void processCardSignButtonInfo(CJPayButtonInfo buttonInfo) {
        if (getVMContext().mContext == null) {
            return;
        }
        // The stored bean is passed along so the dialog's update action can hand it to the update
        // activity.
        showUpdateCardInfoDialog((BaseActivity) getVMContext().mContext, buttonInfo, mCardSignResponseBean);
    }

    private void processConfirmButtonInfo(CJPayButtonInfo buttonInfo) {
        if (getVMContext().mContext == null) {
            return;
        }
        // Button type "4" becomes a listener failure carrying page_desc instead of a dialog.
        if ("4".equals(buttonInfo.button_type)) {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onTradeConfirmFailed(buttonInfo.page_desc);
            }
        } else {
            showErrorDialog((BaseActivity) getVMContext().mContext, buttonInfo);
        }
    }

    private void showUpdateCardInfoDialog(final BaseActivity baseActivity, final CJPayButtonInfo buttonInfo, CJPayCardSignResponseBean bean) {
        final BaseActivity activity = baseActivity;
        if (buttonInfo == null) {
            return;
        }

        final BaseActivity activity2 = activity;
        // Run first on every dialog click so the dialog is closed before the action executes.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity2.dismissCommonDialog();
            }
        };

        // Left, right and single buttons share one factory, each keyed by its own action code. For
        // example, a right_button_action of 7 makes the right button open card-info update.
        CJPayDialogBuilder dialogBuilder = CJPayDialogUtils.getDefaultBuilder(activity)
                .setLeftBtnListener(getErrorDialogClickListener(buttonInfo.left_button_action, activity, bean, dismissListener))
                .setRightBtnListener(getErrorDialogClickListener(buttonInfo.right_button_action, activity, bean, dismissListener))
                .setSingleBtnListener(getErrorDialogClickListener(buttonInfo.action, activity, bean, dismissListener))
                .setWidth(300);
        dialogBuilder.setButtonInfo(buttonInfo);

        activity.showCommonDialog(dialogBuilder);
        // The pop-up impression event is sent only once the dialog has been shown.
        UploadEventUtils.updateBankPopImp(getVMContext());
    }

    /**
     * Returns null when the activity is missing or finishing, leaving that button without a
     * listener. A click dismisses the dialog, then acts on the code: 7 uploads "去更新" and opens the
     * update flow, 4 calls toConfirm in front mode and then uploads "取消", and other codes only
     * dismiss.
     */
    private View.OnClickListener getErrorDialogClickListener(final int buttonAction, BaseActivity activity, final CJPayCardSignResponseBean bean, final View.OnClickListener listener1) {
        final BaseActivity activity2 = activity;
        if (activity2 == null || activity2.isFinishing()) {
            return null;
        }
        final View.OnClickListener listener2 = listener1;
        final BaseActivity activity3 = activity2;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onClick(v);
                }
                if (activity3 != null) {
                    if (activity3.mCommonDialog != null) {
                        activity3.mCommonDialog.dismiss();
                    }
                    switch (buttonAction) {
                        case 7:
                            UploadEventUtils.updateBankPopClick(getVMContext(), "去更新");
                            gotoUpdateCardInfo(bean);
                            break;
                        case 4:
                            if (getVMContext().getVerifyParams().mIsFront) {
                                if (getVMContext().mManage.getCallBack() != null) {
                                    getVMContext().mManage.getCallBack().toConfirm();
                                }
                            }
                            UploadEventUtils.updateBankPopClick(getVMContext(), "取消");
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    final void gotoUpdateCardInfo(CJPayCardSignResponseBean bean) {
        // Rapid repeat taps are dropped here. A null bean or an unregistered service also means no
        // activity and no visit event.
        if (!CJPayBasicUtils.isClickValid()) {
            return;
        }
        if (bean != null) {
            ICJPaySupplementarySignService cjPaySupplementarySignService = (ICJPaySupplementarySignService) CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class);
            if (cjPaySupplementarySignService != null) {
                cjPaySupplementarySignService.startUpdateCardInfoActivity(getVMContext().mContext, bean.toJson(), CJPayHostInfo.toJson(createHostInfo()), new ICJPaySupplementarySignCallBack() {
                    @Override
                    public void onFirstInputCardInfo() {
                        UploadEventUtils.updateBankPageInput(getVMContext());
                    }

                    @Override
                    public void onUpdateCardInfoResult(JSONObject jsonObject) {
                        // Confirm is retried with empty params only while the hosting activity is
                        // alive; the result object from the update page is not read.
                        if (getVMContext().mContext != null && !((Activity) getVMContext().mContext).isFinishing()) {
                            doConfirmAgain(new JSONObject());
                        }
                    }

                    @Override
                    public void onFragmentNextBtnClick(int requestCode) {

                    }

                    @Override
                    public void onGotoAgreementDetail(String name, String url) {

                    }
                });
                UploadEventUtils.updateBankPageVisit(getVMContext());
            }
        }
    }

    @Override
    public int getPageHeight() {
        // Fixed height for this verification page.
        return 470;
    }

    @Override
    public boolean needCloseVerifyWhenCancel() {
        // Cancelling closes the whole verification only in front mode.
        return getVMContext().getVerifyParams().mIsFront ? true : false;
    }

    public OnCardSignListener getCardSignListener() {
        return mOnCardSignListener;
    }
}
