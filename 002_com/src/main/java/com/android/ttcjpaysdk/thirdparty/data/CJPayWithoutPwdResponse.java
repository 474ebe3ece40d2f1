package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

/**
 * The answer to turning on password-free payment (or raising its limit) after paying.
 */
public class CJPayWithoutPwdResponse implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String nopwd_open_result = "";
    public String nopwd_modify_result = "";
    public String nopwd_button_text = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
}
