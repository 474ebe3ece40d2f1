package com.bytedance.ttgame.tob.optional.union.floating.impl;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import fennovio.optional.union.DeviceManagerFragment;
import fennovio.optional.union.FloatingSphereManager;
import fennovio.optional.union.NicknameUpdateFragment;
import fennovio.optional.union.RequestThrottle;
import fennovio.optional.union.UserInfoCache;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;
import stubserver.AccountRoutes;

/** Account management from the drawer's user center: the devices the account is signed in on (removing another one) and the nickname change, both kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAccountTest {

    @After
    public void clear() {
        FloatingSphereManager.INSTANCE.clearSphere();
    }

    /** The drawer's user center, opened from the account row of its home. */
    private static TransparentActivity openUserCenter() {
        TransparentActivity drawer = DrawerHomeTest.openDrawer();
        drawer.findViewById(R.id.account_info).performClick();
        return drawer;
    }

    @Test
    public void theDeviceListRemovesAnotherDevice() throws Exception {
        String mobile = "13800000031";
        // the account signed in on another phone first
        DrawerHomeTest.post("/passport/mobile/send_code", "mobile", mobile);
        DrawerHomeTest.post("/sdk/usdk/account/login", "mobile", mobile, "code", AccountRoutes.lastCodeSentTo(mobile), "device_id", "other-phone");
        JSONObject user = DrawerHomeTest.logIn(mobile);
        TransparentActivity drawer = openUserCenter();
        DrawerHomeTest.row(DrawerHomeTest.page(drawer).getView().findViewById(R.id.recycler), 1).performClick();
        DeviceManagerFragment devices = (DeviceManagerFragment) DrawerHomeTest.page(drawer);
        RecyclerView list = devices.getView().findViewById(R.id.rv_device_list);
        SdkTestStart.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        // the other phone's row offers removal (this one's does not)
        View remove = DrawerHomeTest.row(list, 0).findViewById(R.id.tv_remove_device);
        if (remove.getVisibility() != View.VISIBLE) {
            remove = DrawerHomeTest.row(list, 1).findViewById(R.id.tv_remove_device);
        }
        remove.performClick();
        ReflectionHelpers.setStaticField(RequestThrottle.class, "lastAcceptedTime", -1L); // no earlier test's tap within the second
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_remove).performClick();
        SdkTestStart.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // the server signed that phone out
        JSONObject left = new JSONObject(get("/sdk/usdk/account/logon_device?token=" + user.getString("token")));
        assertEquals(1, left.getJSONObject("data").getJSONArray("devices").length());
    }

    @Test
    public void theNicknameChangeIsSavedAndShown() throws Exception {
        JSONObject user = DrawerHomeTest.logIn("13800000032");
        TransparentActivity drawer = openUserCenter();
        DrawerHomeTest.page(drawer).getView().findViewById(R.id.iv_nickname_update).performClick();
        NicknameUpdateFragment edit = (NicknameUpdateFragment) DrawerHomeTest.page(drawer);
        ((EditText) edit.getView().findViewById(R.id.et_nickname)).setText("新昵称");
        edit.getView().findViewById(R.id.tv_finish).performClick();
        long userId = user.getLong("user_id");
        try {
            SdkTestStart.idleUntil(() -> "新昵称".equals(UserInfoCache.Companion.getInstance().getAvatarAndNickname(userId).second));
            assertEquals("新昵称", UserInfoCache.Companion.getInstance().getAvatarAndNickname(userId).second);
            JSONObject profile = new JSONObject(get("/sdk/usdk/account/info?token=" + user.getString("token")));
            assertEquals("新昵称", profile.getJSONObject("profile").getString("nickname"));
        } finally {
            // the edit's window ends (as after the refresh interval): later tests see the server's info and red dots
            CachedDataUtils.putLong("nickname_update_time_" + userId, 0L);
            UserInfoCache.Companion.getInstance().refreshUpToDate(userId);
        }
    }

    private static String get(String path) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(stubserver.StubServer.start().url() + path).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
