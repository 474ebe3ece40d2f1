package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * After how many wrong passwords the confirm page offers the forget-password entry.
 */
public class ForgetPwdInfo implements CJPayObject {
    public int times;
    public String action = "";
    public String desc = "";
}
