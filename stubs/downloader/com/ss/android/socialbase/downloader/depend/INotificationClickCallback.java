// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface INotificationClickCallback {
    boolean onClickWhenSuccess(DownloadInfo downloadInfo);

    boolean onClickWhenUnSuccess(DownloadInfo downloadInfo);

    boolean onClickWhenInstalled(DownloadInfo downloadInfo);
}
