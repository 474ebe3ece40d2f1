package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The balance pay method: its state, amount and display texts.
 */
public class CJPayBalance implements CJPayObject {
    public String status = "";
    public long balance_amount;
    public String mark = "";
    public String msg = "";
    public String title = "";
    public String sub_title = "";
    public String icon_url = "";
    public String mobile_mask = "";
    public String need_pwd = "";
    public String tt_mark = "";
    public String tt_title = "";
    public String tt_sub_title = "";
    public String tt_icon_url = "";
}
