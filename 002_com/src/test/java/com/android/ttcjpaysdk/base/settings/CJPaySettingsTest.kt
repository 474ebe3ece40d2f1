package com.android.ttcjpaysdk.base.settings

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentUtils
import com.android.ttcjpaysdk.base.settings.utils.CJPayDegradeUtil
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CJPaySettingsTest {

    private fun initAndWait() {
        StubServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TTCJPayUtils.getInstance().setContext(activity).setAid("8888").setDid("device-1").init()
        var waited = 0
        while (CJPaySettingsManager.getInstance().getSettingsInfo("settings_time").isEmpty() && waited < 5000) {
            Thread.sleep(20)
            waited += 20
            shadowOf(Looper.getMainLooper()).idle()
        }
        Thread.sleep(100)
        // The brand promotion is parsed once a process: drop what an earlier test's pages parsed
        // before any settings had come, so the settings fetched here are read.
        CJPaySettingsManager::class.java.getDeclaredField("brandPromotion").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun settingsFetchedAtInitAreReadBack() {
        initAndWait()
        val settings = CJPaySettingsManager.getInstance()

        assertTrue(settings.brandPromotion.show_new_loading)
        assertEquals("安全支付", settings.brandPromotion.cashier_title)
        assertTrue(settings.insuranceConfig.show)
        assertEquals(5, settings.fastPayTimeout)
        assertEquals(3, settings.fastPayQueryMaxTimes)
    }

    @Test
    fun abValueComesFromSettingsAndFallsBackToTheDefault() {
        initAndWait()

        assertEquals(2, CJPayABExperimentUtils.getABValueFromSettings("cjpay_keyboard_style", Int::class.javaPrimitiveType!!, 0))
        assertEquals(7, CJPayABExperimentUtils.getABValueFromSettings("cjpay_absent_key", Int::class.javaPrimitiveType!!, 7))
    }

    @Test
    fun degradeToH5FollowsTheMerchantsEntry() {
        initAndWait()

        assertTrue(CJPayDegradeUtil.isNeedDegradeToH5("m-h5", "a-h5", CJPayDegradeUtil.IS_PAY_USE_H5).isNeedDegrade)
        assertFalse(CJPayDegradeUtil.isNeedDegradeToH5("m-native", "a-native", CJPayDegradeUtil.IS_PAY_USE_H5).isNeedDegrade)
    }
}
