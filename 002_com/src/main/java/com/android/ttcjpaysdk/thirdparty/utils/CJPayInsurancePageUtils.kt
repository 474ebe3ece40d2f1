/*
 * Opens the insurance page in a webview by wrapping its https URL inside an sslocal scheme URL.
 * Missing host info leaves app_id and merchant_id empty. The source goes in as JSON in
 * extra_query. The whole inner URL is then URL-encoded into the scheme's url parameter, followed
 * by display flags. The result is handed to the H5 service together with the host info as JSON.
 */
package com.android.ttcjpaysdk.thirdparty.utils

import android.content.Context

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder

import java.net.URLEncoder

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object CJPayInsurancePageUtils {
    private const val insuranceURL = "https://cashier.example/usercenter/insurance"
    private const val insuranceScheme = "sslocal://cjpay/webview"

    @JvmStatic
    fun gotoInsuranceDetail(context: Context?, source: String, hostInfo: CJPayHostInfo?) {
        val realContext = context
        val appId : String = hostInfo?.appId ?: ""

        val merchantId : String = hostInfo?.merchantId ?: ""
        val sb = StringBuilder()
        sb.append(insuranceScheme)
        sb.append("?url=")
        try {
            val extra = JSONObject()
            extra.put("insurance_source", source)
            // For source "pay" this appends extra_query={"insurance_source":"pay"} before the
            // whole URL is encoded.
            val insuranceUrl = "${insuranceURL}?app_id=$appId&merchant_id=$merchantId&extra_query=$extra"
            sb.append(URLEncoder.encode(insuranceUrl))
            sb.append("&canvas_mode=1&status_bar_text_style=dark")
        } catch (e: Exception) {
            e.printStackTrace()
            // If building the URL throws, the page is not opened at all.
            return
        }
        val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        // The builder always holds the scheme prefix, so in practice the page opens whenever an H5
        // service is registered.
        if (h5Service != null && sb.isNotEmpty()) {
            h5Service.startH5ByScheme(
                H5SchemeParamBuilder()
                    .setContext(realContext)
                    .setUrl(sb.toString())
                    .setHostInfo(CJPayHostInfo.toJson(hostInfo))
            )
        }
    }
}
