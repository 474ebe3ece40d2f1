package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.google.gson.annotations.SerializedName;

/**
 * The game's SDK configuration, read by Gson from the app's assets/config.json.
 */
public class CommonConfig {
    @SerializedName("app_id")
    public String appId;

    /** "sensorLandscape" or "sensorPortrait". */
    @SerializedName("screen_orientation")
    public String screenOrientation;

    @SerializedName("union_mode")
    public int unionMode;

    /** Whether the privacy agreement is required; the settings response may overwrite it. */
    @SerializedName("privacy_necessary")
    public Boolean uid;
}
