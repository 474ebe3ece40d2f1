package com.android.ttcjpaysdk.base.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.auth.activity.CJPayRealNameAuthActivity
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService
import com.zallavel.lib_douyin_sdk.AdTestSdk
import jaldalix.plugin.union.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CJPayRealNameAuthTest {
    private val results = mutableListOf<String>()

    private fun waitFor(condition: () -> Boolean) {
        var waited = 0
        while (!condition() && waited < 5000) {
            Thread.sleep(20)
            waited += 20
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** As the H5 page's ttcjpay.CJAuth call opens it: through the service, for one merchant. */
    private fun openAuthPage(merchantId: String): ActivityController<CJPayRealNameAuthActivity> {
        StubServer.start()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CJPayHostInfo.applicationContext = host.applicationContext
        val service = CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService::class.java)
        val hostInfo = CJPayHostInfo().apply { this.merchantId = merchantId; appId = "a-auth" }
        val params = JSONObject().put("merchantId", merchantId).put("appId", "a-auth").put("theme", "auth").put("scene", "pay")
        service.startCJPayRealNameAuthActivity(host, params.toString(), "", object : ICJPayRealNameAuthService.IRealNameAuthCallback {
            override fun onResult(result: JSONObject) {
                results.add(result.optString("code"))
            }
        }, CJPayHostInfo.toJson(hostInfo))
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(CJPayRealNameAuthActivity::class.java, intent).setup()
    }

    @Test
    fun agreementShowsAndAuthorizingReachesTheServer() {
        val page = openAuthPage("m-auth-1").get()
        val content = page.findViewById<View>(R.id.cj_pay_content_layout_auth)
        waitFor { content.visibility == View.VISIBLE }

        assertEquals("商户 m-auth-1", content.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(content.findViewById<TextView>(R.id.tv_user_agreement).text.toString().contains("授权协议"))

        AdTestSdk.tapOnScreen(content.findViewById<View>(R.id.btn_next_step))
        waitFor { results.isNotEmpty() }
        assertEquals(listOf("SUCCESS"), results)

        // The server keeps the authorization: the page opened again answers at once.
        openAuthPage("m-auth-1")
        waitFor { results.size > 1 }
        assertEquals(listOf("SUCCESS", "AUTHORIZED"), results)
    }

    @Test
    fun queryTheServerRefusesEndsAsQueryError() {
        val page = openAuthPage("")
        waitFor { results.isNotEmpty() }

        assertEquals(listOf("QUERY_AUTH_INFO_ERROR"), results)
        assertNotNull(page)
    }
}
