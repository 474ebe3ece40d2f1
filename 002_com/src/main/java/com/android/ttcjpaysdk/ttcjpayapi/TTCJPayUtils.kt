package com.android.ttcjpaysdk.ttcjpayapi

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.util.CJDegradeUtils
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The payment SDK's entry for the host: the host sets its ids, callbacks and the trade (request
 * params), then execute() opens the counter for it, or pay() pays an order an H5 page handed over.
 * Results reach the observer (TTCJPayResult codes: 0 paid, 101 failed, 102/104 cancelled, 103
 * timed out, 107 no counter in this build).
 */
class TTCJPayUtils private constructor() {
    private var context: Context? = null
    private var riskInfoParams: Map<String, String>? = null
    private var requestParams: Map<String, String>? = null
    private var titleStr: String? = null
    private var screenOrientationType = 0
    private var gameNewStyle = true
    private var observer: TTCJPayObserver? = null
    private var loginStatus = 0

    fun setContext(context: Context?): TTCJPayUtils {
        this.context = context
        if (context != null) {
            CJPayHostInfo.applicationContext = context.applicationContext ?: context
        }
        return this
    }

    fun setAid(aid: String?): TTCJPayUtils {
        CJPayHostInfo.aid = aid
        return this
    }

    fun setDid(did: String?): TTCJPayUtils {
        CJPayHostInfo.did = did
        return this
    }

    fun setMonitor(monitor: TTCJPayMonitor?): TTCJPayUtils {
        CJPayCallBackCenter.getInstance().setMonitor(monitor)
        return this
    }

    fun setCustomerServiceCallback(callback: ICustomerServiceCallback?): TTCJPayUtils {
        CJPayCallBackCenter.getInstance().setCustomerServiceCallback(callback)
        return this
    }

    /** The host's face SDK, which runs the live face check a payment may ask for. */
    fun setFaceLive(faceLive: TTCJPayDoFaceLive?): TTCJPayUtils {
        CJPayCallBackCenter.getInstance().setFaceLive(faceLive)
        return this
    }

    fun setRiskInfoParams(params: Map<String, String>?): TTCJPayUtils {
        riskInfoParams = params
        return this
    }

    fun setRequestParams(params: Map<String, String>?): TTCJPayUtils {
        requestParams = params
        return this
    }

    fun setLoginToken(token: Map<String, String>?): TTCJPayUtils {
        CJPayHostInfo.loginToken = token
        return this
    }

    fun setTitleStr(title: String?): TTCJPayUtils {
        titleStr = title
        return this
    }

    fun setScreenOrientationType(type: Int): TTCJPayUtils {
        screenOrientationType = type
        return this
    }

    fun setAnimationResourceMap(map: Map<String, Int?>?): TTCJPayUtils {
        CJPayHostInfo.animationResourceMap = map
        return this
    }

    fun setGameNewStyle(newStyle: Boolean): TTCJPayUtils {
        gameNewStyle = newStyle
        return this
    }

    fun setObserver(observer: TTCJPayObserver?): TTCJPayUtils {
        this.observer = observer
        return this
    }

    /** The host's login state: 0 logged out, 1 logged in, 2 logging in. */
    fun updateLoginStatus(status: Int) {
        loginStatus = status
    }

    fun getLoginStatus(): Int = loginStatus

    /** Starts the SDK for the host: fetches the payment settings; H5 pages pay in the wallet (GeneralPay). */
    fun init() {
        CJPayCallBackCenter.getInstance().setGeneralPay(GeneralPay)
        CJPaySettingsManager.getInstance().fetchNewSettings("cjpay_sdk", CJPayBasicUtils.getRealVersion(), null)
    }

