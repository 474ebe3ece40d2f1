package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The answer to asking which other verification a payment may use after a wrong password
 * (verify_type: face, SMS, ...), with the face check's details or a page to jump to.
 */
public class CJPayGetVerifyInfoResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String verify_type = "";
    public String jump_url = "";
    public CJPayFaceVerifyInfo face_verify_info = new CJPayFaceVerifyInfo();
}
