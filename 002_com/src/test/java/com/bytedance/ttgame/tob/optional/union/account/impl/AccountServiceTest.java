package com.bytedance.ttgame.tob.optional.union.account.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.Gson;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.zallavel.gddsmnq.douying.bytedance.gamecenter.GameActivity;
import com.zallavel.gddsmnq.douying.bytedance.gamecenter.GameLog;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fennovio.optional.union.AccountConfig;
import fennovio.optional.union.AccountInfo;
import fennovio.optional.union.AccountManager;
import fennovio.optional.union.LoginResult;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.CloudManager;
import fennovio.optional.union.SdkDbManager;
import jaldalix.common.host.SettingsManager;
import jaldalix.plugin.union.R;
import stubserver.AccountRoutes;
import stubserver.StubServer;
import stubserver.UnionCoreRoutes;

/**
 * The game's account calls besides login: switching account (a new Douyin login on the login
 * screen), the player kept across a restart, the real-name check and the forbidden notice.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    /** A game's callback that keeps what it was told. */
    public static final class Results implements ISwitchCallback<UserInfoResult> {
        final List<UserInfoResult> succeeded = new ArrayList<>();
        final List<UserInfoResult> failed = new ArrayList<>();

        @Override
        public void onSuccess(UserInfoResult result) {
            succeeded.add(result);
        }

        @Override
        public void onFailed(UserInfoResult result) {
            failed.add(result);
        }
    }

    private Activity game;
    private final Results callback = new Results();
    private final List<UserInfoResult> succeeded = callback.succeeded;
    private final List<UserInfoResult> failed = callback.failed;

    /**
     * A new player: no account kept by an earlier test, and no popup one left open (services, the
     * database and the popup queue live as long as the process).
     */
    public static void forgetEarlierPlayers() throws InterruptedException {
        AccountManager.getInstance().setCachedAccount(null);
        Thread clear = new Thread(() -> SdkDbManager.getInstance().getDatabase().clearAllTables());
        clear.start();
        clear.join();
        // popups earlier tests opened were never closed: close them, as their activities would
        for (int id = 1; id < 1000; id++) {
            PopupManager.onPopupWindowDismiss(id);
        }
    }

    @Before
    public void setUp() throws Exception {
        game = AdTestSdk.startGame();
        forgetEarlierPlayers();
    }

    @After
    public void tearDown() {
        // the device's visitor is one without a phone again for the next test
        AccountRoutes.unbindVisitor(UnionManager.getInstance().getDid());
        AdTestSdk.stop();
    }

    /**
     * The login screen the SDK opened last, created, with its first page (it comes once the kept
     * accounts are read, a database query).
     */
    public static LoginActivity openedLoginScreen(Activity game) throws InterruptedException {
        destroyFinishedLoginScreen();
        AdTestSdk.idle();
        Intent started;
        do {
            started = shadowOf(game).getNextStartedActivity();
        } while (started != null && !LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("login screen opened", started);
        lastLogin = Robolectric.buildActivity(LoginActivity.class, started).setup();
        LoginActivity login = lastLogin.get();
        SdkTestStart.idleUntil(() -> login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment) != null);
        return login;
    }

    private static ActivityController<LoginActivity> lastLogin;

    /**
     * The login screen that finished is destroyed, as Android does: the popups queued behind it (the
     * next login screen, a health warning) show then.
     */
    public static void destroyFinishedLoginScreen() {
        LoginActivity last = lastLogin == null ? null : lastLogin.get();
        if (last != null && last.getApplication() == RuntimeEnvironment.getApplication() && last.isFinishing() && !last.isDestroyed()) {
            lastLogin.pause().stop().destroy();
        }
    }

    /** A new adult player's Douyin login on the live union's login page, then the real-name step. */
    private void douyinLogin(LoginActivity login) throws Exception {
        AccountLoginTest.douyinLogIn(login);
        AccountLoginTest.giveRealName(login);
        SdkTestStart.idleUntil(() -> !succeeded.isEmpty() || !failed.isEmpty());
        assertEquals("no failure: " + failed, 0, failed.size());
    }

    @Test
    public void switchingOpensTheLoginScreenAndTheNewLoginSucceeds() throws Exception {
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        union.login(game, callback);
        douyinLogin(openedLoginScreen(game));
        long first = succeeded.remove(0).data.getExtraData().getUserId();

        // with a kept account, the live union's switch page is its Douyin login page again
        union.switchLogin(game, callback);
        LoginActivity login = openedLoginScreen(game);
        SdkTestStart.idleUntil(() -> AccountLoginTest.shows(login, R.id.ll_login));
        douyinLogin(login);

        long second = succeeded.get(0).data.getExtraData().getUserId();
        assertNotEquals(first, second);
        assertTrue(union.isLogin());
        assertEquals(second, AccountManager.getInstance().getCachedAccount().getUserId());
    }

    @Test
    public void theLoggedInUserIsKeptAcrossARestart() throws Exception {
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        union.login(game, callback);
        douyinLogin(openedLoginScreen(game));
        long userId = succeeded.get(0).data.getExtraData().getUserId();

        // a new process: the account manager has nothing in memory and reads what was kept
        for (String name : new String[]{"cachedAccount", "loaded"}) {
            Field field = AccountManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(AccountManager.getInstance(), name.equals("loaded") ? false : null);
        }
        AdTestSdk.stop();
        AdTestSdk.startGame();
        union = GBCommonSDK.getService(IUnionService.class);
        assertTrue(union.isLogin());
        assertEquals(userId, AccountManager.getInstance().getCachedAccount().getUserId());
        assertEquals(100, union.getAgeType());
        assertTrue(union.isVerify());
    }

    @Test
    public void realNameVerifyRefusesAMalformedEntryThenVerifiesAMinor() throws Exception {
        withClosableRealName(this::closeTheRealNameStepThenVerifyAMinor);
    }

    /** Runs the step with the settings console letting players close the real-name step. */
    public static void withClosableRealName(SdkTestStart.Step step) throws Exception {
        String settings = SettingsManager.settingsJson;
        UnionCoreRoutes.putSetting(AccountConfig.CONFIG_KEY, "{\"allow_close_real_name\":true}");
        try {
            SettingsManager.fetchSettings(); // as the SDK's start does
            SdkTestStart.idleUntil(() -> AccountConfig.load().allowCloseRealName);
            step.run();
        } finally {
            UnionCoreRoutes.putSetting(AccountConfig.CONFIG_KEY, null);
            SettingsManager.settingsJson = settings;
        }
    }

    /** A new Douyin player who closes the real-name step: logged in, not verified. */
    private IUnionService logInAndCloseTheRealNameStep() throws Exception {
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        union.login(game, callback);
        LoginActivity login = openedLoginScreen(game);
        AccountLoginTest.douyinLogIn(login);
        View close = AccountLoginTest.onPage(login, R.id.img_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        AdTestSdk.tapOnScreen(close);
        SdkTestStart.idleUntil(() -> !succeeded.isEmpty());
        assertTrue(login.isFinishing());
        assertTrue(union.isLogin());
        assertFalse(union.isVerify());
        succeeded.clear();
        return union;
    }

    /** A payment's health check asks a player without real name for it on the health screen. */
    @Test
    public void theHealthRealNameCheckVerifiesThePlayer() throws Exception {
        withClosableRealName(() -> {
            IUnionService union = logInAndCloseTheRealNameStep();
            destroyFinishedLoginScreen();
            GBCommonSDK.getService(IAccountService.class).healthRealNameVerify(game, "实名后继续支付", true, false, "pay", callback);
            AdTestSdk.idle();
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(HealthActivity.class.getName(), started.getComponent().getClassName());
            HealthActivity screen = Robolectric.buildActivity(HealthActivity.class, started).setup().get();
            View page = screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getView();
            ((EditText) page.findViewById(R.id.et_real_name)).setText("张三");
            ((EditText) page.findViewById(R.id.et_real_id)).setText(AccountLoginTest.idNumber(30));
            AccountLoginTest.tick(page.findViewById(R.id.cb_agree_protocol));
            AdTestSdk.tapOnScreen(page.findViewById(R.id.btn_verify));
            SdkTestStart.idleUntil(() -> !succeeded.isEmpty() || !failed.isEmpty());
            assertEquals("verified: " + failed, 1, succeeded.size());
            assertTrue(union.isVerify());
            assertEquals(100, union.getAgeType());
        });
    }

    /** A player who closes the real-name step while its check runs: the server's later "verified" reaches a closed page harmlessly. */
    @Test
    public void closingTheRealNameStepWhileItsCheckRunsIsHarmless() throws Exception {
        withClosableRealName(() -> {
            IUnionService union = GBCommonSDK.getService(IUnionService.class);
            union.login(game, callback);
            LoginActivity login = openedLoginScreen(game);
            AccountLoginTest.douyinLogIn(login);
            AccountLoginTest.giveRealName(login);
            AdTestSdk.tapOnScreen(AccountLoginTest.onPage(login, R.id.img_close));
            destroyFinishedLoginScreen();
            SdkTestStart.idleUntil(union::isVerify);
            assertTrue(union.isVerify());
        });
    }

    private void closeTheRealNameStepThenVerifyAMinor() throws Exception {
        IUnionService union = logInAndCloseTheRealNameStep();

        union.realNameVerify(game, 1, callback);
        LoginActivity verify = openedLoginScreen(game);
        EditText name = AccountLoginTest.onPage(verify, R.id.et_real_name);
        EditText id = AccountLoginTest.onPage(verify, R.id.et_real_id);
        AccountLoginTest.tick(AccountLoginTest.onPage(verify, R.id.cb_agree_protocol));
        name.setText("Zhang San");
        id.setText(AccountLoginTest.idNumber(12));
        AdTestSdk.tapOnScreen(AccountLoginTest.onPage(verify, R.id.btn_verify));
        AdTestSdk.idle();
        assertEquals(verify.getString(R.string.union_sdk_real_name_authentication_params_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(union.isVerify());

        name.setText("李四");
        AdTestSdk.tapOnScreen(AccountLoginTest.onPage(verify, R.id.btn_verify));
        SdkTestStart.idleUntil(() -> !succeeded.isEmpty() || !failed.isEmpty());
        assertEquals("verified: " + failed, 1, succeeded.size());
        assertTrue(union.isVerify());
        assertEquals(8, union.getAgeType());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void notifyAccountForbiddenShowsTheForbiddenDialog() throws Exception {
        AdTestSdk.waitForCloudConfig();
        // the SDK keeps the process's first application (its files too): it starts the dialog
        // from this test's for the test to see it, then keeps its own again
        Object sdkApp = ReflectionHelpers.getField(CommonCoreData.getInstance(), "appContext");
        ReflectionHelpers.setField(CommonCoreData.getInstance(), "appContext", RuntimeEnvironment.getApplication());
        Intent started;
        try {
            GBCommonSDK.getService(IUnionService.class).notifyAccountForbidden();
            AdTestSdk.idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } finally {
            ReflectionHelpers.setField(CommonCoreData.getInstance(), "appContext", sdkApp);
        }
        assertEquals(AccountForbiddenActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AccountForbiddenActivity> forbidden = Robolectric.buildActivity(AccountForbiddenActivity.class, started).setup();
        try {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView qq = dialog.findViewById(R.id.tv_customer_service_qq);
            assertEquals(new JSONObject(CloudManager.getInstance().getContactInfo()).getString("qq"), qq.getText().toString());
        } finally {
            forbidden.destroy(); // the next popup may show
        }
    }

    @Test
    public void aVisitorUpgradesByBindingAPhone() throws Exception {
        // a new visitor signed in on this device (its real name left unfilled), kept as the login
        // screen keeps it
        AccountRoutes.forgetVisitor(UnionManager.getInstance().getDid());
        JSONObject visitor = post("/sdk/account/visitor_login", "device_id", UnionManager.getInstance().getDid()).getJSONObject("data");
        LoginResult signedIn = new LoginResult();
        signedIn.data = new Gson().fromJson(visitor.toString(), UserInfoData.class);
        AccountManager.getInstance().setCachedAccount(AccountManager.getInstance().toAccountInfo(signedIn.data));
        AccountManager.getInstance().setLoginResponse(signedIn);
        CachedDataUtils.putBoolean("is_auto_login", true);

        // the upgrade panel the drawer's pages open for a visitor who has signed in before: a phone
        // number and its code bind it
        CachedDataUtils.putBoolean("visitor_not_first_login", false);
        GBCommonSDK.getService(IAccountService.class).openDeviceUpgradePanel(game, 1, "other", false);
        LoginActivity upgrade = openedLoginScreen(game);
        String mobile = "13800138105";
        ((CustomEditText) AccountLoginTest.onPage(upgrade, R.id.et_phone_number)).getEtInput().setText(mobile);
        AccountLoginTest.tap(upgrade, R.string.cj_pay_bind_card_get_sms_verification_code_enable);
        SdkTestStart.idleUntil(() -> AccountRoutes.lastCodeSentTo(mobile) != null && AccountLoginTest.shows(upgrade, R.id.edit_text_view));
        AccountLoginTest.enterCode(upgrade, AccountRoutes.lastCodeSentTo(mobile));
        // the real-name page follows the upgrade; an adult's ID closes the screen
        SdkTestStart.idleUntil(() -> AccountLoginTest.shows(upgrade, R.id.et_real_id));
        assertEquals("账号升级成功", ShadowToast.getTextOfLatestToast());
        AccountLoginTest.giveRealName(upgrade);
        SdkTestStart.idleUntil(upgrade::isFinishing);

        assertTrue(upgrade.isFinishing());
        // the closed screen leaves the player verified: the game's real-name request is answered
        // without its page
        destroyFinishedLoginScreen();
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        assertTrue(union.isVerify());
        union.realNameVerify(game, 1, callback);
        AdTestSdk.idle();
        assertEquals(1, succeeded.size());
        assertNull(shadowOf(game).getNextStartedActivity());
        AccountInfo account = AccountManager.getInstance().getCachedAccount();
        assertEquals(visitor.getLong("user_id"), account.getUserId());
        assertEquals("138****8105", account.getMobile());
        // the server's visitor has the phone now: no longer a visitor to upgrade
        assertFalse(post("/passport/device/can_upgrade", "device_id", UnionManager.getInstance().getDid()).getJSONObject("data").getBoolean("is_visitor"));

        // the game's next start signs the upgraded player in without the upgrade page
        AdTestSdk.stop();
        int earlier = GameLog.lines().size();
        LoginActivity next = openedLoginScreen(Robolectric.buildActivity(GameActivity.class).setup().get());
        SdkTestStart.idleUntil(() -> {
            AdTestSdk.idleFor(500);
            return next.isFinishing() || AccountLoginTest.shows(next, R.id.et_phone_number);
        });
        assertFalse("no upgrade page", AccountLoginTest.shows(next, R.id.et_phone_number));
        assertTrue(GameLog.lines().subList(earlier, GameLog.lines().size()).contains("initSDK: onSucceed"));
    }

    private static JSONObject post(String path, String... form) throws Exception {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(StubServer.start().url() + path).post(body.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
