/*
 * Builds the request bodies for the two steps of continuing a payment, querying the available pay
 * types and creating the trade again, and sends them through ContinuePayModel. Both steps put the
 * process info taken from the checkout activity's shared response bean into the body. Each result
 * goes back to the root view only when that view implements the matching ContinuePayContract
 * sub-interface; otherwise the safe cast yields null and the result is dropped.
 */
package com.android.ttcjpaysdk.thirdparty.counter.presenter

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.thirdparty.counter.ContinuePayContract
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.model.ContinuePayModel
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontVerifyPageInfo

import org.json.JSONArray
import org.json.JSONObject

/**
 * 补充支付方式P
 */
class ContinuePayPresenter(model: ContinuePayModel, view: ContinuePayContract) : BasePresenter<ContinuePayModel, ContinuePayContract>(model,view) {

    /**
     * Method names passed to the model, which uses each one for both the URL and the form data.
     */
    companion object {
        const val BYTEPAY_CASHDESK_QUERY_PAY_TYPE = "bytepay.cashdesk.query_pay_type"
        const val BYTEPAY_CASHDESK_TRADE_CREATE_AGAIN = "bytepay.cashdesk.trade_create_again"
    }

    fun queryPayType(){
        val param = JSONObject().apply {
            safePut("process_info", getProcessInfo())
        }
        // If getModel() returns null, no request is sent and the view is never notified.
        getModel()?.request(BYTEPAY_CASHDESK_QUERY_PAY_TYPE, param, object : ICJPayNetWorkCallback<FrontPreTradeInfo> {
            override fun onSuccess(result: FrontPreTradeInfo) {
                (getRootView() as? ContinuePayContract.FetchMethodListView)?.onGetMethodListSuccess(result)
            }

            // Failures go to the same view type as successes, carrying the callback's error code
            // and message.
            override fun onFailure(errorCode: String, errorMessage: String) {
                (getRootView() as? ContinuePayContract.FetchMethodListView)?.onGetMethodListFailed(errorCode, errorMessage)
            }

        })
    }

    fun tradeCreateAgain(businessScene: String, bankCardId: String, voucherNoList: JSONArray, extParam: String) {
        val param = JSONObject().apply {
            safePut("process_info", getProcessInfo())
            safePut("business_scene", businessScene)
            safePut("bank_card_id", bankCardId)
            safePut("voucher_no_list", voucherNoList)
            safePut("ext_param", extParam)
            // Risk info is computed at call time from the application context and serialised with
            // toJson.
            safePut("risk_info", CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(CJPayHostInfo.applicationContext,false).toJson())
        }
        getModel()?.request(BYTEPAY_CASHDESK_TRADE_CREATE_AGAIN,param,object : ICJPayNetWorkCallback<FrontVerifyPageInfo>{
            override fun onSuccess(result: FrontVerifyPageInfo) {
                (getRootView() as? ContinuePayContract.TradeCreateAgainView)?.onCreateSuccess(result)
            }

            override fun onFailure(errorCode: String, errorMessage: String) {
                (getRootView() as? ContinuePayContract.TradeCreateAgainView)?.onCreateFailed(errorCode, errorMessage)
            }

        })
    }
    /**
     * Copies process_id, create_time and the nested process_info value from the checkout response.
     * When no response bean is stored yet, it returns an empty object, so callers still send
     * process_info as {}.
     */
    private fun getProcessInfo(): JSONObject {
        val processInfo = JSONObject()
        val mCheckoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
        if (mCheckoutResponseBean != null) {
            processInfo.safePut("process_id", mCheckoutResponseBean.process_info.process_id)
            processInfo.safePut("create_time", mCheckoutResponseBean.process_info.create_time)
            processInfo.safePut("process_info", mCheckoutResponseBean.process_info.process_info)
        }
        return processInfo
    }
}
