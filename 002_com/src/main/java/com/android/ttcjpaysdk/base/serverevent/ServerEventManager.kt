/*
 * Uploads a cashier event JSON as form data to the event_upload endpoint and ignores the outcome.
 * The single instance is created lazily under synchronization. eventUpload picks the domain,
 * builds the form body and headers through CJPayParamsUtils, and hands them to
 * CJPayNetworkManager.postForm.
 */
package com.android.ttcjpaysdk.base.serverevent

import android.text.TextUtils
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class ServerEventManager private constructor() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        val instance: ServerEventManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServerEventManager()
        }
    }

    fun eventUpload(params: JSONObject) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, "0848343e44a6fd0217ea7f180ffda009") != null) {
            return
        }
        var eventUploadUrl = CJPayParamsUtils.getIntegratedServerDomain() + "/gateway-cashier2/tp/cashier/event_upload"
        // A non-empty hostDomain from settings replaces the integrated server domain, and the
        // https scheme is always prepended to it.
        if (!TextUtils.isEmpty(CJPaySettingsManager.getInstance().hostDomain)) {
            eventUploadUrl = "https://${CJPaySettingsManager.getInstance().hostDomain}/gateway-cashier2/tp/cashier/event_upload"
        }
        // Both handlers are empty, so neither a response nor a failure reaches the caller.
        val callback = object : ICJPayCallback {
            override fun onResponse(json: JSONObject) {
            }

            override fun onFailure(json: JSONObject) {
            }
        }
        // The whole params object is serialized into one data argument. The header is built for
        // the same URL so both match the chosen domain.
        CJPayNetworkManager.postForm(eventUploadUrl, CJPayParamsUtils.getHttpData("", params.toString(), "", ""),
                CJPayParamsUtils.getNetHeaderData(eventUploadUrl, "", emptyMap()),
                callback)
    }
}
