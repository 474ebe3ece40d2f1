package com.android.ttcjpaysdk.integrated.counter

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.WebView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayConfirmFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayMethodFragment
import com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper.ConfirmFullScreenWrapper
import com.android.ttcjpaysdk.integrated.counter.game.wrapper.ConfirmGNewWrapper
import com.android.ttcjpaysdk.integrated.counter.game.wrapper.ConfirmGWrapper
import com.android.ttcjpaysdk.integrated.counter.normal.wrapper.ConfirmNormalWrapper
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.CJPayCounterRoutes
import stubserver.CJPayIntegratedRoutes
import stubserver.CJPayRoutes
import stubserver.StubServer
import java.lang.ref.WeakReference
import java.time.Duration
import android.widget.EditText
import android.widget.TextView
import com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProviderTest
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayRealNameAuthActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProviderTest
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordVerPasswordActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.pay.CJPayNewCardActivity
import stubserver.CJPayBindCardRoutes
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.ui.dialog.CJPayTipsDialog
import com.android.ttcjpaysdk.base.ui.dialog.CombinePayLimitedDialog
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayConfirmFragmentBannerListener
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayErrorDialogClickListener
import org.robolectric.shadows.ShadowDialog
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.zallavel.gddsmnq.douying.bytedance.gamecenter.TestGameApplication
import com.zallavel.lib_douyin_sdk.AdTestSdk
import fennovio.optional.union.FennoVioManager
import fennovio.optional.union.PayResultHandler

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CJPayIntegratedCounterTest {
    private val results = mutableListOf<Int?>()

    @Before
    fun setUp() {
        // The tap debounce keeps its last tap across tests while each test's clock starts anew.
        val lastClick = CJPayBasicUtils::class.java.getDeclaredField("lastClickTime")
        lastClick.isAccessible = true
        lastClick.setLong(null, 0L)
        // So does the click debounce, whose re-enable post an earlier test's looper may have dropped.
        val enabled = CJPayDebouncingOnClickListener::class.java.getDeclaredField("enabled")
        enabled.isAccessible = true
        enabled.setBoolean(null, true)
        StubServer.start()
        CJPayCallBackCenter.getInstance().setPayResult(null)
    }

    @After
    fun tearDown() {
        // The result of a counter left open stays with the callback center, the taps' times
        // stand on this test's clock and a card bound here stays with the wallet: later tests start clean.
        CJPayCallBackCenter.getInstance().setPayResult(null)
        CardSteps.resetClickGuard()
        CJPayBindCardRoutes.reset()
        CJPayHostInfo.animationResourceMap = null
    }

    /**
     * The game pays an order through the SDK's entry, as the union pay does (or, fromGame, from the game's start
     * through the plug-in's FennoVioManager.openH5Pay, which hands the SDK the host's animations); the counter it opens.
     */
    private fun pay(merchantId: String, outOrderNo: String, gameNewStyle: Boolean = false, fromGame: Boolean = false): CJPayCounterActivity {
        val host = if (fromGame) AdTestSdk.startGame() else Robolectric.buildActivity(Activity::class.java).setup().get()
        val order = mapOf("merchant_id" to merchantId, "app_id" to "a100", "out_order_no" to outOrderNo,
            "total_amount" to "600", "trade_name" to "60 gems")
        if (fromGame) FennoVioManager.openH5Pay(host, object : PayResultHandler() {
            override fun reportResult(code: Int?, data: Map<String, String>?) {
                results.add(code)
            }
        }, mapOf(), "", order, mapOf(), 0, gameNewStyle)
        else TTCJPayUtils.getInstance().setContext(host).setAid("8888").setTitleStr("").setGameNewStyle(gameNewStyle)
            .setRequestParams(order)
            .setObserver(object : TTCJPayObserver {
                override fun onPayCallback(result: TTCJPayResult?) {
                    results.add(result?.code)
                }

                override fun onWebViewInit(webView: WeakReference<WebView>?) {}
                override fun onMonitor(eventName: String?, code: Int, json: JSONObject?) {}
                override fun onEvent(eventName: String?, params: Map<String, String>?) {}
            })
            .execute()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CJPayCounterActivity::class.java.name, intent.component?.className)
        val counter = Robolectric.buildActivity(CJPayCounterActivity::class.java, intent).setup().get()
        waitFor { page(counter) is CJPayConfirmFragment && counter.findViewById<android.view.View>(if (gameNewStyle) R.id.ll_payment1 else R.id.cj_pay_confirm) != null }
        return counter
    }

    private fun page(counter: CJPayCounterActivity): Fragment? =
        counter.supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container)

    private fun confirmButton(counter: CJPayCounterActivity) = counter.window.decorView.findViewById<TextView>(R.id.cj_pay_confirm)

    /** The arrow of the card's row (titled with its bank's name) opens the list of ways to pay. */
    private fun openMethodPage(counter: CJPayCounterActivity) {
        fun views(v: android.view.View): Sequence<android.view.View> = sequenceOf(v) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())
        views(counter.window.decorView).map { it.findViewById<android.view.View>(R.id.cj_pay_payment_method_arrow) to it.findViewById<TextView>(R.id.cj_pay_payment_method_title) }
            .last { it.first != null && it.second?.text?.toString() == "工商银行储蓄卡(1234)" }.first.let(AdTestSdk::tapOnScreen)
        waitFor { page(counter) is CJPayMethodFragment }
    }

    private fun waitFor(condition: () -> Boolean) {
        var i = 0
        while (i++ < 200 && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun counterShowsTheTradeItsMethodsAndEndsPaidOnceTheServerSaysSo() {
        val counter = pay("m-int-1", "io-100")
        val confirm = page(counter) as CJPayConfirmFragment
        assertTrue(confirm.wrapper is ConfirmNormalWrapper)
        assertEquals("6.00", counter.window.decorView.findViewById<TextView>(R.id.cj_pay_total_value).text.toString())
        assertEquals(listOf("alipay", "wx", "balance", "quickpay"), confirm.paymentMethods.map { it.paymentType })
        assertEquals("alipay", confirm.shareData!!.selectPaymentMethodInfo.paymentType)

        // Paid in the Alipay app (the test's own call); the stand-in app itself hands back no result.
        CJPayRoutes.markPaid(CJPayRoutes.tradeNoOf("io-100"))
        AdTestSdk.tapOnScreen(confirmButton(counter))
        waitFor { page(counter) is CJPayCompleteFragment && results.isNotEmpty() }

        assertTrue(page(counter) is CJPayCompleteFragment)
        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_SUCCESS), results)
        assertTrue(counter.isFinishing)
    }

    @Test
    fun aBalancePayGoesOnInTheWalletsCounterWhosePasswordPaysIt() {
        val counter = pay("m-int-bal", "io-600")
        assertTrue(CardSteps.tap(counter.window.decorView, "零钱", false))
        AdTestSdk.tapOnScreen(confirmButton(counter))
        var walletIntent: android.content.Intent? = null
        waitFor { shadowOf(counter).nextStartedActivity?.also { walletIntent = it } != null }
        assertEquals(CJPayFrontCheckoutCounterActivity::class.java.name, walletIntent?.component?.className)
        assertTrue(counter.isFinishing)

        // The bank paid the trade (the test's own call); the wallet user types the password.
        CJPayRoutes.markPaid(CJPayRoutes.tradeNoOf("io-600"))
        val wallet = Robolectric.buildActivity(CJPayFrontCheckoutCounterActivity::class.java, walletIntent).setup()
        waitFor { wallet.get().window.decorView.findViewById<EditText>(R.id.cj_pay_pwd_view) != null }
        // Leaving is asked about as for a trade without a discount; the user keeps paying.
        wallet.get().onBackPressed()
        val keep = ShadowDialog.getLatestDialog()
        assertEquals(counter.getString(R.string.cj_pay_keep_window_title_no_discount),
            keep.findViewById<TextView>(R.id.cj_pay_common_dialog_title_view).text.toString())
        assertTrue(CardSteps.tap(keep.window!!.decorView, counter.getString(R.string.cj_pay_keep_window_keep), false))
        wallet.get().window.decorView.findViewById<EditText>(R.id.cj_pay_pwd_view).setText(CJPayCounterRoutes.USER_PASSWORD)
        waitFor { results.isNotEmpty() }

        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_SUCCESS), results)
        wallet.pause().stop().destroy()
    }

    @Test
    fun aCardPickedOnTheMethodListIsTheOneTheWalletsCounterPaysWithItsSmsCode() {
        // The player has bound two cards beside the wallet's own; each card picked is the one paid.
        val ccb = CardSteps.bind("6217000000314159", "13900008295", "", "", true).getJSONObject("card_info").getString("bank_card_id")
        val abc = CardSteps.bind("6228480000314150", "13800007362", "", "", true).getJSONObject("card_info").getString("bank_card_id")
        payWithPickedCard("工商银行储蓄卡(1234)", CJPayCounterRoutes.CARD_ID, "io-800")
        payWithPickedCard("建设银行储蓄卡(4159)", ccb, "io-801")
        payWithPickedCard("农业银行储蓄卡(4150)", abc, "io-802")
    }

    /** The game pays order with the card titled title, picked on the method page; the wallet's password and SMS code pay it. */
    private fun payWithPickedCard(title: String, cardId: String, order: String) {
        results.clear()
        CardSteps.resetClickGuard()
        val counter = pay("m-int-card", order)
        // The card picked on the list of ways to pay comes back alone and ticked on the confirm page.
        openMethodPage(counter)
        assertTrue("$title on the method page", CardSteps.tap(page(counter)!!.view!!, title, false))
        waitFor { page(counter) is CJPayConfirmFragment }
        val confirm = page(counter) as CJPayConfirmFragment
        assertEquals(listOf(title to true), confirm.paymentMethods.filter { it.paymentType == "quickpay" }.map { it.title to it.isChecked })
        assertEquals(cardId, confirm.shareData!!.selectPaymentMethodInfo.bank_card_id)

        // The user taps pay a moment later, outside the tap debounce; the button lies wholly on the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val seen = android.graphics.Rect()
        assertTrue("确认支付 on screen", confirmButton(counter).getGlobalVisibleRect(seen) && seen.height() == confirmButton(counter).height)
        AdTestSdk.tapOnScreen(confirmButton(counter))
        var walletIntent: android.content.Intent? = null
        waitFor { shadowOf(counter).nextStartedActivity?.also { walletIntent = it } != null }
        assertEquals(cardId, CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.bank_card_id)
        val wallet = Robolectric.buildActivity(CJPayFrontCheckoutCounterActivity::class.java, walletIntent).setup()
        waitFor { wallet.get().window.decorView.findViewById<EditText>(R.id.cj_pay_pwd_view) != null }
        wallet.get().window.decorView.findViewById<EditText>(R.id.cj_pay_pwd_view).setText(CJPayCounterRoutes.USER_PASSWORD)
        val tradeNo = CJPayRoutes.tradeNoOf(order)
        waitFor { CJPayCounterRoutes.smsCodeOf(tradeNo) != null && wallet.get().findViewById<android.view.View>(R.id.cj_pay_sms_code_root_view) != null }
        CJPayRoutes.markPaid(tradeNo)
        // The code goes in on the SMS page's own number pad.
        var smsPage = wallet.get().findViewById<android.view.View>(R.id.cj_pay_sms_code_root_view)
        while (smsPage.findViewById<android.view.View>(R.id.cj_pay_keyboard_view) == null) smsPage = smsPage.parent as android.view.View
        for (digit in CJPayCounterRoutes.smsCodeOf(tradeNo)) {
            CardSteps.tap(smsPage.findViewById(R.id.cj_pay_keyboard_view), digit.toString(), false)
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor { results.isNotEmpty() }

        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_SUCCESS), results)
        wallet.pause().stop().destroy()
    }

    /**
     * "添加银行卡" on the method page of the game's pay hands the trade to the wallet, which binds the new card (guide,
     * card bin, identity, SMS code, password) and pays the trade with it. The next pay's "添加银行卡" asks that password
     * first (a wrong one refused), then binds a second card, which My bank cards lists beside the first.
     */
    @Test
    @Config(application = TestGameApplication::class)
    fun aCardAddedOnTheMethodPagePaysTheTrade() {
        CJPayBindCardRoutes.reset()
        val counter = pay("m-int-add", "io-820", fromGame = true)
        openMethodPage(counter)
        // The user taps a moment later, outside the tap debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(CardSteps.tap(page(counter)!!.view!!, "添加银行卡", true))
        var walletIntent: android.content.Intent? = null
        waitFor { shadowOf(counter).nextStartedActivity?.also { walletIntent = it } != null }
        val wallet = Robolectric.buildActivity(CJPayFrontCheckoutCounterActivity::class.java, walletIntent).setup()
        val guide = CardSteps.open(CardSteps.nextStarted(wallet.get()), CJPayRealNameAuthActivity::class.java)
        val password = CJPayBindCardProviderTest.passwordPage(CJPayBindCardProviderTest.identityPage(guide))
        // The bank paid the trade (the test's own call); the card just bound pays it.
        CJPayRoutes.markPaid(CJPayRoutes.tradeNoOf("io-820"))
        CardSteps.open(CardSteps.nextStarted(password), CJPayNewCardActivity::class.java)
        waitFor { results.isNotEmpty() }

        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_SUCCESS), results)
        wallet.pause().stop().destroy()

        // A balance pay: the wallet's counter checks the password the bind set, not the wallet user's earlier one.
        val balance = pay("m-int-add", "io-822", fromGame = true)
        CardSteps.resetClickGuard()
        assertTrue(CardSteps.tap(balance.window.decorView, "零钱", false))
        AdTestSdk.tapOnScreen(confirmButton(balance))
        waitFor { shadowOf(balance).nextStartedActivity?.also { walletIntent = it } != null }
        val balanceWallet = Robolectric.buildActivity(CJPayFrontCheckoutCounterActivity::class.java, walletIntent).setup()
        waitFor { balanceWallet.get().findViewById<android.view.View>(R.id.cj_pay_pwd_view) != null }
        CardSteps.typeOnPad(balanceWallet.get(), CJPayCounterRoutes.USER_PASSWORD)
        waitFor { AdTestSdk.findByText(balanceWallet.get().window.decorView, "支付密码错误，还可以输入4次")?.isShown == true }
        assertTrue("refused, its tries left", AdTestSdk.findByText(balanceWallet.get().window.decorView, "支付密码错误，还可以输入4次")?.isShown == true)
        CJPayRoutes.markPaid(CJPayRoutes.tradeNoOf("io-822"))
        CardSteps.typeOnPad(balanceWallet.get(), "258036")
        waitFor { results.size == 2 }
        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_SUCCESS, TTCJPayResult.PAY_RESULT_SUCCESS), results)
        balanceWallet.pause().stop().destroy()

        // The next pay's "添加银行卡": the wallet, its password now set, asks for it on its page before the new card's number.
        val next = pay("m-int-add", "io-821", fromGame = true)
        CardSteps.resetClickGuard()
        openMethodPage(next)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(CardSteps.tap(page(next)!!.view!!, "添加银行卡", true))
        waitFor { shadowOf(next).nextStartedActivity?.also { walletIntent = it } != null }
        val nextWallet = Robolectric.buildActivity(CJPayFrontCheckoutCounterActivity::class.java, walletIntent).setup()
        val verify = CardSteps.open(CardSteps.nextStarted(nextWallet.get()), CJPayPasswordVerPasswordActivity::class.java)
        AdTestSdk.idleFor(1000) // the wallet, its card page opened, closes its own pages: not the card pages
        assertTrue("the password page stays", !verify.isFinishing)
        val onScreen = android.graphics.Rect()
        assertTrue("its title", AdTestSdk.findByText(verify.window.decorView, "验证支付密码")?.getGlobalVisibleRect(onScreen) == true)
        assertTrue("the six cells", verify.findViewById<android.view.View>(R.id.cj_pay_pwd_view).getGlobalVisibleRect(onScreen))
        CardSteps.typeOnPad(verify, "000000") // the keyboard's keys, tapped on the screen
        waitFor { AdTestSdk.findByText(verify.window.decorView, "支付密码错误，还可以输入4次")?.isShown == true }
        assertTrue("refused, its tries left", AdTestSdk.findByText(verify.window.decorView, "支付密码错误，还可以输入4次")?.isShown == true)
        CardSteps.typeOnPad(verify, "258036")
        // The wallet knows the holder: the card-number page takes the bank's phone too, whose SMS code signs the card.
        val cardBin = CardSteps.open(CardSteps.nextStarted(verify), CJPayCardBinActivity::class.java)
        CJPayBindCardProviderTest.type(cardBin.findViewById(R.id.ll_bank_card_ocr_container), "6217000000314159")
        CJPayBindCardProviderTest.type(cardBin.findViewById(R.id.rl_reserved_mobile_container), "13800005678")
        val nextStep = cardBin.findViewById<android.view.View>(R.id.tv_next_step)
        waitFor { nextStep.isEnabled }
        CardSteps.resetClickGuard()
        AdTestSdk.tapOnScreen(nextStep)
        val smsPage = CardSteps.open(CardSteps.nextStarted(cardBin), CJPaySmsCodeCheckActivity::class.java)
        CardSteps.typeOnPad(smsPage, CJPayBindCardRoutes.smsCodeSentTo("13800005678"))
        assertEquals(CJPayNewCardActivity::class.java.name, CardSteps.nextStarted(smsPage)?.component?.className)
        val myCards = Robolectric.buildActivity(CJPayBankCardActivity::class.java, CJPayFrontMyBankCardProviderTest.openMyBankCards()).setup().get()
        waitFor { AdTestSdk.findByText(myCards.window.decorView, "4159")?.isShown == true }
        assertTrue("both cards listed", AdTestSdk.findByText(myCards.window.decorView, "4159")!!.isShown
            && AdTestSdk.findByText(myCards.window.decorView, "3452")!!.isShown)
        nextWallet.pause().stop().destroy()
    }

    @Test
    fun anUnpaidTradeStaysProcessingAndClosingTheCounterCancels() {
        val counter = pay("m-int-2", "io-200")
        AdTestSdk.tapOnScreen(confirmButton(counter))
        waitFor { page(counter) is CJPayCompleteFragment }
        // Five queries a second apart, all answered PROCESSING.
        waitFor { counter.window.decorView.findViewById<TextView>(R.id.cj_pay_status_view)?.text?.isNotEmpty() == true }

        assertEquals(counter.getString(R.string.cj_pay_integrated_processing),
            counter.window.decorView.findViewById<TextView>(R.id.cj_pay_status_view).text.toString())
        assertTrue(results.isEmpty())
        counter.onBackPressed()
        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_CANCEL), results)
    }

    @Test
    fun theMerchantsLookPicksItsPagesAndTheFullScreenLookPaysToItsResult() {
        CJPayIntegratedRoutes.setShowStyle("m-int-full", 1)
        CJPayIntegratedRoutes.setShowStyle("m-int-game", 2)
        assertTrue((page(pay("m-int-game", "io-400")) as CJPayConfirmFragment).wrapper is ConfirmGWrapper)
        // The full-screen look pays and shows its result full screen too.
        val full = pay("m-int-full", "io-300")
        assertTrue((page(full) as CJPayConfirmFragment).wrapper is ConfirmFullScreenWrapper)
        CJPayRoutes.markPaid(CJPayRoutes.tradeNoOf("io-300"))
        AdTestSdk.tapOnScreen(confirmButton(full))
        waitFor { results.isNotEmpty() }

        assertTrue(page(full) is CJPayCompleteFragment)
        assertTrue(full.window.decorView.findViewById<android.view.View>(R.id.cj_pay_recommend_focus_layout) != null)
        assertEquals(full.getString(R.string.cj_pay_integrated_succeed),
            full.window.decorView.findViewById<TextView>(R.id.cj_pay_status_view).text.toString())
        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_SUCCESS), results)
    }

    @Test
    fun theGameLooksPaidTradeOnlyQueriesAndClosesTheCounter() {
        CJPayIntegratedRoutes.setShowStyle("m-int-game2", 2)
        val counter = pay("m-int-game2", "io-500")
        CJPayRoutes.markPaid(CJPayRoutes.tradeNoOf("io-500"))
        AdTestSdk.tapOnScreen(confirmButton(counter))
        waitFor { results.isNotEmpty() }

        assertTrue(page(counter) is CJPayCompleteFragment)
        assertEquals(null, counter.window.decorView.findViewById<TextView>(R.id.cj_pay_status_view))
        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_SUCCESS), results)
    }

    @Test
    fun theGamesNewLookAsksBeforeLeavingAndPaysFromAPaySlot() {
        CJPayIntegratedRoutes.setShowStyle("m-int-game3", 2)
        val counter = pay("m-int-game3", "io-700", gameNewStyle = true)
        assertTrue((page(counter) as CJPayConfirmFragment).wrapper is ConfirmGNewWrapper)
        val slot = counter.findViewById<android.view.View>(R.id.ll_payment1)
        assertEquals("支付宝", slot.findViewById<TextView>(R.id.cj_pay_payment_method_title).text.toString())

        // The first back press opens the panel that asks; continuing closes it and the counter stays.
        counter.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(android.view.View.VISIBLE, counter.findViewById<android.view.View>(R.id.cj_pay_payment_dialog_secondary_confirmation).visibility)
        assertTrue(!slot.isClickable)
        AdTestSdk.tapOnScreen(counter.findViewById(R.id.tv_continue))
        assertTrue(slot.isClickable && !counter.isFinishing)

        // A tap on the Alipay slot pays with Alipay (paid by the test's own call).
        CJPayRoutes.markPaid(CJPayRoutes.tradeNoOf("io-700"))
        CardSteps.resetClickGuard()
        AdTestSdk.tapOnScreen(slot)
        waitFor { results.isNotEmpty() }
        assertTrue(page(counter) is CJPayCompleteFragment)
        assertEquals(listOf<Int?>(TTCJPayResult.PAY_RESULT_SUCCESS), results)
    }

    /** An error dialog's "bind a card" (its action 9) hands the wallet's counter the trade for a new card, which it binds. */
    @Test
    fun anErrorDialogsBindACardHandsTheWalletANewCardTrade() {
        val counter = pay("m-int-nc", "io-900")
        CJPayErrorDialogClickListener(null, null, counter, 9, null).onClick(null)
        var walletIntent: android.content.Intent? = null
        waitFor { shadowOf(counter).nextStartedActivity?.also { walletIntent = it } != null }

        assertEquals(CJPayFrontCheckoutCounterActivity::class.java.name, walletIntent?.component?.className)
        assertEquals("Pre_Pay_NewCard", CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.business_scene)
        assertTrue(counter.isFinishing)
    }

    /**
     * The banner's combined payment (balance with a card) is refused by its dialog, which offers the
     * cards; there, an income the wallet answered failed is explained in the header and its icon.
     */
    @Test
    fun combinedPayOffersTheCardsWhereAFailedIncomeIsExplained() {
        val counter = pay("m-int-inc", "io-910")
        // The wallet's answer: income can't pay this trade, and why.
        ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.add(SubPayTypeInfo().apply {
            sub_pay_type = "income"
            status = "0"
            pay_type_data.icon_tips = IconTips().apply {
                title = "收入支付说明"
                error_message = "收入支付失败，请换一种方式"
                content_list.add(IconTips.ContentInfo().apply { sub_title = "原因"; sub_content = "收入账户暂不可用" })
            }
        })
        CJPayConfirmFragmentBannerListener(page(counter) as CJPayConfirmFragment).onClickBanner()
        shadowOf(Looper.getMainLooper()).idle()
        val limited = ShadowDialog.getLatestDialog()
        assertTrue(limited is CombinePayLimitedDialog && limited.isShowing)
        AdTestSdk.tapOnScreen(limited.findViewById(R.id.cj_pay_dialog_confirm_btn))
        waitFor { page(counter) is CJPayMethodFragment && counter.findViewById<TextView>(R.id.cj_pay_income_fail_tip) != null }

        assertEquals("收入支付失败，请换一种方式", counter.findViewById<TextView>(R.id.cj_pay_income_fail_tip).text.toString())
        AdTestSdk.tapOnScreen(counter.findViewById(R.id.income_fail_info))
        shadowOf(Looper.getMainLooper()).idle()
        val tips = ShadowDialog.getLatestDialog()
        assertTrue(tips is CJPayTipsDialog && tips.isShowing)
        assertEquals("收入支付说明", tips.findViewById<TextView>(R.id.cj_pay_tips_dialog_title).text.toString())
        // Its button, in the module's words, closes it.
        val gotIt = tips.findViewById<TextView>(R.id.cj_pay_tips_dialog_single_btn_view)
        assertEquals(counter.getString(R.string.cj_pay_i_got_it_btn), gotIt.text.toString())
        AdTestSdk.tapOnScreen(gotIt)
        assertTrue(!tips.isShowing)
    }
}
