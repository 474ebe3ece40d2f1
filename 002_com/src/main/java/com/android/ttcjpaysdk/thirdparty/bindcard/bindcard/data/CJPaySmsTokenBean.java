package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayButtonInfo;

/**
 * The answer to "send the signing SMS": the token that goes back with the code, or a button info
 * telling why none was sent.
 */
public class CJPaySmsTokenBean extends CJPayBindCardBaseBean {
    public String sms_token = "";
    public String verify_text_msg = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
}
