// Stand-in for the ad-download layer (com.ss.android.download*, not served): pages bind to downloads by URL over the socialbase downloader stand-in.
package com.ss.android.download.api.download;

import org.json.JSONObject;

public interface DownloadModel {
    long getId();

    String getDownloadUrl();

    String getFileName();

    String getFilePath();

    String getAppName();

    boolean isAd();

    JSONObject getExtra();
}
