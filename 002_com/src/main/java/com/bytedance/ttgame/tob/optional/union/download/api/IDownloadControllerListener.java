package com.bytedance.ttgame.tob.optional.union.download.api;

/** What a page hears about the downloads it subscribed to through an IDownloadController. */
public interface IDownloadControllerListener {
    void onIdle(DownloadResult result);

    void onDownloadActive(DownloadResult result);

    void onDownloadPaused(DownloadResult result);

    void onDownloadFailed(DownloadResult result);

    void onInstalled(DownloadResult result);

    void onDownloadFinished(DownloadResult result);

    void onCanceled(DownloadResult result);
}
