package com.bytedance.ttgame.tob.common.host.base.impl.settings;

import com.google.gson.annotations.SerializedName;

import jaldalix.common.host.SwitchData;

/**
 * The function-switch response: {"code": 0, "message": "...", "data": {"switch_data": {...}}}.
 */
public class FunctionSwitchInfo {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("switch_data")
        public SwitchData switchData;
    }

    @Override
    public String toString() {
        return "FunctionSwitchInfo{code=" + code + ", message=" + message + "}";
    }
}
