package com.bytedance.ttgame.tob.optional.union.account.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import fennovio.optional.union.AccountConfig;
import fennovio.optional.union.GuardianAgreeFragment;
import fennovio.optional.union.GuardianEnsureFragment;
import fennovio.optional.union.GuardianInfoVerifyFragment;
import fennovio.optional.union.HealthCurfewFragment;
import fennovio.optional.union.HealthExitFragment;
import fennovio.optional.union.HealthManager;
import fennovio.optional.union.UnionManager;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;
import stubserver.AccountRoutes;

/**
 * Anti-addiction for a minor: the health service the account service's start schedules reports
 * the play time, and the server's health data decides: a play-time warning, the curfew screen, the
 * forced exit; a child's real name takes a guardian's details and consent.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHealthTest {
    private Activity game;
    private final AccountServiceTest.Results results = new AccountServiceTest.Results();
    private final List<UserInfoResult> succeeded = results.succeeded;

    @Before
    public void setUp() throws Exception {
        game = AdTestSdk.startGame();
        AccountServiceTest.forgetEarlierPlayers();
    }

    @After
    public void tearDown() {
        HealthManager.getInstance().stopService();
        AdTestSdk.stop();
    }

    private LoginActivity logInMinor(int age) throws Exception {
        GBCommonSDK.getService(IUnionService.class).login(game, results);
        return logInMinor(AccountServiceTest.openedLoginScreen(game), age);
    }

    /** A minor's Douyin login on this login screen up to the real-name page, then the minor's own name and ID sent there. */
    static LoginActivity logInMinor(LoginActivity login, int age) throws Exception {
        AccountLoginTest.douyinLogIn(login);
        ((EditText) AccountLoginTest.onPage(login, R.id.et_real_name)).setText("李四");
        ((EditText) AccountLoginTest.onPage(login, R.id.et_real_id)).setText(AccountLoginTest.idNumber(age));
        AccountLoginTest.tick(AccountLoginTest.onPage(login, R.id.cb_agree_protocol));
        AdTestSdk.tapOnScreen(AccountLoginTest.onPage(login, R.id.btn_verify));
        return login;
    }

    /** The under-age warning screen the SDK started, among what it started from the game. */
    static Intent startedWarning(Activity game) throws InterruptedException {
        Intent[] warning = new Intent[1];
        SdkTestStart.idleUntil(() -> {
            for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
                if (started.getBooleanExtra("warning", false)) {
                    warning[0] = started;
                }
            }
            return warning[0] != null;
        });
        return warning[0];
    }

    /**
     * The account service's start, as in a new process (no health manager yet): it schedules the
     * health service, which finds the game's activity through the SDK's activity tracker.
     */
    static void startHealthService() {
        HealthManager.getInstance().stopService(); // the earlier start's manager ends with its process
        ReflectionHelpers.setStaticField(HealthManager.class, "instance", null);
        ((AccountService) GBCommonSDK.getService(IAccountService.class)).onInit(RuntimeEnvironment.getApplication());
    }

    /**
     * The health service's next run, the cloud's anti-addiction interval (seconds) after the last:
     * it reports the play time, and the server answers with this health data.
     */
    static void nextPlayTimeReport(Activity game, String healthData) throws Exception {
        AccountRoutes.setHealthData(UnionManager.getInstance().getSdkOpenId(), healthData);
        AdTestSdk.idleFor(30_000);
        Intent start = shadowOf(game).getNextStartedService();
        assertNotNull("health service started", start);
        assertNotNull("health service declared", game.getPackageManager().resolveService(start, 0));
        // the system runs the started service
        HealthService service = Robolectric.buildIntentService(HealthService.class, start).create().startCommand(0, 1).get();
        SdkTestStart.idleUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * As nextPlayTimeReport, but as on a device: the service that stopped itself is destroyed, and
     * memory is collected between the main thread's tasks, so the server's answer is handled after
     * the service is gone.
     */
    static void nextPlayTimeReportAfterTheServiceIsGone(Activity game, String healthData) throws Exception {
        AccountRoutes.setHealthData(UnionManager.getInstance().getSdkOpenId(), healthData);
        AdTestSdk.idleFor(30_000);
        runAndDestroyHealthService(shadowOf(game).getNextStartedService());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long deadline = System.currentTimeMillis() + 5000; shadowOf(game).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline; ) {
            System.gc();
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
    }

    private static void runAndDestroyHealthService(Intent start) throws InterruptedException {
        IntentServiceController<HealthService> service = Robolectric.buildIntentService(HealthService.class, start).create().startCommand(0, 1);
        while (!shadowOf(service.get()).isStoppedBySelf()) {
            Thread.sleep(20);
        }
        service.destroy();
    }

    /** The health screen the SDK opened, created, and the page it shows. */
    static Fragment openedHealthPage(Activity game) throws Exception {
        Intent[] started = new Intent[1];
        SdkTestStart.idleUntil(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertNotNull("health screen opened", started[0]);
        assertEquals(HealthActivity.class.getName(), started[0].getComponent().getClassName());
        HealthActivity screen = Robolectric.buildActivity(HealthActivity.class, started[0]).setup().get();
        return screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }

    @Test
    public void theServersHealthDataWarnsThenEndsAMinorsPlay() throws Exception {
        // the login's followers warn a minor at once (a screen the SDK's application starts: this
        // test's, to see it): the warning screen, which the player closes
        Intent[] warning = new Intent[1];
        SdkTestStart.withTestApplication(() -> {
            logInMinor(12);
            SdkTestStart.idleUntil(() -> !succeeded.isEmpty());
            AccountServiceTest.destroyFinishedLoginScreen();
            warning[0] = startedWarning(game);
        });
        assertEquals(8, GBCommonSDK.getService(IUnionService.class).getAgeType());
        assertNotNull("under-age warning at login", warning[0]);
        Robolectric.buildActivity(HealthActivity.class, warning[0]).setup().destroy();

        // a verified minor near the limit: a warning over the game
        startHealthService();
        nextPlayTimeReport(game, "{\"operation\":7,\"max_time\":5400}");
        SdkTestStart.idleUntil(() -> AdTestSdk.findByText(game.getWindow().getDecorView(), AccountConfig.load().offlineNoticeJuveniles) != null);
        assertNotNull("play-time warning", AdTestSdk.findByText(game.getWindow().getDecorView(), AccountConfig.load().offlineNoticeJuveniles));

        // curfew: the curfew screen, with the server's hours
        nextPlayTimeReport(game, "{\"operation\":4,\"max_time\":5400,\"curfew_begin_time\":79200,\"curfew_end_time\":28800}");
        Fragment curfew = openedHealthPage(game);
        assertTrue(curfew instanceof HealthCurfewFragment);
        assertEquals(79200L, curfew.getArguments().getLong("curfew_begin_time"));

        // the day's limit reached: the forced exit, with the limit in hours
        nextPlayTimeReport(game, "{\"operation\":3,\"max_time\":5400}");
        Fragment exit = openedHealthPage(game);
        assertTrue(exit instanceof HealthExitFragment);
        assertEquals(String.format(AccountConfig.load().healthForceExitHints, "1.5"), exit.getArguments().getString("hint"));
    }

    @Test
    public void theLimitAnsweredAfterTheHealthServiceIsGoneStillEndsAMinorsPlay() throws Exception {
        SdkTestStart.withTestApplication(() -> {
            logInMinor(12);
            SdkTestStart.idleUntil(() -> !succeeded.isEmpty());
            AccountServiceTest.destroyFinishedLoginScreen();
            Robolectric.buildActivity(HealthActivity.class, startedWarning(game)).setup().destroy();
        });
        startHealthService();
        nextPlayTimeReportAfterTheServiceIsGone(game, "{\"operation\":3,\"max_time\":5400}");
        assertTrue(openedHealthPage(game) instanceof HealthExitFragment);
    }

    @Test
    public void aChildsRealNameTakesTheGuardiansDetailsAndConsent() throws Exception {
        LoginActivity login = logInMinor(6);
        // the server asks for the guardian: not verified yet, the game hears nothing
        SdkTestStart.idleUntil(() -> page(login) instanceof GuardianInfoVerifyFragment);
        assertTrue(page(login) instanceof GuardianInfoVerifyFragment);
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        assertFalse(union.isVerify());
        assertTrue("no result before the guardian's steps: " + succeeded, succeeded.isEmpty());
        ((EditText) AccountLoginTest.onPage(login, R.id.et_real_name)).setText("张三");
        ((EditText) AccountLoginTest.onPage(login, R.id.et_real_id)).setText(AccountLoginTest.idNumber(15));
        AdTestSdk.tapOnScreen(AdTestSdk.findByText(page(login).getView(), login.getString(R.string.union_sdk_verify_immediately)));
        AdTestSdk.idleFor(500);
        // a guardian must be an adult: refused, the page stays
        assertTrue(page(login) instanceof GuardianInfoVerifyFragment);
        ((EditText) AccountLoginTest.onPage(login, R.id.et_real_id)).setText(AccountLoginTest.idNumber(40));
        AdTestSdk.tapOnScreen(AccountLoginTest.onPage(login, R.id.btn_verify));

        // the guardian's consent: disagree and agree, told apart by their words
        SdkTestStart.idleUntil(() -> page(login) instanceof GuardianEnsureFragment);
        assertEquals(login.getString(R.string.union_sdk_protocol_disagree), ((TextView) AccountLoginTest.onPage(login, R.id.btn_disagree)).getText().toString());
        AccountLoginTest.tick(AccountLoginTest.onPage(login, R.id.cb_agree_protocol));
        AdTestSdk.tapOnScreen(AdTestSdk.findByText(page(login).getView(), login.getString(R.string.union_sdk_protocol_accept)));
        SdkTestStart.idleUntil(() -> page(login) instanceof GuardianAgreeFragment);
        assertTrue(page(login) instanceof GuardianAgreeFragment);
        AccountLoginTest.tap(login, R.string.cj_pay_common_dialog_confirm);
        AdTestSdk.idle();

        assertTrue(login.isFinishing());
        assertTrue(union.isLogin());
        assertTrue(union.isVerify());
        assertEquals(0, union.getAgeType());
        assertTrue(succeeded.get(0).data.getExtraData().isVerified());
    }

    private static Fragment page(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }
}
