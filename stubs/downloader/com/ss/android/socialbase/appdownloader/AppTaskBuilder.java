// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
// One download request as the caller describes it; AppDownloader.addDownloadTask starts it.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.INotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.IChunkCntCalculator;

import org.json.JSONObject;

import java.util.List;

public class AppTaskBuilder {
    private final Context context;
    private final String url;
    private List<String> backUpUrls;
    private String name;
    private String savePath;
    private String md5;
    private String mimeType;
    private int minProgressTimeMsInterval;
    private int retryCount;
    private IChunkCntCalculator chunkStrategy;
    private IDownloadFileUriProvider fileUriProvider;
    private INotificationClickCallback notificationClickCallback;
    private IDownloadListener mainThreadListener;
    private JSONObject downloadSetting;

    public AppTaskBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public AppTaskBuilder backUpUrls(List<String> urls) {
        this.backUpUrls = urls;
        return this;
    }

    public AppTaskBuilder name(String name) {
        this.name = name;
        return this;
    }

    public AppTaskBuilder savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public AppTaskBuilder md5(String md5) {
        this.md5 = md5;
        return this;
    }

    public AppTaskBuilder mimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public AppTaskBuilder minProgressTimeMsInterval(int interval) {
        this.minProgressTimeMsInterval = interval;
        return this;
    }

    public AppTaskBuilder retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public AppTaskBuilder chunkStrategy(IChunkCntCalculator chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    public AppTaskBuilder fileUriProvider(IDownloadFileUriProvider provider) {
        this.fileUriProvider = provider;
        return this;
    }

    public AppTaskBuilder notificationClickCallback(INotificationClickCallback callback) {
        this.notificationClickCallback = callback;
        return this;
    }

    public AppTaskBuilder mainThreadListener(IDownloadListener listener) {
        this.mainThreadListener = listener;
        return this;
    }

    public AppTaskBuilder downloadSetting(JSONObject setting) {
        this.downloadSetting = setting;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getMd5() {
        return md5;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return fileUriProvider;
    }

    public INotificationClickCallback getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public IDownloadListener getMainThreadListener() {
        return mainThreadListener;
    }
}
