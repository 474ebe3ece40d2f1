package com.android.ttcjpaysdk.thirdparty.bindcard.password.data;

import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardBaseBean;

/**
 * The answer to checking the payment password: how many tries are left after a wrong one.
 */
public class CJPayVerifyPasswordResponse extends CJPayBindCardBaseBean {
    public int remain_retry_count;
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
}
