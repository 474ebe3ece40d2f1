package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

/**
 * The state of a one-step sign order (order_status, "SUCCESS" once the bank signed), the signed
 * card's number and id, and the token for the next step.
 */
public class CJPayOneKeyQueryResponseBean extends CJPayBindCardBaseBean {
    public String order_status = "";
    public String sign_no = "";
    public String token = "";
    public String bank_card_id = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
}
