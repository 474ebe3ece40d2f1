package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayButtonInfo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The answer to "sign the card with the SMS code": the signed card, its sign number, the token for
 * setting the password, and (bind-and-pay) the pay parameters; the flow adds its own fields.
 */
public class CJPaySmsSignBean extends CJPayBindCardBaseBean {
    public String sign_no = "";
    public String pwd_token = "";
    public CardInfo card_info = new CardInfo();
    public JSONObject pay_params;
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
    public CJPayRealNameBean.CommonBean commonBean = new CJPayRealNameBean.CommonBean();
    public boolean isNeedCardInfo;
    public String payUid = "";
    public String activity_info = "";

    public JSONObject getPayParams() {
        return pay_params == null ? new JSONObject() : pay_params;
    }

    /** A bound card as the server describes it. */
    public static class CardInfo implements CJPayObject, Serializable {
        public String bank_card_id = "";
        public String bank_name = "";
        public String bank_code = "";
        public String card_type = "";
        public String card_no_mask = "";
        public String icon_url = "";

        public String getCardTypeStr(Context context) {
            if (TextUtils.equals(CJPayBindCardType.DEBIT.mType, card_type)) {
                return CJPayBindCardType.DEBIT.mDesc;
            }
            if (TextUtils.equals(CJPayBindCardType.CREDIT.mType, card_type)) {
                return CJPayBindCardType.CREDIT.mDesc;
            }
            return "";
        }

        public JSONObject toJSONObject() {
            JSONObject json = CJPayJsonParser.toJsonObject(this);
            return json == null ? new JSONObject() : json;
        }
    }
}
