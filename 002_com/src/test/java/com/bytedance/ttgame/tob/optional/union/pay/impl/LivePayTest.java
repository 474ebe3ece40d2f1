package com.bytedance.ttgame.tob.optional.union.pay.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountServiceTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewServiceTest;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import fennovio.optional.union.ActivityStack;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.CJPayRoutes;
import stubserver.SdkHostInterceptor;

/**
 * The live union's pay (the game's config selects it): the game's pay call opens the union cashier
 * page, whose pay button opens the CJPay H5 cashier; the cashier creates and confirms the trade,
 * pays it in Alipay and asks the trade's state; closed, it answers the union page, which hands the
 * result to the SDK and closes, and the game hears it. Robolectric's WebView runs no script: the
 * pages' scripts are played by their bridge calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePayTest {
    private final AtomicReference<UserInfoResult> login = new AtomicReference<>();
    private final AtomicReference<PayResult> paid = new AtomicReference<>();
    private final AtomicReference<PayResult> failed = new AtomicReference<>();
    private final AtomicReference<String> heard = new AtomicReference<>();
    private int calls;

    @After
    public void tearDown() {
        AdTestSdk.stop();
    }

    @Test
    public void thePayIsPaidOnceTheBankMarksTheCJPayTradePaid() throws Exception {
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

        // the game fills its pay request with the login result's open id
        PayInfo info = new PayInfo();
        info.setCpOrderId("cp-live");
        info.setAmountInCent(600);
        info.setProductId("gem_60");
        info.setProductName("Diamonds");
        info.setProductType("gem");
        info.setProductNumber(60);
        info.setSdkOpenId(login.get().data.getExtraData().getSdkOpenId());
        union.setPaySuccessListener((code, cpOrderId, productId) -> heard.set(cpOrderId + " " + productId));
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

        // the union cashier page, its pay button's call (the order its page holds)
        ActivityController<ByteWebActivity> unionPage = Robolectric.buildActivity(ByteWebActivity.class, started(game, ByteWebActivity.class)).setup();
        WebView unionView = WebViewServiceTest.findWebView(unionPage.get().getWindow().getDecorView());
        String html = get(unionView.getUrl());
        JSONObject order = new JSONObject(html.substring(html.indexOf("var PAY = ") + 10, html.indexOf(";\n", html.indexOf("var PAY = "))));
        String payCall = send(unionView, "pay", order);

        // the CJPay H5 cashier with the order
        ActivityController<CJPayH5Activity> cashier = Robolectric.buildActivity(CJPayH5Activity.class, started(unionPage.get(), CJPayH5Activity.class)).setup();
        WebView cashierView = WebViewServiceTest.findWebView(cashier.get().getWindow().getDecorView());
        JSONObject sdkInfo = new JSONObject(Uri.parse(cashierView.getUrl()).getQueryParameter("sdk_info"));
        String app = sdkInfo.getString("app_id");
        JSONObject trade = gateway(cashierView, app, "tp.cashier.trade_create", sdkInfo).getJSONObject("data").getJSONObject("trade_info");
        JSONObject confirmed = gateway(cashierView, app, "tp.cashier.trade_confirm",
                new JSONObject().put("trade_no", trade.getString("trade_no")).put("ptcode", "alipay"));
        assertEquals(1, answer(cashierView, send(cashierView, "ttcjpay.pay",
                new JSONObject().put("data", confirmed.getJSONObject("data").getJSONObject("pay_params").getString("data")))).getInt("code"));
        // Alipay leaves the trade unpaid; the bank's side then marks it paid
        JSONObject query = new JSONObject().put("trade_no", trade.getString("trade_no"));
        assertEquals("PROCESSING", gateway(cashierView, app, "tp.cashier.trade_query", query).getJSONObject("data").getJSONObject("trade_info").getString("trade_status"));
        CJPayRoutes.markPaid(trade.getString("trade_no"));
        String status = gateway(cashierView, app, "tp.cashier.trade_query", query).getJSONObject("data").getJSONObject("trade_info").getString("trade_status");
        send(cashierView, "ttcjpay.closeCallback", new JSONObject().put("service", "60").put("data", new JSONObject().put("status", status).toString()));
        cashier.pause().stop().destroy();

        // the union page hears the cashier's answer, hands on the result and closes
        assertEquals(200, answer(unionView, payCall).getJSONObject("data").getInt("code"));
        assertNull(paid.get());
        // its script's mapping: the cashier's 200 is the SDK's paid (0)
        send(unionView, "invokePayCallback", new JSONObject().put("code", 0));
        send(unionView, "close", new JSONObject());
        unionPage.pause().stop();
        SdkTestStart.idleUntil(() -> paid.get() != null || failed.get() != null);
        assertNull(failed.get());
        assertEquals(0, paid.get().getCode());
        assertEquals("cp-live gem_60", heard.get());
    }

    /** The page of this class the SDK started last from this activity. */
    private static Intent started(Activity from, Class<?> page) throws InterruptedException {
        AtomicReference<Intent> intent = new AtomicReference<>();
        SdkTestStart.idleUntil(() -> {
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
        Object bridge = shadowOf(page).getJavascriptInterface("JS2NativeBridge");
        Method invoke = bridge.getClass().getMethod("_invokeMethod", String.class);
        invoke.setAccessible(true);
        String id = "live" + (++calls);
        invoke.invoke(bridge, new JSONObject().put("func", func).put("params", params).put("__callback_id", id).toString());
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** The page's answer to the call with this callback id. */
    private static JSONObject answer(WebView page, String id) throws Exception {
        ShadowWebView shadow = (ShadowWebView) shadowOf(page);
        SdkTestStart.idleUntil(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("\"__callback_id\":\"" + id + "\""));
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
