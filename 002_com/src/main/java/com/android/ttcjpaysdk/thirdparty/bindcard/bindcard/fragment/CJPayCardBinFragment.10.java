package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayMobileInputWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;
import jaldalix.android.support.v4.widget.NestedScrollView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment where the user enters a bank card number. It reveals or collapses the reserved-mobile
 * and agreement section, may open real-name authorization first, and reports page events.
 */
public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NestedScrollView mScrollView;

    CJPayMobileInputWrapper mReservedMobileWrapper;
    OCRInputBaseWrapper mBankCardNumberWrapper;
    private RelativeLayout mNextStepButtonLayout;
    private CJPayCardInfoBean mCardInfoBean;
    /**
     * Guards the "wallet_addbcard_page_input" mobile event so it is reported at most once per
     * fragment instance.
     */
    private boolean mobileLogHasUpload = false;
    private RelativeLayout mHiddenCardBinLayout;
    private CJPayCardAddBean mParamsBean;
    public LinearLayout mAgreementContainer;
    private RelativeLayout mReservedMobileContainer;

    /**
     * Only the value 0 is tested here: when 0, cancelling authorization puts focus back on the
     * card number field.
     */
    private int mCardBinType = 0;

    /**
     * 显示包括 手机输入，协议等一系列信息
     */
    private void showHiddenCardBinPartWithAnimation() {
        // When a patch handles this call, proxy returns non-null and the body below is skipped.
        // The same guard opens every method here.
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"7f247bf9b55a43af10fde282135610f5") != null){
            return;
        }
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(400);

        // The next-step button sits 62dp below when the reserved-mobile row is visible and 28dp
        // when it is not, so it keeps clear of that row.
        if (mReservedMobileContainer.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mNextStepButtonLayout.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
            layoutParams.setMargins(layoutParams.leftMargin, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 62.0f), layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mNextStepButtonLayout.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
            layoutParams.setMargins(layoutParams.leftMargin, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 28.0f), layoutParams.rightMargin, layoutParams.bottomMargin);
        }

        // The layout is made visible before the fade starts, so the 400ms fade from 0 to 1 is
        // actually drawn.
        mHiddenCardBinLayout.setVisibility(View.VISIBLE);
        mHiddenCardBinLayout.startAnimation(alphaAnim);
    }

    /**
     * 收起包括 手机输入，协议等一系列信息
     */
    private void hideHiddenCardBinPartWithAnimation() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"19ad1b60c35eb0ac365430f012abc5b3") != null){
            return;
        }
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(400);

        // Clears any typed mobile number, so a value entered for one card does not carry over when
        // the section is shown again.
        mReservedMobileWrapper.getEditText().getText().clear();

        // The mobile and agreement containers are hidden here, but
        // showHiddenCardBinPartWithAnimation never makes them visible again; something else must
        // restore them.
        mReservedMobileContainer.setVisibility(View.GONE);
        mAgreementContainer.setVisibility(View.GONE);
        mHiddenCardBinLayout.setVisibility(View.GONE);

        mHiddenCardBinLayout.startAnimation(alphaAnim);
    }

    /**
     * 滚轮向上滚动；
     */
    private void smoothScroll(Context context) {
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"ac1c310be8611e76755d928fff4cf9a1") != null){
            return;
        }
        // Animates an int from 0 up to 800dp converted to pixels, over 850ms.
        final ValueAnimator va = ValueAnimator.ofInt(0,
                CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), 800));
        va.setDuration(850);
        va.start();
        // The listener is attached right after start(), and update callbacks arrive on later
        // frames.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(PatchProxy.proxy(new Object[]{animation},this,changeQuickRedirect,false,"595a5cfd0686196ed49f05d9783a3de3") != null){
                    return;
                }
                // The animated value is the running value from 0, not a per-frame delta, so each
                // frame scrolls by the full current value and the offsets add up.
                mScrollView.scrollBy(0, (Integer) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Integer.class, "jaldalix.plugin.union"));
            }
        });
    }


    /**
     * Returns false for the CardList and MyBindCardTwo entrances, so real-name authorization is
     * never offered from those two sources.
     */
    private boolean checkEntranceType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"00ade8bcdf5e118e13f78e87d8c97678");
        if(proxyResult != null){
            return (Boolean) proxyResult.result;
        }
        if (CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.CardList.mType ||
                CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.MyBindCardTwo.mType) {
            return false;
        } else {
            return true;
        }
    }

    private void showRealNameAuth() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"06f68d3e79a836fcffe6458198db7cd2") != null){
            return;
        }
        // Authorization runs only for other entrances and only with params loaded. A null
        // busi_authorize_info does not stop it; only an explicit is_need_authorize of false does.
        if(checkEntranceType() && mParamsBean != null){
            if(mParamsBean.busi_authorize_info != null && !mParamsBean.busi_authorize_info.is_need_authorize){
                return;
            }
            if(mParamsBean.busi_authorize_info != null){
                // Presets the authorization flags before the service is launched.
                mParamsBean.busi_authorize_info.needIdentify = 1;
                mParamsBean.busi_authorize_info.hasPass = 0;
                mParamsBean.busi_authorize_info.showOneStep = 1;
                mParamsBean.busi_authorize_info.isOneStep = 0;
            }

            // Launched after 300ms. The activity is checked when the task runs, not when it is
            // posted, because the fragment may have lost or be finishing its activity by then.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"a308191e6ade256630923d14e997df74") != null){
                        return;
                    }
                    if(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union").isFinishing()){
                        ICJPayRealNameAuthService service = (ICJPayRealNameAuthService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class), ICJPayRealNameAuthService.class, "jaldalix.plugin.union");
                        // If no real-name service is registered, nothing is shown and the page
                        // stays as it is.
                        if (service != null) {
                            service.startCJPayRealNameByInfo(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union"), mParamsBean.busi_authorize_info_str, new TTCJPayRealNameAuthCallback() {
                                @Override
                                public void onAuthResult(AuthResult authResult) {
                                    if(PatchProxy.proxy(new Object[]{authResult},this,changeQuickRedirect,false,"7d46eff73b8c55d29d7b41ac357286d2") != null){
                                        return;
                                    }
                                    switch (authResult) {
                                        case AUTH_SUCCESS:
                                            // On success, the masked name, masked id code and id
                                            // type are copied into url_params, and is_authed is
                                            // stored as the string "1" or "0". This assumes
                                            // url_params and busi_auth_info are non-null.
                                            if(mParamsBean.busi_authorize_info != null){
                                                mParamsBean.url_params.id_name_mask = mParamsBean.busi_authorize_info.busi_auth_info.id_name_mask;
                                                mParamsBean.url_params.id_code_mask = mParamsBean.busi_authorize_info.busi_auth_info.id_code_mask;
                                                mParamsBean.url_params.id_type = mParamsBean.busi_authorize_info.busi_auth_info.id_type;
                                                mParamsBean.url_params.is_authed = mParamsBean.busi_authorize_info.is_authed ? "1" : "0";
                                                mParamsBean.authorizeClicked = true;
                                                // Sets the shared authorize-clicked flag as well as
                                                // the one on the bean.
                                                CJPayQuickBindCardUtils.setAuthorizeClicked(true);
                                            }
                                            if(mBankCardNumberWrapper != null && CJPayCardBinFragment.access$4900(CJPayCardBinFragment.this) != null){
                                                mBankCardNumberWrapper.refreshHint(CJPayCardBinFragment.access$4900(CJPayCardBinFragment.this));
                                            }
                                            break;
                                        case AUTH_CANCEL:
                                            // On cancel, focus returns to the card number field,
                                            // posted so that it runs after the authorization UI
                                            // has returned. The shared authorize-clicked flag is
                                            // reset.
                                            final CJPayPasteAwareEditText editText = mBankCardNumberWrapper.getEditText();
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"7b288e598cd49cfaa052842b96ec2a5e") != null){
                                                        return;
                                                    }
                                                    if (mCardBinType == 0) {
                                                        editText.requestFocus();
                                                    }
                                                }
                                            });
                                            CJPayQuickBindCardUtils.setAuthorizeClicked(false);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }, CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo), new JSONArray());
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * Returns the display name of the id type for logging, or "" when there are no params or no
     * id_type.
     */
    private String getIDTypeForLog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"f16d0128bb04084197a9983fd104ae84");
        if(proxyResult != null){
            return (String) proxyResult.result;
        }
        String resultIDName = "";
        if (mParamsBean != null && mParamsBean.url_params != null &&
                !TextUtils.isEmpty(mParamsBean.url_params.id_type)) {
            CJPayIdType idType = CJPayIdType.getTypeFromIdCode(mParamsBean.url_params.id_type);

            resultIDName = CJPayIdType.getIdNameFromType(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), idType);
        }
        return resultIDName;
    }

    /**
     * Reports the result of the send_sign_sms request. Any exception, including missing card or
     * bank info, drops the event silently.
     */
    private void logAuthResult(int result, String code, String msg) {
        if(PatchProxy.proxy(new Object[]{new Integer(result),code,msg},this,changeQuickRedirect,false,"856fa30623480b42d1040e7cb1cfaabd") != null){
            return;
        }
        try {
            // A null hostInfo sends empty merchant and app ids instead of failing.
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("result", result);
            jsonObject.put("url", "bytepay.member_product.send_sign_sms");
            jsonObject.put("error_code", code);
            jsonObject.put("error_message", msg);
            // Discount info comes from the bound card's voucher map and card type.
            jsonObject.put("activity_info", BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mCardInfoBean.bank_info.getVoucherInfoMap(), mCardInfoBean.bank_info.card_type));
            CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_result", jsonObject);
        } catch (Exception e) {
        }
    }

    private void logPagMobileInput() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"b3e0bead11351cd53bbff43cf8bddc9a") != null){
            return;
        }
        // The flag is set before the report is built, so a report that throws is not retried.
        if (!mobileLogHasUpload) {
            mobileLogHasUpload = true;
            try {
                JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                        CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                buildCommonParams(jsonObject);
                // Card type, bank name and id type are the shared fields of the add-card page
                // events. A missing mCardInfoBean ends in the catch and no event is sent.
                jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
                jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
                jsonObject.put("input_type", "mobile");
                jsonObject.put("type", getIDTypeForLog());
                CJPayBindCardLogUtils.doReport("wallet_addbcard_page_input", jsonObject);
            } catch (Exception e) {
            }
        }
    }

    private void logPageInputInfoVerify(int result) {
        if(PatchProxy.proxy(new Object[]{new Integer(result)},this,changeQuickRedirect,false,"e9f4fb01d6144ee858c5eec45aee1056") != null){
            return;
        }
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            jsonObject.put("input_type", "mobile");
            jsonObject.put("type", getIDTypeForLog());
            // is_legal carries the caller's verification result unchanged.
            jsonObject.put("is_legal", result);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_input_inform_verif_info", jsonObject);
        } catch (Exception e) {
        }
    }

    private void logQuickFillInImp() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"3da26b2f99e2a99b11a409abc1dde04c") != null){
            return;
        }
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            jsonObject.put("type", getIDTypeForLog());
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_phoneauth_imp", jsonObject);
        } catch (Exception e) {
            // The quick-fill events print the stack trace on failure, unlike the events above, but
            // they still never throw.
            e.printStackTrace();
        }
    }

    private void logQuickFillClick() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"e37b393316ad24da80e1d561457ebb74") != null){
            return;
        }
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            jsonObject.put("type", getIDTypeForLog());
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_phoneauth_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logQuickFillClose() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"d2b731d756f69ea90970d5f9589f116c") != null){
            return;
        }
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            // The close event carries only the common params, with no card or id fields.
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_phoneauth_close", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logQuickFillResult(int result, String errCode, String errMsg) {
        if(PatchProxy.proxy(new Object[]{new Integer(result),errCode,errMsg},this,changeQuickRedirect,false,"68f5f2bd8318d1b82836456d6853e05b") != null){
            return;
        }
        try {
            JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "",
                    CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jsonObject);
            jsonObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jsonObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            jsonObject.put("type", getIDTypeForLog());
            // result, error_code and error_message are passed through from the caller as given.
            jsonObject.put("result", result);
            jsonObject.put("error_code", errCode);
            jsonObject.put("error_message", errMsg);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_phoneauth_result", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
