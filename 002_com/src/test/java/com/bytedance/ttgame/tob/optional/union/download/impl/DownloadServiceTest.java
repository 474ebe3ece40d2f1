package com.bytedance.ttgame.tob.optional.union.download.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadData;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

        service.deleteDownload(url);
        await(() -> listener.events.contains("delete:5"));
        assertFalse(file.exists());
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
    }
}
