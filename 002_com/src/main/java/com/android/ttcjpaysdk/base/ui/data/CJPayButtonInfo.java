package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONObject;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * What the server wants shown when it stops a step: a page text and one or two buttons, each with an action code.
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
    public String find_pwd_url = "";
    public String jump_url = "";
    public String error_code = "";

    /** Shown when the server set button_status "1". */
    public boolean isShow() {
        return "1".equals(button_status);
    }

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
