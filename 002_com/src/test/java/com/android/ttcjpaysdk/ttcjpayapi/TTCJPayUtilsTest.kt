package com.android.ttcjpaysdk.ttcjpayapi

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.util.CJDegradeUtils
import fennovio.optional.union.BridgeConstants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowWebView
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TTCJPayUtilsTest {

    /** Configured as the union pay configures it (FennoVioManager.openH5Pay). */
    private fun configure(activity: Activity, results: MutableList<Int?>): TTCJPayUtils =
        TTCJPayUtils.getInstance()
            .setContext(activity)
            .setAid("8888")
            .setDid("device-1")
            .setRiskInfoParams(mapOf("risk_str" to "{}"))
            .setTitleStr("Pay")
            .setScreenOrientationType(0)
            .setAnimationResourceMap(null)
            .setGameNewStyle(true)
            .setObserver(object : TTCJPayObserver {
                override fun onPayCallback(result: TTCJPayResult?) {
                    results.add(result?.code)
                }

                override fun onWebViewInit(webView: WeakReference<WebView>?) {}
                override fun onMonitor(eventName: String?, code: Int, json: JSONObject?) {}
                override fun onEvent(eventName: String?, params: Map<String, String>?) {}
            })
            .setRequestParams(mapOf("merchant_id" to "m100", "app_id" to "a100", "out_order_no" to "o-1", "total_amount" to "600"))
            .setLoginToken(mapOf("sessionid" to "s1"))

    /** Opens the page activity started from host and hands back its controller and web view. */
    private fun openPage(host: Activity): Pair<ActivityController<CJPayH5Activity>, WebView> {
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CJPayH5Activity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(CJPayH5Activity::class.java, intent).setup()
        return controller to findWebView(controller.get().window.decorView)!!
    }

    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    /** Calls func the way the page's script does and returns the bridge's answer (null when none). */
    private fun callFromPage(webView: WebView, func: String, params: JSONObject): JSONObject? {
        val before = (shadowOf(webView) as ShadowWebView).lastEvaluatedJavascript
        val bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge")
        val invoke = bridge.javaClass.getMethod("_invokeMethod", String::class.java)
        invoke.isAccessible = true
        invoke.invoke(bridge, JSONObject().put("func", func).put("params", params).put("__callback_id", func).toString())
        shadowOf(Looper.getMainLooper()).idle()
        val script = (shadowOf(webView) as ShadowWebView).lastEvaluatedJavascript
        if (script == before) return null
        val msg = JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')))
        assertEquals(func, msg.getString("__callback_id"))
        return msg.getJSONObject("__params")
    }

    @Test
    fun tradeOfAMerchantSetToH5OpensH5CashierThatCancelsWhenClosed() {
        StubServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Int?>()
        // The settings (fetched at init) send merchant m-h5 to the H5 cashier instead of the native counter.
        configure(activity, results).init()
        var waited = 0
        while (CJPaySettingsManager.getInstance().getSettingsInfo("settings_time").isEmpty() && waited < 5000) {
            Thread.sleep(20)
            waited += 20
            shadowOf(Looper.getMainLooper()).idle()
        }

        configure(activity, results).setRequestParams(mapOf("merchant_id" to "m-h5", "app_id" to "a-h5", "out_order_no" to "o-1", "total_amount" to "600")).execute()
        val (page, webView) = openPage(activity)
        assertTrue(webView.url!!.startsWith(CJPayParamsUtils.getIntegratedServerDomain() + "/cashdesk_offline?merchant_id=m-h5"))
        page.pause().stop().destroy()

        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_CANCEL), results)
    }

    @Test
    fun h5PayPageBridgeReachesNativeAndReturnsThePageResult() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Int?>()
        val answers = mutableListOf<Int>()

        configure(activity, results).pay("{\"trade_no\":\"T1\"}", 1, "", "", "{}", object : IH5PayCallback {
            override fun onResult(code: Int, msg: String?) {
                answers.add(code)
            }
        })
        val (page, webView) = openPage(activity)
        val device = callFromPage(webView, "ttcjpay.deviceInfo", JSONObject())
        assertEquals("device-1", device!!.getJSONObject("data").getString("did"))
        callFromPage(webView, "ttcjpay.notifyOrderResult", JSONObject().put("service", "60").put("data", "{\"status\":\"SUCCESS\"}"))
        page.pause().stop().destroy()

        assertEquals(listOf<Int?>(200), results)
        assertEquals(listOf(200), answers)
    }

    @Test
    fun h5CashierOpenedAfterAPaidPaymentCancelsWhenClosed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Int?>()
        configure(activity, results).pay("{\"trade_no\":\"T1\"}", 1, "", "", "{}", null)
        val (paid, webView) = openPage(activity)
        callFromPage(webView, "ttcjpay.notifyOrderResult", JSONObject().put("service", "60").put("data", "{\"status\":\"SUCCESS\"}"))
        paid.pause().stop().destroy()

        // The outer pay's H5 cashier opens without a new payment being begun.
        CJDegradeUtils.getInstance().outerPayDegrade(activity, mapOf("trade_no" to "T2"), 0, CJPayHostInfo())
        val (page, _) = openPage(activity)
        page.pause().stop().destroy()

        assertEquals(listOf<Int?>(200, TTCJPayResult.PAY_RESULT_CANCEL), results)
    }

    @Test
    fun pageOffTheCJPayWhiteListIsRefusedTheBridge() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        configure(activity, mutableListOf()).pay("{}", 1, "", "", "{}", null)
        val (_, webView) = openPage(activity)

        webView.loadUrl("https://pay.evil.test/cashdesk_offline")
        val answer = callFromPage(webView, "ttcjpay.deviceInfo", JSONObject())

        assertEquals(BridgeConstants.NO_PRIVILEGE, answer!!.getString("msg"))
    }
}
