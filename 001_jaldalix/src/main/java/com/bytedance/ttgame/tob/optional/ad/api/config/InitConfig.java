package com.bytedance.ttgame.tob.optional.ad.api.config;

/**
 * The game's settings for initialising the ad service. Built with {@link Builder}.
 */
public class InitConfig {
    private String appId;
    private String appName;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean allowShowPageWhenScreenLock;
    private boolean debug;
    private int[] directDownloadNetworkType;

    private InitConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getTitleBarTheme() {
        return titleBarTheme;
    }

    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public boolean isAllowShowPageWhenScreenLock() {
        return allowShowPageWhenScreenLock;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Null when the game set none.
     */
    public int[] getDirectDownloadNetworkType() {
        return directDownloadNetworkType;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int titleBarTheme) {
            config.titleBarTheme = titleBarTheme;
            return this;
        }

        /**
         * The network types on which a download-type ad may download directly.
         */
        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            config.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allowShowPageWhenScreenLock) {
            config.allowShowPageWhenScreenLock = allowShowPageWhenScreenLock;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
