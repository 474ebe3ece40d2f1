package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * The paying user: ids, name, mobile, certificate and how payments are verified (pwd_check_way).
 */
public class CJPayUserInfo implements CJPayObject, Serializable {
    public String uid = "";
    public String pay_uid = "";
    public String mid = "";
    public String m_name = "";
    public String mobile = "";
    public String certificate_type = "";
    public String certificate_num = "";
    public String pwd_check_way = "";
    public String auth_status = "";
    public String auth_url = "";
    public boolean need_auth_guide;
    public boolean has_signed_cards;
    public boolean is_new_user;
    public boolean pay_after_use_active;
}
