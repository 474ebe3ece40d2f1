package com.bytedance.ttgame.tob.optional.union.floating.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountLoginTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountServiceTest;
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.RefreshUserInfoService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.AccountViewModel;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fennovio.optional.union.DeviceManagerFragment;
import fennovio.optional.union.FloatingSphereManager;
import fennovio.optional.union.NicknameUpdateFragment;
import fennovio.optional.union.RequestThrottle;
import fennovio.optional.union.UnionManager;
import fennovio.optional.union.UserCenterFragment;
import fennovio.optional.union.UserInfoCache;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.content.FileProvider;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;
import stubserver.AccountRoutes;

/**
 * Account management from the drawer's user center: the devices the account is signed in on
 * (removing another one), the nickname change and a new avatar from the camera, kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerAccountTest {

    /** The user whose nickname or avatar a test changed (0: none). */
    private long edited;

    @After
    public void clear() {
        FloatingSphereManager.INSTANCE.clearSphere();
        DrawerHomeTest.closeDrawers();
        // the edits' window ends (as after the refresh interval): later tests see the server's info and red dots
        CachedDataUtils.putLong("nickname_update_time_" + edited, 0L);
        CachedDataUtils.putLong("avatar_update_" + edited, 0L);
        UserInfoCache.Companion.getInstance().refreshUpToDate(edited);
        // the real-name page, once opened, zeroes every later red dot until the game resets them
        GBCommonSDK.getService(IFloatingService.class).resetRedDotState();
    }

    @Test
    public void theDeviceListRemovesAnotherDevice() throws Exception {
        String mobile = "13800000031";
        // the account signed in on another phone first
        DrawerHomeTest.post("/passport/mobile/send_code", "mobile", mobile);
        DrawerHomeTest.post("/sdk/usdk/account/login", "mobile", mobile, "code", AccountRoutes.lastCodeSentTo(mobile), "device_id", "other-phone");
        JSONObject user = DrawerHomeTest.logIn(mobile);
        TransparentActivity drawer = DrawerHomeTest.openUserCenter();
        AdTestSdk.tapOnScreen(DrawerHomeTest.row(DrawerHomeTest.page(drawer).getView().findViewById(R.id.recycler), 1));
        DeviceManagerFragment devices = (DeviceManagerFragment) DrawerHomeTest.page(drawer);
        RecyclerView list = devices.getView().findViewById(R.id.rv_device_list);
        SdkTestStart.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        // the other phone's row offers removal (this one's does not)
        View remove = DrawerHomeTest.row(list, 0).findViewById(R.id.tv_remove_device);
        if (remove.getVisibility() != View.VISIBLE) {
            remove = DrawerHomeTest.row(list, 1).findViewById(R.id.tv_remove_device);
        }
        AdTestSdk.tapOnScreen(remove);
        ShadowLooper.idleMainLooper();
        ReflectionHelpers.setStaticField(RequestThrottle.class, "lastAcceptedTime", -1L); // no earlier test's tap within the second
        Dialog confirm = ShadowDialog.getLatestDialog();
        AdTestSdk.tapOnScreen(confirm.findViewById(R.id.tv_remove));
        SdkTestStart.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // the server signed that phone out
        JSONObject left = new JSONObject(get("/sdk/usdk/account/logon_device?token=" + user.getString("token")));
        assertEquals(1, left.getJSONObject("data").getJSONArray("devices").length());
    }

    @Test
    public void theNicknameChangeIsSavedAndShown() throws Exception {
        JSONObject user = DrawerHomeTest.logIn("13800000032");
        TransparentActivity drawer = DrawerHomeTest.openUserCenter();
        long userId = edited = user.getLong("user_id");
        // two names in a row (the second past the 20 s spacing)
        for (String name : new String[]{"新昵称", "松间明月"}) {
            ReflectionHelpers.setStaticField(AccountViewModel.class, "lastNicknameUpdateTime", 0L);
            AdTestSdk.tapOnScreen(DrawerHomeTest.page(drawer).getView().findViewById(R.id.iv_nickname_update));
            NicknameUpdateFragment edit = (NicknameUpdateFragment) DrawerHomeTest.page(drawer);
            ((EditText) edit.getView().findViewById(R.id.et_nickname)).setText(name);
            // its back and clear icons show an image
            assertNotNull(((ImageView) edit.getView().findViewById(R.id.iv_back)).getDrawable());
            assertNotNull(((ImageView) edit.getView().findViewById(R.id.iv_delete_input)).getDrawable());
            AdTestSdk.tapOnScreen(AdTestSdk.findByText(edit.getView(), drawer.getString(R.string.cj_pay_result_completed_tip)));
            System.gc(); // a collection while the request is out (any may come) keeps the page's answer
            SdkTestStart.idleUntil(() -> name.equals(UserInfoCache.Companion.getInstance().getAvatarAndNickname(userId).second));
            assertEquals(name, UserInfoCache.Companion.getInstance().getAvatarAndNickname(userId).second);
            assertEquals(name, profile(user.getString("token")).getString("nickname"));
            // the game's account info, the user center the page returns to and the drawer's header (not reopened) show it
            assertEquals(name, GBCommonSDK.getService(IAccountService.class).getUserInfo().getNickname());
            Fragment center = DrawerHomeTest.page(drawer);
            assertTrue(center instanceof UserCenterFragment);
            assertEquals(name, ((TextView) center.getView().findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals(name, ((TextView) DrawerHomeTest.home(drawer).getView().findViewById(R.id.tv_nick_name)).getText().toString());
        }
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        JSONObject user = DrawerHomeTest.logIn("13800000033");
        edited = user.getLong("user_id");
        TransparentActivity drawer = DrawerHomeTest.openUserCenter();
        Fragment center = DrawerHomeTest.page(drawer);
        shadowOf((Application) UnionManager.getInstance().getAppContext()).grantPermissions(Manifest.permission.CAMERA);
        // the file provider keeps the folders it shares for the process: this test's, as in a new one
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        DrawerHomeTest.tap(drawer, R.string.union_drawer_user_center_avatar);
        AdTestSdk.tapOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photos));
        ShadowLooper.idleMainLooper();

        // the camera app takes the photo, the crop app writes the square where it was asked (each
        // through the address it is handed, with the permission granted)
        Fragment camera = center.getFragmentManager().findFragmentByTag("ActivityResultFragment");
        Intent capture = camera.getArguments().getParcelable("intent");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] photo = jpeg();
        write(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo);
        camera.onActivityResult(256, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Fragment crop = center.getFragmentManager().findFragmentByTag("ActivityResultFragment");
        Intent cropping = crop.getArguments().getParcelable("intent");
        assertEquals("com.android.camera.action.CROP", cropping.getAction());
        write(cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo);
        crop.onActivityResult(768, Activity.RESULT_OK, null);

        String token = user.getString("token");
        SdkTestStart.idleUntil(() -> !profile(token).optString("avatar_url").isEmpty());
        assertTrue(profile(token).getString("avatar_url").contains("tos-avatar/" + user.getLong("user_id") + "/"));
        // the user center shows the new avatar: the account's avatar is the uploaded picture
        SdkTestStart.idleUntil(() -> GBCommonSDK.getService(IAccountService.class).getUserInfo().getAvatarUrl().startsWith("file:"));
        // and so does the drawer's header above it, at once
        ImageView header = DrawerHomeTest.home(drawer).getView().findViewById(R.id.iv_avatar);
        SdkTestStart.idleUntil(() -> header.getDrawable() instanceof BitmapDrawable);
        assertTrue("the header shows the uploaded picture: " + header.getDrawable(), header.getDrawable() instanceof BitmapDrawable);
        String shown = GBCommonSDK.getService(IAccountService.class).getUserInfo().getAvatarUrl();
        assertArrayEquals(photo, Files.readAllBytes(new File(Uri.parse(shown).getPath()).toPath()));

        // the account's refresh comes (the alarm the upload set; the system runs its service): the
        // account takes the server's address, whose image host serves the picture as uploaded
        Application app = (Application) UnionManager.getInstance().getAppContext();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Robolectric.buildIntentService(RefreshUserInfoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        SdkTestStart.idleUntil(() -> GBCommonSDK.getService(IAccountService.class).getUserInfo().getAvatarUrl().startsWith("https:"));
        String address = GBCommonSDK.getService(IAccountService.class).getUserInfo().getAvatarUrl();
        assertArrayEquals(photo, DrawerHomeTest.served(address, "image/"));
        // the drawer opened again shows that picture in its header and its user center
        DrawerHomeTest.closeDrawers();
        TransparentActivity reopened = DrawerHomeTest.openUserCenter();
        for (ImageView avatar : new ImageView[]{DrawerHomeTest.home(reopened).getView().findViewById(R.id.iv_avatar),
                DrawerHomeTest.page(reopened).getView().findViewById(R.id.iv_avatar)}) {
            SdkTestStart.idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
            assertTrue(String.valueOf(avatar.getDrawable()), avatar.getDrawable() instanceof BitmapDrawable);
        }
        // another player's upload, from their phone, leaves this player's picture at its address
        DrawerHomeTest.post("/passport/mobile/send_code", "mobile", "13800000037");
        String other = DrawerHomeTest.post("/sdk/usdk/account/login", "mobile", "13800000037", "code", AccountRoutes.lastCodeSentTo("13800000037")).getJSONObject("data").getString("token");
        DrawerHomeTest.post("/imagex/upload?token=" + new JSONObject(get("/sdk/usdk/account/avatar_token?token=" + other)).getJSONObject("data").getString("avatar_token"), "file", "another picture");
        assertArrayEquals(photo, DrawerHomeTest.served(address, "image/"));
    }

    /** A photo as a camera app writes it: a small JPEG. */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * A verified player logs out; the next player, who closed the real-name step at the login, finds
     * the real-name page to fill in, not the earlier player's, and closes the drawer.
     */
    @Test
    public void theNextPlayerFindsTheirOwnRealNameState() throws Exception {
        Activity game = AdTestSdk.startGame();
        AccountServiceTest.forgetEarlierPlayers();
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        AccountServiceTest.Results callback = new AccountServiceTest.Results();
        AccountServiceTest.withClosableRealName(() -> {
            for (boolean verifies : new boolean[]{true, false}) {
                union.login(game, callback);
                LoginActivity login = AccountServiceTest.openedLoginScreen(game);
                AccountLoginTest.douyinLogIn(login);
                if (verifies) {
                    AccountLoginTest.giveRealName(login);
                } else {
                    AdTestSdk.tapOnScreen(AccountLoginTest.onPage(login, R.id.img_close));
                }
                SdkTestStart.idleUntil(login::isFinishing);
                AdTestSdk.idle();
                assertEquals(verifies, union.isVerify());
                TransparentActivity drawer = DrawerHomeTest.openUserCenter();
                AdTestSdk.tapOnScreen(DrawerHomeTest.row(DrawerHomeTest.page(drawer).getView().findViewById(R.id.recycler), 0));
                assertEquals(verifies ? View.GONE : View.VISIBLE, DrawerHomeTest.page(drawer).getView().findViewById(R.id.tv_submit).getVisibility());
                DrawerHomeTest.closeDrawers();
                union.logout(game, callback);
                AccountServiceTest.destroyFinishedLoginScreen();
            }
        });
        AdTestSdk.stop();
    }

    /** The avatar's dialog names its two ways in words; a player who refuses the camera is told the camera is needed. */
    @Test
    public void theAvatarDialogNamesItsWaysAndRefusingTheCameraNamesTheCamera() throws Exception {
        DrawerHomeTest.logIn("13800000036");
        // an earlier test's upload starts the 20 s spacing between avatar changes: this one comes later
        ReflectionHelpers.setStaticField(AccountViewModel.class, "lastAvatarUpdateTime", 0L);
        TransparentActivity drawer = DrawerHomeTest.openUserCenter();
        shadowOf((Application) UnionManager.getInstance().getAppContext()).denyPermissions(Manifest.permission.CAMERA);
        DrawerHomeTest.tap(drawer, R.string.union_drawer_user_center_avatar);
        Dialog ways = ShadowDialog.getLatestDialog();
        for (int way : new int[]{R.id.tv_photos, R.id.tv_album}) {
            assertFalse(((TextView) ways.findViewById(way)).getText().toString().trim().isEmpty());
        }
        AdTestSdk.tapOnScreen(ways.findViewById(R.id.tv_photos));
        ShadowLooper.idleMainLooper();
        // the system's prompt (if the game did not answer it first): the player refuses
        android.app.Fragment prompt = drawer.getFragmentManager().findFragmentByTag("gsdk_permission_request");
        if (prompt != null) {
            prompt.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        }
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("相机"));
    }

    /** On a phone with no camera app the player is told so, and the avatar can be tapped again. */
    @Test
    public void aPhoneWithoutACameraAppSaysSoAndTheAvatarCanBeTappedAgain() throws Exception {
        DrawerHomeTest.logIn("13800000038");
        ReflectionHelpers.setStaticField(AccountViewModel.class, "lastAvatarUpdateTime", 0L);
        TransparentActivity drawer = DrawerHomeTest.openUserCenter();
        Application app = (Application) UnionManager.getInstance().getAppContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        shadowOf(app).checkActivities(true);
        try {
            DrawerHomeTest.tap(drawer, R.string.union_drawer_user_center_avatar);
            AdTestSdk.tapOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photos));
            ShadowLooper.idleMainLooper();
        } finally {
            shadowOf(app).checkActivities(false);
        }
        assertEquals("本机暂不支持相机拍照", ShadowToast.getTextOfLatestToast());
        assertTrue("the avatar can be tapped again", DrawerHomeTest.page(drawer).getView().findViewById(R.id.fl_avatar).isClickable());
    }

    private static void write(Uri address, byte[] picture) throws Exception {
        try (OutputStream out = UnionManager.getInstance().getAppContext().getContentResolver().openOutputStream(address)) {
            out.write(picture);
        }
    }

    private static JSONObject profile(String token) {
        try {
            return new JSONObject(get("/sdk/usdk/account/info?token=" + token)).getJSONObject("profile");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String get(String path) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(stubserver.StubServer.start().url() + path).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
