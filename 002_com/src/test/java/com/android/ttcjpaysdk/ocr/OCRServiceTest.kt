package com.android.ttcjpaysdk.ocr

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayOCRService
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack
import com.android.ttcjpaysdk.ocr.activity.OCRScanActivity
import jaldalix.plugin.union.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The card scan as the bind-card page starts it. A recognised picture cannot be read back here: the
 * scan request and the server's card number are encrypted with the SDK's hidden key
 * (CJPayBasicUtils.getTfccKey answers ""), so only opening and leaving the page run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCRServiceTest {

    @Test
    fun scanPageOpensWithTheCameraAndLeavingItTellsTheCallerCancelled() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String?>()
        CJPayServiceManager.getInstance().getIService(ICJPayOCRService::class.java)!!.startOCR(
            host, "m100", "a100", "", "", "{\"risk_str\":{}}", JSONObject(),
            object : ICJPayServiceRetCallBack {
                override fun onResult(result: String?, data: ByteArray?) {
                    results.add(result)
                }
            })
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(OCRScanActivity::class.java.name, intent.component?.className)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val page = Robolectric.buildActivity(OCRScanActivity::class.java, intent).setup().get()
        assertTrue(page.findViewById<View>(R.id.tt_cj_pay_ocr_view) is com.android.ttcjpaysdk.ocr.view.OCRCodeView)
        page.findViewById<View>(R.id.back_view).performClick()

        assertEquals("1", JSONObject(results.single()!!).getString("type"))
        assertTrue(page.isFinishing)
    }
}
