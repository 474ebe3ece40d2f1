package com.bytedance.ttgame.tob.optional.union.account.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.plugin.api.sync.ISyncService;
import com.bytedance.ttgame.tob.common.plugin.api.sync.SyncService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import fennovio.optional.union.AuthInfo;
import fennovio.optional.union.CloudManager;
import fennovio.optional.union.RedDotManager;
import fennovio.optional.union.VipStatusManager;
import fennovio.optional.union.WebViewConfig;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.common.host.SettingsManager;
import jaldalix.optional.union.ProtocolFragment;
import jaldalix.plugin.union.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.AccountRoutes;
import stubserver.SdkHostInterceptor;

/**
 * The game's login: IUnionService.login opens the login screen; phone + SMS code and the real-name
 * step sign the player in; a wrong code is refused on the screen and closing the screen fails the login.
 * The live union's login screen offers Douyin only: these tests run with the code login style the
 * game's console may set.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private static final String PHONE = "13800138000";

    private Activity game;
    private final AccountServiceTest.Results callback = new AccountServiceTest.Results();
    private final List<UserInfoResult> succeeded = callback.succeeded;
    private final List<UserInfoResult> failed = callback.failed;
    private String settings;

    @Before
    public void setUp() throws Exception {
        game = AdTestSdk.startGame();
        AccountServiceTest.forgetEarlierPlayers();
        // the settings are fetched on a thread of their own at start-up; these tests set entries in them
        SdkTestStart.idleUntil(() -> SettingsManager.settingsJson != null);
        settings = SettingsManager.settingsJson;
        codeLoginStyle();
    }

    @After
    public void tearDown() {
        SettingsManager.settingsJson = settings;
        AdTestSdk.stop();
    }

    /**
     * The game's console sets the code login style (account_ab_config 0) in the settings the SDK
     * holds: the login screen offers the phone, one-click and visitor ways besides Douyin (the live
     * union's default style, 3, offers Douyin only).
     */
    static void codeLoginStyle() throws Exception {
        consoleSets("account_ab_config", new JSONObject().put("login_style", 0));
    }

    /** The game's console sets this entry in the settings the SDK holds. */
    static void consoleSets(String name, JSONObject value) throws Exception {
        JSONObject body = new JSONObject(SettingsManager.settingsJson);
        body.getJSONObject("data").getJSONObject("settings").put(name, value);
        SettingsManager.settingsJson = body.toString();
    }

    /**
     * A new player on the live union's login page: agrees and taps the Douyin login; the Douyin app
     * answers the authorization to the SDK's entry activity; the real-name page follows.
     */
    public static void douyinLogIn(LoginActivity login) throws InterruptedException {
        douyinAuthorizes(login);
        SdkTestStart.idleUntil(() -> shows(login, R.id.et_real_id));
    }

    /** Agrees and taps the Douyin login; the Douyin app answers the authorization to the SDK's entry activity. */
    static void douyinAuthorizes(LoginActivity login) throws InterruptedException {
        tick(onPage(login, R.id.cb_agree_protocol));
        AdTestSdk.tapOnScreen(onPage(login, R.id.ll_login));
        SdkTestStart.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent answer = shadowOf(login).getNextStartedActivity();
        assertEquals(DouyinEntryActivity.class.getName(), answer.getComponent().getClassName());
        // it hands the answer on and finishes in onCreate: Android destroys it without starting it
        Robolectric.buildActivity(DouyinEntryActivity.class, answer).create().destroy();
    }

    /** Whether the login screen shows a page with this view (false while it is still loading). */
    static boolean shows(LoginActivity login, int id) {
        Fragment page = login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        return page != null && page.getView() != null && page.getView().findViewById(id) != null;
    }

    private LoginActivity openLoginScreen() throws InterruptedException {
        return openLoginScreen(game, callback);
    }

    /** The game asks the union service to log in; the login screen it opens, created. */
    static LoginActivity openLoginScreen(Activity game, IAccountCallback<UserInfoResult> callback) throws InterruptedException {
        GBCommonSDK.getService(IUnionService.class).login(game, callback);
        return AccountServiceTest.openedLoginScreen(game);
    }

    /** The view with this id on the page the login screen shows (pages stack in one container). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T onPage(LoginActivity login, int id) {
        Fragment page = login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        assertNotNull("a page shows", page);
        return (T) page.getView().findViewById(id);
    }

    /** Taps the control that reads this word on the page the login screen shows. */
    static void tap(LoginActivity login, int word) {
        View control = AdTestSdk.findByText(login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getView(), login.getString(word));
        assertNotNull("a control reads " + login.getString(word), control);
        AdTestSdk.tapOnScreen(control);
    }

    /** Ticks this box as the player does, by tapping it on the screen (a box already ticked stays). */
    static void tick(CheckBox box) {
        if (!box.isChecked()) {
            AdTestSdk.tapOnScreen(box);
        }
    }

    /** Types the phone number, agrees to the terms and asks for the code; waits until the stub server has sent one. */
    static String requestCode(LoginActivity login, String mobile) throws InterruptedException {
        CustomEditText phone = onPage(login, R.id.et_phone_number);
        phone.getEtInput().setText(mobile);
        tick(onPage(login, R.id.cb_agree_protocol));
        tap(login, R.string.cj_pay_next_btn_text);
        SdkTestStart.idleUntil(() -> AccountRoutes.lastCodeSentTo(mobile) != null);
        return AccountRoutes.lastCodeSentTo(mobile);
    }

    public static void enterCode(LoginActivity login, String code) {
        EditText input = onPage(login, R.id.edit_text_view);
        input.setText(code);
    }

    /** A resident ID number (with its check digit) of someone who turned the given age this year. */
    public static String idNumber(int age) {
        String first = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "0101" + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * weights[i];
        }
        return first + "10X98765432".charAt(sum % 11);
    }

    /** The whole phone login of a new adult player (a number not used before): code, then the real-name step. */
    private LoginActivity logIn(String mobile) throws Exception {
        LoginActivity login = openLoginScreen();
        String code = requestCode(login, mobile);
        enterCode(login, code);
        // a new player is asked for the real name next
        SdkTestStart.idleUntil(() -> onPage(login, R.id.et_real_id) != null);
        assertTrue("no result before the real name: " + succeeded + failed, succeeded.isEmpty() && failed.isEmpty());
        giveRealName(login);
        SdkTestStart.idleUntil(() -> !succeeded.isEmpty() || !failed.isEmpty());
        return login;
    }

    /** Fills in and sends the real-name page an adult's name and ID number. */
    public static void giveRealName(LoginActivity login) {
        ((EditText) onPage(login, R.id.et_real_name)).setText("张三");
        ((EditText) onPage(login, R.id.et_real_id)).setText(idNumber(30));
        tick(onPage(login, R.id.cb_agree_protocol));
        tap(login, R.string.union_sdk_verify_immediately);
    }

    /** A stand-alone game's payment that needs a login opens the phone login page with its prompt. */
    @Test
    public void theStandAlonePhoneLoginShowsThePromptAndSignsIn() throws Exception {
        GBCommonSDK.getService(IAccountService.class).startStandAlonePhoneLogin(game, "登录后继续支付", callback);
        LoginActivity login = AccountServiceTest.openedLoginScreen(game);
        assertEquals("登录后继续支付", ((TextView) onPage(login, R.id.tv_tips)).getText().toString());
        String mobile = "13800138012";
        ((EditText) onPage(login, R.id.et_phone_number)).setText(mobile);
        tick(onPage(login, R.id.cb_agree_protocol));
        tap(login, R.string.cj_pay_next_btn_text);
        SdkTestStart.idleUntil(() -> AccountRoutes.lastCodeSentTo(mobile) != null);
        enterCode(login, AccountRoutes.lastCodeSentTo(mobile));
        SdkTestStart.idleUntil(() -> onPage(login, R.id.et_real_id) != null);
        giveRealName(login);
        SdkTestStart.idleUntil(() -> !succeeded.isEmpty() || !failed.isEmpty());
        assertEquals("no failure: " + failed, 1, succeeded.size());
        assertTrue(GBCommonSDK.getService(IUnionService.class).isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        // the login's followers start their screens from the SDK's application: this test's, to see them
        SdkTestStart.withTestApplication(() -> {
            LoginActivity login = logIn(PHONE);

            assertEquals("no failure: " + failed, 0, failed.size());
            UserInfoResult result = succeeded.get(0);
            assertEquals(0, result.code);
            assertFalse(result.data.getToken().isEmpty());
            assertTrue(result.data.getExtraData().getUserId() != 0L);
            IUnionService union = GBCommonSDK.getService(IUnionService.class);
            assertTrue(union.isLogin());
            // the real-name step passed: verified, an adult's age type
            assertTrue(union.isVerify());
            assertEquals(100, union.getAgeType());
            assertTrue(login.isFinishing());
            // the login's followers heard of it: the account service keeps that this player has
            // logged in, an adult is shown no under-age warning, the player's VIP status is fetched
            assertFalse(CachedDataUtils.getBoolean("is_first_login_" + result.data.getExtraData().getUserId(), true));
            AdTestSdk.idle();
            for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
                assertFalse("no under-age warning for an adult", started.getBooleanExtra("warning", false));
            }
            SdkTestStart.idleUntil(() -> VipStatusManager.INSTANCE.getVipDetail() != null);
            assertNotNull("VIP status", VipStatusManager.INSTANCE.getVipDetail());
        });
    }

    /** Each agreement link of the login page opens the cloud's page, which the server serves (a plain page under its name). */
    @Test
    public void theAgreementLinksOpenTheCloudsServedPages() throws Exception {
        AdTestSdk.waitForCloudConfig();
        LoginActivity login = openLoginScreen();
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(new SdkHostInterceptor()).build();
        String[][] links = {
                {login.getString(R.string.gsdk_account_user_center_user_agreement), CloudManager.getInstance().getProtocolUrl()},
                {login.getString(R.string.gsdk_account_user_center_privacy_policy), CloudManager.getInstance().getPolicyUrl()}};
        for (String[] link : links) {
            assertTrue(tapLink(login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getView(), link[0]));
            AdTestSdk.idle();

            Fragment page = login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
            assertTrue(page instanceof ProtocolFragment);
            String url = ((AuthInfo) ((List<?>) page.getArguments().getSerializable("protocol_info")).get(0)).value;
            assertNotNull("the agreement's address", url);
            assertEquals(link[1], url);
            assertTrue("a page the web views trust: " + url, WebViewConfig.load().safeDomains.stream().anyMatch(url::startsWith));
            try (Response served = http.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(url, 200, served.code());
                assertTrue(served.body().string().contains(link[0].replaceAll("[《》]", "")));
            }
            login.onBackPressed();
            AdTestSdk.idle();
        }
    }

    /** Taps the link of this name in the page's text, as the player does; false: no such link. */
    private static boolean tapLink(View view, String name) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            int at = text.toString().indexOf(name);
            ClickableSpan[] links = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + name.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(view);
                return true;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapLink(((ViewGroup) view).getChildAt(i), name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logoutForgetsThePlayer() throws Exception {
        logIn("13800138001");
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        assertTrue(union.isLogin());
        succeeded.clear();

        union.logout(game, callback);
        AdTestSdk.idle();
        assertEquals(1, succeeded.size());
        assertFalse(union.isLogin());
        assertEquals(-1, union.getAgeType());
    }

    @Test
    public void pushedRedDotsAndTokenExpiryReachTheSyncSessionWhileLoggedIn() throws Exception {
        logIn("13800138003");
        SyncService sync = (SyncService) ServiceManager.getService(ISyncService.class);
        sync.deliver(1, new JSONObject().put("redpot_data", new JSONObject().put("redpots", "[{\"type\":32,\"count\":3}]")));
        AdTestSdk.idle();
        assertEquals(3, RedDotManager.INSTANCE.getRedDot(32).getValue().getCount());
        // the sync server refuses the session's token: the phone token is flagged expired for the new sync login
        sync.expireToken();
        assertTrue(CachedDataUtils.getBoolean("stand_alone_phone_login_token_expired", false));
        CachedDataUtils.putBoolean("stand_alone_phone_login_token_expired", false);

        // the logout ends the sync session: a later push reaches nobody
        GBCommonSDK.getService(IUnionService.class).logout(game, callback);
        AdTestSdk.idle();
        sync.deliver(1, new JSONObject().put("redpot_data", new JSONObject().put("redpots", "[{\"type\":32,\"count\":5}]")));
        AdTestSdk.idle();
        assertEquals(3, RedDotManager.INSTANCE.getRedDot(32).getValue().getCount());
    }

    @Test
    public void wrongCodeIsRefusedAndCancelFails() throws Exception {
        LoginActivity login = openLoginScreen();
        String code = requestCode(login, "13800138002");
        String wrong = code.equals("0000") ? "1111" : "0000";
        enterCode(login, wrong);
        SdkTestStart.idleUntil(() -> ((EditText) onPage(login, R.id.edit_text_view)).getText().length() == 0
                || !succeeded.isEmpty() || !failed.isEmpty());
        // refused on the screen: the code is cleared for another try, no login
        assertEquals(0, ((EditText) onPage(login, R.id.edit_text_view)).getText().length());
        assertTrue("wrong code: no login", succeeded.isEmpty() && failed.isEmpty());
        assertFalse(login.isFinishing());

        AdTestSdk.tapOnScreen(onPage(login, R.id.img_close));
        SdkTestStart.idleUntil(() -> !failed.isEmpty());
        assertTrue(succeeded.isEmpty());
        assertEquals(-100030, failed.get(0).code);
        assertTrue(login.isFinishing());
        assertFalse(GBCommonSDK.getService(IUnionService.class).isLogin());
    }
}
