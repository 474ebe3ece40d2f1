package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBankInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySupportBankBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.BindCardVoucherLogUtil;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputBaseWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;
import jaldalix.plugin.union.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bind-card first page. Every reporting method starts from the common log params plus
 * buildCommonParams, then adds its own keys.
 */
public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout mMoreCardBinInfo;
    private CJPayCardInfoBean mCardInfoBean;
    private CJPaySupportBankBean mSupportBankBean;
    private CJPayCardAddBean mParamsBean;
    private int mCardBinType = 0;
    private int mCardInputType = 0;
    OCRInputBaseWrapper mBankCardNumberWrapper;


    @Override
    public String getSource() {
        return "\u7ed1\u5361";
    }

    @Override
    public void inOrOutWithAnimation(boolean in, boolean withAnimation) {

    }

    private void logPageErrorImp(String code, String message) {
        // When the patch proxy returns a result, the body is skipped. This guard opens every
        // method in this class.
        if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, "0da14f3e757ad0fed7642a00cea57db7") != null) {
            return;
        }
        // Reads bank_info from mCardInfoBean. Any exception is swallowed and nothing is reported.
        try {
            JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : null, CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : null);
            buildCommonParams(jSONObject);
            jSONObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jSONObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            jSONObject.put("errorcode", code);
            jSONObject.put("errordesc", message);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_error_imp", jSONObject);
        } catch (Exception e) {
        }
    }

    final void logPageErrorClick(String bankTypeStr,String bankName){
        if (PatchProxy.proxy(new Object[]{bankTypeStr, bankName}, this, changeQuickRedirect, false, "db1bd7127632ea5e601f84ad444b6d7f") != null) {
            return;
        }
        try {
            JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jSONObject);
            jSONObject.put("bank_type",bankTypeStr);
            jSONObject.put("bank_name", bankName);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_error_click", jSONObject);
        }catch (Exception e) {
        }
    }

    private void logSMSResponse(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "976df2d02bec647d87d6a9540812f116") != null) {
            return;
        }
        if (mCardInfoBean == null) {
            return;
        }
        // Only card numbers read by OCR produce this result event. A null card info sends nothing.
        if (mCardInfoBean.isOCRCardNo) {
            try {
                JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                buildCommonParams(jSONObject);
                jSONObject.put("result", code);
                CJPayBindCardLogUtils.doReport("wallet_addbcard_orc_accuracy_result_2", jSONObject);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 卡信息首页展示埋点
     */
    private void logPageShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c551ef4b40416c91f347c0e786dd6540") != null) {
            return;
        }
        String str = "";
        JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(jSONObject);
        // Any exception in this block is printed and the first-page impression is not reported.
        try {
            if (mSupportBankBean != null && mSupportBankBean.one_key_banks != null) {
                StringBuffer oneKeyBankName = new StringBuffer();
                for (int i = 0; i < mSupportBankBean.one_key_banks.size(); i++) {
                    CJPayBankInfoBean oneKeyBankInfo = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union"));
                    oneKeyBankName.append(oneKeyBankInfo.bank_name).append(",");
                }
                // Every bank name was followed by a comma, so the last character is dropped:
                // "A,B," becomes "A,B". An empty list gives an empty string instead.
                String sss = oneKeyBankName.toString();
                if (sss != null && sss.length() > 0) {
                    jSONObject.put("onestep_bank_list", sss.substring(0, sss.length() - 1));
                } else {
                    jSONObject.put("onestep_bank_list", "");
                }
                // For card bin type 1, top_title prefers the voucher text, then the copywriting
                // description, then the default subtitle. Any other type always joins voucher_bank
                // and voucher_msg with a space, even when either is empty.
                if (mCardBinType == 1) {
                    if (!TextUtils.isEmpty(mSupportBankBean.voucher_msg)) {
                        if (!TextUtils.isEmpty(mSupportBankBean.voucher_bank)) {
                            jSONObject.put("top_title", mSupportBankBean.voucher_bank + "\uff0c" + mSupportBankBean.voucher_msg);
                        } else {
                            jSONObject.put("top_title", getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_bin_b_subtitle_default_text, "string", "cj_pay_card_bin_b_subtitle_default_text")) + mSupportBankBean.voucher_msg);
                        }
                    } else if (mSupportBankBean.card_bind_copywriting_info != null && !TextUtils.isEmpty(mSupportBankBean.card_bind_copywriting_info.display_desc)) {
                        jSONObject.put("top_title", mSupportBankBean.card_bind_copywriting_info.display_desc);
                    } else {
                        jSONObject.put("top_title", getString(ZeusTransformUtils.mapRes(R.string.cj_pay_card_bin_b_subtitle, "string", "cj_pay_card_bin_b_subtitle")));
                    }
                    // The "普通绑卡" tag follows the more-card-bin view when it exists. Only when that
                    // view is null does the label from the card number wrapper decide.
                    if (mMoreCardBinInfo != null) {
                        if (mMoreCardBinInfo.getVisibility() == View.VISIBLE) {
                            str = str + "普通绑卡";
                        }
                    } else if (mBankCardNumberWrapper.getmMoreCardBinLabel() != null && mBankCardNumberWrapper.getmMoreCardBinLabel().getVisibility() == View.VISIBLE) {
                        str = str + "普通绑卡";
                    }
                } else {
                    jSONObject.put("top_title", mSupportBankBean.voucher_bank + " " + mSupportBankBean.voucher_msg);
                    if (mBankCardNumberWrapper.getmMoreCardBinLabel() != null && mBankCardNumberWrapper.getmMoreCardBinLabel().getVisibility() == View.VISIBLE) {
                        str = str + "普通绑卡";
                    }
                }
                jSONObject.put("campaign_info", BindCardVoucherLogUtil.INSTANCE.getAllDiscountInfo(mSupportBankBean.one_key_banks));
                // A "一键绑卡" tag is added only when card_bin_vouchers is non-empty, joined to an
                // earlier tag with a full-width comma, e.g. "普通绑卡，一键绑卡". Otherwise more_type is
                // just str, possibly empty.
                jSONObject.put("more_type", mSupportBankBean.card_bin_vouchers.size() != 0 ? str + (!TextUtils.isEmpty(str) ? "，一键绑卡" : "一键绑卡") : str);
            } else {
                jSONObject.put("onestep_bank_list", "");
            }
            // Sent whether or not the supported bank list is present. Without it only
            // onestep_bank_list, set to empty, is added beyond the common params.
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_imp", jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡信息首页输入埋点
     */
    final void logPageFirstInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "857aeaddebb9914232ea074825ab2aa8") != null) {
            return;
        }
        // card_input_type is put before the common params. The report goes out even if that put
        // fails.
        JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        try {
            jSONObject.put("card_input_type",mCardInputType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildCommonParams(jSONObject);
        CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_input", jSONObject);
    }

    /**
     * 卡信息输入完毕验证卡bin埋点
     */
    private void logCardBinVerifyInfo(String bankName, String bankType) {
        if (PatchProxy.proxy(new Object[]{bankName, bankType}, this, changeQuickRedirect, false, "64684e9730bbee7d28afeaa55e54b845") != null) {
            return;
        }
        JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(jSONObject);
        // The report call is inside the try, so a JSONException skips the whole verify event.
        try {
            jSONObject.put("bank_name", bankName);
            jSONObject.put("bank_type", bankType);
            jSONObject.put("card_input_type",mCardInputType);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_cardbin_verif_info", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡信息首页错误信息埋点
     */
    private void logPageErrorInfo(String bankName, String bankType) {
        if (PatchProxy.proxy(new Object[]{bankName, bankType}, this, changeQuickRedirect, false, "0a68a6fb49b1a3f6a204b250e19a9243") != null) {
            return;
        }
        JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(jSONObject);
        try {
            jSONObject.put("bank_name", bankName);
            jSONObject.put("bank_type", bankType);
            jSONObject.put("card_input_type",mCardInputType);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_error_info", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 卡信息首页点击下一步埋点
     */
    private void logNextStepClick(String bankName, String bankType) {
        if (PatchProxy.proxy(new Object[]{bankName, bankType}, this, changeQuickRedirect, false, "5da176a0a4f2ed2fe3b2d1f72b3864e2") != null) {
            return;
        }
        JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(jSONObject);
        try {
            jSONObject.put("bank_name", bankName);
            jSONObject.put("bank_type", bankType);
            // activity_info is built from the selected card's voucher map and card type. A
            // JSONException skips the report.
            jSONObject.put("activity_info", BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mCardInfoBean.bank_info.getVoucherInfoMap(), mCardInfoBean.bank_info.card_type));
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_next_click", jSONObject);
        } catch (JSONException e) {
        }
    }

    /**
     * 实名点击下一步
     */
    private void logRealNameNextStepClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d85d9c5e900bb02b278429dbc491537a") != null) {
            return;
        }
        try {
            JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            buildCommonParams(jSONObject);
            jSONObject.put("bank_type", mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            jSONObject.put("bank_name", mCardInfoBean.bank_info.bank_name);
            // Same activity_info as the first-page next click, but reported under the real-name
            // next-click event.
            jSONObject.put("activity_info", BindCardVoucherLogUtil.INSTANCE.getDiscountReportInfo(mCardInfoBean.bank_info.getVoucherInfoMap(), mCardInfoBean.bank_info.card_type));
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_next_click", jSONObject);
        } catch (Exception e) {
        }
    }

    /**
     * 仅支持OCR识别的埋点
     */
    private void logNextStepOnlyOCRClick(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "9abe92bebf5ed0a206caaf778be10953") != null) {
            return;
        }
        JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(jSONObject);
        try {
            jSONObject.put("result", code);
            CJPayBindCardLogUtils.doReport("wallet_addbcard_orc_accuracy_result", jSONObject);
        } catch (JSONException e) {
        }
    }

    /**
     * 卡信息首页点击支持的银行列表埋点
     */
    private void logSupportBankListClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "950d93b652b5ff71759d12cd0e975538") != null) {
            return;
        }
        JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(jSONObject);
        CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_support_banklist_click", jSONObject);
    }

    /**
     * 卡信息首页点击更多绑卡方式埋点
     */
    private void logMoreCardBinClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4a99167bd8ef72b9211ded50b2b348d5") != null) {
            return;
        }
        JSONObject jSONObject = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
        buildCommonParams(jSONObject);
        try {
            // Uses the one-key bank list for campaign_info and always tags more_type as "普通绑卡".
            jSONObject.put("campaign_info", BindCardVoucherLogUtil.INSTANCE.getAllDiscountInfo(mSupportBankBean.one_key_banks));
            jSONObject.put("more_type", "普通绑卡");
            CJPayBindCardLogUtils.doReport("wallet_addbcard_first_page_moreactivity_click", jSONObject);
        } catch (JSONException e) {
        }
    }

    private void buildCommonParams(JSONObject params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "9b2baa98a570fb5b68174b1aff5c39c8") != null) {
            return;
        }
        // One try covers every key. An exception stops filling at that key, keeps the keys already
        // put, and the caller still reports.
        try {
            // needidentify and haspass are reported inverted: 0 when the user is already
            // authorised or goSetPwd is set, 1 otherwise.
            params.put("needidentify", mParamsBean.url_params.isAuth() ? 0 : 1);
            params.put("haspass", mParamsBean.goSetPwd ? 0 : 1);
            params.put("is_onestep", 0);
            // show_onestep is 1 only when one-key cards are not hidden and the supported bank list
            // holds at least one bank.
            params.put("show_onestep", (mParamsBean.hideOneKeyBindCards || mSupportBankBean == null
                    || mSupportBankBean.one_key_banks == null || mSupportBankBean.one_key_banks.size() <= 0) ? 0 : 1);
            params.put("is_auth", mParamsBean.busi_authorize_info.is_need_authorize ? 1 : 0);
            // is_showphone is 0 only when both the mobile mask and the uid mobile mask are empty.
            params.put("is_showphone",
                    TextUtils.isEmpty(mParamsBean.url_params.mobile_mask)
                            && TextUtils.isEmpty(mParamsBean.url_params.uid_mobile_mask) ? 0 : 1);
            // source is added only when non-empty, so the key may be absent from a report.
            if (!TextUtils.isEmpty(CJPayBindCardLogUtils.getSource())) {
                params.put("source", CJPayBindCardLogUtils.getSource());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts empty, so isMatchLastNo returns true until at least six characters are stored here.
     */
    String mBankCardNum = "";

    String cardNoPrefix = "lastNo";

    final boolean isMatchLastNo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ba920219497190b626c9c1692a7b5bfc");
        // A patched result replaces the match check entirely.
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        // Fewer than six characters always counts as a match. From six on, the shorter of the
        // number and cardNoPrefix must be a prefix of the longer. With an 8-character prefix and 7
        // typed characters, the prefix must start with those 7; with 10 typed characters, the
        // number must start with all 8.
        if (mBankCardNum.length() >= 6) {
            if (mBankCardNum.length() >= cardNoPrefix.length()) {
                return mBankCardNum.startsWith(cardNoPrefix);
            } else {
                return cardNoPrefix.startsWith(mBankCardNum);
            }
        }
        return true;
    }


}
