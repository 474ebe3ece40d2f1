// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class AbsDownloadListener implements IDownloadListener {
    @Override
    public void onStart(DownloadInfo downloadInfo) {
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
    }

    @Override
    public void onPause(DownloadInfo downloadInfo) {
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
    }

    @Override
    public void onSuccessed(DownloadInfo downloadInfo) {
    }

    @Override
    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
    }
}
