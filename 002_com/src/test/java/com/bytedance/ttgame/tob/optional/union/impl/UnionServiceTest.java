package com.bytedance.ttgame.tob.optional.union.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import fennovio.optional.union.GameDataReporter;
import fennovio.optional.union.HealthManager;
import fennovio.optional.union.SdkDbManager;
import fennovio.optional.union.UnionRouter;
import stubserver.UnionCoreRoutes;

/** The union plug-in's service as the game gets it: GBCommonSDK.getService(IUnionService.class). */
@RunWith(RobolectricTestRunner.class)
public class UnionServiceTest {
    private Activity game;
    private int eventsBefore;

    @Before
    public void setUp() throws Exception {
        game = AdTestSdk.startGame();
        AdTestSdk.stop();
        eventsBefore = UnionCoreRoutes.reportedEvents().size();
    }

    @After
    public void tearDown() {
        AdTestSdk.stop();
    }

    /**
     * The first event named name (with that method, when one is given) that reached the event
     * endpoint since the test began, or null: an earlier test's login may still be reporting.
     */
    private JSONObject reported(String name, String method) throws Exception {
        List<UnionCoreRoutes.ReportedEvent> events = UnionCoreRoutes.reportedEvents();
        for (UnionCoreRoutes.ReportedEvent e : events.subList(eventsBefore, events.size())) {
            if (!e.path.startsWith("/service/2/app_log/") || e.body == null || !e.body.startsWith("{")) {
                continue;
            }
            JSONArray batch = new JSONObject(e.body).optJSONArray("event_v3");
            for (int i = 0; batch != null && i < batch.length(); i++) {
                JSONObject event = batch.getJSONObject(i);
                if (name.equals(event.optString("event")) && (method == null || method.equals(event.optString("method")))) {
                    return batch.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private JSONObject waitForReport(String name, String method) throws Exception {
        AtomicReference<JSONObject> event = new AtomicReference<>();
        SdkTestStart.idleUntil(() -> {
            try {
                event.set(reported(name, method));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return event.get() != null;
        });
        return event.get();
    }

    @Test
    public void startUpPreparesAndInitsTheServiceAndReportsPrepareSuccess() throws Exception {
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        assertTrue(union instanceof UnionService);

        JSONObject prepared = waitForReport("prepare_success", null);
        assertNotNull(prepared);
        assertEquals("610000", String.valueOf(prepared.opt("app_id")));
        // onInit registered the plug-in's routes: a page path opens its activity.
        assertTrue(UnionRouter.open(game, "sslocal://main/gifts"));
        assertEquals(TransparentActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cloudValuesComeFromTheServersConfigKeptInTheDatabase() throws Exception {
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        SdkTestStart.idleUntil(() -> "5001121".equals(union.getCloudValueByName("ad_app_id", String.class)));

        assertEquals("5001121", union.getCloudValueByName("ad_app_id", String.class));
        assertTrue(union.getCloudValueByName("ad_config", String.class).contains("945000002"));
        assertNull(union.getCloudValueByName("ad_app_id", Integer.class));
        assertNull(union.getCloudValueByName("no_such_value", String.class));
        AtomicReference<RequestCloudData> row = new AtomicReference<>();
        SdkDbManager.getInstance().getDatabase().requestCloudDao().getRequestCloudData().observeForever(row::set);
        SdkTestStart.idleUntil(() -> row.get() != null);
        assertTrue(row.get().pangolinInfo.contains("5001121"));
    }

    @Test
    public void theDataReporterSendsAGameEventToTheEventEndpoint() throws Exception {
        IUnionService union = GBCommonSDK.getService(IUnionService.class);

        union.getDataReporter().onEventLogin("phone", true);

        JSONObject login = waitForReport("log_in", "phone");
        assertNotNull(login);
        assertEquals("phone", login.optString("method"));
        assertTrue(login.optBoolean("is_success"));
    }

    @Test
    public void aQuestWithoutDescriptionOrMajorFlagIsStillReported() throws Exception {
        GameDataReporter.INSTANCE.onEventQuest("q7", "main", "First steps", 1, null, null);

        JSONObject quest = waitForReport("quest", null);
        assertNotNull(quest);
        assertEquals("q7", quest.optString("quest_id"));
        assertFalse(quest.optBoolean("is_success", true));
    }

    @Test
    public void theGamesPauseAndResumeReachThePluginsLifecycleListeners() {
        IUnionService union = GBCommonSDK.getService(IUnionService.class);
        // The account service made the health manager (which registers its lifecycle listener) at
        // SDK start-up; the health service runs on the game.
        HealthManager health = HealthManager.getInstance();
        union.onLifecycle(game, "onResume");
        health.setActivity(game);
        health.setServiceStopped(false);
        health.startService();
        assertEquals(HealthService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());

        // Its lifecycle listener stops it while the game is paused and starts it again on resume.
        union.onLifecycle(game, "onPause");
        assertTrue(health.getServiceStopped());
        assertNull(shadowOf(game).getNextStartedService());
        union.onLifecycle(game, "onResume");
        assertFalse(health.getServiceStopped());
        assertEquals(HealthService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
    }
}
