package com.bytedance.ttgame.tob.optional.union.floating.impl;

import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.logIn;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.openDrawer;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.openTab;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.page;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.row;
import static com.bytedance.ttgame.tob.optional.union.floating.impl.DrawerHomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountServiceTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.StandAloneGameTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.zallavel.gddsmnq.douying.bytedance.gamecenter.GameActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fennovio.optional.union.AccountManager;
import fennovio.optional.union.FloatingSphereManager;
import fennovio.optional.union.GiftDetailFragment;
import fennovio.optional.union.MyAssetsFragment;
import fennovio.optional.union.MyGiftFragment;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.UserInfoHelper;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.common.host.SettingsManager;
import jaldalix.plugin.union.R;
import stubserver.AccountRoutes;
import stubserver.FloatingRoutes;
import stubserver.StubServer;

/**
 * The drawer's gifts as the player reaches them: the gifts tab lists the game's gifts, collecting
 * one shows its code (copied, and copied again on a tap), a tap opens its detail; the collected gift
 * is in "my gifts" under the welfare page, whose red dot the server set on collecting and clears
 * when the page is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerGiftsTest {

    @Before
    public void start() {
        FloatingRoutes.reset();
        GBCommonSDK.getService(IFloatingService.class).resetRedDotState();
    }

    @After
    public void clear() {
        FloatingSphereManager.INSTANCE.clearSphere();
        DrawerHomeTest.closeDrawers();
        AdTestSdk.stop();
    }

    /** The game starts (GameActivity) as on a new device: its login asks for the login screen. */
    private static GameActivity startTheGame() throws Exception {
        StubServer.start();
        AccountServiceTest.forgetEarlierPlayers();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkTestStart.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        return game;
    }

    /**
     * The player's phone number and the code the server sent to it, on the phone page the gift opens
     * (the device upgrade's or the stand-alone phone login's), until the page closes.
     */
    private static void enterPhoneAndCode(LoginActivity login, String mobile) throws Exception {
        StandAloneGameTest.standAlonePhoneLogIn(login, mobile);
        SdkTestStart.idleUntil(login::isFinishing);
    }

    /** The login screen the server's answer to a collect opens from the drawer, created. */
    private static LoginActivity loginOpenedFrom(TransparentActivity drawer) throws InterruptedException {
        SdkTestStart.idleUntil(() -> {
            Intent next = shadowOf(drawer).peekNextStartedActivity();
            boolean login = next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            if (next != null && !login) {
                shadowOf(drawer).getNextStartedActivity(); // the game's own screens
            }
            return login;
        });
        return AccountServiceTest.openedLoginScreen(drawer);
    }

    /** Taps the first gift's collect button on the drawer's gifts tab. */
    private static void tapCollect(TransparentActivity drawer) throws InterruptedException {
        RecyclerView list = page(drawer).getView().findViewById(R.id.rv_gift_list);
        SdkTestStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
        AdTestSdk.tapOnScreen(row(list, 0).findViewById(R.id.tv_action));
        AdTestSdk.idle();
    }

    private static String clipboard(TransparentActivity drawer) {
        ClipData clip = ((ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).getText());
    }

    /** Opens the gifts tab and collects its first gift; answers the code the page copied. */
    private static String collectFirstGift(TransparentActivity drawer) throws Exception {
        openTab(drawer, 0); // the server's "礼包" tab
        RecyclerView list = page(drawer).getView().findViewById(R.id.rv_gift_list);
        SdkTestStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
        AdTestSdk.tapOnScreen(row(list, 0).findViewById(R.id.tv_action));
        SdkTestStart.idleUntil(() -> !clipboard(drawer).isEmpty());
        return clipboard(drawer);
    }

    @Test
    public void collectingAGameGiftShowsItsCodeCopiedOnTapAndATapOpensItsDetail() throws Exception {
        logIn("13800000031");
        TransparentActivity drawer = openDrawer();
        String code = collectFirstGift(drawer);
        assertTrue(code, code.startsWith("GIFT-101-"));

        RecyclerView list = page(drawer).getView().findViewById(R.id.rv_gift_list);
        View gift = row(list, 0);
        assertEquals(View.VISIBLE, gift.findViewById(R.id.fl_cdkey).getVisibility());
        assertTrue(((TextView) gift.findViewById(R.id.tv_cdkey)).getText().toString().contains(code));
        ((ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
        AdTestSdk.tapOnScreen(gift.findViewById(R.id.tv_cdkey_copy));
        assertEquals(code, clipboard(drawer));

        AdTestSdk.tapOnScreen(gift);
        GiftDetailFragment detail = (GiftDetailFragment) page(drawer);
        assertEquals("新手礼包", ((TextView) detail.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * A visitor (the device login on the game's login screen) who collects a gift is asked to bind
     * a phone: the gift opens the device upgrade panel; with the phone bound the same gift is collected.
     */
    @Test
    public void aVisitorsGiftOpensTheDeviceUpgradeAndIsCollectedOnceThePhoneIsBound() throws Exception {
        GameActivity game = startTheGame();
        // a new device's visitor (no phone), offered on the code login style's page (its ways come with the cloud config)
        AccountRoutes.unbindVisitor(UnionManager.getInstance().getDid());
        try {
            AdTestSdk.waitForCloudConfig();
            CachedDataUtils.putBoolean("visitor_not_first_login", true);
            CachedDataUtils.putBoolean("is_visitor", true);
            UserInfoHelper.observeUserInfo();
            SdkTestStart.idleUntil(() -> UserInfoHelper.isVisitor() && SettingsManager.settingsJson != null);
            String settings = SettingsManager.settingsJson;
            JSONObject body = new JSONObject(settings);
            body.getJSONObject("data").getJSONObject("settings").put("account_ab_config", new JSONObject().put("login_style", 0));
            SettingsManager.settingsJson = body.toString();
            LoginActivity login = AccountServiceTest.openedLoginScreen(game);
            SettingsManager.settingsJson = settings;
            AdTestSdk.tapOnScreen(AccountLoginTest.onPage(login, R.id.cb_agree_protocol));
            View device = AdTestSdk.findByText(AccountLoginTest.onPage(login, R.id.recyclerview), login.getString(R.string.gsdk_account_device_login));
            while (!device.hasOnClickListeners()) {
                device = (View) device.getParent();
            }
            AdTestSdk.tapOnScreen(device);
            SdkTestStart.idleUntil(login::isFinishing);
            if (!AccountManager.getInstance().getCachedAccount().isVerified()) {
                // the game asks for the real name next (once for the device's visitor)
                LoginActivity verify = AccountServiceTest.openedLoginScreen(game);
                AccountLoginTest.giveRealName(verify);
                SdkTestStart.idleUntil(verify::isFinishing);
            }

            TransparentActivity drawer = openDrawer();
            openTab(drawer, 0);
            tapCollect(drawer);
            enterPhoneAndCode(loginOpenedFrom(drawer), "13800138371");
            tapCollect(drawer);
            SdkTestStart.idleUntil(() -> !clipboard(drawer).isEmpty());
            assertTrue(clipboard(drawer), clipboard(drawer).startsWith("GIFT-101-"));
        } finally {
            AccountRoutes.unbindVisitor(UnionManager.getInstance().getDid());
        }
    }

    /**
     * In a stand-alone game (game type 1) the device account's gift opens the stand-alone phone login
     * with the server's message; with the phone logged in the same gift is collected.
     */
    @Test
    public void aStandAloneGamesGiftOpensThePhoneLoginAndIsCollectedOnceLoggedIn() throws Exception {
        try {
            StandAloneGameTest.startStandAloneGame();
            TransparentActivity drawer = openDrawer();
            openTab(drawer, 0);
            tapCollect(drawer);
            LoginActivity login = loginOpenedFrom(drawer);
            assertEquals("绑定手机号后即可领取礼包", ((TextView) AccountLoginTest.onPage(login, R.id.tv_tips)).getText().toString());
            enterPhoneAndCode(login, "13800138372");
            tapCollect(drawer);
            SdkTestStart.idleUntil(() -> !clipboard(drawer).isEmpty());
            assertTrue(clipboard(drawer), clipboard(drawer).startsWith("GIFT-101-"));
        } finally {
            StandAloneGameTest.endStandAloneGame();
        }
    }

    @Test
    public void theCollectedGiftIsInMyGiftsWhoseRedDotClearsWhenOpened() throws Exception {
        logIn("13800000035");
        TransparentActivity drawer = openDrawer();
        String code = collectFirstGift(drawer);
        GBCommonSDK.getService(IFloatingService.class).refreshRedDot(true);
        View welfareDot = drawer.findViewById(R.id.view_red_dot_welfare);
        SdkTestStart.idleUntil(() -> welfareDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, welfareDot.getVisibility());

        tap(drawer, R.string.union_drawer_nav_welfare);
        MyAssetsFragment assets = (MyAssetsFragment) page(drawer);
        assertEquals(View.VISIBLE, assets.getView().findViewById(R.id.view_dot_gift).getVisibility());
        tap(drawer, R.string.union_drawer_my_gift_title);
        MyGiftFragment mine = (MyGiftFragment) page(drawer);
        assertEquals(View.GONE, welfareDot.getVisibility());

        RecyclerView list = mine.getView().findViewById(R.id.rv_gift_list);
        SdkTestStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_cdkey)).getText().toString().contains(code));
    }
}
