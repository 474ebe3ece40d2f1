/*
 * Holds the values a new-card step passes along (process info, sign number, token, response code,
 * face-verify info and button info) and turns them into JSON. Each property setter and toJSON
 * first call PatchProxy.proxy with the shared changeQuickRedirect from the companion object. The
 * normal body runs only when that call returns null. Constructor defaults give empty strings and
 * freshly built info objects.
 */
package com.android.ttcjpaysdk.thirdparty.data

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class CJPayNewCardData constructor(process_info: String = "", sign_no: String = "", token: String = "", payResponseCode: String = "", faceVerifyInfo: CJPayFaceVerifyInfo = CJPayFaceVerifyInfo(), button_info: CJPayButtonInfo = CJPayButtonInfo()) : CJPayObject {
    // A non-null proxy result means a hotfix patch has taken over the call.
    var process_info = process_info
        set(value) {
            // When patched, the assignment is skipped, so the backing field keeps its previous
            // value. The other setters follow the same rule.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "88affc11555ca2e442c2963e03be76fb") == null) {
                field = value
            }
        }

    var sign_no = sign_no
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "10ae797fcbd902cfc48d978b2cf01d23") == null) {
                field = value
            }
        }

    var token = token
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "2efee468180594b4736d5e5073ea822e") == null) {
                field = value
            }
        }

    var payResponseCode = payResponseCode
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "233a4356d33c33a21464ad737e9a59af") == null) {
                field = value
            }
        }

    var faceVerifyInfo = faceVerifyInfo
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "c120c3ab65a351b5f86efdcd8c93a144") == null) {
                field = value
            }
        }

    var button_info = button_info
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, "80399444569c0b2717f895dc28ad2001") == null) {
                field = value
            }
        }

    fun toJSON(): JSONObject {
        // The argument array is empty because toJSON takes no parameters. A non-null patch result
        // is cast straight to JSONObject and returned.
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "b9715b01b36bd5d71ce8ed47cf42d00c")
        // Otherwise the object is cast to CJPayObject through ZeusTransformUtils.preCheckCast and
        // handed to CJPayJsonParser.toJsonObject to build the JSON.
        return if (patchProxyResult != null) patchProxyResult.result as JSONObject else CJPayJsonParser.toJsonObject(ZeusTransformUtils.preCheckCast(this, CJPayObject::class.java, "jaldalix.plugin.union") as CJPayObject)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
