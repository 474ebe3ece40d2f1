// Stand-in for the ad-download layer (com.ss.android.download*, not served): pages bind to downloads by URL over the socialbase downloader stand-in.
package com.ss.android.download.api.model;

import org.json.JSONObject;

public class DownloadEventModel {
    private final String v3EventName;
    private final JSONObject v3EventParams;

    public DownloadEventModel(String v3EventName, JSONObject v3EventParams) {
        this.v3EventName = v3EventName;
        this.v3EventParams = v3EventParams;
    }

    public String getV3EventName() {
        return v3EventName;
    }

    public JSONObject getV3EventParams() {
        return v3EventParams;
    }
}
