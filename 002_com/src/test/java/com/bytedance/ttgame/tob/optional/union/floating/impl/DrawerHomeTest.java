package com.bytedance.ttgame.tob.optional.union.floating.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginTest;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.google.gson.Gson;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fennovio.optional.union.AccountManager;
import fennovio.optional.union.ContactFragment;
import fennovio.optional.union.DebugPanelFragment;
import fennovio.optional.union.DeviceManagerFragment;
import fennovio.optional.union.FloatingSphereManager;
import fennovio.optional.union.GuardianInfoVerifyFragment;
import fennovio.optional.union.HomeDrawerFragment;
import fennovio.optional.union.LoginSessionHolder;
import fennovio.optional.union.RealNameFragment;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.UserCenterFragment;
import fennovio.optional.union.VipInfo;
import fennovio.optional.union.WebViewPage;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.common.host.SettingsManager;
import jaldalix.plugin.union.R;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.AccountRoutes;
import stubserver.FloatingRoutes;
import stubserver.SdkHostInterceptor;
import stubserver.StubServer;
import stubserver.UnionCoreRoutes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawer the sphere opens: its home and user center show the logged-in account (IAccountService's
 * user info), the home opens the wallet, and they open the real-name and device pages; the server's red dots show and clear when read;
 * the settings page shows the full version after six taps, the debug panel after six more when the
 * settings enable it, and its logout tells the game to switch account; the "more" page opens customer
 * service and the contacts, and downloads a newer build of the game.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerHomeTest {

    /** The drawers the running test opened (their pages show in the newest drawer's navigator). */
    private static final List<ActivityController<TransparentActivity>> drawers = new ArrayList<>();

    @After
    public void clear() {
        FloatingSphereManager.INSTANCE.clearSphere();
        closeDrawers();
        // the real-name page, once opened, zeroes every later red dot until the game resets them
        GBCommonSDK.getService(IFloatingService.class).resetRedDotState();
    }

    @Test
    public void theDrawerHomeShowsTheLoggedInAccount() throws Exception {
        JSONObject user = logIn("13800000021");
        assertEquals(user.getString("nickname"), GBCommonSDK.getService(IAccountService.class).getUserInfo().getNickname());
        TransparentActivity drawer = openDrawer();

        assertFalse(drawer.isFinishing());
        // a player without an avatar sees the default one in the header
        assertDefaultAvatar(drawer.findViewById(R.id.iv_avatar));
        TextView nickname = drawer.findViewById(R.id.tv_nick_name);
        assertEquals(user.getString("nickname"), nickname.getText().toString());
        TextView account = drawer.findViewById(R.id.tv_account);
        assertEquals(View.VISIBLE, account.getVisibility());
        assertEquals(drawer.getString(R.string.union_drawer_account_format, user.getString("mobile")),
                account.getText().toString());
        // its wallet row opens the wallet's web page beside the home (once the server's tabs came:
        // a later answer re-selects a tab over the page shown)
        RecyclerView tabs = drawer.findViewById(R.id.rv_tab);
        SdkTestStart.idleUntil(() -> tabs.getAdapter().getItemCount() == 2);
        tap(drawer, R.string.union_drawer_nav_wallet);
        assertTrue(page(drawer) instanceof WebViewPage);
        // a landscape game's drawer shows the same default avatar in its header; its home is a
        // landscape page
        UnionManager.getInstance().getUnionConfig().screenOrientation = "sensorLandscape";
        try {
            HomeDrawerFragment home = home(openDrawer());
            assertDefaultAvatar(home.getView().findViewById(R.id.iv_avatar));
            assertTrue(home.isLandscapeOnly() && !home.isPortraitOnly());
        } finally {
            UnionManager.getInstance().getUnionConfig().screenOrientation = "sensorPortrait";
        }
    }

    @Test
    public void theUserCenterOpensTheRealNameDeviceAndPermissionListPages() throws Exception {
        JSONObject user = logIn("13800000023");
        TransparentActivity drawer = openUserCenter();
        UserCenterFragment center = (UserCenterFragment) page(drawer);
        assertEquals(user.getString("nickname"), ((TextView) center.getView().findViewById(R.id.tv_nickname)).getText().toString());
        assertDefaultAvatar(center.getView().findViewById(R.id.iv_avatar));
        // no VIP info fetched for this account: no member rows show
        assertNull(shown(drawer.getWindow().getDecorView(), drawer.getString(R.string.union_drawer_user_center_member_upgrade_rule)));
        assertNull(shown(drawer.getWindow().getDecorView(), drawer.getString(R.string.union_drawer_user_center_byte_member)));

        AdTestSdk.tapOnScreen(row(center.getView().findViewById(R.id.recycler), 0));
        assertTrue(page(drawer) instanceof RealNameFragment);
        home(drawer).getChildFragmentManager().popBackStackImmediate();
        AdTestSdk.tapOnScreen(row(page(drawer).getView().findViewById(R.id.recycler), 1));
        assertTrue(page(drawer) instanceof DeviceManagerFragment);
        // the permission list row opens its page, which the server serves
        home(drawer).getChildFragmentManager().popBackStackImmediate();
        AdTestSdk.tapOnScreen(row(page(drawer).getView().findViewById(R.id.recycler), 4));
        String url = page(drawer).getArguments().getString("url");
        assertTrue(served(url).contains(drawer.getString(R.string.union_drawer_user_center_permission_list)));
    }

    /** The web view in a page. */
    static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webViewIn(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    /** The page the server serves at a web page's address (200). */
    public static String served(String url) throws Exception {
        return new String(served(url, ""), StandardCharsets.UTF_8);
    }

    /** What the server serves at an address (200), its bytes as sent, of a content type that starts with the given one. */
    static byte[] served(String url, String type) throws Exception {
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(new SdkHostInterceptor()).build();
        try (Response served = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, served.code());
            assertTrue(url + ": " + served.header("Content-Type"), served.header("Content-Type", "").startsWith(type));
            return served.body().bytes();
        }
    }

    /** A child under 8 who sends their own name and ID from the user center goes on to the guardian's steps, not verified. */
    @Test
    public void aChildsRealNameFromTheUserCenterGoesOnToTheGuardiansSteps() throws Exception {
        logIn("13800000027");
        UnionManager.getInstance().setPrivacyAgreed(false); // the page shows verified once the real name is done
        TransparentActivity drawer = openUserCenter();
        AdTestSdk.tapOnScreen(row(page(drawer).getView().findViewById(R.id.recycler), 0));
        View realName = page(drawer).getView();
        ((EditText) realName.findViewById(R.id.et_name)).setText("张小明");
        ((EditText) realName.findViewById(R.id.et_identity)).setText(AccountLoginTest.idNumber(6));
        AdTestSdk.tapOnScreen(AdTestSdk.findByText(realName, drawer.getString(R.string.union_sdk_verify_immediately)));

        SdkTestStart.idleUntil(() -> page(drawer) instanceof GuardianInfoVerifyFragment);
        assertTrue(page(drawer) instanceof GuardianInfoVerifyFragment);
        assertFalse(GBCommonSDK.getService(IUnionService.class).isVerify());
        assertFalse(drawer.getString(R.string.union_drawer_user_center_real_name_authentication_success)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    /** On a 360×640dp screen each row of the user center, the privacy row with its update badge too, shows whole. */
    @Test
    public void theServersRedDotsShowAndClearWhenRead() throws Exception {
        FloatingRoutes.reset(); // one red dot: the privacy policy's update (type 16)
        IFloatingService floating = GBCommonSDK.getService(IFloatingService.class);
        floating.resetRedDotState();
        logIn("13800000024");
        GBCommonSDK.getService(IAccountService.class).refreshVipInfo(); // as the login does: the center shows the member level
        SdkTestStart.idleUntil(() -> AccountManager.getInstance().getCachedAccount().getVipInfo() != null);
        TransparentActivity drawer = openDrawer();
        View dot = drawer.findViewById(R.id.view_red_dot);
        assertEquals(View.GONE, dot.getVisibility());
        floating.refreshRedDot(true); // as the login's real-name step does
        SdkTestStart.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());

        tap(drawer, nickname());
        RecyclerView menu = page(drawer).getView().findViewById(R.id.recycler);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            assertShowsWhole("row " + i, menu.findViewHolderForAdapterPosition(i).itemView);
        }
        View privacy = row(menu, 2);
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.view_dot).getVisibility());
        AdTestSdk.tapOnScreen(privacy);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dot.getVisibility());
        // the server has it cleared too: a new fetch shows none
        SdkTestStart.idleUntil(() -> serverRedDots().indexOf("\"count\":1") < 0);
        floating.refreshRedDot(true);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dot.getVisibility());
        // back on the user center, the member section's upgrade rule opens the server's rule page
        home(drawer).getChildFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        tap(drawer, R.string.union_drawer_user_center_member_upgrade_rule);
        assertEquals("https://site01.example/vip/rule", page(drawer).getArguments().getString("url"));
        // the page loaded is the server's, with the experience the player's level starts at
        VipInfo vip = AccountManager.getInstance().getCachedAccount().getVipInfo();
        String rules = served(shadowOf(webViewIn(page(drawer).getView())).getLastLoadedUrl());
        assertTrue(rules, rules.contains("V" + vip.level + "：成长值达到" + vip.currentLowestExperience));
    }

    @Test
    public void logoutFromTheSettingsTellsTheGameToSwitchAccount() throws Exception {
        logIn("13800000025");
        int[] logouts = {0};
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        union.setLogoutCallback(() -> logouts[0]++);
        TransparentActivity drawer = openDrawer();
        openTab(drawer, 1); // the server's "更多" tab
        tap(drawer, R.string.union_drawer_settings_title);
        tap(drawer, R.string.union_drawer_settings_logout);
        SdkTestStart.idleUntil(() -> logouts[0] > 0);
        assertEquals(1, logouts[0]);
        assertFalse(union.isLogin());
        assertTrue(drawer.isFinishing());
        union.setLogoutCallback(null);
    }

    @Test
    public void theMorePageOpensCustomerServiceAndTheContactsAndDownloadsTheUpdate() throws Exception {
        logIn("13800000026");
        String game = UnionManager.getInstance().getAppContext().getPackageName();
        post("/usdk/pkg/publish", "pkg_name", game, "version_code", "1000000",
                "download_url", "https://dl.sdkhost.example/download/game.apk?size=300000");
        try {
            TransparentActivity drawer = openDrawer();
            openTab(drawer, 1); // the server's "更多" tab
            // The published build is newer: the update row offers its download, and a tap starts it.
            TextView action = drawer.findViewById(R.id.tv_update_action);
            String start = drawer.getString(R.string.union_drawer_more_update_action_download_start);
            SdkTestStart.idleUntil(() -> start.equals(action.getText().toString()));
            tap(drawer, start);
            SdkTestStart.idleUntil(() -> !start.equals(action.getText().toString()));
            assertFalse(start.equals(action.getText().toString()));

            tap(drawer, R.string.union_drawer_more_customer_service);
            Intent service = shadowOf(drawer).getNextStartedActivity();
            assertEquals(drawer.getString(R.string.usdk_customer_customer_service), service.getStringExtra("byte_title"));
            tap(drawer, R.string.union_drawer_more_contact);
            assertTrue(page(drawer) instanceof ContactFragment);
        } finally {
            post("/usdk/pkg/publish", "pkg_name", game, "version_code", "0", "download_url", "");
        }
    }

    /** On a 360×640dp screen each page beside the home, every row of it, can be scrolled into sight. */
    @Test
    public void theSettingsPageShowsTheFullVersionThenTheDebugPanelTheSettingsEnable() throws Exception {
        String settings = SettingsManager.settingsJson;
        try {
            UnionCoreRoutes.putSetting("debug_panel_config", "{\"dp_enabled\":true}");
            SettingsManager.fetchSettings(); // as the SDK's start does
            SdkTestStart.idleUntil(() -> String.valueOf(SettingsManager.settingsJson).contains("debug_panel_config"));
            logIn("13800000022");
            TransparentActivity drawer = openDrawer();
            openTab(drawer, 1); // the server's "更多" tab
            // The settings row and the version area show what the player taps.
            ViewGroup settingsRow = drawer.findViewById(R.id.ll_settings);
            assertReachable(drawer, R.id.ll_update, R.id.ll_customer_service, R.id.ll_contact, R.id.ll_settings);
            assertEquals(drawer.getString(R.string.union_drawer_settings_title),
                    ((TextView) settingsRow.getChildAt(0)).getText().toString());
            AdTestSdk.tapOnScreen(settingsRow);
            ShadowLooper.idleMainLooper();

            TextView version = drawer.findViewById(R.id.tv_version_name);
            Pair<String, Integer> sdk = UnionManager.getInstance().getSdkVersion();
            assertEquals(sdk.first == null ? "" : sdk.first, version.getText().toString());
            View versionArea = drawer.findViewById(R.id.layout_version);
            // the auto-login switch is a switch's size, and the game's name beneath it shows
            assertTrue(drawer.findViewById(R.id.sb_auto_login).getHeight() < 48);
            assertReachable(drawer, R.id.fl_logout, R.id.layout_version, R.id.sb_auto_login, R.id.tv_game_name);
            assertSame(versionArea, version.getParent());
            for (int i = 0; i < 6; i++) {
                AdTestSdk.tapOnScreen(versionArea);
            }
            assertEquals(sdk.first + "(" + sdk.second + ")", version.getText().toString());
            for (int i = 0; i < 6; i++) {
                AdTestSdk.tapOnScreen(versionArea);
            }
            Fragment panel = page(drawer);
            assertTrue(panel instanceof DebugPanelFragment);
            assertReachable(drawer, R.id.layout_appid, R.id.layout_pkgname, R.id.tv_app_version, R.id.layout_sdk_version,
                    R.id.layout_plugin_version, R.id.layout_bddid, R.id.layout_bddid_hash, R.id.layout_uid,
                    R.id.layout_sdk_open_id, R.id.layout_channel, R.id.layout_hostabi);
            assertEquals(UnionManager.getInstance().getSdkOpenId(),
                    ((TextView) panel.getView().findViewById(R.id.tv_sdk_open_id)).getText().toString());
            // A long press on a row copies its value.
            assertTrue(panel.getView().findViewById(R.id.layout_sdk_open_id).performLongClick());
            ClipboardManager clipboard = (ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(UnionManager.getInstance().getSdkOpenId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            UnionCoreRoutes.putSetting("debug_panel_config", null);
            SettingsManager.settingsJson = settings;
        }
    }

    /** Scrolls each view into sight, as a player would, and checks that it shows whole. */
    private static void assertReachable(Activity drawer, int... ids) {
        ShadowLooper.idleMainLooper();
        for (int id : ids) {
            assertShowsWhole(drawer.getResources().getResourceEntryName(id), drawer.findViewById(id));
        }
    }

    private static void assertShowsWhole(String name, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect seen = new Rect();
        assertTrue(name + " " + view.getHeight(),
                view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight());
    }

    /** The avatar image shown is the default one (the account has no avatar). */
    private static void assertDefaultAvatar(ImageView avatar) {
        assertNotNull("no avatar image", avatar.getDrawable());
        assertEquals(R.drawable.union_drawer_default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    /** Signs a phone in with the code the server sent and keeps the account as the login page does. */
    static JSONObject logIn(String mobile) throws Exception {
        StubServer.start();
        SdkTestStart.init(Robolectric.buildActivity(Activity.class).setup().get());
        post("/passport/mobile/send_code", "mobile", mobile);
        JSONObject user = post("/sdk/usdk/account/login", "mobile", mobile, "code",
                AccountRoutes.lastCodeSentTo(mobile)).getJSONObject("data");
        UnionManager.getInstance().setSdkOpenId(user.getString("sdk_open_id"));
        UserInfoData data = new Gson().fromJson(user.toString(), UserInfoData.class);
        AccountManager.getInstance().setCachedAccount(AccountManager.getInstance().toAccountInfo(data));
        return user;
    }

    /**
     * The game shows the sphere through the union service; a tap opens the drawer. The tabs an
     * earlier drawer kept are dropped, so this one shows its four built-in tabs until the server's
     * answer replaces them (an answer coming later re-selects a tab over the page shown).
     */
    static TransparentActivity openDrawer() {
        LoginSessionHolder.INSTANCE.setPrimaryItems(null);
        // an earlier test's login showed the sphere on its game's activity, which never ended
        FloatingSphereManager.INSTANCE.clearSphere();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.getService(IUnionService.class).showFloatingSphere(game);
        ShadowLooper.idleMainLooper();
        View icon = FloatingServiceTest.sphereOf(game).findViewById(R.id.fl_floating_icon);
        FloatingServiceTest.touch(icon, MotionEvent.ACTION_DOWN, 50, 300);
        FloatingServiceTest.touch(icon, MotionEvent.ACTION_UP, 50, 300);
        Intent open = shadowOf(game).getNextStartedActivity();
        ActivityController<TransparentActivity> controller = Robolectric.buildActivity(TransparentActivity.class, open).setup();
        drawers.add(controller);
        TransparentActivity drawer = controller.get();
        ShadowLooper.idleMainLooper();
        return drawer;
    }

    /** The drawer's user center, opened from the account row of its home. */
    static TransparentActivity openUserCenter() throws InterruptedException {
        TransparentActivity drawer = openDrawer();
        // the server's tabs first, laid out as on a screen: the selected one shows its page
        RecyclerView tabs = drawer.findViewById(R.id.rv_tab);
        SdkTestStart.idleUntil(() -> tabs.getAdapter().getItemCount() == 2);
        row(tabs, 0);
        tap(drawer, nickname());
        return drawer;
    }

    /** Taps the row that shows a label, as a player would. */
    static void tap(Activity drawer, int label) {
        tap(drawer, drawer.getString(label));
    }

    /** Taps the clickable row around the text shown on the drawer's screen. */
    static void tap(Activity drawer, String text) {
        View view = shown(drawer.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        AdTestSdk.tapOnScreen(view);
        ShadowLooper.idleMainLooper();
    }

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The nickname the drawer's account row shows. */
    static String nickname() {
        return GBCommonSDK.getService(IAccountService.class).getUserInfo().getNickname();
    }

    /** Closes the drawers the test opened: a drawer left open gets its tabs late and shows a page in the next test's drawer. */
    static void closeDrawers() {
        for (ActivityController<TransparentActivity> drawer : drawers) {
            drawer.pause().stop().destroy();
        }
        drawers.clear();
    }

    /** The red dots the server holds for the player, as the drawer fetches them. */
    private static String serverRedDots() {
        try {
            return post("/usdk/main_interface/get_redpot_v3").toString();
        } catch (Exception e) {
            return "";
        }
    }

    static HomeDrawerFragment home(TransparentActivity drawer) {
        return (HomeDrawerFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The page the drawer shows beside its home. */
    static Fragment page(TransparentActivity drawer) {
        ShadowLooper.idleMainLooper();
        return home(drawer).getChildFragmentManager().findFragmentById(R.id.layout_sub_fragment);
    }

    /** The row of a list at a position, once the list is scrolled to it and laid out on the screen. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the home's tab at a position, once the server's two tabs (gifts, more) replaced the four built-in ones. */
    static void openTab(TransparentActivity drawer, int position) throws InterruptedException {
        RecyclerView tabs = drawer.findViewById(R.id.rv_tab);
        SdkTestStart.idleUntil(() -> tabs.getAdapter().getItemCount() == 2);
        AdTestSdk.tapOnScreen(row(tabs, position));
        ShadowLooper.idleMainLooper();
    }

    static JSONObject post(String path, String... form) throws Exception {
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
