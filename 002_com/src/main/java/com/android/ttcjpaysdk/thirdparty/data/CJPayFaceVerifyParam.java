package com.android.ttcjpaysdk.thirdparty.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

/**
 * The face check result sent with the confirm: the check's ticket, the face SDK's data, its app
 * id and scene.
 */
public class CJPayFaceVerifyParam implements CJPayObject {
    public String face_veri_ticket = "";
    public String face_sdk_data = "";
    public String face_app_id = "";
    public String face_scene = "";

    public CJPayFaceVerifyParam() {
    }

    public CJPayFaceVerifyParam(String ticket, String sdkData, String faceAppId, String scene) {
        this.face_veri_ticket = ticket;
        this.face_sdk_data = sdkData;
        this.face_app_id = faceAppId;
        this.face_scene = scene;
    }

    /** Whether the face SDK's own data came with the result. */
    public boolean hasSrc() {
        return !TextUtils.isEmpty(face_sdk_data);
    }

    public JSONObject toJson() {
        JSONObject json = CJPayJsonParser.toJsonObject(this);
        return json == null ? new JSONObject() : json;
    }
}
