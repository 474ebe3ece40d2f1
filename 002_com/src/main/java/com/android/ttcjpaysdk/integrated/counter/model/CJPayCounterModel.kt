package com.android.ttcjpaysdk.integrated.counter.model

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.network.ICJPayParserCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.OuterPayParamResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import org.json.JSONObject

/**
 * The integrated counter's requests to the cashier gateway: create the trade from the host's
 * order, confirm a pay type for it, query it, and fetch the pay params a token stands for.
 */
class CJPayCounterModel : MvpModel() {

    /** params: the host's order (merchant, order no., amount, ...), sent as the biz content. */
    fun getTradeCreateData(params: Map<String, String>?, callback: ICJPayNetWorkCallback<CounterResponseBean>?,
                           parserCallback: ICJPayParserCallback? = null) {
        val biz = JSONObject((params ?: emptyMap()) as Map<*, *>)
        biz.put("risk_info", CJPayCommonParamsBuildUtils.getHttpRiskInfo().toJson())
        post("tp.cashier.trade_create", biz.toString(), callback, parserCallback)
    }

    /** params: the chosen pay type (pay_type, scene, card_no (the card's bank_card_id), promotion_process, ...). */
    fun getTradeConfirmData(params: Map<String, String>?, callback: ICJPayNetWorkCallback<CounterTradeConfirmResponseBean>?) {
        val p = params ?: emptyMap()
        val biz = CJPayCommonParamsBuildUtils.getTradeConfirmBizContentParams(ShareData.checkoutResponseBean, p["scene"],
            p["pay_type"], p["card_no"], p["promotion_process"], p["combine_type"], p["credit_pay_installment"])
        post("tp.cashier.trade_confirm", if (biz == null) "{}" else CJPayJsonParser.toJsonObject(biz).toString(), callback, null)
    }

    /** Queries the trade being paid (its trade no.), with the wallet's pay params when there are some. */
    fun getTradeQueryData(params: Map<String, String>?, bdPayParamJson: JSONObject?, callback: ICJPayNetWorkCallback<TradeQueryBean>?) {
        val biz = JSONObject((params ?: emptyMap()) as Map<*, *>)
        ShareData.checkoutResponseBean?.data?.trade_info?.trade_no?.let { biz.put("trade_no", it) }
        if (bdPayParamJson != null) {
            biz.put("bd_pay_params", bdPayParamJson)
        }
        post("tp.cashier.trade_query", biz.toString(), callback, null)
    }

    fun getPayParams(token: String?, callback: ICJPayNetWorkCallback<OuterPayParamResponseBean>?) {
        post("tp.cashier.get_pay_params", JSONObject().put("token", token ?: "").toString(), callback, null)
    }

    private fun <T> post(method: String, bizContent: String, callback: ICJPayNetWorkCallback<T>?, parserCallback: ICJPayParserCallback?) {
        val url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.getIntegratedServerDomainAPI())
        val data = CJPayCommonParamsBuildUtils.getHttpData(method, bizContent, ShareData.hostInfo?.appId)
        val headers = CJPayCommonParamsBuildUtils.getNetHeaderData(url, method)
        addRequest(CJPayNetworkManager.postForm(url, data, headers, callback, parserCallback))
    }
}
