/*
 * Carries the masked name and phone values, password and auth flags, allowed card type,
 * skip-password flag and ID type for a signed card.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class SignCardMapBean implements CJPayObject, Serializable {

    public String id_name_mask;
    public String mobile_mask;
    public String uid_mobile_mask;
    public String is_set_pwd;
    public String is_authed;
    public String allow_trans_card_type;
    public String skip_pwd;
    public String id_type;

    /**
     * Every field starts as an empty string rather than null, so a bean built without data has no
     * null fields.
     */
    public SignCardMapBean() {
        id_name_mask = "";
        mobile_mask = "";
        uid_mobile_mask = "";
        is_set_pwd = "";
        is_authed = "";
        allow_trans_card_type = "";
        skip_pwd = "";
        id_type = "";
    }

}
