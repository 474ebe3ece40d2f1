/*
 * Handles the reply to the two-element identity check: it parses the server response, picks what
 * the user sees next, and reports analytics events through the owning fragment. Every path reads
 * state from the same fragment: its loading wrapper, its host activity, its bind-card beans and
 * its shared log parameters. On success it opens bank-card type selection and posts a delayed
 * task. Two error codes have their own screens, and any other error shows a dialog. A transport
 * failure goes to onFailure, which shows a generic error and logs a failed click.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySelectBankCardTypeActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import jaldalix.plugin.union.R
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the fragment strongly, so the callback can read its wrapper, activity and beans when the
 * reply arrives.
 */
class UploadTwoElementsCallback(
    val fragment: CJPayTwoElementsFragment,
    private val name: String,
    private val lableType: String,
    private val idNo: String
) : ICJPayCallback {

    override fun onResponse(jsonObj: JSONObject?) {
        // Hot-patch hook: a patch that handles this call replaces the method body
        if (PatchProxy.proxy(
                arrayOf<Any?>(jsonObj),
                this,
                changeQuickRedirect,
                false,
                "fe05114d640ea86cd25355e60243af77"
            ) != null
        ) {
            return
        }
        try {
            // The spinner is hidden first, so it is cleared even when parsing below returns early.
            this.fragment.twoElementsWrapper.setLoadingView(false)
            val response =
                CJPayResponseUtils.getResponse(jsonObj) ?: return
            val verifyBean =
                CJPayJsonParser.fromJson(response, CJPayTwoAuthVerifyBean::class.java) ?: return

            if (verifyBean.isResponseOK) {
                // These are the success click values: result 1, with the fixed flow flags that
                // every event in this class shares.
                val map = hashMapOf<String, Any>(
                    "result" to 1,
                    "button_name" to 1,
                    "is_onestep" to 1,
                    "needidentify" to 1,
                    "haspass" to 0,
                    "show_onestep" to 0
                )
                CJPayTwoAuthLogUtil.logEvent(
                    "wallet_two_elements_identified_page_next_click",
                    this.fragment.setCommonParams(map)
                )

                // Opens card-type selection with the fragment's independent-bind flag and its
                // current bind-card data.
                CJPaySelectBankCardTypeActivity.startSelectBankCardTypeActivity(
                    this.fragment.activity,
                    this.fragment.mFromIndependentBindCard,
                    this.fragment.bindCardBean,
                    this.fragment.bindCardInfo
                )
                // Posted on flLayout, so the runnable, which gets this callback, runs on that
                // view's UI thread 500 ms after the new screen is started.
                this.fragment.twoElementsWrapper.flLayout.postDelayed(UploadTwoElementsRunnable(
                    this
                ), 500L)
            } else {
                // The literal comes first, so a null code compares false instead of throwing.
                if ("MP010032" == verifyBean.code) {
                    // Builds a bean for a card screen that is not authed and has no password,
                    // marked to go to set-password. It carries the server's sign order number and
                    // the masked name, ID and mobile from the fragment's data.
                    val cardConfirmBean = CJPayCardAddBean()
                    cardConfirmBean.url_params.is_authed = "0"
                    cardConfirmBean.url_params.is_set_pwd = "0"
                    cardConfirmBean.url_params.sign_order_no = verifyBean.sign_order_no
                    cardConfirmBean.url_params.id_name_mask =
                        this.fragment.codeBillBean?.busi_authorize_info?.busi_auth_info?.id_name_mask
                    cardConfirmBean.url_params.id_code_mask =
                        this.fragment.codeBillBean?.busi_authorize_info?.busi_auth_info?.id_code_mask
                    cardConfirmBean.url_params.mobile_mask = this.fragment.bindCardBean?.mobileMask
                    cardConfirmBean.url_params.smch_id = this.fragment.bindCardBean?.smchId
                    cardConfirmBean.goSetPwd = true
                    cardConfirmBean.isNeedCardInfo =
                        this.fragment.bindCardBean?.isNeedCardInfo!!
                    cardConfirmBean.authorizeClicked = true
                    // Adds the fragment's log parameters to the bean before it is handed to the
                    // next activity.
                    this.fragment.setLogParams(cardConfirmBean)

                    CJPayCardBinActivity.startCardBinActivity(
                        this.fragment.activity,
                        this.fragment.mFromIndependentBindCard,
                        cardConfirmBean
                    )
                } else if ("MP010033" == verifyBean.code && "1" == verifyBean.button_info.button_status) {
                    val fragmentActivity = this.fragment.activity

                    // The type check also rules out null. If the fragment sits in any other
                    // activity, this code shows no dialog and logs nothing here.
                    if (fragmentActivity != null && fragmentActivity is CJPayTwoElementsAuthActivity) {
                        fragmentActivity.showConflictDialog(
                            verifyBean.button_info,
                            verifyBean.button_info.find_pwd_url
                        )
                        // Errors while logging are swallowed, so a reporting failure cannot undo
                        // the dialog that is already shown.
                        try {
                            val params: JSONObject? =
                                CJPayParamsUtils.getCommonLogParams(
                                    CJPayBindCardProvider.hostInfo?.merchantId,
                                    CJPayBindCardProvider.hostInfo?.appId
                                )
                            val jsonObject = JSONObject()
                            try {
                                jsonObject.put("needidentify", 1)
                                jsonObject.put("haspass", 0)
                                jsonObject.put("is_onestep", 1)
                                jsonObject.put("show_onestep", 0)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // The impression is reported with common merchant and app parameters
                            // from the provider's host info, plus the four flow flags.
                            CJPayBindCardLogUtils.doReport(
                                "wallet_businesstopay_auth_fail_imp",
                                params,
                                jsonObject
                            )
                        } catch (e: Exception) {
                        }
                    }
                } else if (verifyBean.button_info.page_desc.length > 0) {
                    this.fragment.twoElementsWrapper.showErrorDialog(this.fragment.activity!!,
                        verifyBean.button_info.page_desc)
                    // The error click event carries the server code and message, with result 0.
                    val map = hashMapOf<String, Any>(
                        "result" to 0,
                        "button_name" to 1,
                        "error_code" to verifyBean.code,
                        "error_msg" to verifyBean.msg,
                        "is_onestep" to 1,
                        "needidentify" to 1,
                        "haspass" to 0,
                        "show_onestep" to 0
                    )
                    CJPayTwoAuthLogUtil.logEvent(
                        "wallet_two_elements_identified_page_next_click",
                        this.fragment.setCommonParams(map)
                    )
                } else {
                    // If the string lookup yields null, toString() turns it into the text "null"
                    // rather than failing.
                    this.fragment.twoElementsWrapper.showErrorDialog(this.fragment.activity!!,
                        this.fragment.activity?.resources?.getString(R.string.cj_pay_server_error_toast).toString())
                    val map = hashMapOf<String, Any>(
                        "result" to 0,
                        "button_name" to 1,
                        "error_code" to verifyBean.code,
                        "error_msg" to verifyBean.msg,
                        "is_onestep" to 1,
                        "needidentify" to 1,
                        "haspass" to 0,
                        "show_onestep" to 0
                    )
                    CJPayTwoAuthLogUtil.logEvent(
                        "wallet_two_elements_identified_page_next_click",
                        this.fragment.setCommonParams(map)
                    )
                }
            }

            // For example, a response that is OK logs result 1, and one with code MP010032 logs
            // result 0.
            val status = if (verifyBean.isResponseOK) 1 else 0
            val map = hashMapOf<String, Any>(
                "result" to status,
                "error_code" to verifyBean.code,
                "error_msg" to verifyBean.msg,
                "is_onestep" to 1,
                "needidentify" to 1,
                "haspass" to 0,
                "show_onestep" to 0,
                "url" to "bytepay.member_product.verify_identity_info"
            )
            // Logged after every branch, success or error, so each parsed reply produces exactly
            // one auth-result event.
            CJPayTwoAuthLogUtil.logEvent(
                "wallet_businesstopay_auth_result",
                this.fragment.setCommonParams(map)
            )
            // Logged only for the MP010032 and MP010033 conflict paths, which log no click event
            // above.
            val clickMap = hashMapOf<String, Any>(
                "result" to 0,
                "button_name" to 1,
                "error_code" to verifyBean.code,
                "error_msg" to verifyBean.msg,
                "is_onestep" to 1,
                "needidentify" to 1,
                "haspass" to 0,
                "show_onestep" to 0
            )
            // This repeats the two branch conditions above, so the click event is logged once per
            // reply. The other error branches already logged their own.
            if ("MP010032" == verifyBean.code ||
                ("MP010033" == verifyBean.code && "1" == verifyBean.button_info.button_status)) {
                CJPayTwoAuthLogUtil.logEvent(
                    "wallet_two_elements_identified_page_next_click",
                    this.fragment.setCommonParams(clickMap)
                )
            }
        } catch (th: Throwable) {
        }
    }

    /**
     * Called when the request itself fails. It hides loading, shows the generic server-error
     * dialog, and logs a failed click using the error_code and error_msg fields of the payload.
     */
    override fun onFailure(jsonObj: JSONObject?) {
        // Hot-patch hook: a patch that handles this call replaces the method body
        if (PatchProxy.proxy(
                arrayOf<Any?>(jsonObj),
                this,
                changeQuickRedirect,
                false,
                "da83c0fb0cd0d0b9a29166db550cdf0e"
            ) != null
        ) {
            return
        }
        try {
            // UI steps sit in their own try, so a failure showing the dialog does not stop the
            // click event below.
            this.fragment.twoElementsWrapper.setLoadingView(false)
            this.fragment.twoElementsWrapper.showErrorDialog(this.fragment.activity!!,
                this.fragment.getStringRes(
                    this.fragment.context,
                    R.string.cj_pay_server_error_toast
                ))
        } catch (th: Throwable) {
        }
        // optString yields an empty string for a missing key, so absent error fields are logged as
        // empty values.
        val map = hashMapOf<String, Any>(
            "result" to 0,
            "button_name" to 1,
            "error_code" to jsonObj!!.optString("error_code"),
            "error_msg" to jsonObj.optString("error_msg"),
            "is_onestep" to 1,
            "needidentify" to 1,
            "haspass" to 0,
            "show_onestep" to 0
        )
        CJPayTwoAuthLogUtil.logEvent(
            "wallet_two_elements_identified_page_next_click",
            this.fragment.setCommonParams(map)
        )
    }

    companion object {
        /**
         * Static field so PatchProxy can find the hook without an instance, and each proxy call
         * above checks it first.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
