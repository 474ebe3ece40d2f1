// Stand-in for the ad-download layer (com.ss.android.download*, not served): pages bind to downloads by URL over the socialbase downloader stand-in.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

public class AdDownloadEventConfig implements DownloadEventConfig {
    private final boolean enableV3Event;

    private AdDownloadEventConfig(Builder builder) {
        this.enableV3Event = builder.enableV3Event;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    public static class Builder {
        private boolean enableV3Event;

        public Builder setIsEnableV3Event(boolean enable) {
            this.enableV3Event = enable;
            return this;
        }

        public AdDownloadEventConfig build() {
            return new AdDownloadEventConfig(this);
        }
    }
}
