package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayIgnore;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One bound bank card: its bank, mask, state and what paying with it needs (password, SMS).
 */
public class CJPayCard implements CJPayObject, Serializable {
    public String bank_card_id = "";
    public String bank_code = "";
    public String bank_name = "";
    public String card_no_mask = "";
    public String card_type = "";
    public String card_type_name = "";
    public int card_level;
    public String icon_url = "";
    public String mobile_mask = "";
    public String true_name_mask = "";
    public String msg = "";
    public String status = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String route_id = "";
    public String start_color = "";
    public String end_color = "";
    public String perpay_limit = "";
    public String perday_limit = "";
    public String mark = "";
    public String withdraw_msg = "";
    public String background_color = "";
    public ArrayList<CJPayUserAgreement> user_agreement = new ArrayList<>();

    /** A card the server froze (status "2") cannot pay. */
    public boolean isFreezeCard() {
        return "2".equals(status);
    }

    public String toJsonString() {
        JSONObject json = CJPayJsonParser.toJsonObject(this);
        return json == null ? "" : json.toString();
    }
}
