package com.bytedance.ttgame.tob.optional.union.account.impl;

import static com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginTest.giveRealName;
import static com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginTest.onPage;
import static com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginTest.openLoginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import cn.com.chinatelecom.account.api.CtAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

import fennovio.optional.union.AccountConfig;
import fennovio.optional.union.AccountManager;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.UserInfoHelper;
import jaldalix.common.host.SettingsManager;
import jaldalix.plugin.union.R;

/**
 * The login screen's other ways in: Douyin authorization (the live union's login page), the
 * carrier's one-click login, the visitor (device) login and the phone number check (on the code
 * login style's page), the last account signing in again on the next start, a kept account
 * picked on the switch page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginWaysTest {
    private Activity game;
    private final AccountServiceTest.Results results = new AccountServiceTest.Results();
    private final List<UserInfoResult> succeeded = results.succeeded;
    private final List<UserInfoResult> failed = results.failed;
    private final IAccountCallback<UserInfoResult> callback = results;
    private String settings;

    @Before
    public void setUp() throws Exception {
        game = AdTestSdk.startGame();
        // the login ways the screen offers come with the cloud config
        AdTestSdk.waitForCloudConfig();
        // the settings are fetched on a thread of their own at start-up; these tests set entries in them
        SdkTestStart.idleUntil(() -> SettingsManager.settingsJson != null);
        settings = SettingsManager.settingsJson;
        AccountServiceTest.forgetEarlierPlayers();
        // a new device: a visitor that has not logged in yet (the flags outlive the test's
        // application), once the SDK has seen the cleared account list
        CachedDataUtils.putBoolean("visitor_not_first_login", true);
        CachedDataUtils.putBoolean("is_visitor", true);
        // as a start does, it reads the kept accounts anew (the database holds the first start's
        // reader weakly: once collected, the SDK no longer sees the list change)
        UserInfoHelper.observeUserInfo();
        SdkTestStart.idleUntil(UserInfoHelper::isVisitor);
    }

    @After
    public void tearDown() {
        SettingsManager.settingsJson = settings;
        sim(null, null);
        AdTestSdk.stop();
    }

    /** The SIM the carrier SDK reads (operator code and number); nulls take it out. */
    private static void sim(String operator, String number) {
        for (Context app : new Context[]{RuntimeEnvironment.getApplication(), UnionManager.getInstance().getAppContext().getApplicationContext()}) {
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(telephony).setSimOperator(operator);
            shadowOf(telephony).setLine1Number(number);
        }
    }

    private static boolean shows(LoginActivity login, int id) {
        return AccountLoginTest.shows(login, id);
    }

    private void awaitResult() throws InterruptedException {
        SdkTestStart.idleUntil(() -> !succeeded.isEmpty() || !failed.isEmpty());
        assertEquals("no failure: " + failed, 0, failed.size());
        assertEquals(1, succeeded.size());
        assertEquals(0, succeeded.get(0).code);
        assertFalse(succeeded.get(0).data.getToken().isEmpty());
        assertTrue(GBCommonSDK.getService(IUnionService.class).isLogin());
    }

    /** Agrees to the terms and taps the login way with this title on the login screen. */
    private static void tapLoginWay(LoginActivity login, int title) {
        AccountLoginTest.tick(onPage(login, R.id.cb_agree_protocol));
        tapRow(onPage(login, R.id.recyclerview), login.getString(title));
    }

    /** Taps the row of a list that reads this text (the row, not its text, hears the tap). */
    private static void tapRow(View list, String text) {
        View row = AdTestSdk.findByText(list, text);
        assertNotNull(text + " offered", row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AdTestSdk.tapOnScreen(row);
    }

    @Test
    public void douyinAuthorizationLogsIn() throws Exception {
        logInWithDouyin();
    }

    private void logInWithDouyin() throws Exception {
        // the live union's login page: Douyin; a new Douyin player is asked for the real name
        LoginActivity login = openLoginScreen(game, callback);
        AccountLoginTest.douyinLogIn(login);
        giveRealName(login);
        awaitResult();
    }

    @Test
    public void oneClickCarrierLogIn() throws Exception {
        // the game's settings hold its telecom app id; the SIM is a telecom one with a number
        SettingsManager.settingsJson = "{\"data\":{\"settings\":{\"account_config\":{\"one_key_login_config\":"
                + "{\"ct_app_id\":\"8138111118\",\"ct_app_secret\":\"ct-secret\"}}}}}";
        AccountLoginTest.codeLoginStyle();
        sim("46011", "13900139000");
        LoginActivity login = openLoginScreen(game, callback);
        // the one-click page shows the SIM's number masked
        SdkTestStart.idleUntil(() -> shows(login, R.id.btn_one_key_login));
        assertEquals("139****9000", ((TextView) onPage(login, R.id.tv_phone_mask_number)).getText().toString());
        AccountLoginTest.tap(login, R.string.union_sdk_account_new_login_one_key);
        SdkTestStart.idleUntil(() -> shows(login, R.id.et_real_id) || !failed.isEmpty());
        giveRealName(login);
        awaitResult();
        // a telecom SIM's number and token came through the carrier's own SDK, set up with the
        // game's telecom app id and secret
        assertEquals("ct-secret", CtAuth.mAppSecret);
    }

    @Test
    public void visitorLogsInWithTheDevice() throws Exception {
        LoginActivity login = logInAsVisitor();
        assertEquals(1, AccountManager.getInstance().getCachedAccount().getUserType());
        assertTrue(login.isFinishing());
    }

    private LoginActivity logInAsVisitor() throws Exception {
        AccountLoginTest.codeLoginStyle();
        LoginActivity login = openLoginScreen(game, callback);
        tapLoginWay(login, R.string.gsdk_account_device_login);
        awaitResult();
        return login;
    }

    /** The user id the game was given at the first login; the results are cleared for the next. */
    private long firstUserId() {
        long userId = succeeded.get(0).data.getExtraData().getUserId();
        succeeded.clear();
        return userId;
    }

    /** The game starts again and logs in: the login page that opens. */
    private LoginActivity nextStart() throws InterruptedException {
        AdTestSdk.stop();
        game = AdTestSdk.startGame();
        return openLoginScreen(game, callback);
    }

    /** Runs the main looper with its clock moving on (pages that wait) until the condition holds, for at most 15 s. */
    private static void idleWithClockUntil(BooleanSupplier condition) throws InterruptedException {
        SdkTestStart.idleUntil(() -> {
            AdTestSdk.idleFor(500);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void theLastAccountLogsInAgainOnTheNextStart() throws Exception {
        logInWithDouyin();
        long userId = firstUserId();

        // the last account signs in without the login form
        LoginActivity again = nextStart();
        assertNull("no login form", onPage(again, R.id.btn_next_step));
        // the welcome-back page stays up for 3 seconds, then the game has the result
        idleWithClockUntil(() -> !succeeded.isEmpty() || !failed.isEmpty());
        awaitResult();
        assertEquals(userId, (long) succeeded.get(0).data.getExtraData().getUserId());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aVisitorOnTheNextStartMayCloseTheUpgradePromptAndPlay() throws Exception {
        logInAsVisitor();
        long userId = firstUserId();

        // on the next start the visitor signs in again and is asked to bind a phone; the game's
        // console lets players close that prompt (its close is hidden by default)
        AccountLoginTest.consoleSets(AccountConfig.CONFIG_KEY, new JSONObject().put("allow_close_upgrade", true));
        LoginActivity again = nextStart();
        idleWithClockUntil(() -> shows(again, R.id.et_phone_number) || !failed.isEmpty());
        assertTrue("no result before the prompt is answered", succeeded.isEmpty() && failed.isEmpty());
        // closing the prompt closes the page: the visitor plays on, logged in
        AdTestSdk.tapOnScreen(onPage(again, R.id.img_close));
        assertTrue(again.isFinishing());
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(again);
        awaitResult();
        assertEquals(userId, (long) succeeded.get(0).data.getExtraData().getUserId());
    }

    /** The game asks to switch accounts: the login screen that opens on the switch page (the current account's row). */
    private LoginActivity switchPage() throws InterruptedException {
        GBCommonSDK.getService(IUnionService.class).switchLogin(game, results);
        LoginActivity login = AccountServiceTest.openedLoginScreen(game);
        SdkTestStart.idleUntil(() -> shows(login, R.id.rl_current_acount));
        return login;
    }

    @Test
    public void theSwitchPageSwitchesToAKeptAccount() throws Exception {
        // two players log in on this device: a Douyin player, then (the game's console sets the
        // code login style) a phone player through the switch page's "more"
        logInWithDouyin();
        String douyinName = succeeded.get(0).data.getExtraData().getNickname();
        long douyinPlayer = firstUserId();
        AccountLoginTest.codeLoginStyle();
        LoginActivity more = switchPage();
        AccountLoginTest.tap(more, R.string.union_sdk_switch_account_more);
        AdTestSdk.idle();
        AccountLoginTest.enterCode(more, AccountLoginTest.requestCode(more, "13800138120"));
        SdkTestStart.idleUntil(() -> shows(more, R.id.et_real_id) || !failed.isEmpty());
        giveRealName(more);
        awaitResult();
        assertNotEquals(douyinPlayer, firstUserId());

        // the switch page shows the phone player; a tap on its row lists the kept accounts, a tap on
        // the Douyin player picks it, and the game enters with it
        LoginActivity login = switchPage();
        AdTestSdk.tapOnScreen(onPage(login, R.id.rl_current_acount));
        AdTestSdk.idle();
        View kept = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(login.getWindowManager())).getViews()) {
            kept = window.findViewById(R.id.ry_history_account) != null ? window : kept;
        }
        assertNotNull("the kept accounts show", kept);
        // the page tags the current account 上次登录, the list its first row 最近登录
        TextView tip = onPage(login, R.id.tv_last_login_tip), recently = kept.findViewById(R.id.tv_recently);
        assertTrue("上次登录 shows", tip.isShown() && tip.getWidth() > 0 && tip.getText().toString().equals("上次登录"));
        assertTrue("最近登录 shows", recently.isShown() && recently.getWidth() > 0 && recently.getText().toString().equals("最近登录"));
        tapRow(kept, douyinName);
        AdTestSdk.idle();
        assertEquals(douyinName, ((TextView) onPage(login, R.id.tv_nickname)).getText().toString());
        AdTestSdk.tapOnScreen(onPage(login, R.id.btn_enter_game));
        awaitResult();
        assertEquals(douyinPlayer, (long) succeeded.get(0).data.getExtraData().getUserId());
        assertEquals(douyinPlayer, AccountManager.getInstance().getCachedAccount().getUserId());
    }

    @Test
    public void anEmptyOrShortPhoneNumberIsRefused() throws Exception {
        AccountLoginTest.codeLoginStyle();
        LoginActivity login = openLoginScreen(game, callback);
        AccountLoginTest.tick(onPage(login, R.id.cb_agree_protocol));
        CustomEditText phone = onPage(login, R.id.et_phone_number);
        View next = onPage(login, R.id.btn_next_step);
        phone.getEtInput().setText("");
        assertFalse("empty number", next.isEnabled());
        phone.getEtInput().setText("1380013800");
        assertFalse("ten digits", next.isEnabled());
        phone.getEtInput().setText("13800138009");
        assertTrue(next.isEnabled());
    }
}
