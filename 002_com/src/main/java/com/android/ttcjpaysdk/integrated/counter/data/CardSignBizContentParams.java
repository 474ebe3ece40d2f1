package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import org.json.JSONObject;

/** The card-sign request of a card that needs signing. */
public class CardSignBizContentParams implements CJPayObject, Serializable {
    public String bank_card_id;
    public JSONObject process_info;
    public RiskInfo risk_info;
}
