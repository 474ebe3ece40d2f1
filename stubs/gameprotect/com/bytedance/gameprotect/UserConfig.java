// Stand-in for the gameprotect SDK's user config: the app context, app id, channel, region and the flags the game's protect service is set up with.
package com.bytedance.gameprotect;

import android.content.Context;

public class UserConfig {
    public final Context appContext;
    public final String appId;
    public final String appChannel;
    public final int region;
    public final String productFlavor;
    public final boolean sandbox;
    public final boolean usePacketChannel;

    private UserConfig(Builder builder) {
        appContext = builder.context;
        appId = builder.appId;
        appChannel = builder.channel;
        region = builder.region;
        productFlavor = builder.productFlavor;
        sandbox = builder.sandbox;
        usePacketChannel = builder.usePacketChannel;
    }

    public static class Builder {
        private final Context context;
        private final String appId;
        private String channel = "";
        private int region;
        private String productFlavor = "";
        private boolean sandbox;
        private boolean usePacketChannel;

        public Builder(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public Builder setProductFlavor(String productFlavor) {
            this.productFlavor = productFlavor;
            return this;
        }

        public Builder setRegion(int region) {
            this.region = region;
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return this;
        }

        public Builder setUsePacketChannel(boolean usePacketChannel) {
            this.usePacketChannel = usePacketChannel;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
