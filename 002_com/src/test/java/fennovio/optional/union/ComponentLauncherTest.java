package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ComponentLauncherTest {

    public static class NotifyTarget implements ComponentLauncher.LaunchCallback {
        static Intent received;

        @Override
        public void onLaunch(Context context, Intent intent) {
            received = intent;
        }
    }

    @Test
    public void notifyHostRunsItsTargetAndOtherRoutesStartTheirActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> routes = new HashMap<>();
        routes.put("//bt.notify/open", NotifyTarget.class.getName());
        routes.put("//main/gifts", Activity.class.getName());
        UnionRouter.init(app, routes);
        UnionRouter.configScheme("snssdk1234").setOtherSchemes(new String[]{"sslocal"})
                .registerHost("bt.notify", ComponentLauncher.class);

        assertTrue(UnionRouter.open(app, "snssdk1234://bt.notify/open?msg_id=7"));
        assertEquals("7", NotifyTarget.received.getStringExtra("msg_id"));

        assertTrue(UnionRouter.open(app, "sslocal://main/gifts?tab=2"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("tab"));

        assertFalse(UnionRouter.open(app, "https://main/gifts"));
        assertFalse(UnionRouter.open(app, "sslocal://main/unknown"));
    }
}
