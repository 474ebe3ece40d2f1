package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The answer to sending an SMS code.
 */
public class CJPaySendSmsResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String mobile_mask = "";
    public CJPayProcessInfo process_info;
    public CJPayButtonInfo button_info = new CJPayButtonInfo();

    public boolean isResponseOK() {
        return "CD000000".equals(code);
    }
}
