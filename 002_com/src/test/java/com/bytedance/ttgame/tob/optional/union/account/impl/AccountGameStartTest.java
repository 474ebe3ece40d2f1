package com.bytedance.ttgame.tob.optional.union.account.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.zallavel.gddsmnq.douying.bytedance.gamecenter.GameActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import fennovio.optional.union.HealthExitFragment;
import fennovio.optional.union.HealthManager;
import jaldalix.plugin.union.R;

/**
 * The account steps of the game's start: GameActivity's AdManager.initSDK logs the player in on the
 * login screen, then asks for the real name; a minor's play time is watched from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountGameStartTest {
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        AccountServiceTest.forgetEarlierPlayers();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the game's login asks for the login screen once the SDK's init succeeded
        SdkTestStart.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
    }

    @After
    public void tearDown() {
        HealthManager.getInstance().stopService();
        AdTestSdk.stop();
    }

    /**
     * A minor logs in on the login screen the game opened; after that screen has stopped, the
     * health service the account service's start scheduled reports the play time, and the limit
     * the server answers ends the play.
     */
    @Test
    public void aMinorLoggedInOnTheLoginScreenReachesThePlayTimeLimit() throws Exception {
        AccountHealthTest.startHealthService();
        // the login's followers warn a minor at once (a screen the SDK's application starts: this
        // test's, to see it); the login screen closes and stops, the player closes the warning
        Intent[] warning = new Intent[1];
        SdkTestStart.withTestApplication(() -> {
            LoginActivity login = AccountHealthTest.logInMinor(AccountServiceTest.openedLoginScreen(game), 12);
            SdkTestStart.idleUntil(login::isFinishing);
            AccountServiceTest.destroyFinishedLoginScreen();
            warning[0] = AccountHealthTest.startedWarning(game);
        });
        Robolectric.buildActivity(HealthActivity.class, warning[0]).setup().destroy();

        AccountHealthTest.nextPlayTimeReport(game, "{\"operation\":3,\"max_time\":5400}");
        assertTrue(AccountHealthTest.openedHealthPage(game) instanceof HealthExitFragment);
    }

    /** The game asks for the real name as soon as it hears of the login, which came with the real-name step closed. */
    @Test
    public void theRealNameRequestAfterAClosedRealNameStepIsAnsweredByItsOwnPage() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, UTF_8));
        try {
            AccountServiceTest.withClosableRealName(() -> {
                LoginActivity login = AccountServiceTest.openedLoginScreen(game);
                AccountLoginTest.douyinLogIn(login);
                AdTestSdk.tapOnScreen(AccountLoginTest.onPage(login, R.id.img_close));
                AdTestSdk.idle();
                assertFalse("no answer before its page", printed.toString(UTF_8).contains("直播联运初始"));

                LoginActivity verify = AccountServiceTest.openedLoginScreen(game);
                AccountLoginTest.giveRealName(verify);
                SdkTestStart.idleUntil(() -> printed.toString(UTF_8).contains("直播联运初始"));
            });
        } finally {
            System.setOut(out);
        }
        assertTrue("the game told of the real name", printed.toString(UTF_8).contains("直播联运初始化成功"));
        assertTrue(GBCommonSDK.getService(IUnionService.class).isVerify());
    }
}
