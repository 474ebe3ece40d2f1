/*
 * Gson maps a response into this class: a code, a message, and a data object whose list field
 * holds URL strings.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.bridge.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WhiteListInfo {


    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public WhiteListData data;

    @SerializedName("message")
    public String message;

    public static class WhiteListData {
        @SerializedName("list")
        public List<String> urlList;

    }

}
