/*
 * Builds JSON request bodies for the live face-detection ticket and agreement calls, and posts
 * them as forms to the BDPAY host. Each public method fills a JSONObject and passes it, with a
 * method name, to one of two private request overloads. Kotlin picks the overload by whether the
 * callback is an untyped ICJPayCallback or a typed ICJPayNetWorkCallback. Both overloads build the
 * URL, form data and headers from the method name and from CJPayFaceCheckProvider.hostInfo, which
 * is read on each call, and then register the post with the base presenter.
 */
package com.android.ttcjpaysdk.facelive.data

import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.CJPayNetworkPresenter
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.facelive.CJPayFaceCheckProvider

import org.json.JSONException
import org.json.JSONObject

class CJPayFaceLivePresenter : CJPayNetworkPresenter() {

    /**
     * Because the callback is typed, this resolves to the generic request overload.
     */
    fun getTicketV2(appId: String, source: String, orderNo: String?, liveRoute: String , callback: ICJPayNetWorkCallback<GetTicketResponse>) {
        request( getRequestDataForTicketV2(appId = appId, source = source, orderNo = orderNo, liveRoute = liveRoute),"bytepay.member_product.get_live_detection_ticket_v2", callback)
    }


    /**
     * Public, so the body can be built without sending it. An empty liveRoute leaves live_route
     * out, while a non-empty one adds it. The return_url is a fixed constant.
     */
    fun getRequestDataForTicketV2(appId: String, source: String, orderNo: String?, liveRoute: String): JSONObject {
        return JSONObject().apply {
            safePut("ailab_app_id", appId)
            safePut("source", source)
            safePut("member_biz_order_no" , orderNo)
            safePut("return_url", "https://cjpaysdk/facelive/callback")
            // live_route is only sent when it is not empty
            liveRoute.takeIf { it.isNotEmpty() }?.let { safePut("live_route" , it)}
        }
    }

    /**
     * If put throws JSONException, the stack trace is printed and no request is sent, so the
     * callback is never invoked from this method.
     */
    fun getTicket(appId: String, userId: String, scene: String, faceContent: String, callback: ICJPayCallback) {
        try {
            val data = JSONObject()
            data.put("ailab_app_id", appId)
            data.put("uid", userId)
            data.put("scene", scene)
            data.put("face_content", faceContent)
            request(data, "bytepay.member_product.get_live_detection_ticket", callback)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same catch-and-skip handling as getTicket.
     */
    fun signProtocol(faceContent: String?, callback: ICJPayCallback) {
        try {
            val data = JSONObject()
            data.put("face_content", faceContent)
            request(data, "bytepay.member_product.sign_live_detection_agreement", callback)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns without sending when params is null. If hostInfo is null, its appId, merchantId and
     * extraHeaderMap are passed as null.
     */
    private fun request(params: JSONObject?, methodName: String, callback: ICJPayCallback?) {
        if (params == null) {
            return
        }

        val httpUrl = CJPayParamsUtils.getHttpUrl(methodName, CJPayParamsUtils.HostAPI.BDPAY)
        val data = CJPayParamsUtils.getHttpData(methodName, params.toString(), CJPayFaceCheckProvider.hostInfo?.appId, CJPayFaceCheckProvider.hostInfo?.merchantId)
        val headerData = CJPayParamsUtils.getNetHeaderData(httpUrl, methodName, CJPayFaceCheckProvider.hostInfo?.extraHeaderMap)
        addRequest(CJPayNetworkManager.postForm(httpUrl, data, headerData, callback))
    }

    /**
     * This body matches the untyped overload. Only the callback type differs, and it is forwarded
     * to postForm as it is.
     */
    private fun <T> request(params: JSONObject?, methodName: String, callback: ICJPayNetWorkCallback<T>?) {
        if (params == null) {
            return
        }

        val httpUrl = CJPayParamsUtils.getHttpUrl(methodName, CJPayParamsUtils.HostAPI.BDPAY)
        val data = CJPayParamsUtils.getHttpData(methodName, params.toString(), CJPayFaceCheckProvider.hostInfo?.appId, CJPayFaceCheckProvider.hostInfo?.merchantId)
        val headerData = CJPayParamsUtils.getNetHeaderData(httpUrl, methodName, CJPayFaceCheckProvider.hostInfo?.extraHeaderMap)
        addRequest(CJPayNetworkManager.postForm(httpUrl, data, headerData, callback))
    }
}
