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
import org.json.JSONObject

/**
 * Pays the trade with the card just bound: sends the pay parameters the sign step handed back,
 * and hands the answer to the handler CJPayNewCardResponseFactory picks for its code. The checks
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

    private fun pay(payParams: String) {
        val hostInfo = CJPayBindCardProvider.hostInfo
        val url = CJPayParamsUtils.getHttpUrl(METHOD, CJPayParamsUtils.HostAPI.BDPAY)
        CJPayNetworkManager.postForm(url,
                CJPayParamsUtils.getHttpData(METHOD, payParams, hostInfo?.appId ?: "", hostInfo?.merchantId ?: ""),
                CJPayParamsUtils.getNetHeaderData(url, METHOD, hostInfo?.extraHeaderMap),
                object : ICJPayCallback {
                    override fun onResponse(json: JSONObject?) = handle(json)

                    override fun onFailure(json: JSONObject?) = handle(json)
                })
    }

    private fun handle(json: JSONObject?) {
        val response = json?.optJSONObject("response") ?: JSONObject()
        val bean = CJPayJsonParser.fromJson(response, CJPayNewCardBean::class.java) ?: CJPayNewCardBean()
        bean.payParams = response
        runOnUiThread {
            CJPayNewCardResponseFactory.getResponseProcess(this, bean.code ?: "").dealWithResponse(bean, null)
        }
    }

    companion object {
        const val PARAM_PAY_PARAMS = "param_pay_params"
        const val PARAM_UID = "param_uid"
        private const val METHOD = "bytepay.cashdesk.trade_confirm"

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
