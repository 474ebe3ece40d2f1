package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import org.json.JSONObject;

/** The wallet's confirm request after the integrated counter's confirm. */
public class TradeConfirmBizContentParams implements CJPayObject, Serializable {
    public String trade_no = "";
    public String out_trade_no = "";
    public long trade_amount;
    public long pay_amount;
    public String merchant_id = "";
    public String pay_type;
    public String combine_type;
    public JSONObject process_info;
    public CardItem card_item;
    public CreditItem credit_item;
    public RiskInfo risk_info;
}
