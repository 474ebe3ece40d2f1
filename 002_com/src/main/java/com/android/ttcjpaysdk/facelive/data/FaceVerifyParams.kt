/*
 * Holds face-verification inputs as mutable fields that default to empty strings, zero, false and
 * an empty JSONObject.
 */
package com.android.ttcjpaysdk.facelive.data

import com.android.ttcjpaysdk.base.json.CJPayObject

import org.json.JSONObject

class FaceVerifyParams (
    var serverSource : String = "",
    var clientSource : Int = 0,
    var orderId: String = "",
    var liveRoute: String = "",
    var isShowDialog: Boolean = false,
    var hostInfo : JSONObject = JSONObject()
) : CJPayObject
