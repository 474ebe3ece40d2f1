package com.android.ttcjpaysdk.thirdparty.bindcard.password.data;

import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardBaseBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean;

/**
 * The answer to setting the payment password: the token for the next step and the bound card.
 */
public class CJPaySetPasswordResponse extends CJPayBindCardBaseBean {
    public String token = "";
    public CJPaySmsSignBean.CardInfo card_info;
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
}
