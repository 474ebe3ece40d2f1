// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadListener {
    void onStart(DownloadInfo downloadInfo);

    void onProgress(DownloadInfo downloadInfo);

    void onPause(DownloadInfo downloadInfo);

    void onCanceled(DownloadInfo downloadInfo);

    void onSuccessed(DownloadInfo downloadInfo);

    void onFailed(DownloadInfo downloadInfo, BaseException e);
}
