package com.bytedance.ttgame.tob.optional.union.download.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.framwork.core.apm.SDKMonitor;
import com.bytedance.framwork.core.apm.SDKMonitorUtils;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadData;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jaldalix.android.support.v4.content.FileProvider;
import stubserver.StubServer;

/** The game's downloads through IDownloadService, against files the stub server serves. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private IDownloadService service;
    private Context context;
    private File dir;

    @Before
    public void setUp() {
        StubServer.start();
        context = RuntimeEnvironment.getApplication();
        service = GBCommonSDK.getService(IDownloadService.class);
        // The file provider keeps the roots it read first (an earlier test's folders): forget them.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        dir = new File(context.getFilesDir(), "dl");
    }

    private static final class Recorder implements IDownloadListener {
        final List<String> events = new ArrayList<>();
        final List<DownloadResult> results = new ArrayList<>();

        private void add(String kind, DownloadResult r) {
            events.add(kind + ":" + r.getStatus());
            DownloadResult copy = new DownloadResult();
            copy.setStatus(r.getStatus());
            copy.setProgress(r.getProgress());
            copy.setErrorMsg(r.getErrorMsg());
            copy.setFilePath(r.getFilePath());
            results.add(copy);
        }

        @Override
        public void onStartDownload(DownloadResult r) {
            add("start", r);
        }

        @Override
        public void onResumeDownload(DownloadResult r) {
            add("resume", r);
        }

        @Override
        public void onPauseDownload(DownloadResult r) {
            add("pause", r);
        }

        @Override
        public void onDeleteDownload(DownloadResult r) {
            add("delete", r);
        }

        DownloadResult last() {
            return results.get(results.size() - 1);
        }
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

    /** The download's last status event the monitor got: the category's status and its extra. */
    private static String reported(String url) throws Exception {
        List<SDKMonitor.Record> records = SDKMonitorUtils.getInstance("YOUR_APP_ID").getRecords();
        for (int i = records.size() - 1; i >= 0; i--) {
            SDKMonitor.Record r = records.get(i);
            if (r.name.equals("gsdk_download_status_all") && r.extra.getJSONObject("extra").getString("url").equals(url)) {
                return ((JSONObject) r.category).getInt("status") + " " + r.extra.getJSONObject("extra");
            }
        }
        return "none";
    }

    private String url(String name, int size) {
        return "https://dl.sdkhost.example/download/" + name + "?size=" + size;
    }

    @Test
    public void startDownloadsTheFileReportsSuccessAndDeleteRemovesIt() throws Exception {
        String url = url("game.apk", 5000);
        Recorder listener = new Recorder();
        int id = service.startDownload(new DownloadConfig.Builder(context, url)
                .setFilePath(dir.getAbsolutePath()).setFileName("game.apk").build(), listener);
        assertTrue(id != 0);

        await(() -> listener.events.contains("start:0"));
        assertEquals(100, listener.last().getProgress());
        File file = new File(dir, "game.apk");
        assertEquals(5000, file.length());
        DownloadData data = service.queryDownloadInfo(url);
        assertNotNull(data);
        assertEquals(id, data.getId());
        assertEquals(5000, data.getDownloadedSize());
        assertEquals(5000, data.getTotalSize());
        assertTrue(reported(url), reported(url).startsWith("0 {\"url\":\"" + url.replace("/", "\\/")));

        service.deleteDownload(url);
        await(() -> listener.events.contains("delete:5"));
        assertFalse(file.exists());
    }

    @Test
    public void aPausedDownloadResumesToTheWholeFileRestartsAndInstalls() throws Exception {
        String url = url("level-pack.apk", 3000000);
        Recorder listener = new Recorder();
        int id = service.startDownload(new DownloadConfig.Builder(context, url)
                .setFilePath(dir.getAbsolutePath()).setFileName("level-pack.apk").build(), listener);
        service.pauseDownload(url);
        assertEquals("pause:4", listener.events.get(listener.events.size() - 1));
        await(() -> service.queryDownloadInfo(url).getDownLoadStatus() == 4);
        assertFalse(listener.events.contains("start:0"));

        service.resumeDownload(url);
        assertEquals("resume:2", listener.events.get(listener.events.size() - 1));
        await(() -> listener.events.contains("start:0"));
        File file = new File(dir, "level-pack.apk");
        assertEquals(3000000, file.length());

        listener.events.clear();
        service.restartDownload(url);
        await(() -> listener.events.contains("start:0"));
        assertTrue(listener.events.toString(), listener.events.contains("start:2"));
        assertEquals(3000000, file.length());

        SdkTestStart.withTestApplication(() -> service.startInstall(url));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(id, service.queryDownloadInfo(url).getId());
    }

    @Test
    public void aResumeRightAfterThePauseOfARunningDownloadGoesOn() throws Exception {
        // The server holds the answer, so the download is running when it is paused and resumed.
        CountDownLatch answer = new CountDownLatch(1);
        StubServer.start().route("GET", "/download/held/", req -> {
            answer.await(10, TimeUnit.SECONDS);
            return null;
        });
        String url = url("held/update.apk", 4000);
        Recorder listener = new Recorder();
        try {
            service.startDownload(new DownloadConfig.Builder(context, url)
                    .setFilePath(dir.getAbsolutePath()).setFileName("update.apk").build(), listener);
            await(() -> service.queryDownloadInfo(url) != null && service.queryDownloadInfo(url).getDownLoadStatus() == 2);
            service.pauseDownload(url);
            service.resumeDownload(url);
            assertEquals("resume:2", listener.events.get(listener.events.size() - 1));
        } finally {
            answer.countDown();
        }
        await(() -> listener.events.contains("start:0"));
        assertEquals(4000, new File(dir, "update.apk").length());
    }

    @Test
    public void aStartBeyondTheMaxTaskCountIsRefused() throws Exception {
        assertEquals(5, service.getDownloadingTaskCountMax());
        assertTrue(service.setDownloadingTaskCountMax(1));
        try {
            Recorder first = new Recorder();
            Recorder second = new Recorder();
            int a = service.startDownload(new DownloadConfig.Builder(context, url("a.bin", 2000))
                    .setFilePath(dir.getAbsolutePath()).build(), first);
            int b = service.startDownload(new DownloadConfig.Builder(context, url("b.bin", 2000))
                    .setFilePath(dir.getAbsolutePath()).build(), second);
            assertTrue(a != 0);
            assertEquals(0, b);
            assertEquals("start:1", second.events.get(0));

            // Once the first has finished its slot is free again.
            await(() -> first.events.contains("start:0"));
            Recorder third = new Recorder();
            int c = service.startDownload(new DownloadConfig.Builder(context, url("c.bin", 2000))
                    .setFilePath(dir.getAbsolutePath()).build(), third);
            assertTrue(c != 0);
            await(() -> third.events.contains("start:0"));
        } finally {
            service.setDownloadingTaskCountMax(5);
        }
    }

    @Test
    public void resumeWithoutAPausedTaskReportsNothingToResume() throws Exception {
        String url = url("r.bin", 1000);
        Recorder listener = new Recorder();
        service.startDownload(new DownloadConfig.Builder(context, url)
                .setFilePath(dir.getAbsolutePath()).build(), listener);
        await(() -> listener.events.contains("start:0"));

        service.resumeDownload(url);
        assertEquals("resume:3", listener.events.get(listener.events.size() - 1));
    }

    @Test
    public void aDownloadThatCanNotBeFetchedFails() throws Exception {
        String url = "https://dl.sdkhost.example/no/such/file";
        Recorder listener = new Recorder();
        service.startDownload(new DownloadConfig.Builder(context, url)
                .setFilePath(dir.getAbsolutePath()).build(), listener);
        await(() -> listener.events.contains("start:1"));
        assertTrue(listener.last().getErrorMsg().contains("ErrorCode:1004"));
        assertTrue(reported(url), reported(url).startsWith("1 ") && reported(url).contains("\"error_code\":1004"));

        Recorder notAUrl = new Recorder();
        service.startDownload(new DownloadConfig.Builder(context, "not a url")
                .setFilePath(dir.getAbsolutePath()).build(), notAUrl);
        await(() -> notAUrl.events.contains("start:1"));
        assertTrue(notAUrl.last().getErrorMsg().contains("ErrorCode:1001"));
    }
}
