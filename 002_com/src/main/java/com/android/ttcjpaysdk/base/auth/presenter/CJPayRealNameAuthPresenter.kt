/*
 * Sends requests for two real-name authorization gateway methods, each built as a small JSON body
 * tagged with the merchant id given at construction (empty when null). Both public methods pass
 * through sendRequest. sendRequest posts a form to the integrated server domain plus "/gateway-u"
 * and registers the request with the inherited addRequest.
 */
package com.android.ttcjpaysdk.base.auth.presenter

import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.CJPayNetworkPresenter
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONObject

class CJPayRealNameAuthPresenter(private var merchantId: String?, private var appId: String?) : CJPayNetworkPresenter() {

    fun fetchAuthInfo(scene: String?, callback: ICJPayCallback) {
        val jsonObject = JSONObject()
        jsonObject.put("merchant_id", merchantId ?: "")
        jsonObject.put("scene", scene ?: "")
        sendRequest(jsonObject, "tp.customer.query_auth_info", callback)
    }

    fun createAuthorization(authorizeItem: Int, callback: ICJPayCallback) {
        val jsonObject = JSONObject()
        jsonObject.put("merchant_id", merchantId ?: "")
        jsonObject.put("authorize_item", authorizeItem)
        sendRequest(jsonObject, "tp.customer.api_create_authorization", callback)
    }

    /**
     * Serializes params to a string and wraps it with the method name via getHttpData. appId
     * becomes "" when null, while merchantId is passed through unchanged, null included. Headers
     * take the host's extra header map only when host info is present.
     */
    private fun sendRequest(params: JSONObject, methodName: String, callback: ICJPayCallback?) {
        val url = "${CJPayParamsUtils.getIntegratedServerDomain()}/gateway-u"
        val paramString = params.toString()
        val httpData = CJPayParamsUtils.getHttpData(
            methodName,
            paramString,
            appId ?: "",
            merchantId
        )
        val netHeaders = CJPayParamsUtils.getNetHeaderData(url, methodName, CJPayRealNameAuthService.getHostInfo()?.extraHeaderMap)
        val request = CJPayNetworkManager.postForm(url, httpData, netHeaders, callback)
        addRequest(request)
    }

}
