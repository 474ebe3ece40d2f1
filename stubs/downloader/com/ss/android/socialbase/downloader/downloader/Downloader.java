// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
// The engine: each task fetches its URL (then its back-up URLs, each tried 1 + retryCount times) into
// savePath/name on a worker pool, resumes a partial file with a Range request, checks the MD5 when
// one is given, and reports to the task's listener on the main thread. Pause, cancel and restart of
// a running task take effect at its next read; of a task that isn't running, at once. A resume
// before an asked-for pause has taken effect lets the task go on. Requests go
// through stubserver.SdkHostInterceptor like every other SDK request.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.AppTaskBuilder;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.SdkHostInterceptor;

public class Downloader {
    private static final int REQUEST_NONE = 0;
    private static final int REQUEST_PAUSE = 1;
    private static final int REQUEST_CANCEL = 2;
    private static final int REQUEST_RESTART = 3;

    private static volatile Downloader sInstance;
    private static DownloaderBuilder sBuilder;

    private final Context context;
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new SdkHostInterceptor())
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private ExecutorService executor;

    private Downloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Downloader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Downloader.class) {
                if (sInstance == null) {
                    sInstance = new Downloader(context);
                }
            }
        }
        return sInstance;
    }

    /** Takes the process-wide settings (pool size); they apply until the first task starts. */
    public static synchronized void init(DownloaderBuilder builder) {
        sBuilder = builder;
    }

    public static int generateId(String url, String savePath) {
        int id = (url + "#" + savePath).hashCode();
        return id != 0 ? id : 1;
    }

    public int getDownloadId(String url, String savePath) {
        return generateId(url, savePath);
    }

    public DownloadInfo getDownloadInfo(int id) {
        Task task = tasks.get(id);
        return task != null ? task.info : null;
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        return getDownloadInfo(generateId(url, savePath));
    }

    /** The most recent task for this URL, whatever its save path. */
    public DownloadInfo getDownloadInfoByUrl(String url) {
        DownloadInfo found = null;
        for (Task task : tasks.values()) {
            if (TextUtils.equals(task.info.getUrl(), url) && (found == null || task.seq > tasks.get(found.getId()).seq)) {
                found = task.info;
            }
        }
        return found;
    }

    /** The task's status (DownloadStatus), 0 when there is no such task. */
    public int getStatus(int id) {
        DownloadInfo info = getDownloadInfo(id);
        return info != null ? info.getStatus() : DownloadStatus.IDLE;
    }

    public IDownloadFileUriProvider getFileUriProvider(int id) {
        Task task = tasks.get(id);
        return task != null ? task.spec.getFileUriProvider() : null;
    }

    /** The stand-in has no recommended-size limit, so there is nothing to lift. */
    public void forceDownloadIngoreRecommendSize(int id) {
    }

    private static int sSeq;

    /** Starts a task; a task for the same URL and path that is queued or running is kept. */
    public synchronized int start(AppTaskBuilder spec) {
        String savePath = spec.getSavePath();
        if (TextUtils.isEmpty(savePath)) {
            File dir = context.getExternalFilesDir(null);
            savePath = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
        }
        String name = spec.getName();
        if (TextUtils.isEmpty(name)) {
            String path = android.net.Uri.parse(spec.getUrl()).getLastPathSegment();
            name = TextUtils.isEmpty(path) ? "download" : path;
        }
        int id = generateId(spec.getUrl(), savePath);
        Task old = tasks.get(id);
        if (old != null && old.info.isDownloadingStatus()) {
            return id;
        }
        Task task = new Task(spec, new DownloadInfo(id, spec.getUrl(), spec.getBackUpUrls(), name, savePath,
                spec.getMd5(), spec.getMimeType()));
        task.seq = ++sSeq;
        tasks.put(id, task);
        submit(task);
        return id;
    }

    public synchronized void pause(int id) {
        Task task = tasks.get(id);
        if (task == null || !task.info.isDownloadingStatus()) {
            return;
        }
        if (task.running) {
            task.request = REQUEST_PAUSE;
        } else {
            task.future.cancel(false);
            task.info.setStatus(DownloadStatus.PAUSED);
            post(task, l -> l.onPause(task.info));
        }
    }

    /** A paused or failed task, or a running one asked to pause that hasn't stopped yet. */
    public synchronized boolean canResume(int id) {
        Task task = tasks.get(id);
        return task != null && (task.running ? task.request == REQUEST_PAUSE
                : task.info.getStatus() == DownloadStatus.PAUSED || task.info.getStatus() == DownloadStatus.FAILED);
    }

    public synchronized void resume(int id) {
        if (canResume(id)) {
            Task task = tasks.get(id);
            if (task.running) {
                task.request = REQUEST_NONE;
            } else {
                submit(task);
            }
        }
    }

    /** Starts the task again from the first byte. */
    public synchronized void restart(int id) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }
        if (task.running) {
            task.request = REQUEST_RESTART;
        } else {
            if (task.future != null) {
                task.future.cancel(false);
            }
            new File(task.info.getTargetFilePath()).delete();
            task.info.setCurBytes(0);
            submit(task);
        }
    }

    /** Stops the task and deletes its file; the record stays with status CANCELED. */
    public synchronized void cancel(int id) {
        Task task = tasks.get(id);
        if (task == null || task.info.getStatus() == DownloadStatus.CANCELED) {
            return;
        }
        if (task.running) {
            task.request = REQUEST_CANCEL;
        } else {
            if (task.future != null) {
                task.future.cancel(false);
            }
            markCanceled(task);
        }
    }

    private void markCanceled(Task task) {
        new File(task.info.getTargetFilePath()).delete();
        task.info.setCurBytes(0);
        task.info.setStatus(DownloadStatus.CANCELED);
        post(task, l -> l.onCanceled(task.info));
    }

    private void submit(Task task) {
        if (executor == null) {
            int size = sBuilder != null && sBuilder.maxDownloadPoolSize > 0 ? sBuilder.maxDownloadPoolSize : 3;
            executor = Executors.newFixedThreadPool(size, r -> {
                Thread t = new Thread(r, "downloader");
                t.setDaemon(true);
                return t;
            });
        }
        task.request = REQUEST_NONE;
        task.info.setStatus(DownloadStatus.PREPARE);
        task.future = executor.submit(task);
    }

    private interface Call {
        void on(IDownloadListener listener);
    }

    private void post(Task task, Call call) {
        IDownloadListener listener = task.spec.getMainThreadListener();
        if (listener != null) {
            mainHandler.post(() -> call.on(listener));
        }
    }

    private static final class StopSignal extends Exception {
    }

    private final class Task implements Runnable {
        final AppTaskBuilder spec;
        final DownloadInfo info;
        volatile int request;
        volatile boolean running;
        Future<?> future;
        int seq;

        Task(AppTaskBuilder spec, DownloadInfo info) {
            this.spec = spec;
            this.info = info;
        }

        @Override
        public void run() {
            synchronized (Downloader.this) {
                if (info.getStatus() != DownloadStatus.PREPARE) {
                    return;
                }
                running = true;
                info.setStatus(DownloadStatus.RUNNING);
            }
            post(this, l -> l.onStart(info));
            List<String> urls = new ArrayList<>();
            urls.add(info.getUrl());
            urls.addAll(info.getBackUpUrls());
            BaseException last = null;
            try {
                for (String url : urls) {
                    for (int attempt = 0; attempt <= Math.max(0, spec.getRetryCount()); attempt++) {
                        try {
                            fetch(url);
                            finish(null);
                            return;
                        } catch (BaseException e) {
                            last = e;
                            if (e.getErrorCode() == BaseException.SAVE_PATH_ERROR) {
                                finish(e);
                                return;
                            }
                        }
                    }
                }
                finish(last);
            } catch (StopSignal stop) {
                stopped();
            }
        }

        private void finish(BaseException error) {
            synchronized (Downloader.this) {
                running = false;
                if (request != REQUEST_NONE) {
                    stoppedLocked();
                    return;
                }
                if (error == null) {
                    info.setStatus(DownloadStatus.SUCCEEDED);
                    post(this, l -> l.onSuccessed(info));
                } else {
                    info.setStatus(DownloadStatus.FAILED);
                    post(this, l -> l.onFailed(info, error));
                }
            }
        }

        private void stopped() {
            synchronized (Downloader.this) {
                running = false;
                stoppedLocked();
            }
        }

        private void stoppedLocked() {
            int req = request;
            request = REQUEST_NONE;
            if (req == REQUEST_PAUSE) {
                info.setStatus(DownloadStatus.PAUSED);
                post(this, l -> l.onPause(info));
            } else if (req == REQUEST_CANCEL) {
                markCanceled(this);
            } else if (req == REQUEST_RESTART) {
                new File(info.getTargetFilePath()).delete();
                info.setCurBytes(0);
                submit(this);
            } else {
                // The pause that stopped it was taken back: go on from where it stopped.
                submit(this);
            }
        }

        private void fetch(String url) throws BaseException, StopSignal {
            File dir = new File(info.getSavePath());
            // Another task may make the folder at the same time.
            if (!dir.mkdirs() && !dir.isDirectory()) {
                throw new BaseException(BaseException.SAVE_PATH_ERROR, "can not create " + dir);
            }
            File file = new File(dir, info.getName());
            long start = file.exists() ? file.length() : 0;
            Request.Builder request;
            try {
                request = new Request.Builder().url(url);
            } catch (IllegalArgumentException e) {
                throw new BaseException(BaseException.URL_ERROR, String.valueOf(e.getMessage()));
            }
            if (start > 0) {
                request.header("Range", "bytes=" + start + "-");
            }
            info.setConnectionUrl(url);
            try (Response response = client.newCall(request.build()).execute()) {
                if (response.code() == 416 && start > 0) {
                    // The file is already whole.
                    info.setTotalBytes(start);
                    info.setCurBytes(start);
                } else {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new BaseException(BaseException.HTTP_ERROR, "HTTP " + response.code());
                    }
                    boolean append = response.code() == 206;
                    if (!append) {
                        start = 0;
                    }
                    long length = response.body().contentLength();
                    info.setTotalBytes(length >= 0 ? start + length : -1);
                    info.setCurBytes(start);
                    long interval = spec.getMinProgressTimeMsInterval();
                    long lastReport = 0;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (this.request != REQUEST_NONE) {
                                throw new StopSignal();
                            }
                            out.write(buffer, 0, n);
                            info.setCurBytes(info.getCurBytes() + n);
                            long now = System.nanoTime() / 1000000;
                            if (now - lastReport >= interval) {
                                lastReport = now;
                                post(this, l -> l.onProgress(info));
                            }
                        }
                    }
                    if (info.getTotalBytes() < 0) {
                        info.setTotalBytes(info.getCurBytes());
                    }
                }
            } catch (IOException e) {
                throw new BaseException(BaseException.IO_ERROR, String.valueOf(e.getMessage()));
            }
            if (this.request != REQUEST_NONE) {
                throw new StopSignal();
            }
            String md5 = info.getMd5();
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(file))) {
                file.delete();
                info.setCurBytes(0);
                throw new BaseException(BaseException.MD5_MISMATCH, "md5 mismatch");
            }
        }
    }

    static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
