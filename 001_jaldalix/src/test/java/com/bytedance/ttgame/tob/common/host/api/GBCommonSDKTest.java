package com.bytedance.ttgame.tob.common.host.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService;
import com.volcengine.zeus.Zeus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import jaldalix.common.host.InitStateManager;

/** The SDK's start as the game drives it: onCreate from the Application, then init from an Activity. */
@RunWith(RobolectricTestRunner.class)
public class GBCommonSDKTest {

    @Test
    public void onCreatePreparesOncePerProcess() {
        // GameApplication.onCreate has called GBCommonSDK.onCreate: the plug-in is loaded and the
        // SDK prepared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Zeus.getPlugin("jaldalix.plugin.union").isLoaded);
        assertTrue(InitStateManager.INSTANCE.currentState().compareTo(InitStateManager.InitState.PREPARED) >= 0);
        InitStateManager.InitState before = InitStateManager.INSTANCE.currentState();

        // A second onCreate in the same process prepares nothing again.
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        assertEquals(before, InitStateManager.INSTANCE.currentState());
    }

    @Test
    public void noDexProcessIsTheNameEndingInNodex() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(GBCommonSDK.isNoDexProcess(app));
        setProcessName(app, app.getPackageName() + ":nodex");
        assertTrue(GBCommonSDK.isNoDexProcess(app));
        setProcessName(app, app.getPackageName() + ":nodex2");
        assertFalse(GBCommonSDK.isNoDexProcess(app));
    }

    private static void setProcessName(Context context, String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void initBringsTheSdkUpAndTheGameActivityAndUserReachIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("success", SdkTestStart.init(activity));
        assertTrue(GBCommonSDK.isInited());
        assertFalse(AppLog.getDid().isEmpty());

        GBCommonSDK.setGameActivity(activity);
        GBCommonSDK.setUserId("user-7");
        ICoreDataService core = GBCommonSDK.getService(ICoreDataService.class);
        assertSame(activity, core.getGameActivity());
        assertEquals("user-7", core.getUserId());
    }

    @Test
    public void servicesAndEventReporterComeFromTheSdk() throws Exception {
        assertNotNull(GBCommonSDK.getService(IAppLogInitService.class));
        assertSame(GBCommonSDK.getService(ICoreDataService.class), GBCommonSDK.getService(ICoreDataService.class));

        GBCommonSDK.getEventReporter().onEvent("game_level_up", new JSONObject().put("level", 3));
        JSONObject last = AppLog.getEvents().get(AppLog.getEvents().size() - 1);
        assertEquals("game_level_up", last.getString("event"));
        assertEquals(3, last.getInt("level"));
    }
}
