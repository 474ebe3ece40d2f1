package com.android.ttcjpaysdk.thirdparty.bindcard.password.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * What a refused bind-card step asks the page to show: the dialog's text and buttons (and what
 * each does), the error code, and whether to show it (button_status "1").
 */
public class CJPayButtonInfo implements CJPayObject, Serializable {
    public String button_type = "";
    public String button_status = "";
    public String button_desc = "";
    public String page_desc = "";
    public String left_button_desc = "";
    public String right_button_desc = "";
    public int left_button_action;
    public int right_button_action;
    public int action;
    public String error_code = "";

    public boolean isShow() {
        return "1".equals(button_status);
    }
}