    /**
     * Opens the counter for the trade in the request params: the integrated counter, or the H5
     * cashier when the merchant is set to H5 or no counter is built in; with neither, the
     * observer hears 107 at once.
     */
    fun execute() {
        val hostInfo = buildHostInfo()
        CJPayCallBackCenter.getInstance().setObserver(observer)
        CJPayCallBackCenter.getInstance().setPayResult(null)
        val counter = CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService::class.java)
        val h5 = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        if (counter != null && !CJDegradeUtils.getInstance().isCashdeskNeedDegrade(hostInfo.merchantId, hostInfo.appId)) {
            counter.startIntegratedCounter(context, CJPayHostInfo.toJson(hostInfo))
        } else if (h5 != null) {
            CJDegradeUtils.getInstance().cashDeskDegrade(hostInfo, requestParams ?: emptyMap())
        } else {
            CJPayCallBackCenter.getInstance().setResultCode(RESULT_NO_COUNTER).notifyPayResult()
        }
    }

    /**
     * Pays an order an H5 page handed over (its sdk info, service number, channel and extras) in
     * the H5 cashier; the cashier answers through callback, by the id it was opened with.
     */
    fun pay(sdkInfo: String?, service: Int, subWay: String?, referer: String?, ext: String?, callback: IH5PayCallback?) {
        CJPayCallBackCenter.getInstance().setObserver(observer)
        CJPayCallBackCenter.getInstance().setPayResult(null)
        val h5 = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        if (h5 == null) {
            callback?.onResult(RESULT_NO_COUNTER, "")
            return
        }
        val orderInfo = JSONObject()
        orderInfo.put("sdk_info", if (sdkInfo.isNullOrEmpty()) JSONObject() else JSONObject(sdkInfo))
        orderInfo.put("service", service)
        orderInfo.put("sub_way", subWay ?: "")
        orderInfo.put("referer", referer ?: "")
        orderInfo.put("ext", ext ?: "")
        val id = if (callback != null) CJPayCallBackCenter.getInstance().putCallback(callback) else -1
        h5.startH5CashDesk(
            H5ParamBuilder().setContext(context)
                .setUrl(CJPayParamsUtils.getIntegratedServerDomain() + "/cashdesk_offline")
                .setOrderInfo(orderInfo).setScreenType(screenOrientationType).setCashDeskScene("0")
                .setCallbackId(id).setHostInfo(CJPayHostInfo.toJson(buildHostInfo()))
        )
    }

    /** Drops what the last payment left: observer, result and pending callbacks. */
    fun releaseAll() {
        observer = null
        CJPayCallBackCenter.getInstance().releaseAll()
    }

    private fun buildHostInfo(): CJPayHostInfo {
        val hostInfo = CJPayHostInfo()
        hostInfo.context = context
        hostInfo.requestParams = requestParams
        hostInfo.riskInfoParams = riskInfoParams
        hostInfo.merchantId = requestParams?.get("merchant_id")
        hostInfo.appId = requestParams?.get("app_id")
        hostInfo.titleStr = titleStr
        hostInfo.mScreenOrientationType = screenOrientationType
        hostInfo.isGameNewStyle = gameNewStyle
        return hostInfo
    }

    /**
     * An H5 page's wallet payment (ttcjpay.ttpay): its sdk info is the wallet's checkout for the
     * trade (the gateway's bytepay confirm), which the wallet's counter pays as the integrated
     * counter hands it on. The counter's result goes to the page's callback, not to the host's
     * observer, which hears the page's own result when the page closes.
     */
    private object GeneralPay : IGeneralPay {
        override fun pay(activity: Activity?, sdkInfo: String?, service: Int, subWay: String?, referer: String?, ext: String?,
                         from: String?, hostInfo: CJPayHostInfo?, callback: IGeneralPay.IGeneralPayCallback?) {
            val frontCounter = CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService::class.java)
            if (frontCounter == null || activity == null || sdkInfo.isNullOrEmpty()) {
                callback?.onResult(RESULT_NO_COUNTER, "", "")
                return
            }
            val center = CJPayCallBackCenter.getInstance()
            val pageObserver = center.observer
            center.setObserver(object : TTCJPayObserver {
                override fun onPayCallback(result: TTCJPayResult) {
                    center.setObserver(pageObserver)
                    center.setPayResult(null)
                    callback?.onResult(result.code, "", JSONObject(result.callBackInfo ?: emptyMap<String, String>()).toString())
                }

                override fun onWebViewInit(webView: WeakReference<WebView>?) {
                    pageObserver?.onWebViewInit(webView)
                }

                override fun onMonitor(eventName: String?, code: Int, json: JSONObject?) {
                    pageObserver?.onMonitor(eventName, code, json)
                }

                override fun onEvent(eventName: String?, params: Map<String, String>?) {
                    pageObserver?.onEvent(eventName, params)
                }
            })
            frontCounter.startFrontCheckoutCounterActivity(activity, sdkInfo, CJPayHostInfo.toJson(hostInfo), "", "", false)
        }
    }

    companion object {
        /** No counter (native or H5) is built in to pay the trade. */
        const val RESULT_NO_COUNTER = 107

        @get:JvmName("instance")
        val instance: TTCJPayUtils by lazy { TTCJPayUtils() }

        @JvmStatic
        fun getInstance(): TTCJPayUtils = instance
    }
}
