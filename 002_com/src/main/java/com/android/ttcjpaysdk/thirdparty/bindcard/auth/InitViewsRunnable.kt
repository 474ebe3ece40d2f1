/*
 * Runs the real-name authorization step for the two-elements page. It serializes the bill's
 * busi_authorize_info to JSON and passes it to openRealNameAuth, then reacts to the result. On
 * success it sets authStatus to true and uploads the masked name, ID code and ID type. Cancel and
 * other results set authStatus to false, and logout only shows a toast.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback

class InitViewsRunnable(private val fragment: CJPayTwoElementsFragment) : Runnable {

    override fun run() {
        // Only an existing activity that is finishing stops the run; a null activity still goes on
        // to openRealNameAuth.
        if (fragment.activity != null && fragment.activity!!.isFinishing) {
            return
        }
        fragment.openRealNameAuth(
            activity = fragment.activity,
            attributes = CJPayJsonParser.toJsonObject(fragment.codeBillBean?.busi_authorize_info).toString(),
            callback = object : TTCJPayRealNameAuthCallback {
                override fun onAuthResult(result: TTCJPayRealNameAuthCallback.AuthResult?) {
                    // A null result leaves authStatus unchanged.
                    if (result == null) {
                        return
                    }
                    when (result) {
                        TTCJPayRealNameAuthCallback.AuthResult.AUTH_SUCCESS -> {
                            fragment.authStatus = true
                            // Calling toString on a nullable chain yields the text "null" when any
                            // link is null, so the upload always receives non-null strings.
                            val idName: String = fragment.codeBillBean?.busi_authorize_info?.busi_auth_info?.id_name_mask.toString()
                            val idNumber: String = fragment.codeBillBean?.busi_authorize_info?.busi_auth_info?.id_code_mask.toString()
                            val idType: String = fragment.codeBillBean?.busi_authorize_info?.busi_auth_info?.id_type.toString()
                            fragment.uploadTwoElements(
                                name = idName,
                                idNo = idNumber,
                                lableType = idType
                            )
                        }

                        // 用户未同意
                        TTCJPayRealNameAuthCallback.AuthResult.AUTH_CANCEL -> {
                            fragment.authStatus = false
                        }

                        // Logout shows a toast and leaves authStatus unchanged.
                        TTCJPayRealNameAuthCallback.AuthResult.LOGOUT_ACCOUNT -> {
                            CJPayBasicUtils.displayToast(fragment.context, "注销成功")
                        }
                        else -> {
                            fragment.authStatus = false
                        }
                    }
                }
            }
        )
    }
}
