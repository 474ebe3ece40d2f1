package com.bytedance.ttgame.tob.optional.union.pay.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity;

import com.google.gson.Gson;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import fennovio.optional.union.AccountManager;
import fennovio.optional.union.PayCheckDialog;
import fennovio.optional.union.ChannelPayResult;
import fennovio.optional.union.UnionManager;
import jaldalix.common.host.SettingsManager;
import jaldalix.plugin.union.R;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.AccountRoutes;
import stubserver.PayRoutes;
import stubserver.StubServer;

/**
 * The game's pay call through the union service in the union mode (0): login, spending check,
 * cashier, order, result. The game's config selects the live union; a player who had already
 * agreed to privacy protection when the SDK first chose its mode gets mode 0.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {
    private Activity game;
    private final AtomicReference<PayResult> succeeded = new AtomicReference<>();
    private final AtomicReference<PayResult> failed = new AtomicReference<>();
    private final IPayCallback<PayResult> callback = new IPayCallback<PayResult>() {
        @Override
        public void onSuccess(PayResult result) {
            succeeded.set(result);
        }

        @Override
        public void onFailed(PayResult result) {
            failed.set(result);
        }
    };

    @Before
    public void startGame() throws Exception {
        StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        assertEquals("success", SdkTestStart.init(game));
        unionModeChosenAgain(true);
        UnionManager.getInstance().setSdkOpenId("");
        // a player an earlier test signed in is logged out (services live as long as the process)
        AccountManager.getInstance().setCachedAccount(null);
        // PayStrategyManager drops a pay call made within a second of the last one.
        Thread.sleep(1100);
    }

    @After
    public void liveUnionAgain() throws Exception {
        unionModeChosenAgain(false);
    }

    /**
     * The SDK chooses its union mode again, as at its first start on a device (UnionManager's
     * start): with the privacy protection agreed, mode 0, else the config's.
     */
    private static void unionModeChosenAgain(boolean privacyAgreed) throws Exception {
        CachedDataUtils.putBoolean("is_agree_privacy_protection", privacyAgreed);
        CachedDataUtils.putInt("first_union_mode", -1);
        Method start = UnionManager.class.getDeclaredMethod("initUnionMode");
        start.setAccessible(true);
        start.invoke(UnionManager.getInstance());
        assertEquals(privacyAgreed ? 0 : 1, UnionManager.getInstance().getUnionMode());
    }

    @Test
    public void payBeforeLoginAsksForLogin() throws Exception {
        union().pay(game, order("cp-nologin", 600), callback);
        SdkTestStart.idleUntil(() -> failed.get() != null);
        assertEquals(-101, failed.get().getCode());
        assertNull(succeeded.get());
    }

    @Test
    public void minorsSpendingLimitRefusesThePayment() throws Exception {
        String openId = signIn("13800000011", idNumber(10));
        PayInfo info = order("cp-minor", 6000);
        info.setSdkOpenId(openId);
        union().pay(game, info, callback);
        SdkTestStart.idleUntil(() -> failed.get() != null);
        assertEquals(-2025, failed.get().getCode());
        assertNull(shadowOf(game).getNextStartedActivity());

        // the live union's order is refused the same way: no cashier page opens
        unionModeChosenAgain(false);
        failed.set(null);
        Thread.sleep(1100);
        union().pay(game, info, callback);
        SdkTestStart.idleUntil(() -> failed.get() != null);
        assertEquals(-2025, failed.get().getCode());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void orderWithoutProductIsReportedAndRefused() throws Exception {
        PayInfo info = order("cp-noproduct", 600);
        info.setProductType(null);
        info.setProductId(null);
        info.setSdkOpenId(signIn("13800000015", idNumber(30)));
        int before = AppLog.getEvents().size();
        union().pay(game, info, callback);
        SdkTestStart.idleUntil(() -> failed.get() != null);
        assertEquals(-1001, failed.get().getCode());
        assertEquals("invalid product_id", failed.get().getSdkMessage());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayCheckDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the data reporter's product request, pay request, failed purchase and check-out events are sent
        List<String> reported = Arrays.asList("dt_create_product_request", "dt_pay_request", "purchase", "check_out");
        assertEquals(reported, AppLog.getEvents().subList(before, AppLog.getEvents().size()).stream()
                .map(event -> event.optString("event")).filter(reported::contains).collect(Collectors.toList()));
    }

    @Test
    public void cashierShowsTheOrderAndBackingOutCancels() throws Exception {
        PayInfo info = order("cp-back", 600);
        info.setSdkOpenId(signIn("13800000012", idNumber(30)));
        union().pay(game, info, callback);
        CashierActivity cashier = openCashier();

        assertEquals("Diamonds", ((TextView) cashier.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("¥6.0", ((TextView) cashier.findViewById(R.id.tv_final_price)).getText().toString());
        // No WeChat app here: only the Alipay channel is offered.
        assertEquals(1, ((ListView) cashier.findViewById(R.id.listview)).getAdapter().getCount());

        AdTestSdk.tapOnScreen(cashier.findViewById(R.id.iv_back));
        SdkTestStart.idleUntil(() -> failed.get() != null);
        assertEquals(104, failed.get().getCode());
        assertNull(succeeded.get());
    }

    @Test
    public void cashierWithoutAnOfferedChannelCloses() throws Exception {
        // The settings offer only WeChat, and no WeChat app is installed here.
        SdkTestStart.idleUntil(() -> SettingsManager.settingsJson != null);
        String settings = SettingsManager.settingsJson;
        SettingsManager.settingsJson = "{\"data\":{\"settings\":{\"pay_config\":"
                + "{\"available_pay_channel\":[{\"pay_channel\":1,\"pay_subway\":0}]}}}}";
        try {
            PayInfo info = order("cp-nochannel", 600);
            info.setSdkOpenId(signIn("13800000017", idNumber(30)));
            union().pay(game, info, callback);
            AtomicReference<Intent> started = new AtomicReference<>();
            SdkTestStart.idleUntil(() -> {
                started.set(shadowOf(game).getNextStartedActivity());
                return started.get() != null || failed.get() != null;
            });
            assertNotNull(started.get());
            CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, started.get()).setup().get();
            assertTrue(cashier.isFinishing());
        } finally {
            SettingsManager.settingsJson = settings;
        }
    }

    @Test
    public void unpaidOrderFailsAndAMarkedOrderSucceeds() throws Exception {
        String openId = signIn("13800000013", idNumber(30));
        AtomicReference<String> heard = new AtomicReference<>();
        union().setPaySuccessListener((code, cpOrderId, sdkOrderId) -> heard.set(cpOrderId));

        // The order is created unpaid; the stand-in server signs no trade, so the channel's
        // session refuses it.
        PayInfo unpaid = order("cp-unpaid", 600);
        unpaid.setSdkOpenId(openId);
        union().pay(game, unpaid, callback);
        AdTestSdk.tapOnScreen(openCashier().findViewById(R.id.bt_go_pay));
        SdkTestStart.idleUntil(() -> failed.get() != null);
        // The session's refusal (1113) reaches the game as a channel failure (109).
        assertEquals(109, failed.get().getCode());
        assertNull(succeeded.get());
        assertNull(heard.get());

        failed.set(null);
        Thread.sleep(1100);
        PayRoutes.markPaid("cp-paid");
        PayInfo paid = order("cp-paid", 600);
        paid.setSdkOpenId(openId);
        union().pay(game, paid, callback);
        AdTestSdk.tapOnScreen(openCashier().findViewById(R.id.bt_go_pay));
        SdkTestStart.idleUntil(() -> succeeded.get() != null && heard.get() != null);
        assertEquals(0, succeeded.get().getCode());
        assertEquals("cp-paid", heard.get());
    }

    @Test
    public void weChatPageChecksTheOrderStatus() throws Exception {
        union();
        String openId = signIn("13800000014", idNumber(30));
        createWxOrder("cp-wx", openId);

        assertEquals(101, wxPageResult("cp-wx").getResultCode());
        PayRoutes.markPaid("cp-wx");
        assertEquals(0, wxPageResult("cp-wx").getResultCode());
    }

    @Test
    public void backingOutOfTheWeChatStatusCheckCancels() throws Exception {
        union();
        String openId = signIn("13800000016", idNumber(30));
        createWxOrder("cp-wx-back", openId);

        ActivityController<WXH5PayActivity> page = openWxPage("cp-wx-back", "about:blank");
        page.pause().resume();
        // The player backs out of the status check while its poll still runs; the poll then ends.
        ShadowDialog.getLatestDialog().cancel();
        AdTestSdk.idle();
        assertTrue(page.get().isFinishing());
        long pollEnded = System.currentTimeMillis() + 3000;
        SdkTestStart.idleUntil(() -> System.currentTimeMillis() > pollEnded);
        ChannelPayResult result = shadowOf(page.get()).getResultIntent().getParcelableExtra("pay_result");
        assertEquals(104, result.getResultCode());
    }

    @Test
    public void theWeChatPageShowsItsWebViewWithThePayUrl() throws Exception {
        union();
        WXH5PayActivity page = openWxPage("cp-wx-page", "https://wx-h5pay.example/pay?prepay_id=wx-page").get();
        WebView web = webViewOf(page);
        // The web view sits in the page's container, on screen, with the pay page loaded.
        ViewParent parent = web.getParent();
        while (parent != null && parent != page.findViewById(R.id.web_main_container)) {
            parent = parent.getParent();
        }
        assertNotNull(parent);
        assertTrue(web.isShown());
        assertEquals("https://wx-h5pay.example/pay?prepay_id=wx-page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPictureThatFailsLeavesTheWeChatPageOpen() throws Exception {
        union();
        WXH5PayActivity page = openWxPage("cp-wx-icon", "about:blank").get();
        WebView web = webViewOf(page);
        // The page's icon fails to load; the page itself is there.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://pay-referer.example/favicon.ico"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        AdTestSdk.idle();
        assertFalse(page.isFinishing());
    }

    /** The order exists on the billing server, created unpaid by its benefits-checked direct pay. */
    private static void createWxOrder(String cpOrderId, String openId) throws Exception {
        JSONObject created = post("/gsdk/usdk/payment/direct_pay", "cp_order_id", cpOrderId, "sdk_open_id", openId,
                "amount", "600", "actual_amount", "600", "pay_channel", "1", "pay_subway", "0");
        assertEquals(0, created.getInt("code"));
    }

    /** The WeChat H5 page for the order, opened and shown. */
    private static ActivityController<WXH5PayActivity> openWxPage(String cpOrderId, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXH5PayActivity.class)
                .putExtra(WXH5PayActivity.KEY_CP_ORDER_ID, cpOrderId)
                .putExtra(WXH5PayActivity.KEY_URL, url);
        return Robolectric.buildActivity(WXH5PayActivity.class, intent).setup();
    }

    /** The page's web view, as the page holds it. */
    private static WebView webViewOf(WXH5PayActivity page) throws Exception {
        Field webViewField = WXH5PayActivity.class.getDeclaredField("webView");
        webViewField.setAccessible(true);
        return (WebView) webViewField.get(page);
    }

    /** Opens the WeChat H5 page for the order, leaves it (the WeChat app) and comes back. */
    private ChannelPayResult wxPageResult(String cpOrderId) throws Exception {
        ActivityController<WXH5PayActivity> page = openWxPage(cpOrderId, "about:blank");
        page.pause().resume();
        SdkTestStart.idleUntil(() -> page.get().isFinishing());
        assertTrue(page.get().isFinishing());
        Intent result = shadowOf(page.get()).getResultIntent();
        return result.getParcelableExtra("pay_result");
    }

    private CashierActivity openCashier() throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        SdkTestStart.idleUntil(() -> {
            started.set(shadowOf(game).getNextStartedActivity());
            return started.get() != null || failed.get() != null;
        });
        assertNotNull("cashier opened (" + (failed.get() == null ? "" : failed.get().getCode()) + ")", started.get());
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, started.get()).setup().get();
        SdkTestStart.idleUntil(() -> cashier.findViewById(R.id.tv_final_price) != null
                && ((TextView) cashier.findViewById(R.id.tv_final_price)).length() > 0);
        return cashier;
    }

    private static PayInfo order(String cpOrderId, int amountInCent) {
        PayInfo info = new PayInfo();
        info.setCpOrderId(cpOrderId);
        info.setAmountInCent(amountInCent);
        info.setProductId("gem_60");
        info.setProductName("Diamonds");
        info.setProductDesc("60 diamonds");
        info.setProductType("gem");
        info.setProductNumber(60);
        return info;
    }

    /** The game's union service. */
    private static IUnionService union() {
        return GBCommonSDK.getService(IUnionService.class);
    }

    /** Signs a phone in with the SMS code the server sent, verifies the real name and keeps the account, as the login does. */
    private static String signIn(String mobile, String idNumber) throws Exception {
        post("/passport/mobile/send_code", "mobile", mobile);
        JSONObject user = post("/sdk/usdk/account/login", "mobile", mobile, "code", AccountRoutes.lastCodeSentTo(mobile))
                .getJSONObject("data");
        post("/sdk/usdk/identity/verify", "token", user.getString("token"), "real_name", "张三", "identity_number", idNumber);
        String openId = user.getString("sdk_open_id");
        UnionManager.getInstance().setSdkOpenId(openId);
        UserInfoData data = new Gson().fromJson(user.toString(), UserInfoData.class);
        AccountManager.getInstance().setCachedAccount(AccountManager.getInstance().toAccountInfo(data));
        return openId;
    }

    /** A resident ID number (with its check digit) of someone who turned the given age this year. */
    private static String idNumber(int age) {
        String first = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "0101" + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * weights[i];
        }
        return first + "10X98765432".charAt(sum % 11);
    }

    private static JSONObject post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(StubServer.start().url() + path).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
