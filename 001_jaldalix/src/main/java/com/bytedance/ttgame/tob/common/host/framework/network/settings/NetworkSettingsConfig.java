package com.bytedance.ttgame.tob.common.host.framework.network.settings;

/**
 * The SDK's server domains: gsdk (game services: pay, cloud config, floating) and bsdk (accounts).
 */
public class NetworkSettingsConfig {
    private static final NetworkSettingsConfig INSTANCE = new NetworkSettingsConfig();

    public String gsdkDomain = "https://gsdk.sdkhost.example/";
    public String bsdkDomain = "https://bsdk.sdkhost.example/";

    public static NetworkSettingsConfig getInstance() {
        return INSTANCE;
    }
}
