package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The face check result sent with the confirm.
 */
public class CJPayFaceVerifyParam implements CJPayObject {
    public String verify_channel = "";
    public String verify_type = "";
    public String face_sdk_data = "";
    public String face_app_id = "";
    public String face_scene = "";
}
