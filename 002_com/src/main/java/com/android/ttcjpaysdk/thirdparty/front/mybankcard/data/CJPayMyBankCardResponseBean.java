package com.android.ttcjpaysdk.thirdparty.front.mybankcard.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The account's bound cards (member.card_list) and what the account has (real name, password,
 * phone), with the unbind page and whether to show it.
 */
public class CJPayMyBankCardResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public Member member = new Member();
    public boolean need_auth_guide;
    public boolean need_show_unbind;
    public String unbind_url = "";
    public String result = "";

    public boolean isResponseOK() {
        return TextUtils.equals("MP000000", code) || TextUtils.equals("CD000000", code);
    }

    public static class Member implements CJPayObject, Serializable {
        public ArrayList<CJPayCard> card_list = new ArrayList<>();
        public boolean is_authed;
        public boolean is_set_pwd;
        public String mobile_mask = "";
        public String smch_id = "";
    }
}
