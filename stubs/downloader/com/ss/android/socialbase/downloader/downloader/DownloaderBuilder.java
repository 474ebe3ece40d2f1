// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
// The process-wide downloader settings: the worker pool size and the settings source.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.IDownloadSettings;

public class DownloaderBuilder {
    final Context context;
    int maxDownloadPoolSize = 3;
    int downloadExpSwitch;
    IDownloadSettings downloadSettings;

    public DownloaderBuilder(Context context) {
        this.context = context;
    }

    public DownloaderBuilder maxDownloadPoolSize(int size) {
        this.maxDownloadPoolSize = size;
        return this;
    }

    public DownloaderBuilder downloadExpSwitch(int expSwitch) {
        this.downloadExpSwitch = expSwitch;
        return this;
    }

    public DownloaderBuilder downloadSetting(IDownloadSettings settings) {
        this.downloadSettings = settings;
        return this;
    }
}
