package com.bytedance.ttgame.tob.optional.union.account.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import fennovio.optional.union.AccountConfig;
import fennovio.optional.union.AccountManager;
import fennovio.optional.union.HealthCurfewFragment;
import fennovio.optional.union.HealthExitFragment;
import fennovio.optional.union.HealthManager;
import fennovio.optional.union.SdkDbManager;
import fennovio.optional.union.UnionManager;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;
import stubserver.AccountRoutes;

/**
 * Anti-addiction for a minor: the health service the account service's start schedules reports
 * the play time, and the server's health data decides: a play-time warning, the curfew screen, the
 * forced exit.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHealthTest {
    private Activity game;
    private final List<UserInfoResult> succeeded = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AdTestSdk.startGame();
        // the activity tracker lives as long as the process and listens to the first test's
        // application: it hears this test's too, as it hears the one app of a real run
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.getInstance().setCachedAccount(null);
        Thread clear = new Thread(() -> SdkDbManager.getInstance().getDatabase().clearAllTables());
        clear.start();
        clear.join();
        // popups earlier tests opened were never closed: close them, as their activities would
        for (int id = 1; id < 1000; id++) {
            PopupManager.onPopupWindowDismiss(id);
        }
    }

    @After
    public void tearDown() {
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        AdTestSdk.stop();
    }

    /** A 12-year-old's phone login with the real-name step. */
    private void logInMinor(String mobile) throws Exception {
        GBCommonSDK.getService(IUnionService.class).login(game, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                succeeded.add(result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
            }
        });
        LoginActivity login = AccountServiceTest.openedLoginScreen(game);
        AccountLoginTest.enterCode(login, AccountLoginTest.requestCode(login, mobile));
        SdkTestStart.idleUntil(() -> AccountLoginTest.onPage(login, R.id.et_real_id) != null);
        ((EditText) AccountLoginTest.onPage(login, R.id.et_real_name)).setText("李四");
        ((EditText) AccountLoginTest.onPage(login, R.id.et_real_id)).setText(AccountLoginTest.idNumber(12));
        ((CheckBox) AccountLoginTest.onPage(login, R.id.cb_agree_protocol)).setChecked(true);
        AccountLoginTest.onPage(login, R.id.btn_verify).performClick();
        SdkTestStart.idleUntil(() -> !succeeded.isEmpty());
        assertEquals(8, GBCommonSDK.getService(IUnionService.class).getAgeType());
    }

    /**
     * The server answers the next play-time report with this health data; the health service runs
     * once, as scheduled by the account service's start, and reports.
     */
    private void reportPlayTime(String healthData) throws Exception {
        AccountRoutes.setHealthData(UnionManager.getInstance().getSdkOpenId(), healthData);
        // the account service's start, as in a new process (its health state forgotten)
        HealthManager health = HealthManager.getInstance();
        health.setPanelShowing(false);
        health.setServiceStopped(false);
        health.setActivity(game);
        ((AccountService) GBCommonSDK.getService(IAccountService.class)).onInit(RuntimeEnvironment.getApplication());
        // the health service starts after the cloud's anti-addiction interval (seconds)
        AdTestSdk.idleFor(30_000);
        Intent start = shadowOf(game).getNextStartedService();
        assertNotNull("health service started", start);
        assertEquals(HealthService.class.getName(), start.getComponent().getClassName());
        HealthService service = Robolectric.buildIntentService(HealthService.class, start).create().get();
        service.onHandleIntent(start);
        health.stopService();
    }

    /** The health screen the SDK opened, created, and the page it shows. */
    private Fragment openedHealthPage() throws Exception {
        Intent[] started = new Intent[1];
        SdkTestStart.idleUntil(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertNotNull("health screen opened", started[0]);
        assertEquals(HealthActivity.class.getName(), started[0].getComponent().getClassName());
        HealthActivity screen = Robolectric.buildActivity(HealthActivity.class, started[0]).setup().get();
        return screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }

    @Test
    public void theServersHealthDataWarnsThenEndsAMinorsPlay() throws Exception {
        logInMinor("13800138201");
        while (shadowOf(game).getNextStartedActivity() != null) {
            // pages the login opened
        }

        // a verified minor near the limit: a warning over the game
        reportPlayTime("{\"operation\":7,\"max_time\":5400}");
        SdkTestStart.idleUntil(() -> AdTestSdk.findByText(game.getWindow().getDecorView(), AccountConfig.load().offlineNoticeJuveniles) != null);
        assertNotNull("play-time warning", AdTestSdk.findByText(game.getWindow().getDecorView(), AccountConfig.load().offlineNoticeJuveniles));

        // curfew: the curfew screen, with the server's hours
        reportPlayTime("{\"operation\":4,\"max_time\":5400,\"curfew_begin_time\":79200,\"curfew_end_time\":28800}");
        Fragment curfew = openedHealthPage();
        assertTrue(curfew instanceof HealthCurfewFragment);
        assertEquals(79200L, curfew.getArguments().getLong("curfew_begin_time"));

        // the day's limit reached: the forced exit, with the limit in hours
        reportPlayTime("{\"operation\":3,\"max_time\":5400}");
        Fragment exit = openedHealthPage();
        assertTrue(exit instanceof HealthExitFragment);
        assertEquals(String.format(AccountConfig.load().healthForceExitHints, "1.5"), exit.getArguments().getString("hint"));
    }
}
