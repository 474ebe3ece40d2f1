package com.bytedance.ttgame.tob.optional.union.floating.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import fennovio.optional.union.FloatingSphereManager;
import fennovio.optional.union.FloatingView;
import jaldalix.plugin.union.R;

/** The game shows the floating sphere after login through IUnionService: it can be dragged, a tap opens the drawer, a drop on the dismiss zone hides it. */
@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {

    @After
    public void clear() {
        FloatingSphereManager.INSTANCE.clearSphere();
    }

    static FloatingView sphereOf(Activity game) {
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof FloatingView) {
                return (FloatingView) view;
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theSphereDragsOpensTheDrawerOnATapAndHidesOnTheDismissZone() throws Exception {
        DrawerHomeTest.logIn("13800000020");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        GBCommonSDK.getService(IUnionService.class).showFloatingSphere(game);
        ShadowLooper.idleMainLooper();
        FloatingView sphere = sphereOf(game);
        assertNotNull(sphere);
        View icon = sphere.findViewById(R.id.fl_floating_icon);

        int startX = ((WindowManager.LayoutParams) sphere.getLayoutParams()).x;
        touch(icon, MotionEvent.ACTION_DOWN, 10, 400);
        touch(icon, MotionEvent.ACTION_MOVE, 210, 400);
        assertEquals(startX + 200, ((WindowManager.LayoutParams) sphere.getLayoutParams()).x);
        touch(icon, MotionEvent.ACTION_UP, 210, 400);
        ShadowLooper.idleMainLooper();

        touch(icon, MotionEvent.ACTION_DOWN, 50, 300);
        touch(icon, MotionEvent.ACTION_UP, 50, 300);
        Intent drawer = shadowOf(game).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), drawer.getComponent().getClassName());

        int bottom = game.getWindow().getDecorView().getHeight() - 5;
        touch(icon, MotionEvent.ACTION_DOWN, 50, 300);
        touch(icon, MotionEvent.ACTION_MOVE, 50, bottom);
        ShadowLooper.idleMainLooper();
        touch(icon, MotionEvent.ACTION_UP, 50, bottom);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(sphereOf(game));
    }
}
