package com.android.ttcjpaysdk.thirdparty.counter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayConfirmFragment;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jaldalix.plugin.union.R;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJPayCheckoutCounterActivityTest {

    @Before
    public void setUp() throws Exception {
        // The tap debounce keeps its last tap, and its listeners' off flag, across tests.
        com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps.resetClickGuard();
        StubServer.start();
        // The host hands its context to the SDK first, as it does before any payment.
        com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils.getInstance().setContext(org.robolectric.RuntimeEnvironment.getApplication());
        CJPayCheckoutCounterActivity.checkoutResponseBean = null;
        CJPayCallBackCenter.getInstance().setPayResult(null);
    }

    /** The host's trade, as the host hands it to the counter. */
    private static void hostTrade(String outOrderNo, long amount) {
        CJPayHostInfo hostInfo = new CJPayHostInfo();
        hostInfo.merchantId = "m100";
        hostInfo.appId = "a100";
        Map<String, String> params = new HashMap<>();
        params.put("out_order_no", outOrderNo);
        params.put("total_amount", String.valueOf(amount));
        params.put("trade_name", "60 gems");
        hostInfo.setRequestParams(params);
        CJPayCheckoutCounterActivity.hostInfo = hostInfo;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void counterOpensForTheTradeWithItsAmountAndMethods() throws Exception {
        hostTrade("o-100", 600);
        CJPayCheckoutCounterActivity activity = Robolectric.buildActivity(CJPayCheckoutCounterActivity.class).setup().get();
        waitFor(() -> activity.getCurrentFragment() instanceof CJPayConfirmFragment);

        assertNotNull(CJPayCheckoutCounterActivity.checkoutResponseBean);
        assertEquals(600, CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_amount);
        assertTrue(activity.getCurrentFragment() instanceof CJPayConfirmFragment);
        TextView value = activity.getCurrentFragment().getView().findViewById(R.id.cj_pay_total_value);
        assertEquals("6.00", value.getText().toString());
        assertEquals("balance", activity.getSelectedPaymentMethodInfo().paymentType);
    }

    private static <T extends android.view.View> T find(android.app.Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void passwordIsCheckedByTheServerAndThePaidTradeEndsOnTheResultPage() throws Exception {
        hostTrade("o-200", 600);
        CJPayCheckoutCounterActivity activity = Robolectric.buildActivity(CJPayCheckoutCounterActivity.class).setup().get();
        waitFor(() -> activity.getCurrentFragment() instanceof CJPayConfirmFragment);
        AdTestSdk.tapOnScreen(find(activity, R.id.cj_pay_confirm));
        waitFor(() -> find(activity, R.id.cj_pay_pwd_view) != null);

        android.widget.EditText pwd = find(activity, R.id.cj_pay_pwd_view);
        TextView tip = find(activity, R.id.cj_pay_password_input_error_tip);
        pwd.setText("000000");
        waitFor(() -> tip.getText().length() > 0);
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("支付密码错误"));

        stubserver.CJPayRoutes.markPaid(stubserver.CJPayRoutes.tradeNoOf("o-200"));
        pwd.setText("135790");
        waitFor(() -> activity.getCurrentFragment() instanceof com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment);
        assertTrue(activity.getCurrentFragment() instanceof com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment);
        assertEquals(0, CJPayCallBackCenter.getInstance().getPayResult().getCode());
    }

    @Test
    public void aTradeAboveTheBalanceIsOfferedTheCardInstead() throws Exception {
        hostTrade("o-300", 6000);
        CJPayCheckoutCounterActivity activity = Robolectric.buildActivity(CJPayCheckoutCounterActivity.class).setup().get();
        waitFor(() -> activity.getCurrentFragment() instanceof CJPayConfirmFragment);

        assertEquals("quickpay", activity.getSelectedPaymentMethodInfo().paymentType);
        assertEquals(stubserver.CJPayCounterRoutes.CARD_ID, activity.getSelectedPaymentMethodInfo().bank_card_id);
    }

    /** Types the digits on the keyboard shown beside the given view. */
    private static void typeNear(android.view.View near, String digits) {
        android.view.View v = near;
        while (v.findViewById(R.id.cj_pay_keyboard_view) == null) {
            v = (android.view.View) v.getParent();
        }
        android.view.ViewGroup keyboard = v.findViewById(R.id.cj_pay_keyboard_view);
        for (char c : digits.toCharArray()) {
            clickKey(keyboard, String.valueOf(c));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean clickKey(android.view.ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof TextView && key.contentEquals(((TextView) child).getText()) && child.hasOnClickListeners()) {
                AdTestSdk.tapOnScreen(child);
                return true;
            }
            if (child instanceof android.view.ViewGroup && clickKey((android.view.ViewGroup) child, key)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cardPaymentAsksForTheSmsCodeTheServerSent() throws Exception {
        hostTrade("o-400", 6000);
        CJPayCheckoutCounterActivity activity = Robolectric.buildActivity(CJPayCheckoutCounterActivity.class).setup().get();
        waitFor(() -> activity.getCurrentFragment() instanceof CJPayConfirmFragment);
        AdTestSdk.tapOnScreen(find(activity, R.id.cj_pay_confirm));
        waitFor(() -> find(activity, R.id.cj_pay_pwd_view) != null);
        ((android.widget.EditText) find(activity, R.id.cj_pay_pwd_view)).setText("135790");
        String tradeNo = stubserver.CJPayRoutes.tradeNoOf("o-400");
        waitFor(() -> find(activity, R.id.cj_pay_sms_code_root_view) != null
                && stubserver.CJPayCounterRoutes.smsCodeOf(tradeNo) != null);
        String sent = stubserver.CJPayCounterRoutes.smsCodeOf(tradeNo);
        assertNotNull(sent);

        String wrong = sent.equals("000000") ? "111111" : "000000";
        typeNear(find(activity, R.id.cj_pay_sms_code_root_view), wrong);
        waitFor(() -> "验证码错误".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals("验证码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The page clears the typed code 300 ms after a refusal.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        stubserver.CJPayRoutes.markPaid(tradeNo);
        typeNear(find(activity, R.id.cj_pay_sms_code_root_view), sent);
        waitFor(() -> activity.getCurrentFragment() instanceof com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment);
        assertTrue(activity.getCurrentFragment() instanceof com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment);
        assertEquals(0, CJPayCallBackCenter.getInstance().getPayResult().getCode());
    }

    @Test
    public void anotherMethodChosenOnTheMethodPageBecomesTheOneToPay() throws Exception {
        hostTrade("o-500", 600);
        CJPayCheckoutCounterActivity activity = Robolectric.buildActivity(CJPayCheckoutCounterActivity.class).setup().get();
        waitFor(() -> activity.getCurrentFragment() instanceof CJPayConfirmFragment);
        AdTestSdk.tapOnScreen(find(activity, R.id.cj_payment_method_layout));
        waitFor(() -> activity.getCurrentFragment() instanceof com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayMethodFragment);

        android.widget.ListView list = activity.getCurrentFragment().getView().findViewById(R.id.cj_pay_payment_method_list_view);
        // The user taps a row a moment later, outside the tap debounce.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo
                    && "quickpay".equals(((com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo) item).paymentType)) {
                AdTestSdk.tapOnScreen(list.getChildAt(i));
            }
        }
        waitFor(() -> activity.getCurrentFragment() instanceof CJPayConfirmFragment);

        assertEquals("quickpay", activity.getSelectedPaymentMethodInfo().paymentType);
        assertTrue(activity.getCurrentFragment() instanceof CJPayConfirmFragment);
    }

    /**
     * The merchant's new look (show_style 4) shows the paid result in that look, with the query's
     * fast pay offer: its agreement link is reported and opens the agreement's page, and its button
     * turns fast pay on at the server; the page's own button below the offer ends the counter.
     */
    @Test
    public void theNewLooksPaidResultOffersFastPayAndSignsIt() throws Exception {
        stubserver.CJPayIntegratedRoutes.setShowStyle("m-ies", 4);
        Map<String, String> events = new HashMap<>();
        observe(new java.util.ArrayList<>(), events);
        try {
            CJPayCheckoutCounterActivity activity = paidWithPassword("m-ies", "o-600");
            waitFor(() -> find(activity, R.id.fast_pay_guide_view) != null && find(activity, R.id.fast_pay_guide_view).getVisibility() == android.view.View.VISIBLE);
            assertEquals("开通极速支付，下次一步付款", ((TextView) find(activity, R.id.fast_pay_guide_title)).getText().toString());
            assertTrue("the button's spinner waits for its tap", !find(activity, R.id.fast_pay_guide_btn_loading).isShown());

            com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps.tapLink(find(activity, R.id.fast_pay_aggreement));
            assertEquals("极速支付协议", events.get("wallet_cashier_pay_finish_page_icon_click"));
            // The link opens the agreement sheet (no agree button on this path), where the agreement shows.
            android.app.Activity sheet = Robolectric.buildActivity(com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            com.android.ttcjpaysdk.thirdparty.agreement.CJPayAgreementServiceTest.showAgreement(sheet, "极速支付服务协议");
            assertTrue(!sheet.findViewById(R.id.cj_pay_agreement_detail_next_btn).isShown());

            // The user taps a moment later, outside the tap debounce.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            AdTestSdk.tapOnScreen(find(activity, R.id.fast_pay_guide_btn));
            waitFor(() -> "已开通".contentEquals(((TextView) find(activity, R.id.fast_pay_guide_btn)).getText()));
            assertEquals("已开通", ((TextView) find(activity, R.id.fast_pay_guide_btn)).getText().toString());
            // Below the offer on this small screen, the page's own button ends the counter.
            AdTestSdk.tapOnScreen(find(activity, R.id.cj_pay_status_button));
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
        } finally {
            CJPayCallBackCenter.getInstance().setObserver(null);
            stubserver.CJPayCounterRoutes.setOneStepPay(false);
        }
    }

    /**
     * The fast pay offer's "more" opens its detail page over the result page, which it covers; its
     * own button turns fast pay on, and its back arrow ends the counter, as back does there.
     */
    @Test
    public void theFastPayOffersMorePageCoversTheResultAndSignsThere() throws Exception {
        stubserver.CJPayIntegratedRoutes.setShowStyle("m-ies", 4);
        try {
            CJPayCheckoutCounterActivity activity = paidWithPassword("m-ies", "o-610");
            waitFor(() -> find(activity, R.id.fast_pay_guide_view) != null && find(activity, R.id.fast_pay_guide_view).isShown());
            assertTrue("the offer's more link shows its word", com.android.ttcjpaysdk.thirdparty.bindcard.CardSteps.tap(
                    activity.getWindow().getDecorView(), activity.getString(R.string.cj_pay_fast_pay_guide_more), false));
            waitFor(() -> find(activity, R.id.fast_pay_more_btn) != null);
            assertEquals("什么是极速支付", ((TextView) find(activity, R.id.fast_pay_more_desc_title)).getText().toString());
            android.view.View more = null;
            for (jaldalix.android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
                more = page instanceof com.android.ttcjpaysdk.thirdparty.counter.fragment.FastPayMoreFragment ? page.getView() : more;
            }
            assertTrue("the more page covers the result page it opens over", more.getBackground() != null
                    && more.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
            assertTrue("its button's spinner waits for its tap", !find(activity, R.id.fast_pay_more_btn_loading).isShown());

            // The user taps a moment later, outside the tap debounce.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            AdTestSdk.tapOnScreen(find(activity, R.id.fast_pay_more_btn));
            waitFor(() -> "已开通".contentEquals(((TextView) find(activity, R.id.fast_pay_more_btn)).getText()));
            assertEquals("已开通", ((TextView) find(activity, R.id.fast_pay_more_btn)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            AdTestSdk.tapOnScreen(more.findViewById(R.id.cj_pay_back_view));
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
        } finally {
            stubserver.CJPayCounterRoutes.setOneStepPay(false);
        }
    }

    /** The game's look (show_style 2) only tells the paid result and ends the counter; the full-screen look (1) shows it. */
    @Test
    public void theGameLookOnlyTellsThePaidResultAndTheFullScreenLookShowsIt() throws Exception {
        stubserver.CJPayIntegratedRoutes.setShowStyle("m-game", 2);
        stubserver.CJPayIntegratedRoutes.setShowStyle("m-full", 1);
        java.util.List<Integer> told = new java.util.ArrayList<>();
        observe(told, new HashMap<>());
        CJPayCheckoutCounterActivity game;
        try {
            game = paidWithPassword("m-game", "o-700");
            waitFor(game::isFinishing);
        } finally {
            CJPayCallBackCenter.getInstance().setObserver(null);
        }
        assertTrue(game.isFinishing());
        // 110: the counter showed; 0: paid.
        assertEquals(java.util.Arrays.asList(110, 0), told);

        CJPayCheckoutCounterActivity full = paidWithPassword("m-full", "o-710");
        waitFor(() -> find(full, R.id.cj_pay_titlebar_root_view) != null);
        assertEquals("6.00", ((TextView) find(full, R.id.cj_pay_total_value)).getText().toString());
        assertTrue(!full.isFinishing());
    }

    /** The host's observer: the result codes it hears, and each event's icon_name. */
    private static void observe(java.util.List<Integer> codes, Map<String, String> events) {
        CJPayCallBackCenter.getInstance().setObserver(new com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver() {
            @Override
            public void onPayCallback(com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult result) {
                codes.add(result.getCode());
            }

            @Override
            public void onWebViewInit(java.lang.ref.WeakReference<android.webkit.WebView> webView) {
            }

            @Override
            public void onMonitor(String eventName, int code, org.json.JSONObject json) {
            }

            @Override
            public void onEvent(String eventName, Map<String, String> params) {
                events.put(eventName, params.get("icon_name"));
            }
        });
    }

    /** A merchant's counter whose trade the bank paid, the password typed: it reaches the result page. */
    private CJPayCheckoutCounterActivity paidWithPassword(String merchantId, String outOrderNo) throws Exception {
        hostTrade(outOrderNo, 600);
        CJPayCheckoutCounterActivity.hostInfo.merchantId = merchantId;
        CJPayCheckoutCounterActivity activity = Robolectric.buildActivity(CJPayCheckoutCounterActivity.class).setup().get();
        waitFor(() -> activity.getCurrentFragment() instanceof CJPayConfirmFragment);
        AdTestSdk.tapOnScreen(find(activity, R.id.cj_pay_confirm));
        waitFor(() -> find(activity, R.id.cj_pay_pwd_view) != null);
        stubserver.CJPayRoutes.markPaid(stubserver.CJPayRoutes.tradeNoOf(outOrderNo));
        ((android.widget.EditText) find(activity, R.id.cj_pay_pwd_view)).setText("135790");
        waitFor(() -> activity.getCurrentFragment() instanceof com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment);
        return activity;
    }

    @Test
    public void theFullScreenSmsPageShowsTheNetworkErrorDialogWhenItsRequestFails() throws Exception {
        hostTrade("o-900", 600);
        CJPayCheckoutCounterActivity activity = Robolectric.buildActivity(CJPayCheckoutCounterActivity.class).setup().get();
        waitFor(() -> activity.getCurrentFragment() instanceof CJPayConfirmFragment);
        com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFullFragment sms = new com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFullFragment();
        activity.getSupportFragmentManager().beginTransaction().add(sms, "sms").commitNow();

        sms.networkErrorDialog();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", shown != null && shown.isShowing());
        assertNotNull(AdTestSdk.findByText(shown.getWindow().getDecorView(), activity.getString(R.string.cj_pay_regain_verify)));
    }
}
