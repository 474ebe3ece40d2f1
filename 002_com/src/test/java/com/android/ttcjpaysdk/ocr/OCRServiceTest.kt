package com.android.ttcjpaysdk.ocr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService
import com.android.ttcjpaysdk.ocr.activity.OCRScanActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity
import com.zallavel.lib_douyin_sdk.AdTestSdk
import jaldalix.plugin.union.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/**
 * The card scan as the bind-card page starts it: the user picks a photo of the card, the
 * recognition server reads its number and the number fills the page's card field.
 */
@RunWith(RobolectricTestRunner::class)
class OCRServiceTest {

    @After
    fun tearDown() {
        // The taps' times stand on this test's clock, which the next test starts anew.
        CardSteps.resetClickGuard()
    }

    /** The bind-card page's number field and the scan page its scan icon opened, album picker asked. */
    private fun scanFromTheBindCardPage(): Pair<EditText, OCRScanActivity> {
        StubServer.start()
        // A new wallet user, with no password an earlier test set, so the card-bin page comes first.
        stubserver.CJPayBindCardRoutes.reset()
        CardSteps.resetClickGuard()
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CJPayServiceManager.getInstance().getIService(ICJPayBindCardService::class.java)!!.startBindCardProcess(host, JSONObject(),
            ICJPayBindCardService.SourceType.MyBindCard, "wallet", "", JSONObject().put("app_id", "a100").put("merchant_id", "m100")
                .put("risk_info_params", JSONObject().put("device_id", "d100")), null)
        val cardBin = Robolectric.buildActivity(CJPayCardBinActivity::class.java, CardSteps.nextStarted(host)).setup().get()
        val numberBox = cardBin.findViewById<View>(R.id.ll_bank_card_ocr_container)
        AdTestSdk.tapOnScreen(numberBox.findViewById<View>(R.id.iv_ocr))
        val scan = CardSteps.nextStarted(cardBin)
        assertEquals(OCRScanActivity::class.java.name, scan.component?.className)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val page = Robolectric.buildActivity(OCRScanActivity::class.java, scan).setup().get()
        assertTrue(page.findViewById<View>(R.id.tt_cj_pay_ocr_view) is com.android.ttcjpaysdk.ocr.view.OCRCodeView)
        AdTestSdk.tapOnScreen(page.findViewById<View>(R.id.album_view))
        return numberBox.findViewById<EditText>(R.id.et_input) to page
    }

    /** The user picks a photo from the gallery the scan page opened. */
    private fun pick(page: OCRScanActivity, photo: Bitmap) {
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "card-photo.png")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun shows(view: View, text: String): Boolean = (view is android.widget.TextView && view.text.toString() == text) ||
        (view is android.view.ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

    /** A photo of a card whose number is printed in seven-segment digits, black on white. */
    private fun cardPhoto(number: String): Bitmap {
        val segments = intArrayOf(0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F)
        val w = 40 * number.length + 40
        val h = 120
        val pixels = IntArray(w * h) { Color.WHITE }
        fun fill(x0: Int, y0: Int, x1: Int, y1: Int) {
            for (y in y0 until y1) for (x in x0 until x1) pixels[y * w + x] = Color.BLACK
        }
        var x = 20
        for (c in number) {
            if (c == ' ') {
                x += 20
                continue
            }
            val s = segments[c - '0']
            if (s and 1 != 0) fill(x, 30, x + 30, 36)
            if (s and 2 != 0) fill(x + 24, 30, x + 30, 60)
            if (s and 4 != 0) fill(x + 24, 60, x + 30, 90)
            if (s and 8 != 0) fill(x, 84, x + 30, 90)
            if (s and 16 != 0) fill(x, 60, x + 6, 90)
            if (s and 32 != 0) fill(x, 30, x + 6, 60)
            if (s and 64 != 0) fill(x, 57, x + 30, 63)
            x += 40
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun aPickedCardPhotoFillsItsNumberIntoTheBindCardForm() {
        val (cardNumber, page) = scanFromTheBindCardPage()
        pick(page, cardPhoto("6222 0200 0012 3452"))
        waitFor { page.isFinishing }

        assertTrue(page.isFinishing)
        assertEquals("6222020000123452", cardNumber.text.toString().replace(" ", ""))
    }

    @Test
    fun aPhotoWithNoCardNumberOffersAnotherPictureAndLeavesTheFormEmpty() {
        val (cardNumber, page) = scanFromTheBindCardPage()
        pick(page, cardPhoto(""))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog = ShadowDialog.getLatestDialog()!!.window!!.decorView
        assertTrue(shows(dialog, page.getString(R.string.cj_pay_ocr_error_title_for_album)))
        assertTrue(!page.isFinishing)
        assertEquals("", cardNumber.text.toString())
    }
}
