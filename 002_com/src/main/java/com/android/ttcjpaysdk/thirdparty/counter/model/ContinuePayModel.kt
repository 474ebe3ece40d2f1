/*
 * Sends a form POST to the BDPAY host for a given cashdesk method name, building the URL, form
 * data and headers from that name and the checkout activity's shared host info.
 */
package com.android.ttcjpaysdk.thirdparty.counter.model

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity

import org.json.JSONObject

class ContinuePayModel : MvpModel() {

    fun <T> request(methodName: String, param: JSONObject, callback: ICJPayNetWorkCallback<T>) {
        val url: String = CJPayParamsUtils.getHttpUrl(methodName, CJPayParamsUtils.HostAPI.BDPAY)
        // hostInfo is nullable, so appId, merchantId and the extra header map may be passed on as
        // null.
        val httpData: Map<String, String> = CJPayParamsUtils.getHttpData(methodName, param.toString(), CJPayCheckoutCounterActivity.hostInfo?.appId, CJPayCheckoutCounterActivity.hostInfo?.merchantId)
        val header = CJPayParamsUtils.getNetHeaderData(url, methodName, CJPayCheckoutCounterActivity.hostInfo?.extraHeaderMap)
        addRequest(CJPayNetworkManager.postForm(url, httpData, header, callback))
    }


}
