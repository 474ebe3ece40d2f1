package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayIgnore;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The confirm request: the trade, the chosen method and what the verify steps add (password, SMS code, face, one-time password).
 */
public class CJPayTradeConfirmBizContentParams implements CJPayObject {
    public String trade_no = "";
    public String out_trade_no = "";
    public String merchant_id = "";
    public String pay_type = "";
    public long pay_amount;
    public long trade_amount;
    public CJPayCardItem card_item;
    public CJPayCreditItem credit_item;
    public ArrayList<String> voucher_no_list;
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;
    public CJPaySecureRequestParams secure_request_params;
    public String req_type = "";
    public String pwd;
    public String pwd_type;
    public String sms;
    public String token;
    public String cert_code;
    public String cert_type;
    public CJPayOneTimePwd one_time_pwd;
    public CJPayFaceVerifyParam face_verify_params;
    public boolean selected_open_nopwd;
    public boolean nonblock_anti_laundering_canceled;
    @CJPayIgnore
    public JSONObject exts;

    /** The request as JSON; process, risk and extension objects are written by their own form. */
    public String toJsonString() {
        JSONObject json = CJPayJsonParser.toJsonObject(this);
        if (json == null) {
            json = new JSONObject();
        }
        try {
            if (process_info != null) {
                json.put("process_info", process_info.toJson());
            }
            if (risk_info != null) {
                json.put("risk_info", risk_info.toJson());
            }
            if (exts != null) {
                json.put("exts", exts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
