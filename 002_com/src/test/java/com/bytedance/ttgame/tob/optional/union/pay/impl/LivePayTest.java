package com.bytedance.ttgame.tob.optional.union.pay.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveSignActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountServiceTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.StandAloneGameTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewServiceTest;
import com.zallavel.gddsmnq.douying.bytedance.gamecenter.GameActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import fennovio.optional.union.AccountManager;
import fennovio.optional.union.ActivityStack;
import fennovio.optional.union.FloatingSphereManager;
import fennovio.optional.union.UnionManager;
import jaldalix.plugin.union.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.CJPayBindCardRoutes;
import stubserver.CJPayCounterRoutes;
import stubserver.CJPayIntegratedRoutes;
import stubserver.CJPayRoutes;
import stubserver.SdkHostInterceptor;

/**
 * The live union's pay (the game's config selects it): the game's pay call opens the union cashier
 * page, whose pay button opens the CJPay H5 cashier; the cashier creates and confirms the trade,
 * pays it in Alipay or in the wallet's counter (password, face check) and asks the trade's state;
 * closed, it answers the union page, which hands the result to the SDK and closes, and the game
 * hears it. Robolectric's WebView runs no script: the
 * pages' scripts are played by their bridge calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePayTest {
    private final AtomicReference<UserInfoResult> login = new AtomicReference<>();
    private final AtomicReference<PayResult> paid = new AtomicReference<>();
    private final AtomicReference<PayResult> failed = new AtomicReference<>();
    private final AtomicReference<String> heard = new AtomicReference<>();
    private ActivityController<ByteWebActivity> unionPage;
    private WebView unionView;
    private String payCall;
    private WebView cashierView;
    private JSONObject sdkInfo;
    private String app;
    private String walletCheckout;
    private ActivityController<CJPayFrontCheckoutCounterActivity> wallet;

    @After
    public void tearDown() {
        // the wallet's verify pages leave no observers behind for the next test
        if (wallet != null) {
            wallet.pause().stop().destroy();
        }
        CJPayBindCardRoutes.reset();
        // the game told of its login shows the floating sphere: a later test's game shows its own
        FloatingSphereManager.INSTANCE.clearSphere();
        AdTestSdk.stop();
    }

    @Test
    public void thePayIsPaidOnceTheBankMarksTheCJPayTradePaid() throws Exception {
        payInTheLiveUnion("cp-live", 600);
        ActivityController<CJPayH5Activity> cashier = openCJPayCashier();
        assertTrue("the cashier names the order's merchant", get(cashierView.getUrl()).contains("<p>商户 union-live</p>"));
        JSONObject trade = gateway(cashierView, app, "tp.cashier.trade_create", sdkInfo).getJSONObject("data").getJSONObject("trade_info");
        JSONObject confirmed = gateway(cashierView, app, "tp.cashier.trade_confirm",
                new JSONObject().put("trade_no", trade.getString("trade_no")).put("ptcode", "alipay"));
        assertEquals(1, answer(cashierView, send(cashierView, "ttcjpay.pay",
                new JSONObject().put("data", confirmed.getJSONObject("data").getJSONObject("pay_params").getString("data")))).getInt("code"));
        // Alipay leaves the trade unpaid; the bank's side then marks it paid
        JSONObject query = new JSONObject().put("trade_no", trade.getString("trade_no"));
        assertEquals("PROCESSING", gateway(cashierView, app, "tp.cashier.trade_query", query).getJSONObject("data").getJSONObject("trade_info").getString("trade_status"));
        CJPayRoutes.markPaid(trade.getString("trade_no"));
        closeAndHearPaid(cashier, trade.getString("trade_no"), "cp-live");
    }

    @Test
    public void theWalletPaysTheCJPayTradeWithItsPasswordAfterAWrongOneIsRefused() throws Exception {
        payInTheLiveUnion("cp-wallet", 600);
        ActivityController<CJPayH5Activity> cashier = openCJPayCashier();
        String tradeNo = confirmInTheWallet("");
        String walletCall = openWallet(cashier);
        typePassword("000000");
        waitFor(() -> AdTestSdk.findByText(wallet.get().getWindow().getDecorView(), "支付密码错误，还可以输入4次") != null);
        assertNotNull(AdTestSdk.findByText(wallet.get().getWindow().getDecorView(), "支付密码错误，还可以输入4次"));

        CJPayRoutes.markPaid(tradeNo);
        typePassword(CJPayCounterRoutes.USER_PASSWORD);
        // the page hears the wallet's result, asks the trade's state and closes with it
        assertEquals(0, answer(cashierView, walletCall).getJSONObject("data").getInt("code"));
        assertTrue(wallet.get().isFinishing());
        closeAndHearPaid(cashier, tradeNo, "cp-wallet");
    }

    @Test
    public void aCardTheWalletBoundIsOfferedAndPaysTheCJPayTradeWithItsPasswordAndSmsCode() throws Exception {
        payInTheLiveUnion("cp-card", 600);
        // the player has bound a 建设银行 card: the cashier page shows its button beside the wallet's own card's, and he taps it
        String card = CardSteps.bind("6217000000314159", "13800003333", "", "", true).getJSONObject("card_info").getString("bank_card_id");
        ActivityController<CJPayH5Activity> cashier = openCJPayCashier();
        String page = get(cashierView.getUrl());
        assertTrue(page, page.contains(">工商银行(1234)</button>") && page.contains("<button onclick=\"wallet('Pre_Pay_BankCard', '" + card + "')\">建设银行(4159)</button>"));
        String tradeNo = confirmInTheWallet(card);
        String walletCall = openWallet(cashier);
        typePassword(CJPayCounterRoutes.USER_PASSWORD);
        // the card asks for the code the server sent to its phone
        waitFor(() -> wallet.get().findViewById(R.id.cj_pay_sms_code_root_view) != null && CJPayCounterRoutes.smsCodeOf(tradeNo) != null);
        // the page names that phone, its line above the number pad on the screen
        android.widget.TextView sent = wallet.get().findViewById(R.id.cj_pay_sms_code_sent_tip);
        waitFor(() -> sent.length() > 0);
        assertEquals("验证码已发送至 138****3333", sent.getText().toString());
        android.graphics.Rect seen = new android.graphics.Rect();
        boolean shown = sent.isShown() && sent.getGlobalVisibleRect(seen);
        float dp = sent.getResources().getDisplayMetrics().density;
        assertTrue("the sent tip is on the screen: " + seen, shown && seen.height() > 0
                && new android.graphics.Rect(0, 0, (int) (360 * dp), (int) (640 * dp)).contains(seen));
        CJPayRoutes.markPaid(tradeNo);
        CardSteps.typeOnPad(wallet.get().findViewById(R.id.cj_pay_sms_code_root_view), CJPayCounterRoutes.smsCodeOf(tradeNo));
        assertEquals(0, answer(cashierView, walletCall).getJSONObject("data").getInt("code"));
        closeAndHearPaid(cashier, tradeNo, "cp-card");
    }

    @Test
    public void aLargeBalancePaymentGoesOnOnceTheHoldersFacePassesTheCheck() throws Exception {
        CJPayIntegratedRoutes.resetFaceAgreement();
        payInTheLiveUnion("cp-face", 4000);
        // the player has bound a card under his own name: the wallet's holder is 吴建国
        assertEquals("MP000000", CardSteps.bind("6228480000314150", "13800002222", "吴建国", "11010519491231002X", true).getString("code"));
        ActivityController<CJPayH5Activity> cashier = openCJPayCashier();
        confirmInTheWallet("");
        String walletCall = openWallet(cashier);
        typePassword(CJPayCounterRoutes.USER_PASSWORD);
        // the wallet asks the face above 30.00: the player agrees to the face check's terms
        CJPayFaceLiveSignActivity sign = Robolectric.buildActivity(CJPayFaceLiveSignActivity.class,
                started(wallet.get(), CJPayFaceLiveSignActivity.class)).setup().get();
        assertEquals("我已阅读并同意《人脸验证协议》", sign.<android.widget.TextView>findViewById(R.id.tvProtocol).getText().toString());
        // the wallet's holder is named, the name highlighted against the line
        android.widget.TextView line = sign.findViewById(R.id.tvSubTitle);
        Spanned holder = (Spanned) line.getText();
        assertEquals("仅限账户本人 *国 完成验证", holder.toString());
        ForegroundColorSpan[] highlighted = holder.getSpans(0, holder.length(), ForegroundColorSpan.class);
        assertEquals(1, highlighted.length);
        assertEquals(" *国", holder.subSequence(holder.getSpanStart(highlighted[0]), holder.getSpanEnd(highlighted[0])).toString());
        assertNotEquals(line.getCurrentTextColor(), highlighted[0].getForegroundColor());
        AdTestSdk.tapOnScreen(sign.findViewById(R.id.iv_agreement_checkbox));
        AdTestSdk.tapOnScreen(sign.findViewById(R.id.btn_next_step));
        // someone else's face is refused: told so, the wallet gives the page up (cancelled)
        AdTestSdk.tapOnScreen(faceCheck().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(104, answer(cashierView, walletCall).getJSONObject("data").getInt("code"));
        assertEquals("人脸比对未通过", ShadowToast.getTextOfLatestToast());
        wallet.pause().stop().destroy();

        // paid again in the wallet: the holder's face passes, and the payment goes on to its result
        String tradeNo = confirmInTheWallet("");
        CJPayRoutes.markPaid(tradeNo);
        walletCall = openWallet(cashier);
        typePassword(CJPayCounterRoutes.USER_PASSWORD);
        // the terms signed, the wallet asks before the check
        assertTrue(CardSteps.tap(showing(CJPayCommonDialog.class).getWindow().getDecorView(), wallet.get().getString(R.string.cj_pay_agree), false));
        AdTestSdk.tapOnScreen(faceCheck().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, answer(cashierView, walletCall).getJSONObject("data").getInt("code"));
        closeAndHearPaid(cashier, tradeNo, "cp-face");
    }

    @Test
    public void closingTheCJPayCashierAnswersTheUnionPage() throws Exception {
        payInTheLiveUnion("cp-close", 600);
        ActivityController<CJPayH5Activity> cashier = openCJPayCashier();
        cashier.get().onBackPressed();
        cashier.pause().stop().destroy();
        assertEquals(104, answer(unionView, payCall).getJSONObject("data").getInt("code"));
    }

    @Test
    public void aStandAloneGamePaysWithItsDeviceAccountOnceThePhoneLoginIsKept() throws Exception {
        Thread.sleep(1100);
        // the player an earlier test signed in is signed out
        UnionManager.getInstance().reset();
        GameActivity game = StandAloneGameTest.startStandAloneGame();
        try {
            ActivityStack.Companion.getInstance().clear();
            String device = AccountManager.getInstance().getCachedAccount().getSdkOpenId();
            // the pay asks for the stand-alone phone login first; the order's amount 0 is refused
            pay(game, "cp-alone-0", 0, device);
            LoginActivity phone = AccountServiceTest.openedLoginScreen(game);
            StandAloneGameTest.standAlonePhoneLogIn(phone, "13800138071");
            SdkTestStart.idleUntil(() -> failed.get() != null);
            assertEquals(-1001, failed.get().getCode());
            AccountServiceTest.destroyFinishedLoginScreen();

            // paid again: the phone login kept, the union cashier page and CJPay pay the order
            failed.set(null);
            Thread.sleep(1100);
            pay(game, "cp-alone", 600, device);
            openUnionPage(game);
            ActivityController<CJPayH5Activity> cashier = openCJPayCashier();
            JSONObject trade = gateway(cashierView, app, "tp.cashier.trade_create", sdkInfo).getJSONObject("data").getJSONObject("trade_info");
            gateway(cashierView, app, "tp.cashier.trade_confirm", new JSONObject().put("trade_no", trade.getString("trade_no")).put("ptcode", "alipay"));
            CJPayRoutes.markPaid(trade.getString("trade_no"));
            closeAndHearPaid(cashier, trade.getString("trade_no"), "cp-alone");
        } finally {
            StandAloneGameTest.endStandAloneGame();
        }
    }

    /**
     * The player logs in with Douyin (real name given) and the game pays an order with the login
     * result's open id; the union cashier page opens and its pay button is tapped (its call).
     */
    private void payInTheLiveUnion(String cpOrderId, int amountInCent) throws Exception {
        // PayStrategyManager drops a pay call made within a second of the last one.
        Thread.sleep(1100);
        Activity game = AdTestSdk.startGame();
        AccountServiceTest.forgetEarlierPlayers();
        // web pages earlier tests opened were never destroyed: closed, as their activities would be
        ActivityStack.Companion.getInstance().clear();
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        union.login(game, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                login.set(result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                login.set(result);
            }
        });
        LoginActivity screen = AccountServiceTest.openedLoginScreen(game);
        AccountLoginTest.douyinLogIn(screen);
        AccountLoginTest.giveRealName(screen);
        SdkTestStart.idleUntil(() -> login.get() != null);
        assertEquals(0, login.get().code);
        pay(game, cpOrderId, amountInCent, login.get().data.getExtraData().getSdkOpenId());
        openUnionPage(game);
    }

    /** The game pays an order for 60 gems with its player's open id. */
    private void pay(Activity game, String cpOrderId, int amountInCent, String sdkOpenId) {
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        PayInfo info = new PayInfo();
        info.setCpOrderId(cpOrderId);
        info.setAmountInCent(amountInCent);
        info.setProductId("gem_60");
        info.setProductName("Diamonds");
        info.setProductType("gem");
        info.setProductNumber(60);
        info.setSdkOpenId(sdkOpenId);
        union.setPaySuccessListener((code, paidOrderId, productId) -> heard.set(paidOrderId + " " + productId));
        union.pay(game, info, new IPayCallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                paid.set(result);
            }

            @Override
            public void onFailed(PayResult result) {
                failed.set(result);
            }
        });
    }

    /** The union cashier page the pay opened, its pay button's call (the order its page holds). */
    private void openUnionPage(Activity game) throws Exception {
        unionPage = Robolectric.buildActivity(ByteWebActivity.class, started(game, ByteWebActivity.class)).setup();
        unionView = WebViewServiceTest.findWebView(unionPage.get().getWindow().getDecorView());
        String html = get(unionView.getUrl());
        JSONObject order = new JSONObject(html.substring(html.indexOf("var PAY = ") + 10, html.indexOf(";\n", html.indexOf("var PAY = "))));
        payCall = send(unionView, "pay", order);
    }

    /** The CJPay H5 cashier the union page's pay call opened, with the order. */
    private ActivityController<CJPayH5Activity> openCJPayCashier() throws Exception {
        ActivityController<CJPayH5Activity> cashier = Robolectric.buildActivity(CJPayH5Activity.class, started(unionPage.get(), CJPayH5Activity.class)).setup();
        cashierView = WebViewServiceTest.findWebView(cashier.get().getWindow().getDecorView());
        // the pay gives the cashier no title: no empty title bar above its page
        assertEquals("no empty title bar", 0, ((android.view.View) cashierView.getParent()).getTop());
        sdkInfo = new JSONObject(Uri.parse(cashierView.getUrl()).getQueryParameter("sdk_info"));
        app = sdkInfo.getString("app_id");
        return cashier;
    }

    /**
     * The cashier page's wallet buttons: the trade, confirmed for the wallet's balance ("") or the wallet's card
     * it offers with this id (its checkout kept); the trade's number.
     */
    private String confirmInTheWallet(String bankCardId) throws Exception {
        JSONObject created = gateway(cashierView, app, "tp.cashier.trade_create", sdkInfo).getJSONObject("data");
        String tradeNo = created.getJSONObject("trade_info").getString("trade_no");
        assertTrue("the wallet offers the card " + bankCardId, created.getJSONArray("paytype_items").toString().contains("bank_card_id\\\":\\\"" + bankCardId));
        JSONObject confirmed = gateway(cashierView, app, "tp.cashier.trade_confirm", new JSONObject().put("trade_no", tradeNo).put("ptcode", "bytepay")
                .put("ptcode_info", new JSONObject().put("business_scene", bankCardId.isEmpty() ? "Pre_Pay_Balance" : "Pre_Pay_BankCard")
                        .put("bank_card_id", bankCardId).toString()));
        walletCheckout = confirmed.getJSONObject("data").getJSONObject("pay_params").getString("data");
        return tradeNo;
    }

    /** The cashier page pays the wallet's checkout (ttcjpay.ttpay): the wallet's counter opens; the call's id. */
    private String openWallet(ActivityController<CJPayH5Activity> cashier) throws Exception {
        CardSteps.resetClickGuard();
        String call = send(cashierView, "ttcjpay.ttpay", new JSONObject().put("sdk_info", walletCheckout)
                .put("service", 1).put("sub_way", "bytepay").put("referer", cashierView.getUrl()).put("ext", ""));
        wallet = Robolectric.buildActivity(CJPayFrontCheckoutCounterActivity.class, started(cashier.get(), CJPayFrontCheckoutCounterActivity.class)).setup();
        return call;
    }

    private void typePassword(String password) throws InterruptedException {
        waitFor(() -> wallet.get().findViewById(R.id.cj_pay_pwd_view) != null);
        ((EditText) wallet.get().findViewById(R.id.cj_pay_pwd_view)).setText(password);
    }

    /** The face SDK's check, once it shows. */
    private static AlertDialog faceCheck() throws InterruptedException {
        return showing(AlertDialog.class);
    }

    /** The dialog last shown, once it is one of this class and showing (drawn). */
    private static <T extends Dialog> T showing(Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        AdTestSdk.idle();
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * The cashier page asks the trade's state and closes with it; the union page hears the
     * cashier's answer, hands on the result and closes, and the game hears its order paid.
     */
    private void closeAndHearPaid(ActivityController<CJPayH5Activity> cashier, String tradeNo, String cpOrderId) throws Exception {
        String status = gateway(cashierView, app, "tp.cashier.trade_query", new JSONObject().put("trade_no", tradeNo))
                .getJSONObject("data").getJSONObject("trade_info").getString("trade_status");
        send(cashierView, "ttcjpay.closeCallback", new JSONObject().put("service", "60").put("data", new JSONObject().put("status", status).toString()));
        cashier.pause().stop().destroy();

        assertEquals(200, answer(unionView, payCall).getJSONObject("data").getInt("code"));
        assertNull(paid.get());
        // its script's mapping: the cashier's 200 is the SDK's paid (0)
        send(unionView, "invokePayCallback", new JSONObject().put("code", 0));
        send(unionView, "close", new JSONObject());
        unionPage.pause().stop();
        SdkTestStart.idleUntil(() -> paid.get() != null || failed.get() != null);
        assertNull(failed.get());
        assertEquals(0, paid.get().getCode());
        assertEquals(cpOrderId + " gem_60", heard.get());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            AdTestSdk.idleFor(50);
            Thread.sleep(20);
        }
    }

    /** The page of this class the SDK started last from this activity. */
    private static Intent started(Activity from, Class<?> page) throws InterruptedException {
        AtomicReference<Intent> intent = new AtomicReference<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (page.getName().equals(next.getComponent().getClassName())) {
                    intent.set(next);
                }
            }
            return intent.get() != null;
        });
        assertNotNull(page.getSimpleName() + " opened", intent.get());
        return intent.get();
    }

    /** A page's call through its bridge; its callback id. */
    private String send(WebView page, String func, JSONObject params) throws Exception {
        String id = WebViewServiceTest.sendFromPage(page, func, params);
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** The page's answer to the call with this callback id. */
    private static JSONObject answer(WebView page, String id) throws Exception {
        ShadowWebView shadow = (ShadowWebView) shadowOf(page);
        waitFor(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("\"__callback_id\":\"" + id + "\""));
        String script = shadow.getLastEvaluatedJavascript();
        assertFalse("answered " + id + ": " + script, script == null || !script.contains("\"__callback_id\":\"" + id + "\""));
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getJSONObject("__params");
    }

    /** The cashier page's request to its gateway (ttcjpay.request); the gateway's response. */
    private JSONObject gateway(WebView cashier, String app, String method, JSONObject biz) throws Exception {
        JSONObject form = new JSONObject().put("method", method).put("app_id", app).put("biz_content", biz.toString());
        JSONObject request = new JSONObject().put("url", CJPayParamsUtils.getHttpUrl(method, "cashdesk"))
                .put("method", "post").put("dataType", "FORM").put("params", form).put("header", new JSONObject());
        return answer(cashier, send(cashier, "ttcjpay.request", request)).getJSONObject("data").getJSONObject("response");
    }

    /** A page from the SDK's servers, as its WebView would load it. */
    private static String get(String url) throws Exception {
        Request request = new Request.Builder().url(SdkHostInterceptor.redirect(okhttp3.HttpUrl.get(url))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
