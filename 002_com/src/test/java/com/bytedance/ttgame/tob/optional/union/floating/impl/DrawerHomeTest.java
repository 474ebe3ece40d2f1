package com.bytedance.ttgame.tob.optional.union.floating.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import fennovio.optional.union.AccountManager;
import fennovio.optional.union.FloatingSphereManager;
import fennovio.optional.union.UnionManager;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.AccountRoutes;
import stubserver.StubServer;

/** The drawer the sphere opens: its home shows the logged-in account (IAccountService's user info); its settings page shows the full version after six taps. */
@RunWith(RobolectricTestRunner.class)
public class DrawerHomeTest {

    @After
    public void clear() {
        FloatingSphereManager.INSTANCE.clearSphere();
    }

    @Test
    public void theDrawerHomeShowsTheLoggedInAccount() throws Exception {
        JSONObject user = logIn("13800000021");
        assertEquals(user.getString("nickname"), GBCommonSDK.getService(IAccountService.class).getUserInfo().getNickname());
        TransparentActivity drawer = openDrawer();

        assertFalse(drawer.isFinishing());
        TextView nickname = drawer.findViewById(R.id.tv_nick_name);
        assertEquals(user.getString("nickname"), nickname.getText().toString());
        TextView account = drawer.findViewById(R.id.tv_account);
        assertEquals(View.VISIBLE, account.getVisibility());
        assertEquals(drawer.getString(R.string.union_drawer_account_format, user.getString("mobile")),
                account.getText().toString());
    }

    @Test
    public void theSettingsPageShowsTheFullVersionAfterSixTaps() throws Exception {
        logIn("13800000022");
        TransparentActivity drawer = openDrawer();
        RecyclerView tabs = drawer.findViewById(R.id.rv_tab);
        long end = System.currentTimeMillis() + 5000;
        while (tabs.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 1920);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick(); // the server's "More" tab
        ShadowLooper.idleMainLooper();
        drawer.findViewById(R.id.ll_settings).performClick();
        ShadowLooper.idleMainLooper();

        TextView version = drawer.findViewById(R.id.tv_version_name);
        Pair<String, Integer> sdk = UnionManager.getInstance().getSdkVersion();
        assertEquals(sdk.first == null ? "" : sdk.first, version.getText().toString());
        View versionArea = drawer.findViewById(R.id.layout_version);
        for (int i = 0; i < 6; i++) {
            versionArea.performClick();
        }
        assertEquals(sdk.first + "(" + sdk.second + ")", version.getText().toString());
    }

    /** Signs a phone in with the code the server sent and keeps the account as the login page does. */
    private static JSONObject logIn(String mobile) throws Exception {
        StubServer.start();
        post("/passport/mobile/send_code", "mobile", mobile);
        JSONObject user = post("/sdk/usdk/account/login", "mobile", mobile, "code",
                AccountRoutes.lastCodeSentTo(mobile)).getJSONObject("data");
        UnionManager.getInstance().setSdkOpenId(user.getString("sdk_open_id"));
        UserInfoData data = new Gson().fromJson(user.toString(), UserInfoData.class);
        AccountManager.getInstance().setCachedAccount(AccountManager.getInstance().toAccountInfo(data));
        return user;
    }

    /** The game shows the sphere; a tap opens the drawer. */
    private static TransparentActivity openDrawer() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.getService(IFloatingService.class).showFloatingSphere(game);
        ShadowLooper.idleMainLooper();
        View icon = FloatingServiceTest.sphereOf(game).findViewById(R.id.fl_floating_icon);
        FloatingServiceTest.touch(icon, MotionEvent.ACTION_DOWN, 50, 300);
        FloatingServiceTest.touch(icon, MotionEvent.ACTION_UP, 50, 300);
        Intent open = shadowOf(game).getNextStartedActivity();
        TransparentActivity drawer = Robolectric.buildActivity(TransparentActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return drawer;
    }

    private static JSONObject post(String path, String... form) throws Exception {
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
