/*
 * Builds the click listener for error-dialog buttons. The listener captures the dialog, host
 * activity and ids. On a click it runs the caller's callback, dismisses the dialog and then acts
 * on the integer action code. Some codes record a result code with CJPayCallBackCenter and go
 * back, some only go back, and code 6 opens a web page through the H5 service. Code 4 does nothing
 * more.
 */
package com.android.ttcjpaysdk.thirdparty.utils

import android.app.Activity
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

import kotlin.jvm.JvmStatic

object CJPayErrorDialogUtils {
    @JvmStatic
    fun getErrorClickListener(
        action: Int,
        dialog: CJPayCommonDialog?,
        activity: Activity?,
        merchantId: String?,
        appId: String?,
        onErrorDialogBtnClick: View.OnClickListener?
    ): View.OnClickListener {
        return object : View.OnClickListener {
            private val btnListener = onErrorDialogBtnClick
            private val hostActivity = activity

            // Runs the button callback, dismisses the dialog, then handles the action code
            override fun onClick(v: View?) {
                btnListener?.onClick(v)
                dialog?.dismiss()
                // With no activity, a click only runs the callback and dismisses the dialog.
                hostActivity?.run {
                    when (action) {
                        1 -> {
                            // The result code is stored first, then the callback info is read back
                            // from the pay result, so the code is set before the back press.
                            CJPayCallBackCenter.getInstance().setResultCode(104).callBackInfo = CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo()
                            onBackPressed()
                        }
                        2 -> {
                            onBackPressed()
                        }
                        // Action 4 leaves the activity open; only the callback and dismiss have
                        // run.
                        4 -> {}
                        5 -> {
                            onBackPressed()
                        }
                        3 -> {
                            // Same as action 1 but records result code 113 instead of 104.
                            CJPayCallBackCenter.getInstance().setResultCode(113).callBackInfo = CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo()
                            onBackPressed()
                        }
                        6 -> {
                            // The URL is built from the server domain plus the setpass guide path,
                            // with merchant_id and app_id as query parameters.
                            val openUrl = CJPayParamsUtils.getBDServerDomain() + "/usercenter/setpass/guide?merchant_id=" + merchantId + "&app_id=" + appId
                            val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                            // If no H5 service is registered, nothing opens and the activity stays
                            // in place.
                            h5Service?.run {
                                val h5ParamBuilder = H5ParamBuilder()
                                        .setContext(hostActivity)
                                        .setUrl(openUrl)
                                startH5(h5ParamBuilder)
                            }
                        }
                        else -> {
                            if (CJPayCallBackCenter.getInstance().getPayResult() == null) {
                                CJPayCallBackCenter.getInstance().setResultCode(104).callBackInfo = CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo()
                            }
                            // Any action code not listed above ends by pressing back.
                            onBackPressed()
                        }
                    }
                }
            }
        }
    }
}
