package com.android.ttcjpaysdk.thirdparty.counter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFrontCompleteFragment;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import jaldalix.plugin.union.R;
import stubserver.CJPayCounterRoutes;
import stubserver.CJPayRoutes;
import stubserver.StubServer;

/** The front counter as a host opens it: the trade its server created, through ICJPayFrontCounterService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJPayFrontCheckoutCounterActivityTest {

    @Before
    public void setUp() throws Exception {
        // The tap debounce keeps its last tap across tests while each test's clock starts anew.
        java.lang.reflect.Field lastClick = com.android.ttcjpaysdk.base.utils.CJPayBasicUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        StubServer.start();
        com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        CJPayCallBackCenter.getInstance().setPayResult(null);
    }

    private org.robolectric.android.controller.ActivityController<CJPayFrontCheckoutCounterActivity> controller;

    @After
    public void tearDown() {
        CJPayCounterRoutes.setOneStepPay(false);
        // The counter leaves no observers or verify pages behind for the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The trade the host's server creates on the wallet gateway, with the pay method it chose. */
    public static JSONObject hostCreatedTrade(String outOrderNo, long amount, String businessScene) throws Exception {
        JSONObject params = new JSONObject().put("out_order_no", outOrderNo).put("total_amount", amount).put("trade_name", "60 gems");
        String form = "method=bytepay.cashdesk.trade_create&merchant_id=m100&app_id=a100&biz_content="
                + URLEncoder.encode(new JSONObject().put("params", params).toString(), "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("sdk.stub.server") + "/gateway-bdpay").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        JSONObject trade = new JSONObject(body).getJSONObject("response");
        trade.put("pay_info", new JSONObject().put("business_scene", businessScene).put("bank_card_id", ""));
        return trade;
    }

    /** The host opens the front counter for the trade; the activity it starts comes up. */
    private CJPayFrontCheckoutCounterActivity open(JSONObject trade) {
        CJPayHostInfo hostInfo = new CJPayHostInfo();
        hostInfo.merchantId = "m100";
        hostInfo.appId = "a100";
        Application app = RuntimeEnvironment.getApplication();
        ICJPayFrontCounterService service = CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService.class);
        service.startFrontCheckoutCounterActivity(app, trade.toString(), CJPayHostInfo.toJson(hostInfo), "", "", true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CJPayFrontCheckoutCounterActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(CJPayFrontCheckoutCounterActivity.class, started).setup();
        return controller.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(android.app.Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int resultCode() {
        return CJPayCallBackCenter.getInstance().getLastResult() == null ? -1 : CJPayCallBackCenter.getInstance().getLastResult().getCode();
    }

    @Test
    public void oneStepPaymentPaysWithoutAPasswordPageAndTellsTheCaller() throws Exception {
        CJPayCounterRoutes.setOneStepPay(true);
        JSONObject trade = hostCreatedTrade("f-100", 600, "Pre_Pay_Balance");
        assertEquals("3", trade.getJSONObject("user_info").getString("pwd_check_way"));
        trade.put("show_no_pwd_button", 1);
        CJPayRoutes.markPaid(CJPayRoutes.tradeNoOf("f-100"));

        CJPayFrontCheckoutCounterActivity activity = open(trade);
        waitFor(() -> resultCode() != -1);

        assertEquals(0, resultCode());
        assertTrue(find(activity, R.id.cj_pay_pwd_view) == null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnThePasswordPageOffersToKeepPayingAndLeavingCancels() throws Exception {
        JSONObject trade = hostCreatedTrade("f-200", 600, "Pre_Pay_Balance");
        CJPayFrontCheckoutCounterActivity activity = open(trade);
        waitFor(() -> find(activity, R.id.cj_pay_pwd_view) != null);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog keep = ShadowDialog.getLatestDialog();
        assertNotNull(keep);
        assertTrue(keep.isShowing());
        assertEquals(-1, resultCode());

        AdTestSdk.tapOnScreen(withText(keep.getWindow().getDecorView(), activity.getString(R.string.cj_pay_keep_window_cancel)));
        waitFor(() -> resultCode() != -1);
        assertEquals(104, resultCode());
    }

    @Test
    public void afterConfirmTheTradeIsQueriedAndTheCallerHearsItIsNotPaid() throws Exception {
        JSONObject trade = hostCreatedTrade("f-300", 600, "Pre_Pay_Balance");
        CJPayFrontCheckoutCounterActivity activity = open(trade);
        waitFor(() -> find(activity, R.id.cj_pay_pwd_view) != null);

        ((EditText) find(activity, R.id.cj_pay_pwd_view)).setText(CJPayCounterRoutes.USER_PASSWORD);
        waitFor(() -> resultCode() != -1);

        // The confirm was accepted but nothing paid the trade: the query answers it processing,
        // the result page (over the emptied counter) hands that on and the counter ends.
        assertEquals("PROCESSING", CJPayFrontCompleteFragment.responseBean.trade_info.trade_status);
        assertEquals(105, resultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBalanceTooSmallForTheTradeEndsAsInsufficient() throws Exception {
        JSONObject trade = hostCreatedTrade("f-400", 6000, "Pre_Pay_Balance");
        CJPayFrontCheckoutCounterActivity activity = open(trade);
        waitFor(() -> find(activity, R.id.cj_pay_pwd_view) != null);

        ((EditText) find(activity, R.id.cj_pay_pwd_view)).setText(CJPayCounterRoutes.USER_PASSWORD);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.cj_pay_verify_container)
                instanceof com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayInsufficientBalanceFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.cj_pay_verify_container)
                instanceof com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayInsufficientBalanceFragment);
        assertEquals("零钱余额不足，请使用银行卡支付", ((TextView) find(activity, R.id.insufficient_text)).getText().toString());

        activity.onBackPressed();
        waitFor(() -> resultCode() != -1);
        assertEquals(113, resultCode());
    }

    @Test
    public void aTradeForANewCardGoesStraightToCardBinding() throws Exception {
        JSONObject trade = hostCreatedTrade("f-500", 600, "Pre_Pay_NewCard");
        CJPayFrontCheckoutCounterActivity activity = open(trade);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertNotNull(next[0]);
        assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().startsWith("com.android.ttcjpaysdk.thirdparty.bindcard."));
        assertTrue(find(activity, R.id.cj_pay_pwd_view) == null);
    }
}
