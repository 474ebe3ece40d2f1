package com.zallavel.gddsmnq.douying.bytedance.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jaldalix.common.host.DebugInfoItem;
import jaldalix.common.host.InitStateManager;
import jaldalix.common.host.SettingsManager;

/**
 * The program's start (README): the game's Application and launcher Activity under Robolectric.
 * Runs until nothing new happens for a few seconds (or 60 s), then prints what happened. Not a
 * test: run it with {@code mvn -B -q test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        Activity game = controller.get();
        Throwable crash = null;
        try {
            controller.setup();
        } catch (Throwable t) {
            // a callback that throws on the main thread ends the run; what happened is still printed
            crash = t;
        }
        long deadline = System.currentTimeMillis() + 60_000;
        long quietSince = System.currentTimeMillis();
        int seen = -1;
        while (crash == null && System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 4000) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                crash = t;
            }
            int now = GameLog.lines().size() + AppLog.getEvents().size();
            Intent next = shadowOf(game).peekNextStartedActivity();
            if (next != null) {
                now += 1000;
            }
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }

        System.out.println();
        System.out.println("==== start: what happened ====");
        for (String line : GameLog.lines()) {
            System.out.println("game: " + line);
        }
        ICoreDataService core = GBCommonSDK.getService(ICoreDataService.class);
        System.out.println("sdk state: " + InitStateManager.INSTANCE.currentState() + ", inited " + GBCommonSDK.isInited());
        System.out.println("device id: " + AppLog.getDid() + ", install id: " + AppLog.getIid());
        System.out.println("channel: " + GBCommonSDK.getPackageChannel() + ", app id: " + core.getConfig().appId);
        System.out.println("game activity set: " + (core.getGameActivity() == game));
        System.out.println("settings fetched: " + SettingsManager.settingsJson);
        for (DebugInfoItem item : CommonCoreData.getInstance().getDebugInfoItems()) {
            System.out.println("debug info: " + item.name + " = " + item.value);
        }
        Intent started;
        while ((started = shadowOf(game).getNextStartedActivity()) != null) {
            System.out.println("activity started: " + started.getComponent());
        }
        System.out.println("permission handler installed: " + (PermissionInterceptor.getPermissionRequestHandler() != null));
        System.out.println("events logged: " + AppLog.getEvents().size());
        if (crash != null) {
            System.out.println("stopped by: " + crash);
        }
        System.out.println("==============================");
    }
}
