package com.bytedance.ttgame.tob.optional.union.download.api;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A page's handle on the shared downloader: it subscribes the page to the downloads of the apps it
 * lists, starts or toggles one on a tap, and follows the page's lifecycle.
 */
public interface IDownloadController {
    void onResume(Context context);

    void onPause();

    void onDestroy();

    void subscribe(Context context, String downloadUrl, String appName, String packageName);

    void action(Context context, String downloadUrl, String appName, String packageName);

    void unSubscribe(String downloadUrl);

    void cancel(String downloadUrl);

    DownloadInfo queryDownload(String downloadUrl);
}
