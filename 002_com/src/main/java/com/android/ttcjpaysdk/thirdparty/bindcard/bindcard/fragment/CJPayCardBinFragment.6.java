package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayCountDownTimeUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayRealNameBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsTokenBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayMobileInputWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;
import jaldalix.plugin.union.R;
import org.json.JSONObject;

/**
 * Card-bin step of binding a card. It collects the reserved mobile number, requests the bind SMS
 * and opens the code-check screen, and turns SMS errors into toasts, dialogs or inline field
 * errors.
 */
public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    CJPayCommonDialog mErrorDialog;
    CJPayMobileInputWrapper mReservedMobileWrapper;

    private CJPayBindCardPresenter mBindCardCommonPresenter;
    private CJPayRealNameBean mCJPayRealNameBeanTemp;
    private CJPaySmsTokenBean mCJPaySmsTokenBean;
    private CJPayCardAddBean mParamsBean;
    private CJPayCardInfoBean mCardInfoBean;
    private CJPayQuickFillWrapper mQuickFillWrapper;
    private Boolean mFromIndependentBindCard;

    private void sendBindCardRequest() {
        // With no host activity there is nothing to launch or toast into, so the request is not
        // sent.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        // Both beans supply request fields, so the request cannot be built without them.
        if (this.mParamsBean == null || this.mCardInfoBean == null) {
            return;
        }
        setLoadingView(true);
        final CJPayRealNameBean realNameBean = new CJPayRealNameBean();
        realNameBean.commonBean.signOrderNo = this.mParamsBean.url_params.sign_order_no;
        realNameBean.commonBean.smchId = this.mParamsBean.url_params.smch_id;
        realNameBean.commonBean.processInfo = this.mParamsBean.processInfo;
        realNameBean.payUid = this.mParamsBean.url_params.pay_uid;
        realNameBean.goSetPwd = this.mParamsBean.goSetPwd;
        realNameBean.bank_name = this.mCardInfoBean.bank_info.bank_name;
        realNameBean.card_type = this.mCardInfoBean.bank_info.card_type;
        realNameBean.card_no = this.mCardInfoBean.bank_info.bankCardNum;
        realNameBean.is_need_card_info = this.mParamsBean.isNeedCardInfo;
        realNameBean.isAuth = hasRealName();
        // The mobile input is displayed with spacing, so the spaces are removed before the number
        // is sent.
        realNameBean.bank_mobile_no = mReservedMobileWrapper.getInputText().replaceAll(" ", "");
        JSONObject activity_info = BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mCardInfoBean.bank_info.getVoucherInfoMap(), mCardInfoBean.bank_info.card_type);
        realNameBean.activity_info = activity_info.toString();
        // The quick-fill encrypted number is attached only when it is non-empty. Otherwise only
        // the typed number is sent.
        if (!TextUtils.isEmpty(mQuickFillWrapper.tryGetRealPhoneNumber())) {
            realNameBean.encryptedMobileNumber = mQuickFillWrapper.tryGetRealPhoneNumber();
        }
        // Masked ID number and name are sent only after the user tapped authorize.
        if (this.mParamsBean.authorizeClicked) {
            realNameBean.id_no = this.mParamsBean.url_params.id_code_mask;
            realNameBean.user_name = this.mParamsBean.url_params.id_name_mask;
        }

        // Success and failure callbacks share one handler. That handler tells them apart by the
        // error_code key, not by which callback fired.
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                CJPayCardBinFragment.this.handleResponse(jsonObject, realNameBean);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                CJPayCardBinFragment.this.handleResponse(jsonObject, realNameBean);
            }
        };
        if (this.mBindCardCommonPresenter != null) {
            // The cached bean is stored only after a successful SMS response. Any change to card,
            // mobile, auth or activity fields makes it unequal, which forces a new SMS instead of
            // reusing the previous token.
            if (!realNameBean.isContentEqual(this.mCJPayRealNameBeanTemp)) {
                // The old countdown is cancelled before the new request so that the timer checked
                // on the next attempt belongs to the new token.
                CJPayCountDownTimeUtil.getInstance().cancel("bind_card_count_down_tag");
                this.mBindCardCommonPresenter.sendSMSForBindCard(realNameBean, callback);
                return;
            }
            // A running countdown means the cached sms_token is still valid, so the code-check
            // screen is reopened with it and no new SMS is requested. Once the countdown has run
            // out, the same details trigger a fresh request.
            boolean isTimeValid = CJPayCountDownTimeUtil.getInstance().checkCountDownTimer("bind_card_count_down_tag", null);
            if (isTimeValid) {
                ZeusTransformUtils.startActivity(this, CJPaySmsCodeCheckActivity.getIntent(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), realNameBean, this.mCJPaySmsTokenBean.sms_token, this.mFromIndependentBindCard.booleanValue(), this.mCJPaySmsTokenBean.verify_text_msg), "jaldalix.plugin.union");
                CJPayActivityUtils.executeActivityFadeInOrOutAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
            } else {
                this.mBindCardCommonPresenter.sendSMSForBindCard(realNameBean, callback);
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. It is the bean that was just sent, and it
     * replaces the field only when the response succeeds.
     */
    private void handleResponse(JSONObject response, CJPayRealNameBean mCJPayRealNameBeanTemp) {
        // The loading view is cleared after 400 ms on every path, including the early return for
        // an unparseable body. It is skipped if the host activity is gone or finishing.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    CJPayCardBinFragment.this.setLoadingView(false);
                }
            }
        }, 400);
        // A top-level error_code marks a transport failure, which always produces the generic
        // network-error toast. Business errors come inside the parsed body instead.
        if (response.has("error_code")) {
            logSMSResponse("0");
            if (this.mParamsBean != null && this.mParamsBean.busi_authorize_info.is_need_authorize) {
                // Logging errors are swallowed so that the toast below is still shown.
                try {
                    this.logAuthResult(0, response.optString("error_code"), response.optString("error_msg"));
                } catch (Exception e) {}
            }
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
            }
        } else {
            CJPaySmsTokenBean smsTokenBean = (CJPaySmsTokenBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(response), CJPaySmsTokenBean.class), CJPaySmsTokenBean.class, "jaldalix.plugin.union");
            // An unparseable body ends handling silently. Only the delayed loading reset runs.
            if (smsTokenBean == null) {
                return;
            }
            // On success both the request bean and the token are cached. sendBindCardRequest
            // compares against them to decide whether a resend can be skipped.
            if (smsTokenBean.isResponseOK()) {
                logSMSResponse("1");
                CJPayCardAddBean cJPayCardAddBean = this.mParamsBean;
                if (cJPayCardAddBean != null && cJPayCardAddBean.busi_authorize_info.is_need_authorize) {
                    this.logAuthResult(1, smsTokenBean.code, smsTokenBean.msg);
                }
                this.mCJPayRealNameBeanTemp = mCJPayRealNameBeanTemp;
                this.mCJPaySmsTokenBean = smsTokenBean;
                ZeusTransformUtils.startActivity(this, CJPaySmsCodeCheckActivity.getIntent(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mCJPayRealNameBeanTemp, smsTokenBean.sms_token, this.mFromIndependentBindCard.booleanValue(), smsTokenBean.verify_text_msg), "jaldalix.plugin.union");
                CJPayActivityUtils.executeActivityFadeInOrOutAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
            } else if (smsTokenBean.button_info == null || !"1".equals(smsTokenBean.button_info.button_status)) {
                logSMSResponse("0");
                CJPayCardAddBean cJPayCardAddBean = this.mParamsBean;
                if (cJPayCardAddBean != null && cJPayCardAddBean.busi_authorize_info.is_need_authorize) {
                    this.logAuthResult(0, smsTokenBean.code, smsTokenBean.msg);
                }
                String errMsg = !TextUtils.isEmpty(smsTokenBean.msg) ? smsTokenBean.msg : getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(CJPayCardBinFragment.this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error"));
                CJPayBasicUtils.displayToast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), errMsg);
                logPageErrorImp(smsTokenBean.code, smsTokenBean.msg);
            } else if ("MP010033".equals(smsTokenBean.code)) {
                showConflictDialog(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), smsTokenBean.button_info);
                CJPayCardAddBean cJPayCardAddBean = this.mParamsBean;
                if (cJPayCardAddBean != null && cJPayCardAddBean.busi_authorize_info.is_need_authorize) {
                    this.logAuthResult(0, smsTokenBean.code, smsTokenBean.msg);
                }
            } else {
                logSMSResponse("0");
                CJPayCardAddBean cJPayCardAddBean = this.mParamsBean;
                if (cJPayCardAddBean != null && cJPayCardAddBean.busi_authorize_info.is_need_authorize) {
                    this.logAuthResult(0, smsTokenBean.code, smsTokenBean.msg);
                }
                // The error UI needs a non-empty message and an attached fragment. Otherwise only
                // the logs are written.
                if (!TextUtils.isEmpty(smsTokenBean.msg) && isAdded()) {
                    this.showSMSError(smsTokenBean);
                }
            }
        }
    }

    public void showConflictDialog(Activity activity, CJPayButtonInfo buttonInfo) {
        // The activity is unwrapped for the plugin context. No dialog is shown if either it or
        // buttonInfo is null.
        Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (buttonInfo == null || activity2 == null) {
            return;
        }

        // All three buttons behave the same: they dismiss the dialog and report the same click
        // event. Only the button layout differs.
        View.OnClickListener l = new View.OnClickListener() {
            public void onClick(View view) {
                mErrorDialog.dismiss();
                try {
                    JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    CJPayCardBinFragment.this.buildCommonParams(jsonObject);
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", jsonObject);
                } catch (Exception e) {
                }
            }
        };

        View.OnClickListener l2 = new View.OnClickListener() {
            public void onClick(View view) {
                mErrorDialog.dismiss();
                try {
                    JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    CJPayCardBinFragment.this.buildCommonParams(jsonObject);
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", jsonObject);
                } catch (Exception e) {
                }
            }
        };

        View.OnClickListener l3 = new View.OnClickListener() {
            public void onClick(View view) {
                mErrorDialog.dismiss();
                try {
                    JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    CJPayCardBinFragment.this.buildCommonParams(jsonObject);
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", jsonObject);
                } catch (Exception e) {
                }
            }
        };
        // The dialog is kept in a field because the listeners above read it at click time to
        // dismiss it.
        this.mErrorDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(activity2).setActivity(activity2)
                .setTitle(buttonInfo.page_desc)
                .setLeftBtnStr(buttonInfo.left_button_desc)
                .setRightBtnStr(buttonInfo.right_button_desc)
                .setSingleBtnStr(activity2.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_i_got_it, "string", "cj_pay_i_got_it")))
                .setSingleBtnListener(l3)
                .setLeftBtnListener(l)
                .setRightBtnListener(l2)
                .setLeftBtnColor(ZeusTransformUtils.getResources(activity2, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setRightBtnColor(ZeusTransformUtils.getResources((Context)activity2, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                .setSingleBtnColor(ZeusTransformUtils.getResources(activity2, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue"))).setLeftBtnBold(false)
                .setRightBtnBold(false)
                .setSingleBtnBold(false)
                .setThemeResId(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")));
        this.mErrorDialog.show();
        // The impression is reported only after the dialog is shown. Report failures are ignored.
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_imp", jsonObject);
        } catch (Exception e) {
        }
    }

    private void showSMSError(CJPaySmsTokenBean smsTokenBean) {
        // Only button_type "4" gets inline handling. MP020306 and MP020307 go to the card-info
        // error, MP020308 to the mobile field, and anything else falls back to the error dialog.
        if ("4".equals(smsTokenBean.button_info.button_type)) {
            if (!"MP020306".equals(smsTokenBean.code) && !"MP020307".equals(smsTokenBean.code)) {
                if ("MP020308".equals(smsTokenBean.code)) {
                    showMobileInfoError(smsTokenBean);
                } else {
                    showSMSErrorDialog(smsTokenBean);
                }
            } else {
                showCardInfoError(smsTokenBean.button_info.button_status, smsTokenBean.button_info.button_type, smsTokenBean.button_info.page_desc, smsTokenBean.code, smsTokenBean.msg);
            }
        } else {
            showSMSErrorDialog(smsTokenBean);
        }
    }

    private void showMobileInfoError(CJPaySmsTokenBean smsTokenBean) {
        // Posting to the field's queue lets the focus request and error text run after the current
        // UI work.
        this.mReservedMobileWrapper.getEditText().post(new Runnable() {
            @Override
            public void run() {
                CJPayCardBinFragment.this.mReservedMobileWrapper.getEditText().requestFocus();
                String defaultMessage = CJPayCardBinFragment.this.getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(CJPayCardBinFragment.this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_add_bank_card_error_wrong_mobile, "string", "cj_pay_add_bank_card_error_wrong_mobile"));
                // The server page_desc is preferred, with the local wrong-mobile message as the
                // fallback.
                if (smsTokenBean.button_info == null || TextUtils.isEmpty(smsTokenBean.button_info.page_desc)) {
                    CJPayCardBinFragment.this.mReservedMobileWrapper.updateErrorMsg(defaultMessage);
                } else {
                    CJPayCardBinFragment.this.mReservedMobileWrapper.updateErrorMsg(smsTokenBean.button_info.page_desc);
                }
                CJPayCardBinFragment.this.logPageErrorImp(smsTokenBean.code, smsTokenBean.msg);
            }
        });
    }

}
