package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.text.TextUtils
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayVerifyLiveDetectBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignBankUrlResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam
import jaldalix.plugin.union.R
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {
    private lateinit var presenter: CJPayBindCardPresenter
    private lateinit var newUserQuickBindCardWrapper: CJPayNewUserQuickBindCardWrapper
    private var mCJPayOneKeySignOrderResponse: CJPayOneKeySignOrderResponseBean? = null

    private var bindCardBean: QuickBindCardAdapterBean? = null
    private var memberBizOrderNo: String = ""
    private var cardType: String = "DEBIT"

    fun fetchOneKeySignBankUrl() {
        // Returns silently when the host is gone, there is no network, or no sign order with a
        // non-empty member_biz_order_no exists. This guard is what makes the non-null assertion on
        // the request parameters hold.
        if (this.activity == null || this.activity?.isFinishing == true || !CJPayBasicUtils.isNetworkAvailable(
                this.activity
            ) || mCJPayOneKeySignOrderResponse == null || TextUtils.isEmpty(
                mCJPayOneKeySignOrderResponse?.member_biz_order_no
            )
        ) {
            return
        }


        val fetchOneKeySignBankUrlCallback =
            object : ICJPayNetWorkCallback<CJPayOneKeySignBankUrlResponseBean> {
                override fun onSuccess(result: CJPayOneKeySignBankUrlResponseBean?) {
                    // A late response after the activity has finished is dropped, so the loading
                    // flags are not reset in that case.
                    if (this@CJPayNewUserQuickBindCardFragment.activity == null || this@CJPayNewUserQuickBindCardFragment.activity?.isFinishing == true) return

                    if (result != null && result.isResponseOK() == true) {
                        goToQuickBindCard(result.bank_url, result.post_data)
                    } else if (result != null && "1" == result.button_info.button_status) {
                        if (activity is CJPayTwoElementsAuthActivity) {
                            (activity as CJPayTwoElementsAuthActivity).showErrorDialog(
                                result.button_info,
                                result.code,
                                result.button_info.page_desc,
                                if (bindCardBean == null) "" else bindCardBean?.bankName,
                                getBankType(cardType),
                                if (bindCardBean == null) "" else getBankTypeList(bindCardBean?.cardType),
                                if (bindCardBean != null && bindCardBean?.isAuth == true) 0 else 1,
                                if (bindCardBean != null && bindCardBean?.hasPassword == true) 1 else 0
                            )
                        }
                    } else {
                        // Falls back to the generic network message when the response is null or
                        // has an empty msg.
                        CJPayBasicUtils.displayToast(
                            activity,
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                result.msg
                            } else {
                                activity?.resources?.getString(R.string.cj_pay_network_exception)
                            }
                        )
                    }
                    // Every branch that reaches here clears the loading state set when the request
                    // was sent.
                    setNextBtnLoading(false)
                    setIsQueryConnecting(false)
                }

                override fun onFailure(errorCode: String, errorMessage: String) {
                    if (this@CJPayNewUserQuickBindCardFragment.activity == null
                        || this@CJPayNewUserQuickBindCardFragment.activity?.isFinishing == true
                    ) {
                        return
                    }
                    CJPayBasicUtils.displayToast(
                        activity,
                        this@CJPayNewUserQuickBindCardFragment.activity?.resources?.getString(R.string.cj_pay_network_exception)
                    )
                    setNextBtnLoading(false)
                    setIsQueryConnecting(false)
                }
            }
        val requestParams = HashMap<String, Any>()
        requestParams["member_biz_order_no"] = mCJPayOneKeySignOrderResponse!!.member_biz_order_no
        // exts is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(getExtsStr())) {
            requestParams["exts"] = getExtsStr()
        }
        presenter.fetchOneKeySignBankUrl(
            requestParams,
            fetchOneKeySignBankUrlCallback
        )
        // Set after dispatch; both callbacks clear these unless the activity has finished.
        setNextBtnLoading(true)
        setIsQueryConnecting(true)
    }


    private fun goToFaceCompare(cjPayFaceVerifyParam: CJPayFaceVerifyParam) {
        // Without a network the method returns before any loading view is shown.
        if (!CJPayBasicUtils.isNetworkAvailable(this.context)) {
            return
        }

        val verifyLiveDetectCallback = object : ICJPayNetWorkCallback<CJPayVerifyLiveDetectBean> {
            override fun onSuccess(result: CJPayVerifyLiveDetectBean?) {
                if (result != null) {
                    if (result.isVerifySuccess == true) {
                        // A passed check reuses the bank URL and post data from the stored sign
                        // order, not from this result.
                        goToQuickBindCard(mCJPayOneKeySignOrderResponse?.bank_url, mCJPayOneKeySignOrderResponse?.post_data)
                    } else if (result.isNeedRetry == true) {
                        // When neither success nor retry is flagged, only the loading is hidden.
                        goToLiveBodyDetectAgain(result)
                    }
                } else {
                    CJPayBasicUtils.displayToast(activity, null)
                }
                hideLoading()
                // With a null result, put() with a null value leaves "response" absent, so an
                // empty object is logged.
                try {
                    val responseJsonObj = JSONObject()
                    responseJsonObj.put("response", result?.toJSON())
                    logFaceCompareResult(cjPayFaceVerifyParam, responseJsonObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(errorCode: String, errorMessage: String) {
                hideLoading()
                // Loading is hidden and the result logged even when the activity is gone; only the
                // toast is skipped.
                if (this@CJPayNewUserQuickBindCardFragment.activity != null
                    && this@CJPayNewUserQuickBindCardFragment.activity?.isFinishing != true
                ) {
                    CJPayBasicUtils.displayToast(activity, errorMessage)
                }

                val responseJsonObj = JSONObject()
                logFaceCompareResult(cjPayFaceVerifyParam, responseJsonObj)
            }
        }

        // The verifyLiveDetect callbacks hide loading on both success and failure.
        newUserQuickBindCardWrapper.setLoadingView(true)
        val requestParams = HashMap<String, Any>()
        requestParams["out_trade_no"] = memberBizOrderNo
        requestParams["ailab_app_id"] = cjPayFaceVerifyParam.face_app_id
        requestParams["scene"] = cjPayFaceVerifyParam.face_scene
        requestParams["live_detect_data"] = cjPayFaceVerifyParam.face_sdk_data
        requestParams["ticket"] = cjPayFaceVerifyParam.face_veri_ticket
        presenter.verifyLiveDetect(requestParams, verifyLiveDetectCallback)
    }

}
