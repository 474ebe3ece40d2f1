package com.bytedance.ttgame.tob.optional.union.update.impl.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;
import com.bytedance.ttgame.tob.optional.union.update.impl.apk_force.ApkUpdateNoticeActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fennovio.optional.union.UpdateDownloadManager;
import fennovio.optional.union.UpdateState;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.support.v4.content.FileProvider;
import jaldalix.plugin.union.R;
import stubserver.StubServer;

/** The forced SDK update: the check's state, the notice and its button, and the download through the download service. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Before
    public void setUp() {
        StubServer.start();
        // Popups that earlier tests opened were never closed (their activities never ran): close
        // them, as their activities would, so the queue is free.
        for (int id = 1; id < 1000; id++) {
            PopupManager.onPopupWindowDismiss(id);
        }
        // The check runs once per process, and an earlier test's SDK start ran it before this
        // test published its version: forget it, as a new process would.
        ReflectionHelpers.setStaticField(UpdateDownloadManager.class, "downloadStarted", false);
        ReflectionHelpers.setStaticField(UpdateDownloadManager.class, "downloadUrl", null);
        // The file provider keeps the roots it read first (an earlier test's folders): forget them.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static void publish(String version, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.URL_PROPERTY)
                + "/usdk/force_update/publish").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("version=" + version + "&update_url=" + URLEncoder.encode(url, "UTF-8")
                    + "&update_info=" + URLEncoder.encode("{\"text\":\"New levels\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    private static int state(LiveData<UpdateState> live) {
        UpdateState s = live.getValue();
        return s == null ? -1 : s.getState();
    }

    @Test
    public void aNewerVersionShowsTheNoticeWhoseButtonDownloadsThePackageToInstall() throws Exception {
        String apk = "https://dl.sdkhost.example/download/sdk-99.apk?size=3000000";
        publish("99.0.0", apk);
        Application app = RuntimeEnvironment.getApplication();
        UpdateService service = (UpdateService) GBCommonSDK.getService(IUpdateService.class);
        service.onInit(app);
        LiveData<UpdateState> live = service.getUpdateState(true);
        List<Integer> states = new ArrayList<>();
        live.observeForever(s -> states.add(s.getState()));

        // The check finds the newer version: the update is ready and its notice (popup 99) opens.
        SdkTestStart.withTestApplication(() -> {
            await(() -> state(live) == UpdateState.STATE_READY);
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(99, PopupManager.getTheLastWindowType());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ApkUpdateNoticeActivity.class.getName(), shown.getComponent().getClassName());
        ApkUpdateNoticeActivity notice = Robolectric.buildActivity(ApkUpdateNoticeActivity.class, shown).setup().get();
        assertEquals("{\"text\":\"New levels\"}", ((TextView) notice.findViewById(R.id.tv_update_hints)).getText().toString());
        assertEquals(notice.getString(R.string.jaldalix_popup_update_action_download_start), actionOf(notice));

        // Its button starts the download; paused at once, the download waits in the download
        // service; resumed, it ends ready to install.
        AdTestSdk.tapOnScreen(notice.findViewById(R.id.fl_update_action));
        service.pauseDownloadUpdate(true);
        IDownloadService downloads = GBCommonSDK.getService(IDownloadService.class);
        await(() -> state(live) == UpdateState.STATE_PAUSED && downloads.queryDownloadInfo(apk).getDownLoadStatus() == 4);
        assertEquals(notice.getString(R.string.jaldalix_popup_update_action_download_continue), actionOf(notice));
        service.resumeDownloadUpdate(true);
        await(() -> state(live) == UpdateState.STATE_INSTALLING);
        assertEquals(notice.getString(R.string.jaldalix_popup_update_action_install), actionOf(notice));

        // A restart downloads the package again; the button's install hands it to the system installer.
        states.clear();
        service.restartDownloadUpdate(true);
        await(() -> states.contains(UpdateState.STATE_INSTALLING));
        SdkTestStart.withTestApplication(() -> AdTestSdk.tapOnScreen(notice.findViewById(R.id.fl_update_action)));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static String actionOf(ApkUpdateNoticeActivity notice) {
        return ((TextView) notice.findViewById(R.id.tv_update_action)).getText().toString();
    }
}
