/*
 * Reads the face SDK's result JSON. Success needs "success" to be true and a non-empty
 * "jsonData.sdk_data". Missing fields give false or empty strings, not exceptions.
 */
package com.android.ttcjpaysdk.facelive.utils

import org.json.JSONObject

object CJPayFaceLiveResultUtil {

    fun isFaceCheckSuccess(jsonObject: JSONObject): Boolean {
        return jsonObject.optBoolean("success") && getFaceSdkData(jsonObject).isNotEmpty()
    }

    fun getFaceSdkData(jsonObject: JSONObject): String {
        return jsonObject.optJSONObject("jsonData")?.optString("sdk_data") ?: ""
    }

    fun getFaceLiveErrorMsg(jsonObject: JSONObject): String {
        return jsonObject.optString("errorMsg")
    }

    fun getFaceLiveErrorCode(jsonObject: JSONObject): String {
        return jsonObject.optString("errorCode")
    }
}
