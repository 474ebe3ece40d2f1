package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySecureRequestParams;

import java.io.Serializable;

/**
 * What the card holder entered for a card (number, bank, reserved phone, name and identity) and
 * the bind order it belongs to; sent to ask for the signing SMS.
 */
public class CJPayRealNameBean implements CJPayObject, Serializable {
    public CommonBean commonBean = new CommonBean();
    public String payUid = "";
    public boolean goSetPwd;
    public String bank_name = "";
    public String card_type = "";
    public String card_no = "";
    public boolean is_need_card_info;
    public boolean isAuth;
    public String bank_mobile_no = "";
    public String encryptedMobileNumber = "";
    public String activity_info = "";
    public String id_no = "";
    public String user_name = "";
    public CJPayIdType id_type = CJPayIdType.MAINLAND;
    public String country = "";
    public transient CJPaySecureRequestParams secure_request_params;

    /** The bind order: its number, the merchant and the process it runs in. */
    public static class CommonBean implements CJPayObject, Serializable {
        public String signOrderNo = "";
        public String smchId = "";
        public String processInfo = "";
    }

    public String getCardTypeStr(Context context) {
        if (TextUtils.equals(CJPayBindCardType.DEBIT.mType, card_type)) {
            return CJPayBindCardType.DEBIT.mDesc;
        }
        if (TextUtils.equals(CJPayBindCardType.CREDIT.mType, card_type)) {
            return CJPayBindCardType.CREDIT.mDesc;
        }
        return "";
    }

    /** Same card, phone, identity, order and vouchers: an SMS already sent for other still holds. */
    public boolean isContentEqual(CJPayRealNameBean other) {
        if (other == null) {
            return false;
        }
        return TextUtils.equals(card_no, other.card_no)
                && TextUtils.equals(bank_mobile_no, other.bank_mobile_no)
                && TextUtils.equals(encryptedMobileNumber, other.encryptedMobileNumber)
                && TextUtils.equals(user_name, other.user_name)
                && TextUtils.equals(id_no, other.id_no)
                && isAuth == other.isAuth
                && TextUtils.equals(activity_info, other.activity_info)
                && TextUtils.equals(commonBean.signOrderNo, other.commonBean.signOrderNo)
                && TextUtils.equals(commonBean.smchId, other.commonBean.smchId);
    }
}
