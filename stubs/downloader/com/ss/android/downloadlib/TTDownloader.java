// Stand-in for the ad-download layer (com.ss.android.download*, not served): pages bind to downloads by URL over the socialbase downloader stand-in.
// A page binds a status listener and a model to a URL; action() on a tap starts the download
// (into the app's "downloads" folder), pauses a running one, resumes a paused one or opens a finished
// one with the installer. Status goes to the bound listeners and to the completed listeners.
package com.ss.android.downloadlib;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IUrlHandler;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.AppTaskBuilder;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TTDownloader {
    private static volatile TTDownloader sInstance;

    private final Context context;
    private final DownloadConfigure configure = new DownloadConfigure();
    private final List<DownloadCompletedListener> completedListeners = new CopyOnWriteArrayList<>();
    /** url -> owner id -> listener */
    private final Map<String, Map<Integer, DownloadStatusChangeListener>> bound = new ConcurrentHashMap<>();
    private final Map<String, DownloadModel> models = new ConcurrentHashMap<>();

    private TTDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static TTDownloader inst(Context context) {
        if (sInstance == null) {
            synchronized (TTDownloader.class) {
                if (sInstance == null) {
                    sInstance = new TTDownloader(context);
                }
            }
        }
        return sInstance;
    }

    public DownloadConfigure getDownloadConfigure() {
        return configure;
    }

    public void addDownloadCompletedListener(DownloadCompletedListener listener) {
        if (listener != null && !completedListeners.contains(listener)) {
            completedListeners.add(listener);
        }
    }

    public void removeDownloadCompletedListener(DownloadCompletedListener listener) {
        completedListeners.remove(listener);
    }

    public void bind(Context context, int ownerId, DownloadStatusChangeListener listener, DownloadModel model) {
        if (model == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return;
        }
        models.put(model.getDownloadUrl(), model);
        if (listener != null) {
            Map<Integer, DownloadStatusChangeListener> owners = bound.get(model.getDownloadUrl());
            if (owners == null) {
                owners = new ConcurrentHashMap<>();
                bound.put(model.getDownloadUrl(), owners);
            }
            owners.put(ownerId, listener);
            DownloadInfo info = getDownloadInfo(model.getDownloadUrl());
            if (info == null) {
                listener.onIdle();
            } else {
                dispatch(info, listener);
            }
        }
    }

    public void unbind(String url, int ownerId) {
        Map<Integer, DownloadStatusChangeListener> owners = url != null ? bound.get(url) : null;
        if (owners != null) {
            owners.remove(ownerId);
        }
    }

    /** A tap on the download button of the model bound to this URL. */
    public void action(String url, long id, int actionType, DownloadEventConfig eventConfig, DownloadController controller) {
        DownloadModel model = url != null ? models.get(url) : null;
        if (model == null) {
            return;
        }
        Downloader downloader = Downloader.getInstance(context);
        DownloadInfo info = getDownloadInfo(url);
        if (info != null && info.isDownloadingStatus()) {
            downloader.pause(info.getId());
        } else if (info != null && downloader.canResume(info.getId())) {
            downloader.resume(info.getId());
        } else if (info != null && info.getStatus() == DownloadStatus.SUCCEEDED
                && new File(info.getTargetFilePath()).exists()) {
            AppDownloader.startInstall(context, info.getId());
        } else {
            start(model, eventConfig, controller);
        }
    }

    public void cancel(String url) {
        DownloadInfo info = getDownloadInfo(url);
        if (info != null) {
            Downloader.getInstance(context).cancel(info.getId());
        }
    }

    public DownloadInfo getDownloadInfo(String url) {
        return Downloader.getInstance(context).getDownloadInfoByUrl(url);
    }

    private void start(DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        String savePath = model.getFilePath();
        if (TextUtils.isEmpty(savePath)) {
            File dir = context.getExternalFilesDir("downloads");
            savePath = (dir != null ? dir : new File(context.getFilesDir(), "downloads")).getAbsolutePath();
        }
        final boolean v3 = eventConfig != null && eventConfig.isEnableV3Event();
        AppTaskBuilder builder = new AppTaskBuilder(context, model.getDownloadUrl())
                .name(model.getFileName())
                .savePath(savePath)
                .mainThreadListener(new AbsDownloadListener() {
                    @Override
                    public void onStart(DownloadInfo info) {
                        for (DownloadStatusChangeListener l : listeners(info)) {
                            l.onDownloadStart(model, controller);
                        }
                    }

                    @Override
                    public void onProgress(DownloadInfo info) {
                        dispatchAll(info);
                    }

                    @Override
                    public void onPause(DownloadInfo info) {
                        dispatchAll(info);
                    }

                    @Override
                    public void onCanceled(DownloadInfo info) {
                        for (DownloadStatusChangeListener l : listeners(info)) {
                            l.onIdle();
                        }
                        for (DownloadCompletedListener l : completedListeners) {
                            l.onCanceled(info);
                        }
                    }

                    @Override
                    public void onSuccessed(DownloadInfo info) {
                        dispatchAll(info);
                        for (DownloadCompletedListener l : completedListeners) {
                            l.onDownloadFinished(info, null);
                        }
                        log(v3, "download_finish", model);
                    }

                    @Override
                    public void onFailed(DownloadInfo info, BaseException e) {
                        dispatchAll(info);
                        for (DownloadCompletedListener l : completedListeners) {
                            l.onDownloadFailed(info, e, null);
                        }
                        log(v3, "download_failed", model);
                    }
                });
        if (configure.downloadSettings != null && configure.downloadSettings.get() != null) {
            builder.downloadSetting(configure.downloadSettings.get());
        }
        AppDownloader.getInstance().addDownloadTask(builder);
        for (DownloadCompletedListener l : completedListeners) {
            l.onDownloadStart(model, controller, eventConfig);
        }
        log(v3, "download_start", model);
    }

    private void log(boolean v3, String event, DownloadModel model) {
        DownloadEventLogger logger = configure.eventLogger;
        if (logger == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("download_url", model.getDownloadUrl());
            if (model.getExtra() != null) {
                params.put("extra", model.getExtra());
            }
        } catch (Exception ignored) {
        }
        DownloadEventModel eventModel = new DownloadEventModel(event, params);
        if (v3) {
            logger.onV3Event(eventModel);
        } else {
            logger.onEvent(eventModel);
        }
    }

    private Iterable<DownloadStatusChangeListener> listeners(DownloadInfo info) {
        Map<Integer, DownloadStatusChangeListener> owners = bound.get(info.getUrl());
        return owners != null ? owners.values() : new java.util.ArrayList<DownloadStatusChangeListener>();
    }

    private void dispatchAll(DownloadInfo info) {
        for (DownloadStatusChangeListener l : listeners(info)) {
            dispatch(info, l);
        }
    }

    private static void dispatch(DownloadInfo info, DownloadStatusChangeListener l) {
        DownloadShortInfo shortInfo = new DownloadShortInfo();
        shortInfo.id = info.getId();
        shortInfo.status = info.getStatus();
        shortInfo.totalBytes = info.getTotalBytes();
        shortInfo.currentBytes = info.getCurBytes();
        shortInfo.fileName = info.getName();
        int percent = info.getDownloadProcess();
        switch (info.getStatus()) {
            case DownloadStatus.PAUSED:
                l.onDownloadPaused(shortInfo, percent);
                break;
            case DownloadStatus.FAILED:
                l.onDownloadFailed(shortInfo);
                break;
            case DownloadStatus.SUCCEEDED:
                l.onDownloadFinished(shortInfo);
                break;
            case DownloadStatus.CANCELED:
                l.onIdle();
                break;
            default:
                l.onDownloadActive(shortInfo, percent);
                break;
        }
    }

    /** The downloader's hooks, set once by the app before initDownloader. */
    public static class DownloadConfigure {
        DownloadUIFactory uiFactory;
        DownloadSettings downloadSettings;
        DownloadEventLogger eventLogger;
        IUrlHandler urlHandler;

        public DownloadConfigure setDownloadUIFactory(DownloadUIFactory factory) {
            this.uiFactory = factory;
            return this;
        }

        public DownloadConfigure setDownloadSettings(DownloadSettings settings) {
            this.downloadSettings = settings;
            return this;
        }

        public DownloadConfigure setEventLogger(DownloadEventLogger logger) {
            this.eventLogger = logger;
            return this;
        }

        public DownloadConfigure setUrlHandler(IUrlHandler handler) {
            this.urlHandler = handler;
            return this;
        }

        public void initDownloader(DownloaderBuilder builder) {
            Downloader.init(builder);
        }
    }
}
