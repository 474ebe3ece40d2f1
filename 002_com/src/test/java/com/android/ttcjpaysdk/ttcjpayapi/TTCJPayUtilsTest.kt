package com.android.ttcjpaysdk.ttcjpayapi

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    @Test
    fun tradeWithNoCounterBuiltInEndsWithItsCode() {
        StubServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Int?>()

        configure(activity, results).execute()

        assertEquals(listOf<Int?>(TTCJPayUtils.RESULT_NO_COUNTER), results)
    }

    @Test
    fun generalPayWithNoCashierAnswersItsCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<Int>()

        configure(activity, mutableListOf()).pay("{\"trade_no\":\"T1\"}", 1, "", "", "{}", object : IH5PayCallback {
            override fun onResult(code: Int, msg: String?) {
                answers.add(code)
            }
        })

        assertEquals(listOf(TTCJPayUtils.RESULT_NO_COUNTER), answers)
    }
}
