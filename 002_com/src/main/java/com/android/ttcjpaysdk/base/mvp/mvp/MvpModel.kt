/*
 * Tracks network requests so that one call can cancel them all. Null requests are skipped when
 * added, and each request is cancelled once.
 */
package com.android.ttcjpaysdk.base.mvp.mvp

import com.android.ttcjpaysdk.base.network.ICJPayRequest
import com.volcengine.zeus.transform.ZeusTransformUtils

open class MvpModel {

    private val listOfRequest = ArrayList<ICJPayRequest>()

    public fun addRequest(request: ICJPayRequest?) {
        val tRequest = ZeusTransformUtils.wrapperContextForParams(request, ICJPayRequest::class.java, "jaldalix.plugin.union") as ICJPayRequest?
        if (tRequest != null) {
            listOfRequest.add(tRequest)
        }
    }

    public fun cancelRequest() {
        listOfRequest.forEach {
            val tReqeust = ZeusTransformUtils.preCheckCast(it, ICJPayRequest::class.java, "jaldalix.plugin.union") as ICJPayRequest?
            if (tReqeust != null) {
                tReqeust.cancel()
            }
        }
        // Clearing stops a later cancel from reaching requests that were already cancelled.
        listOfRequest.clear()
    }
}
