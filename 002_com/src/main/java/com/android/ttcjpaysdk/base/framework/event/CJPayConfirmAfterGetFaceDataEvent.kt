/*
 * Carries face-verification output (ticket, SDK data, app id and scene) plus a numeric source code
 * for the requesting scene. The isFrom checks each compare source with one fixed code.
 * getFaceCheckParams packs the four strings into a JSONObject under face_ keys. source defaults to
 * -1, so an event built with defaults matches none of the checks.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.json.CJPayIgnore
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import org.json.JSONObject

class CJPayConfirmAfterGetFaceDataEvent(
    @JvmField var ticket: String = "",
    @JvmField var sdkData: String = "",
    @JvmField var faceAppId: String = "",
    @JvmField var scene: String = "",
    @JvmField @CJPayIgnore var source: Int = -1) : BaseEvent(), CJPayObject {

    // source codes of the face verification request scene
    fun isFromPay(): Boolean {
        return source == 1000
    }

    fun isFromBindCard(): Boolean {
        return source == 1001
    }

    fun isFromBullet(): Boolean {
        return source == 1003
    }

    fun isFromPwdWrongVerify(): Boolean {
        return source == 1004
    }

    fun getFaceCheckParams(): JSONObject {
        // When PatchProxy yields a result, it is returned as the JSONObject and the body below
        // never runs.
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "35760fa3ed9dc7cba5d7ddc1c12a9ff6")
        if (proxyResult != null) return proxyResult.result as JSONObject

        val result = JSONObject()

        // Any exception is swallowed, so callers get whatever keys were added before it.
        try {
            result.put("face_app_id", faceAppId)
            result.put("face_scene", scene)
            result.put("face_veri_ticket", ticket)
            result.put("face_sdk_data", sdkData)
        } catch (e: Exception) {

        }
        return result
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
