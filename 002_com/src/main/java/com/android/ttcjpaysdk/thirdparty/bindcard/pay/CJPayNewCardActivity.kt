package com.android.ttcjpaysdk.thirdparty.bindcard.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayNewCardBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardManager
import org.json.JSONObject

/**
 * Pays the trade with the card just bound: sends the pay parameters the sign step handed back,
 * asks a paid trade's state (the query_trade_no of the caller's configs) and hands the answer, with
 * that query's, to the handler CJPayNewCardResponseFactory picks for its code. The checks
 * passed on the way (ID upload, face) are kept in checkList for the result's logs.
 */
class CJPayNewCardActivity : BaseActivity() {
    var checkList: String = ""
        private set

    fun setCheckName(name: String) {
        checkList = if (checkList.isEmpty()) name else "$checkList,$name"
    }

    override fun getLayout(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payParams = intent?.getStringExtra(PARAM_PAY_PARAMS) ?: ""
        pay(payParams)
    }

    private fun pay(payParams: String) = post(METHOD, payParams) { json ->
        val response = json?.optJSONObject("response") ?: JSONObject()
        val bean = CJPayJsonParser.fromJson(response, CJPayNewCardBean::class.java) ?: CJPayNewCardBean()
        bean.payParams = response
        val tradeNo = CJPayBindCardManager.getPayNewCardCallback()?.getPayNewCardConfigs()?.optString("query_trade_no") ?: ""
        if (bean.isResponseOK && tradeNo.isNotEmpty()) {
            post(QUERY_METHOD, JSONObject().put("trade_no", tradeNo).toString()) { query -> handle(bean, query?.optJSONObject("response")) }
        } else {
            handle(bean, null)
        }
    }

    private fun post(method: String, data: String, done: (JSONObject?) -> Unit) {
        val hostInfo = CJPayBindCardProvider.hostInfo
        val url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY)
        CJPayNetworkManager.postForm(url,
                CJPayParamsUtils.getHttpData(method, data, hostInfo?.appId ?: "", hostInfo?.merchantId ?: ""),
                CJPayParamsUtils.getNetHeaderData(url, method, hostInfo?.extraHeaderMap),
                object : ICJPayCallback {
                    override fun onResponse(json: JSONObject?) = done(json)

                    override fun onFailure(json: JSONObject?) = done(json)
                })
    }

    private fun handle(bean: CJPayNewCardBean, tradeQuery: JSONObject?) {
        runOnUiThread {
            CJPayNewCardResponseFactory.getResponseProcess(this, bean.code ?: "").dealWithResponse(bean, tradeQuery)
        }
    }

    companion object {
        const val PARAM_PAY_PARAMS = "param_pay_params"
        const val PARAM_UID = "param_uid"
        private const val METHOD = "bytepay.cashdesk.trade_confirm"
        private const val QUERY_METHOD = "bytepay.cashdesk.trade_query"

        @JvmStatic
        fun gotoPayNewCardActivity(activity: Activity?, payParams: String?, uid: String?) {
            activity ?: return
            val intent = Intent(activity, CJPayNewCardActivity::class.java)
            intent.putExtra(PARAM_PAY_PARAMS, payParams ?: "")
            intent.putExtra(PARAM_UID, uid ?: "")
            activity.startActivity(intent)
        }
    }
}
