// Stand-in for the AppLog SDK's server addresses.
package com.bytedance.applog;

public final class UriConfig {
    public final String registerUri;
    public final String activeUri;
    public final String[] sendUris;
    public final String profileUri;
    public final String settingUri;
    public final String abUri;
    public final String monitorUri;
    public final String aLinkAttributionUri;
    public final String aLinkQueryUri;

    private UriConfig(Builder b) {
        registerUri = b.registerUri;
        activeUri = b.activeUri;
        sendUris = b.sendUris;
        profileUri = b.profileUri;
        settingUri = b.settingUri;
        abUri = b.abUri;
        monitorUri = b.monitorUri;
        aLinkAttributionUri = b.aLinkAttributionUri;
        aLinkQueryUri = b.aLinkQueryUri;
    }

    public static final class Builder {
        private String registerUri;
        private String activeUri;
        private String[] sendUris;
        private String profileUri;
        private String settingUri;
        private String abUri;
        private String monitorUri;
        private String aLinkAttributionUri;
        private String aLinkQueryUri;

        public Builder setRegisterUri(String uri) {
            registerUri = uri;
            return this;
        }

        public Builder setActiveUri(String uri) {
            activeUri = uri;
            return this;
        }

        public Builder setSendUris(String[] uris) {
            sendUris = uris;
            return this;
        }

        public Builder setProfileUri(String uri) {
            profileUri = uri;
            return this;
        }

        public Builder setSettingUri(String uri) {
            settingUri = uri;
            return this;
        }

        public Builder setAbUri(String uri) {
            abUri = uri;
            return this;
        }

        public Builder setMonitor(String uri) {
            monitorUri = uri;
            return this;
        }

        public Builder setALinkAttributionUri(String uri) {
            aLinkAttributionUri = uri;
            return this;
        }

        public Builder setALinkQueryUri(String uri) {
            aLinkQueryUri = uri;
            return this;
        }

        public UriConfig build() {
            return new UriConfig(this);
        }
    }
}
