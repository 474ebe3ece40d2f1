package com.android.ttcjpaysdk.base.settings.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * Whether the payment keyboard shows the account-safety insurance icon, and its icon URLs.
 */
public class InsuranceConfiguration implements CJPayObject {
    public boolean show;
    public String keyboard_icon = "";
    public String light_amount_keyboard_icon = "";
    public String dark_amount_keyboard_icon = "";
}
