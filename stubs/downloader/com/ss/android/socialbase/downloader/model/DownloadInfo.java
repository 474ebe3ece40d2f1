// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
// One task's record: where it downloads from and to, how far it got, and its status
// (constants.DownloadStatus).
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadInfo {
    private final int id;
    private final String url;
    private final List<String> backUpUrls;
    private final String name;
    private final String savePath;
    private final String md5;
    private final String mimeType;
    private volatile String connectionUrl;
    private volatile long curBytes;
    private volatile long totalBytes;
    private volatile int status = DownloadStatus.PREPARE;

    public DownloadInfo(int id, String url, List<String> backUpUrls, String name, String savePath, String md5, String mimeType) {
        this.id = id;
        this.url = url;
        this.backUpUrls = backUpUrls != null ? new ArrayList<>(backUpUrls) : new ArrayList<String>();
        this.name = name;
        this.savePath = savePath;
        this.md5 = md5;
        this.mimeType = mimeType;
        this.connectionUrl = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** The URL the last connection used: the main one or a back-up. */
    public String getConnectionUrl() {
        return connectionUrl;
    }

    public void setConnectionUrl(String connectionUrl) {
        this.connectionUrl = connectionUrl;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    /** The first back-up URL, or "" when there is none. */
    public String getBackUpUrl() {
        return backUpUrls.isEmpty() ? "" : backUpUrls.get(0);
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTargetFilePath() {
        return new File(savePath, name).getAbsolutePath();
    }

    public String getMd5() {
        return md5;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    /** The file's size, or -1 while the server has not said. */
    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDownloadingStatus() {
        return DownloadStatus.isDownloading(status);
    }

    /** Percent done, 0 while the size is unknown. */
    public int getDownloadProcess() {
        if (totalBytes <= 0) {
            return 0;
        }
        return (int) (curBytes * 100 / totalBytes);
    }
}
