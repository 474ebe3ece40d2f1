package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * The merchant's real-name authorization: whether it is needed, done or in conflict, the page
 * for it, the identity it would share, and the flags the logs carry.
 */
public class CJPayBusiAuthorizeInfo implements CJPayObject, Serializable {
    public boolean is_need_authorize;
    public boolean is_authed;
    public boolean is_conflict;
    public String conflict_action_url = "";
    public String pageUrl = "";
    public BusiAuthInfo busi_auth_info = new BusiAuthInfo();
    public int needIdentify;
    public int hasPass;
    public int showOneStep;
    public int isOneStep;

    /** The identity, masked. */
    public static class BusiAuthInfo implements CJPayObject, Serializable {
        public String id_name_mask = "";
        public String id_code_mask = "";
        public String id_type = "";
    }
}
