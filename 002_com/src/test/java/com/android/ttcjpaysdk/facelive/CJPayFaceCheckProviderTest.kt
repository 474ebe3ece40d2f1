package com.android.ttcjpaysdk.facelive

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveSignActivity
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivityTest
import android.widget.EditText
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import com.zallavel.lib_douyin_sdk.AdTestSdk
import jaldalix.plugin.union.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.CJPayCounterRoutes
import stubserver.CJPayIntegratedRoutes
import stubserver.CJPayRoutes
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CJPayFaceCheckProviderTest {
    private val events = mutableListOf<BaseEvent>()
    private val observer = object : Observer {
        override fun listEvents(): Array<Class<out BaseEvent>> =
            arrayOf(CJPayConfirmAfterGetFaceDataEvent::class.java, CJBackToPayHomeEvent::class.java)

        override fun onEvent(event: BaseEvent) {
            events.add(event)
        }
    }

    private var counter: ActivityController<CJPayFrontCheckoutCounterActivity>? = null

    @After
    fun tearDown() {
        // The counter's verify pages leave no observers behind for the next test.
        counter?.pause()?.stop()?.destroy()
        // Its taps' times stand on this test's clock, which the next test starts anew.
        com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps.resetClickGuard()
        EventManager.unregister(observer)
        CJPayCallBackCenter.getInstance().setFaceLive(null)
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theCountersVerifyAsksTheFaceForALargePaymentAndTheCheckedFaceConfirmsIt() {
        StubServer.start()
        CJPayIntegratedRoutes.resetFaceAgreement()
        CJPayCallBackCenter.getInstance().setPayResult(null)
        com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps.resetClickGuard()
        com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils.getInstance().setContext(RuntimeEnvironment.getApplication())
        // The host's face SDK: it passes the check for the ticket it is given.
        val faceRuns = mutableListOf<Map<String, String>>()
        CJPayCallBackCenter.getInstance().setFaceLive(TTCJPayDoFaceLive { _, bizData, callback ->
            faceRuns.add(bizData)
            callback.onResult(JSONObject().put("success", true).put("jsonData", JSONObject().put("sdk_data", "face-data")))
        })
        // The host's server created a 40.00 balance payment; the bank will have paid it.
        val trade = CJPayFrontCheckoutCounterActivityTest.hostCreatedTrade("face-100", 4000, "Pre_Pay_Balance")
        CJPayRoutes.markPaid(CJPayRoutes.tradeNoOf("face-100"))
        val app = RuntimeEnvironment.getApplication()
        CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService::class.java)!!.startFrontCheckoutCounterActivity(
            app, trade.toString(), JSONObject().put("merchant_id", "m100").put("app_id", "a100"), "", "", true)
        counter = Robolectric.buildActivity(CJPayFrontCheckoutCounterActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = counter!!.get()
        waitFor { activity.window.decorView.findViewById<EditText>(R.id.cj_pay_pwd_view) != null }

        activity.window.decorView.findViewById<EditText>(R.id.cj_pay_pwd_view).setText(CJPayCounterRoutes.USER_PASSWORD)
        var signIntent: android.content.Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { signIntent = it } != null }
        assertEquals(CJPayFaceLiveSignActivity::class.java.name, signIntent!!.component?.className)
        val signPage = Robolectric.buildActivity(CJPayFaceLiveSignActivity::class.java, signIntent).setup().get()
        AdTestSdk.tapOnScreen(signPage.findViewById(R.id.iv_agreement_checkbox))
        AdTestSdk.tapOnScreen(signPage.findViewById(R.id.btn_next_step))
        waitFor { CJPayCallBackCenter.getInstance().lastResult != null }

        assertTrue(faceRuns.single()["ticket"]!!.startsWith("ticket_face-100_"))
        assertEquals(0, CJPayCallBackCenter.getInstance().lastResult!!.code)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ticketRefusedForAnOrderlessCheckSendsTheUserBackToTheCashier() {
        StubServer.start()
        EventManager.register(observer)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)!!
        var tickets = 0

        service.gotoCheckFace(activity, service.getFaceVerifyParams(null, 1000, "cashdesk_pay", "", JSONObject(), false),
            object : ICJPayFaceCheckCallback {
                override fun onGetTicket() {
                    tickets++
                }
            })
        waitFor { events.isNotEmpty() }

        assertEquals(1, tickets)
        assertTrue(events.single() is CJBackToPayHomeEvent)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
