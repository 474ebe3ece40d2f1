// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
// The status codes this stand-in gives a task (DownloadInfo.getStatus()); 0 means no such task.
package com.ss.android.socialbase.downloader.constants;

public final class DownloadStatus {
    public static final int IDLE = 0;
    /** Queued: waiting for a free worker. */
    public static final int PREPARE = -1;
    public static final int PAUSED = -2;
    public static final int RUNNING = -3;
    public static final int CANCELED = -4;
    public static final int SUCCEEDED = 3;
    public static final int FAILED = 4;

    private DownloadStatus() {
    }

    public static boolean isDownloading(int status) {
        return status == PREPARE || status == RUNNING;
    }
}
