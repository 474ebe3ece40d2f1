package com.bytedance.ttgame.tob.optional.union.account.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.zallavel.gddsmnq.douying.bytedance.gamecenter.GameActivity;
import com.zallavel.gddsmnq.douying.bytedance.gamecenter.GameLog;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import fennovio.optional.union.AccountInfo;
import fennovio.optional.union.AccountManager;
import fennovio.optional.union.CloudDataViewModel;
import fennovio.optional.union.CloudManager;
import fennovio.optional.union.HealthManager;
import fennovio.optional.union.UnionManager;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.plugin.union.R;
import stubserver.AccountRoutes;
import stubserver.UnionCoreRoutes;

/**
 * A stand-alone game (game type 1 in its own config and from its console): the device account is
 * signed in at the start, and the stand-alone phone login the game, the pay and the gifts ask for
 * is kept beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class StandAloneGameTest {
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        game = startStandAloneGame();
    }

    @After
    public void tearDown() throws Exception {
        endStandAloneGame();
    }

    /**
     * The game's start as in a new process, with game type 1 in the game's own config and from its
     * console: the device account signs in (the game's login screen takes it) and gives its real name
     * (the device's visitor, which an earlier test may have signed in, once).
     */
    public static GameActivity startStandAloneGame() throws Exception {
        // the cloud config an earlier game still waits for is saved before the tables are cleared (a
        // game type 0 saved after it would be read first by this start)
        CloudManager earlier = ReflectionHelpers.getStaticField(CloudManager.class, "instance");
        LiveData<Resource<RequestCloudData>> earlierConfig = earlier == null ? null : ReflectionHelpers.<CloudDataViewModel>getField(earlier, "repository").getCloudData();
        SdkTestStart.idleUntil(() -> earlierConfig == null || earlierConfig.getValue() == null || earlierConfig.getValue().status != Resource.Status.LOADING);
        UnionCoreRoutes.putCloudConfig("game_type", "1");
        UnionManager.getInstance().getUnionConfig().gameType = 1;
        AccountServiceTest.forgetEarlierPlayers();
        // the cloud config starts again from the game's own config, the account service's start with
        // it, and the union service's start asks the console (as in a new process)
        ReflectionHelpers.setStaticField(CloudManager.class, "instance", null);
        boolean started = GBCommonSDK.isInited();
        if (started) {
            AdTestSdk.stop();
        }
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        if (started) {
            // the health manager (which opens the device account's real-name page) follows the game
            HealthManager.getInstance().setActivity(game);
            ((AccountService) GBCommonSDK.getService(IAccountService.class)).onInit(RuntimeEnvironment.getApplication());
        }
        SdkTestStart.idleUntil(() -> AccountManager.getInstance().getCachedAccount() != null);
        LoginActivity login = AccountServiceTest.openedLoginScreen(game);
        // the login screen shows the account it signs in again for a while; a visitor signing in
        // there the first time is offered the device upgrade, which the player closes
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            AdTestSdk.idleFor(100);
            Thread.sleep(20);
        }
        View close = login.findViewById(R.id.iv_close);
        if (!login.isFinishing() && close != null && close.isShown()) {
            AdTestSdk.tapOnScreen(close);
        }
        if (!login.isFinishing()) {
            // the device upgrade a visitor earlier tests bound a phone to can't be closed: the game leaves it
            login.finish();
        }
        AccountServiceTest.destroyFinishedLoginScreen();
        AdTestSdk.idle();
        // the game told of its login starts its splash, before or after the device account's real-name
        // page (a device account an earlier test verified has none)
        while (shadowOf(game).peekNextStartedActivity() != null && !LoginActivity.class.getName().equals(shadowOf(game).peekNextStartedActivity().getComponent().getClassName())) {
            shadowOf(game).getNextStartedActivity();
        }
        if (shadowOf(game).peekNextStartedActivity() != null && LoginActivity.class.getName().equals(shadowOf(game).peekNextStartedActivity().getComponent().getClassName())) {
            LoginActivity realName = AccountServiceTest.openedLoginScreen(game);
            AccountLoginTest.giveRealName(realName);
            SdkTestStart.idleUntil(realName::isFinishing);
        }
        AccountServiceTest.destroyFinishedLoginScreen();
        // the console's answer to the signed-in account has come (not only the config a game kept)
        SdkTestStart.idleUntil(() -> ReflectionHelpers.<Boolean>getField(CloudManager.getInstance(), "dataLoaded") && CloudManager.getInstance().isGameTypeOne());
        return game;
    }

    /** Game type 0 again: the game's config, its console and the stand-alone phone login kept. */
    public static void endStandAloneGame() throws Exception {
        UnionManager.getInstance().getUnionConfig().gameType = 0;
        UnionCoreRoutes.putCloudConfig("game_type", null);
        CloudManager.getInstance().requestRefresh();
        SdkTestStart.idleUntil(() -> !CloudManager.getInstance().isGameTypeOne());
        CachedDataUtils.putString("stand_alone_phone_login_token", "");
        CachedDataUtils.putString("stand_alone_sdk_open_id", "");
        AdTestSdk.stop();
    }

    /** The stand-alone phone login page: the player's phone and the SMS code the server sent. */
    public static void standAlonePhoneLogIn(LoginActivity login, String mobile) throws Exception {
        AccountLoginTest.<CustomEditText>onPage(login, R.id.et_phone_number).getEtInput().setText(mobile);
        AccountLoginTest.tap(login, R.string.cj_pay_bind_card_get_sms_verification_code_enable);
        SdkTestStart.idleUntil(() -> AccountRoutes.lastCodeSentTo(mobile) != null);
        AccountLoginTest.enterCode(login, AccountRoutes.lastCodeSentTo(mobile));
    }

    @Test
    public void thePhoneLoginIsKeptBesideTheSignedInDeviceAccount() throws Exception {
        AccountInfo device = AccountManager.getInstance().getCachedAccount();
        AccountServiceTest.Results callback = new AccountServiceTest.Results();
        IAccountService accounts = GBCommonSDK.getService(IAccountService.class);
        accounts.startStandAlonePhoneLogin(game, "绑定手机号后领取", callback);
        LoginActivity login = AccountServiceTest.openedLoginScreen(game);
        standAlonePhoneLogIn(login, "13800138070");
        SdkTestStart.idleUntil(() -> !callback.succeeded.isEmpty() || !callback.failed.isEmpty());

        assertEquals("no failure: " + callback.failed, 1, callback.succeeded.size());
        assertTrue(login.isFinishing());
        // the console said game type 1 too; the device account stays signed in
        assertTrue(CloudManager.getInstance().isGameTypeOne());
        assertTrue(GBCommonSDK.getService(IUnionService.class).isLogin());
        assertEquals(device.getUserId(), AccountManager.getInstance().getCachedAccount().getUserId());
        // the phone login is kept for the pay and the gifts
        UserInfoResult phone = callback.succeeded.get(0);
        assertFalse(accounts.getStandAlonePhoneLoginToken().isEmpty());
        assertEquals(phone.data.getToken(), accounts.getStandAlonePhoneLoginToken());
        assertEquals(phone.data.getExtraData().getSdkOpenId(), accounts.getStandAlonePhoneSdkOpenId());
    }

    /**
     * A new device's first start: the device account signs in while the game's login waits and asks
     * for its real name; the game is told of the login, and the real name is kept for the next start.
     */
    @Test
    public void aNewDevicesFirstStartSignsTheGameInAndKeepsTheRealName() throws Exception {
        AccountRoutes.forgetVisitor(UnionManager.getInstance().getDid());
        CachedDataUtils.putBoolean("visitor_not_first_login", true);
        int earlier = GameLog.lines().size();
        game = startStandAloneGame();

        List<String> heard = GameLog.lines().subList(earlier, GameLog.lines().size());
        assertTrue("the game's login succeeded: " + heard, heard.contains("initSDK: onSucceed"));
        assertFalse(game.isFinishing());
        assertEquals(1, AccountManager.getInstance().getCachedAccount().getUserType());
        // the game's own real-name request was answered by the same page: no second one follows
        for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        // a new process reads the kept account: the device account with its real name
        ReflectionHelpers.setField(AccountManager.getInstance(), "cachedAccount", null);
        ReflectionHelpers.setField(AccountManager.getInstance(), "loaded", false);
        assertTrue(AccountManager.getInstance().getCachedAccount().isVerified());
        assertEquals(100, AccountManager.getInstance().getCachedAccount().getAgeType());
    }

    /**
     * A visitor who has signed in before: on the next start the welcome page leads to the device
     * upgrade (no close icon), where the player binds a phone; the screen closes and the game is told
     * of the login once, with the upgraded account.
     */
    @Test
    public void aReturningVisitorBindsAPhoneOnTheUpgradePageAndTheGameGoesOn() throws Exception {
        AccountRoutes.unbindVisitor(UnionManager.getInstance().getDid());
        CachedDataUtils.putBoolean("visitor_not_first_login", false);
        try {
            AdTestSdk.stop();
            int earlier = GameLog.lines().size();
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            LoginActivity login = AccountServiceTest.openedLoginScreen(game);
            // the welcome page stays up for 3 seconds, then the upgrade page shows
            SdkTestStart.idleUntil(() -> {
                AdTestSdk.idleFor(500);
                return AccountLoginTest.shows(login, R.id.et_phone_number);
            });
            standAlonePhoneLogIn(login, "13800138431");
            SdkTestStart.idleUntil(login::isFinishing);

            assertTrue("the screen closed", login.isFinishing());
            assertEquals("账号升级成功", ShadowToast.getTextOfLatestToast());
            assertEquals("138****8431", AccountManager.getInstance().getCachedAccount().getMobile());
            List<String> heard = GameLog.lines().subList(earlier, GameLog.lines().size());
            assertEquals(heard.toString(), 1, Collections.frequency(heard, "initSDK: onSucceed"));

            // the next starts sign the device account in as before the bind: no upgrade page, no real name
            long uid = AccountManager.getInstance().getCachedAccount().getUserId();
            for (int start = 3; start <= 4; start++) {
                AdTestSdk.stop();
                int before = GameLog.lines().size();
                GameActivity next = Robolectric.buildActivity(GameActivity.class).setup().get();
                LoginActivity again = AccountServiceTest.openedLoginScreen(next);
                SdkTestStart.idleUntil(() -> {
                    AdTestSdk.idleFor(500);
                    return again.isFinishing() || AccountLoginTest.shows(again, R.id.et_phone_number);
                });
                assertFalse("no upgrade page at start " + start, AccountLoginTest.shows(again, R.id.et_phone_number));
                AccountServiceTest.destroyFinishedLoginScreen();
                AdTestSdk.idle();
                List<String> told = GameLog.lines().subList(before, GameLog.lines().size());
                assertEquals(told.toString(), 1, Collections.frequency(told, "initSDK: onSucceed"));
                assertEquals(uid, AccountManager.getInstance().getCachedAccount().getUserId());
                assertTrue(GBCommonSDK.getService(IAccountService.class).isLogin());
                for (Intent started; (started = shadowOf(next).getNextStartedActivity()) != null; ) {
                    assertNotEquals("no real-name page", LoginActivity.class.getName(), started.getComponent().getClassName());
                }
            }
        } finally {
            AccountRoutes.unbindVisitor(UnionManager.getInstance().getDid());
        }
    }
}
