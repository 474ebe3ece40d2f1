/*
 * Runs a trade query through the model and passes the outcome to the query view. A success hands
 * over the TradeQueryBean, which may be null, and a failure hands over only the error message.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel

import org.json.JSONObject

class CJPayCompletePresenter : BasePresenter<CJPayCounterModel, CJPayCounterContract.CJPayQueryView>() {

    fun tradeQuery(params: Map<String, String>?, bdPayParamJson: JSONObject?) {
        // When getModel() returns null, no request is made and the view is never called back.
        getModel()?.getTradeQueryData(params, bdPayParamJson, object : ICJPayNetWorkCallback<TradeQueryBean> {
            override fun onSuccess(result: TradeQueryBean?) {
                getRootView()?.tradeQuerySuccess(result)
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                // errorCode is dropped here, so the view cannot tell failures apart by code.
                getRootView()?.tradeQueryFailure(errorMessage)
            }
        })
    }
}
