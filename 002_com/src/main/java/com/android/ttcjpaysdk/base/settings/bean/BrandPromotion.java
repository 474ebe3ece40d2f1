package com.android.ttcjpaysdk.base.settings.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The brand wording of the payment pages from settings: page titles and whether the new loading
 * view shows.
 */
public class BrandPromotion implements CJPayObject {
    public boolean show_new_loading;
    public String cashier_title = "";
    public String add_card_title = "";
    public String add_card_h1 = "";
    public String one_key_quick_cashier_title = "";
    public String half_input_password_title = "";
    public String full_verify_password_title = "";
    public String full_set_password_title = "";
    public String full_set_password_title_again = "";
}
