package com.bytedance.ttgame.tob.common.host.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Test helper: runs GBCommonSDK.init from an activity (once per process it does the work). */
public final class SdkTestStart {
    private SdkTestStart() {
    }

    /** "success" or "failed code message", or null if init did not answer in time. */
    public static String init(Activity activity) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        GBCommonSDK.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onFailed(int code, String message) {
                result.set("failed " + code + " " + message);
            }
        });
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** A step of a test that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs step with the SDK's app context set to this test's application and no activity on top,
     * then puts back what it had: the SDK starts once per process and keeps an earlier test's
     * application and activities, whose started activities this test can't see.
     */
    public static void withTestApplication(Step step) throws Exception {
        CommonCoreData core = CommonCoreData.getInstance();
        Context kept = core.getAppContext();
        List<Activity> activities = ReflectionHelpers.getField(ActivityLifecycleManager.getInstance(), "activities");
        List<Activity> keptActivities = new ArrayList<>(activities);
        ReflectionHelpers.setField(core, "appContext", RuntimeEnvironment.getApplication());
        activities.clear();
        try {
            step.run();
        } finally {
            ReflectionHelpers.setField(core, "appContext", kept);
            activities.clear();
            activities.addAll(keptActivities);
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
