package com.zallavel.lib_douyin_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.ad.api.IAdService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import adstub.AdNetwork;
import stubserver.StubServer;

/** Brings the SDK up the way the game does before it asks for ads, and drives the main looper. */
public final class AdTestSdk {
    private AdTestSdk() {
    }

    /** The game's activity, with GBCommonSDK initialised and a new ad service (not yet initialised). */
    public static Activity startGame() throws InterruptedException {
        StubServer.start();
        AdNetwork.reset();
        forget(IAdService.class, false);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        assertEquals("success", SdkTestStart.init(game));
        return game;
    }

    /**
     * Waits for the union plug-in's cloud config, which holds the ad network's app id: the plug-in
     * fetches it once it is first asked for, as the game's login does.
     */
    public static void waitForCloudConfig() throws InterruptedException {
        forget(IUnionService.class, true);
        IUnionService cloud = GBCommonSDK.getService(IUnionService.class);
        SdkTestStart.idleUntil(() -> {
            String appId = cloud.getCloudValueByName("ad_app_id", String.class);
            return appId != null && !appId.isEmpty();
        });
        assertFalse("cloud config loaded", cloud.getCloudValueByName("ad_app_id", String.class).isEmpty());
    }

    /**
     * Services live as long as the process, and Robolectric keeps one process for all tests: a
     * test gets a new ad service, made for its own application, and the union plug-in's own
     * service rather than one another test registered.
     */
    @SuppressWarnings("unchecked")
    private static void forget(Class<?> service, boolean registration) {
        try {
            synchronized (ServiceManager.class) {
                for (String map : registration ? new String[]{"instances", "configs"} : new String[]{"instances"}) {
                    Field field = ServiceManager.class.getDeclaredField(map);
                    field.setAccessible(true);
                    ((Map<String, Object>) field.get(null)).remove(service.getName());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Leaves the union service to be found again by the next test that asks for it. */
    public static void stop() {
        forget(IUnionService.class, true);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first view under root whose text starts with prefix (a placeholder ad's controls have no ids). */
    public static View findByText(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps a control as a player would: it must be shown, have a size and lie on the screen
     * (360×640dp, robolectric.properties), once a scrolling parent has brought it into sight.
     */
    public static void tapOnScreen(View control) {
        assertNotNull("no such control", control);
        String name = control.toString();
        assertTrue(name + " is shown", control.isShown());
        assertTrue(name + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        Rect seen = new Rect();
        assertTrue(name + " lies on the screen", control.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0);
        control.performClick();
    }
}
