package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * What the server asks of a face check before a payment.
 */
public class CJPayFaceVerifyInfo implements CJPayObject {
    public String verify_channel = "";
    public String verify_type = "";
    public String face_content = "";
    public String name_mask = "";
    public String smch_id = "";
    public boolean need_live_detection;
    public String agreement_url = "";
    public String agreement_desc = "";
}
