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
import com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveSignActivity
import com.android.ttcjpaysdk.thirdparty.view.CJPaySquareCheckBox
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import jaldalix.plugin.union.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.CJPayIntegratedRoutes
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CJPayFaceCheckProviderTest {
    private val events = mutableListOf<BaseEvent>()
    private val counter = object : Observer {
        override fun listEvents(): Array<Class<out BaseEvent>> =
            arrayOf(CJPayConfirmAfterGetFaceDataEvent::class.java, CJBackToPayHomeEvent::class.java)

        override fun onEvent(event: BaseEvent) {
            events.add(event)
        }
    }

    @After
    fun tearDown() {
        EventManager.unregister(counter)
        CJPayCallBackCenter.getInstance().setFaceLive(null)
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun firstFaceCheckSignsTheAgreementThenHandsTheFaceResultToTheCounter() {
        StubServer.start()
        CJPayIntegratedRoutes.resetFaceAgreement()
        EventManager.register(counter)
        // The host's face SDK: it passes the check for the ticket it is given.
        val faceRuns = mutableListOf<Map<String, String>>()
        CJPayCallBackCenter.getInstance().setFaceLive(TTCJPayDoFaceLive { _, bizData, callback ->
            faceRuns.add(bizData)
            callback.onResult(JSONObject().put("success", true).put("jsonData", JSONObject().put("sdk_data", "face-data")))
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java)!!
        var tickets = 0

        service.gotoCheckFace(activity, service.getFaceVerifyParams("order-7", 1000, "cashdesk_pay", "",
            JSONObject().put("merchant_id", "m100").put("app_id", "a100"), false), object : ICJPayFaceCheckCallback {
            override fun onGetTicket() {
                tickets++
            }
        })
        waitFor { tickets > 0 }
        val signIntent = shadowOf(activity).nextStartedActivity
        assertEquals(CJPayFaceLiveSignActivity::class.java.name, signIntent.component?.className)
        val signPage = Robolectric.buildActivity(CJPayFaceLiveSignActivity::class.java, signIntent).setup().get()
        signPage.findViewById<CJPaySquareCheckBox>(R.id.iv_agreement_checkbox).setChecked(true)
        signPage.findViewById<android.view.View>(R.id.btn_next_step).performClick()
        waitFor { events.isNotEmpty() }

        val result = events.single() as CJPayConfirmAfterGetFaceDataEvent
        assertTrue(result.ticket.startsWith("ticket_order-7_"))
        assertEquals("face-data", result.sdkData)
        assertEquals(result.ticket, faceRuns.single()["ticket"])
        assertTrue(signPage.isFinishing)
    }

    @Test
    fun ticketRefusedForAnOrderlessCheckSendsTheUserBackToTheCashier() {
        StubServer.start()
        EventManager.register(counter)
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
