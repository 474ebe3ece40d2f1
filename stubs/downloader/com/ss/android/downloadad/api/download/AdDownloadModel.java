// Stand-in for the ad-download layer (com.ss.android.download*, not served): pages bind to downloads by URL over the socialbase downloader stand-in.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;

import org.json.JSONObject;

public class AdDownloadModel implements DownloadModel {
    private final long id;
    private final boolean isAd;
    private final String downloadUrl;
    private final String fileName;
    private final String filePath;
    private final String appName;
    private final JSONObject extra;

    private AdDownloadModel(Builder b) {
        id = b.id;
        isAd = b.isAd;
        downloadUrl = b.downloadUrl;
        fileName = b.fileName;
        filePath = b.filePath;
        appName = b.appName;
        extra = b.extra;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    /** The folder the file goes to; null for the downloader's own. */
    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    public static class Builder {
        private long id;
        private boolean isAd;
        private String downloadUrl;
        private String fileName;
        private String filePath;
        private String appName;
        private JSONObject extra;

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            this.isAd = isAd;
            return this;
        }

        public Builder setDownloadUrl(String url) {
            this.downloadUrl = url;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public AdDownloadModel build() {
            return new AdDownloadModel(this);
        }
    }
}
