// Stand-in for the ad-download layer (com.ss.android.download*, not served): pages bind to downloads by URL over the socialbase downloader stand-in.
package com.ss.android.download.api.download;

public interface DownloadEventConfig {
    boolean isEnableV3Event();
}
