/*
 * Shows a full-screen password entry and checks the typed password with the server before a
 * card-binding flow continues. Digits from the custom keyboard go into the password field. When
 * the field reports completion, the password is transformed by generateSafePwd and sent through
 * the presenter's verifyPassword. processResponse parses the reply. On success, mFromType picks
 * the next step: the card bin screen, the bank card type selection, or returning RESULT_OK. On
 * failure it shows an inline tip, an error dialog or a toast. mIsQueryConnecting marks a request
 * in flight and blocks swipe-back on the host activity, and most stages report analytics through
 * logUpload.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySelectBankCardTypeActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordBaseActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayVerifyPasswordResponse;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordPresenter;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;
import com.bdcaijing.tfccsmsdk.Tfcc;
import com.meituan.robust.ChangeQuickRedirect;

import jaldalix.plugin.union.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the password field's OnTextInputListener, so the field calls onComplete with the entered
 * code.
 */
public class CJPayPasswordVerPasswordFragment extends CJPayBaseFragment implements CJPayPwdEditText.OnTextInputListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mForgetPwdView;
    private TextView mPwdInputErrorTipView;
    private RelativeLayout mRootView;
    private CJPayKeyboardView mPwdKeyboardView;
    private CJPayTextLoadingView mCJPayTextLoadingView;
    private TextView mTipView;
    private TextView mTitleView;
    private ImageView mBackView;
    private CJPayPwdEditText mPwdEditTextView;

    /**
     * Read through getIsQueryConnecting. Set to true in onExecute and back to false on every
     * response and failure path.
     */
    private volatile boolean mIsQueryConnecting = false;
    private CJPayCommonDialog mPwdErrorDialog;
    private CJPayPasswordPresenter mCJPayPasswordPresenter;
    /**
     * Mirrors the password field's text. It is updated on each keyboard input or delete and reset
     * by clearPwdStatus, and it is the value that onExecute transforms and sends.
     */
    private String mCurrentInputPwdStr;
    private CJPayCardAddBean mCardAddBean;
    private QuickBindCardAdapterBean mQuickBindCardBean;
    private String mBindCardInfo;
    private String mMemberBizOrderNo;
    /**
     * Title and subtitle come from mCardAddBean when present. When they are empty, updateTip falls
     * back to resource strings.
     */
    private String mTitleTxt;
    private String mSubtitleTxt;
    /**
     * Selects the success branch in processVerifyPwdResponse. onComplete only starts verification
     * for 3, 8 or 13, so any other value never sends a request.
     */
    private int mFromType = 3;
    /**
     * A boxed flag that is passed unchanged to the next card-binding activity.
     */
    private Boolean mFromIndependentBindCard = false;

    /**
     * processResponse calls this only when the parsed response reports isResponseOK.
     */
    public interface ResponseCallback {
        void onSuccessCallback(CJPayVerifyPasswordResponse response);
    }

    @Override
    public int getContentViewLayoutId() {
        // The execute type is read while the layout id is requested. The default 3 applies when
        // the argument is absent.
        mFromType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 3);

        return R.layout.cj_pay_fragment_full_screen_password_component_layout;
    }

    @Override
    public void bindViews(View contentView) {
        mRootView = contentView.findViewById(R.id.cj_pay_password_component_root_view);
        // The root starts hidden, and initData makes it visible through
        // inOrOutWithAnimation(false, true).
        mRootView.setVisibility(View.GONE);
        mBackView = contentView.findViewById(R.id.cj_pay_back_view);
        mPwdEditTextView = contentView.findViewById(R.id.cj_pay_pwd_view);
        mPwdInputErrorTipView = contentView.findViewById(R.id.cj_pay_input_error_tip);
        mPwdInputErrorTipView.setTextColor(CJPayThemeUtils.getLinkLightColor());
        mForgetPwdView = contentView.findViewById(R.id.cj_pay_forget_pwd_view);
        mPwdInputErrorTipView.setVisibility(View.GONE);
        mPwdKeyboardView = contentView.findViewById(R.id.cj_pay_keyboard_view);
        mCJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_verify_password_loading_view);
        // The text loading view starts hidden. showLoading reveals it only when the brand loading
        // overlay cannot be shown.
        mCJPayTextLoadingView.hide();
        // Each password cell is one sixth of the width left after 48dp of margin. For example, a
        // 1080px-wide screen at density 3 gives (1080 - 144) / 6 = 156px. The height is set both
        // on the layout params and on the view.
        int pwdTextHeight = (CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dipToPX(getActivity(), 48f)) / 6;
        ((RelativeLayout.LayoutParams) mPwdEditTextView.getLayoutParams()).height = pwdTextHeight;
        mPwdEditTextView.setHeight(pwdTextHeight);
        initTitle(contentView);
        // clearPwdStatus also runs updateTip, so the fallback title and tip are in place before
        // initData applies texts from mCardAddBean.
        clearPwdStatus();
    }

    private void initTitle(View contentView) {
        contentView.findViewById(R.id.cj_pay_titlebar_root_view).setBackgroundColor(getResources().getColor(R.color.cj_pay_color_white));
        mTitleView = contentView.findViewById(R.id.cj_pay_set_pwd);
        mTipView = contentView.findViewById(R.id.cj_pay_set_pwd_tip);
        // The title's top margin is 7% of screen height. For example, a 2400px screen gives a
        // margin of 168px.
        float yRate = 0.07f;
        float yCoordinate = CJPayBasicUtils.getScreenHeight(mTitleView.getContext()) * yRate;
        ((RelativeLayout.LayoutParams) mTitleView.getLayoutParams()).topMargin = (int) yCoordinate;
    }

    @Override
    public void initData() {
        // Passing in=false skips the slide animation and simply makes the root visible.
        inOrOutWithAnimation(false, true);
        // Re-enables the forget-password link, which is disabled when clicked.
        updateForgetPwdViewStatus(true);
        mCardAddBean = (CJPayCardAddBean) getSerializableParamOrNull("tt_cj_pay_key_password_set_pwd_for_bind_card");
        mQuickBindCardBean = (QuickBindCardAdapterBean) getSerializableParamOrNull("tt_cj_pay_key_password_verify_pwd_for_one_key_quick_bind_card");
        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
        mBindCardInfo = getStringParam("param_bind_card_info");
        mMemberBizOrderNo = getStringParam("param_member_biz_order_no");
        mCJPayPasswordPresenter = new CJPayPasswordPresenter();
        // Copywriting is taken only when the card-add bean was passed. Otherwise the title fields
        // keep their previous values and updateTip's fallbacks stay visible.
        if (mCardAddBean != null) {
            mTitleTxt = mCardAddBean.verify_pwd_copywriting_info.title;
            mSubtitleTxt = mCardAddBean.verify_pwd_copywriting_info.sub_title;
        }
        if (!TextUtils.isEmpty(mTitleTxt)) {
            mTitleView.setText(CJPayBrandPromotionUtils.Companion.getVerifyPasswordTitle(mTitleTxt));
        }
        if (!TextUtils.isEmpty(mSubtitleTxt)) {
            mTipView.setText(mSubtitleTxt);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, arguments and texts are reloaded and a
        // fresh presenter is created.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the forget-password link after returning, for example from the
        // forgot-password web page, and logs an impression.
        updateForgetPwdViewStatus(true);
        logUpload("wallet_modify_password_imp", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending verify request is cancelled only when the fragment is still attached and the
        // network is available.
        if (getActivity() != null && CJPayBasicUtils.isNetworkAvailable(mContext)) {
            if (mCJPayPasswordPresenter != null) {
                mCJPayPasswordPresenter.cancelRequest();
            }
        }
        if (null != mPwdErrorDialog && mPwdErrorDialog.isShowing()) {
            mPwdErrorDialog.dismiss();
        }
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
    }

    @Override
    public void initActions(View contentView) {
        // Completion of the password field drives verification through onComplete.
        mPwdEditTextView.setOnTextInputListener(this);
        mPwdKeyboardView.showInsurance();
        mPwdKeyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {

            @Override
            public void onInput(String text) {
                // The first key pressed after an error hides the previous error tip.
                if (mPwdInputErrorTipView != null && mPwdInputErrorTipView.getVisibility() == View.VISIBLE) {
                    mPwdInputErrorTipView.setText("");
                    mPwdInputErrorTipView.setVisibility(View.GONE);
                }

                mPwdEditTextView.append(text);
                // Kept in sync after every append so that onComplete and onExecute send what is
                // displayed.
                mCurrentInputPwdStr = mPwdEditTextView.getText().toString();
            }

            @Override
            public void onDelete() {
                String text = mPwdEditTextView.getText().toString();
                // Removes the last character. For example, "12" becomes "1". Removing the only
                // remaining character, "1" to "", also runs clearPwdStatus to reset the tip and
                // titles.
                if (text.length() > 0) {
                    mPwdEditTextView.setText(text.substring(0, text.length() - 1));
                    mCurrentInputPwdStr = text.substring(0, text.length() - 1);
                    if (text.length() == 1) {
                        clearPwdStatus();
                    }
                }
            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Back is delegated to the activity. The type 13 success branch also triggers
                    // this click programmatically.
                    getActivity().onBackPressed();
                }
            }
        });

        mForgetPwdView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Greyed out and disabled so repeated taps do not open the page again. onResume or
                // initData re-enable it.
                updateForgetPwdViewStatus(false);
                openForgotPassword();
                logUpload("wallet_modify_password_forget_click", null);
            }
        });
    }

    private void openForgotPassword() {
        String url;
        // Both ids become empty strings when the provider's host info is absent, and they are
        // concatenated into the URL unencoded.
        String merchantId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "";
        String appId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "";

        url = CJPayParamsUtils.getBDServerDomain() + "/usercenter/setpass/guide?merchant_id=" + merchantId + "&app_id=" + appId;

        ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        // If no H5 service is registered, the click does nothing beyond disabling the link and
        // logging.
        if (h5Service != null) {
            h5Service.startH5(new H5ParamBuilder().setContext(getContext()).setUrl(url).setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)));
        }
    }

    @Override
    public void inOrOutWithAnimation(final boolean in, final boolean isShow) {
        if (getActivity() != null) {
            // The animated path is posted to the root view so it runs after layout. The
            // non-animated path toggles visibility directly.
            if (in) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, getActivity(), CJPayPasswordParamsBuildUtils.getAnimationListener(isShow, getActivity()));
                    }
                });
            } else {
                if (isShow) {
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onComplete(final String inputCode) {
        final long delayTime = 30;
        // 延迟30ms后再校验密码
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
                        stopLoading();
                        CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error));
                    } else if (mFromType == 3 || mFromType == 8 || mFromType == 13) {
                        verifyPwd();
                    }
                }
            }
        }, delayTime);
        logUpload("wallet_modify_password_input", null);
    }

    private void verifyPwd() {
        // An empty mirror string means nothing is sent.
        if (!TextUtils.isEmpty(mCurrentInputPwdStr)) {
            executeVerifyPwd();
        }
    }

    /**
     * Resets the mirrored password, the visible field and the error tip, then restores the titles
     * through updateTip.
     */
    public void clearPwdStatus() {
        mCurrentInputPwdStr = "";
        if (mPwdEditTextView != null) {
            mPwdEditTextView.setText("");
            mPwdEditTextView.postInvalidate();
        }

        if (mPwdInputErrorTipView != null) {
            mPwdInputErrorTipView.setText("");
            mPwdInputErrorTipView.setVisibility(View.GONE);
        }

        updateTip();
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean IsQueryConnecting) {
        this.mIsQueryConnecting = IsQueryConnecting;

        // Swipe-back on the host activity is disabled while a request is outstanding and
        // re-enabled when it clears.
        if (getActivity() != null) {
            ((CJPayPasswordBaseActivity) getActivity()).setEnableSwipe(!IsQueryConnecting);
        }
    }

    private void executeVerifyPwd() {
        // Delegates to onExecute with the current execute type.
        onExecute(mFromType);
    }

    private void processVerifyPwdResponse(final JSONObject jsonObject) {
        processResponse(jsonObject, new ResponseCallback() {
            @Override
            public void onSuccessCallback(CJPayVerifyPasswordResponse response) {
                // Every branch clears the in-flight flag and loading first. Type 8 opens bank card
                // type selection and finishes this activity after a delay. Type 3 opens the card
                // bin screen and keeps this activity. Type 13 sets RESULT_OK and simulates the
                // back click so the activity's back handling closes the screen.
                switch (mFromType) {
                    case 8:
                        setIsQueryConnecting(false);
                        stopLoading();
                        gotoSelectBandCard();
                        finishActivity();
                        break;
                    case 3:
                        setIsQueryConnecting(false);
                        stopLoading();
                        gotoBindCard();
                        break;
                    case 13:
                        setIsQueryConnecting(false);
                        stopLoading();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                        if (mBackView != null) {
                            mBackView.performClick();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void gotoBindCard() {
        // Nothing opens when no card-add bean was passed.
        if (mCardAddBean != null) {
            CJPayCardBinActivity.startCardBinActivity(getActivity(), mFromIndependentBindCard, mCardAddBean, mBindCardInfo);
        }
    }

    private void gotoSelectBandCard() {
        // Nothing opens when no quick-bind bean was passed.
        if (mQuickBindCardBean != null) {
            CJPaySelectBankCardTypeActivity.startSelectBankCardTypeActivity(getActivity(), mFromIndependentBindCard, mQuickBindCardBean);
        }
    }

    private void finishActivity() {
        if (mRootView != null) {
            // Finishes 500ms later, after the next activity has been started. It marks
            // setIsPostDelayedFinish before calling finish and does nothing if the host is already
            // finishing or is not a CJPayPasswordBaseActivity.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getActivity() instanceof CJPayPasswordBaseActivity) {
                        CJPayPasswordBaseActivity baseActivity = (CJPayPasswordBaseActivity) getActivity();
                        if (!baseActivity.isFinishing()) {
                            baseActivity.setIsPostDelayedFinish(true);
                            baseActivity.finish();
                        }
                    }
                }
            }, 500);
        }
    }

    private String generateSafePwd(String pwd) {
        // The transformation has three steps: MD5 applied twice, Base64 of the resulting string's
        // bytes with NO_WRAP, then Tfcc.b with the key from getTfccKey. If any step yields an
        // empty string, the input is cleared, a network-exception toast is shown and "" is
        // returned.
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        // A one-element array handed to Tfcc.b. Its contents are not read afterwards.
        int[] saltType = {-1};
        String md5Pwd = CJPayEncryptUtil.md5Encrypt(CJPayEncryptUtil.md5Encrypt(pwd));
        if (TextUtils.isEmpty(md5Pwd)) {
            clearPwdStatus();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.cj_pay_network_exception));
            }
            return "";
        }
        String base64Pwd = Base64.encodeToString(md5Pwd.getBytes(), Base64.NO_WRAP);
        if (TextUtils.isEmpty(base64Pwd)) {
            clearPwdStatus();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.cj_pay_network_exception));
            }
            return "";
        }
        String safeStr = new Tfcc().b(new String(CJPayBasicUtils.getTfccKey()), base64Pwd, saltType);
        if (TextUtils.isEmpty(safeStr)) {
            clearPwdStatus();
            if (mContext != null) {
                CJPayBasicUtils.displayToast(mContext, mContext.getResources().getString(R.string.cj_pay_network_exception));
            }
            return "";
        }
        // Switches to the URL-safe Base64 alphabet and drops padding. For example, "a+b/c=="
        // becomes "a-b_c".
        safeStr = safeStr.replace('+', '-');
        safeStr = safeStr.replace('/', '_');
        safeStr = safeStr.replaceAll("=", "");
        return safeStr;
    }

    private void updateTip() {
        if (getActivity() != null && mTitleView != null && mTipView != null) {
            // Titles are rewritten only for types 3 and 13. For type 8 they are left as they are.
            if (mFromType == 3 || mFromType == 13) {
                if (!TextUtils.isEmpty(mTitleTxt)) {
                    mTitleView.setText(CJPayBrandPromotionUtils.Companion.getVerifyPasswordTitle(mTitleTxt));
                } else {
                    mTitleView.setText(CJPayBrandPromotionUtils.Companion.getVerifyPasswordTitle(getActivity().getResources().getString(R.string.cj_pay_verify_pwd)));
                }
                if (!TextUtils.isEmpty(mSubtitleTxt)) {
                    mTipView.setText(mSubtitleTxt);
                } else {
                    mTipView.setText(getActivity().getResources().getString(R.string.cj_pay_input_verify_pwd_to_identify));
                }
            }
        }
    }

    private void onExecute(int fromType) {
        // With no presenter, which initData normally creates, the call is silently skipped.
        if (mCJPayPasswordPresenter == null) {
            return;
        }

        ICJPayCallback getOrderCallback = generateRequestCallback(fromType);

        // Any earlier request is cancelled first, so only the latest verification's callback is
        // expected.
        mCJPayPasswordPresenter.cancelRequest();

        mCJPayPasswordPresenter.verifyPassword(getOrderCallback, mCardAddBean.url_params.smch_id,
                TextUtils.isEmpty(mMemberBizOrderNo)? mCardAddBean.url_params.sign_order_no: mMemberBizOrderNo,
                generateSafePwd(mCurrentInputPwdStr));
        // The flag and loading are set after the request is dispatched. The response handlers
        // clear both.
        setIsQueryConnecting(true);
        showLoading();
    }

    private ICJPayCallback generateRequestCallback(final int fromType) {
        return new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                processVerifyPwdResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // A transport failure shows the network-error toast, clears the typed password,
                // releases the in-flight flag and logs result 0.
                processFailure();
                setIsQueryConnecting(false);
                try {
                    logUpload("wallet_modify_password_result", new JSONObject().put("result", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void processResponse(JSONObject jsonObject, ResponseCallback callback) {
        // If the fragment is detached, it returns before clearing the flag or logging.
        if (getActivity() == null) {
            return;
        }

        CJPayVerifyPasswordResponse response = CJPayPasswordParamsBuildUtils.parseVerifyPasswordResponseBean(jsonObject);
        // An unparseable response is treated like a transport failure.
        if (response == null) {
            processFailure();
        } else if (response.isResponseOK()) {
            if (callback != null) {
                callback.onSuccessCallback(response);
            }
        } else {
            // When button_info is present with status "1", it drives the UI. Type "4" shows
            // page_desc inline, types "2" and "3" show the host's error dialog, and other types
            // show an inline tip.
            if (response.button_info != null && "1".equals(response.button_info.button_status)) {
                stopLoading();
                switch (response.button_info.button_type) {
                    case "4":
                        mPwdInputErrorTipView.setText(response.button_info.page_desc);
                        mPwdInputErrorTipView.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                    case "3":
                        setIsQueryConnecting(false);
                        if (getActivity() != null && getActivity() instanceof CJPayPasswordBaseActivity) {
                            ((CJPayPasswordBaseActivity) getActivity()).showErrorDialog(response.button_info, null);
                        }
                        break;
                    default:
                        // For code MP020403, the inline tip formats remain_retry_count into a
                        // resource string. For other codes it shows the server message.
                        if ("MP020403".equals(response.code)) {
                            mPwdInputErrorTipView.setText(getStringRes(getContext(), R.string.cj_pay_password_wrong_tips, response.remain_retry_count));
                        } else {
                            mPwdInputErrorTipView.setText(response.msg);
                        }
                        mPwdInputErrorTipView.setVisibility(View.VISIBLE);
                        break;
                }
            } else if ("MP020403".equals(response.code)) {
                stopLoading();
                if (response.remain_retry_count != 0) {
                    mPwdInputErrorTipView.setText(getActivity().getResources().getString(R.string.cj_pay_password_wrong_tips, response.remain_retry_count));
                } else {
                    mPwdInputErrorTipView.setText(response.msg);
                }
                mPwdInputErrorTipView.setVisibility(View.VISIBLE);
            } else {
                stopLoading();
                // Any other business error is toasted with the server message, or with the
                // network-error text if that message is empty.
                CJPayBasicUtils.displayToast(getActivity(), !TextUtils.isEmpty(response.msg) ? response.msg : getStringRes(getContext(), R.string.cj_pay_network_error));
            }
        }
        // Runs on every path that reached parsing, including success, so the flag ends cleared
        // even if a branch missed it.
        setIsQueryConnecting(false);

        JSONObject jsonObjectParams = new JSONObject();
        try {
            // The result is 1 only for a parsed OK response. For example, a null response logs
            // result 0 with no error_code.
            jsonObjectParams.put("result", response != null && response.isResponseOK()? 1: 0);
            if (response != null && !TextUtils.isEmpty(response.code)) {
                jsonObjectParams.put("error_code", response.code);
            }
            if (response != null && !TextUtils.isEmpty(response.msg)) {
                jsonObjectParams.put("error_message", response.msg);
            }
            logUpload("wallet_modify_password_result", jsonObjectParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void stopLoading() {
        // stopLoading also wipes the typed password, so every error or success path leaves an
        // empty field for the next attempt.
        clearPwdStatus();
        CJPayDyBrandLoadingUtils.INSTANCE.hideLoading();
        if (mCJPayTextLoadingView != null) {
            mCJPayTextLoadingView.hide();
        }
    }

    private void showLoading() {
        // Tries the brand loading overlay first. The text loading view is shown only when
        // showLoading returns false.
        if (mCJPayTextLoadingView != null && !CJPayDyBrandLoadingUtils.INSTANCE.showLoading(getActivity(), "")) {
            mCJPayTextLoadingView.show();
        }
    }

    private void updateForgetPwdViewStatus(boolean isEnable) {
        mForgetPwdView.setEnabled(isEnable);
        if (isEnable) {
            // Enabled uses the blue color, and disabled uses the trans_0_3 variant of blue.
            mForgetPwdView.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_blue));
        } else {
            mForgetPwdView.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_blue_trans_0_3));
        }
    }

    private void processFailure() {
        // Clears input and loading, then shows the generic network-error toast if the fragment is
        // still attached.
        stopLoading();
        if (getActivity() != null) {
            CJPayBasicUtils.displayToast(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error));
        }
    }

    private void logUpload(String eventCode, JSONObject params) {
        String merchantId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "";
        String appId = CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "";
        // Host ids fall back to empty strings, as in openForgotPassword.
        JSONObject publicParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId);
        JSONObject commonVoucherParam = CJPayBindCardLogUtils.getBindCardBizLogParams();
        try {
            if (mQuickBindCardBean != null) {
                // Discount info is attached only when a quick-bind bean was passed.
                commonVoucherParam.put("activity_info", BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mQuickBindCardBean.voucher_info_map, mQuickBindCardBean.cardType));
            }
            // is_onestep is 1 for types 8 and 13 and 0 otherwise.
            commonVoucherParam.put("is_onestep", (mFromType == 8 || mFromType == 13) ? 1 : 0);
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Caller params are copied as strings and override same-named keys. For
                    // example, {"result": 1} is reported as "result" = "1".
                    commonVoucherParam.put(key, params.getString(key));
                }
            }
            CJPayBindCardLogUtils.doReport(eventCode, publicParams, commonVoucherParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSource() {
        // A fixed source label for this screen, returned as a Chinese string.
        return "密码管理";
    }
}
