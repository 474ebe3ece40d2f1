package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to the game-side login (gsdk account login): code 0 with the player's
 * SDK data (open id, access token, real-name and new-user flags), else code and message say why.
 */
public class SdkUserInfo {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private UserSdkData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserSdkData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SdkUserInfo{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
