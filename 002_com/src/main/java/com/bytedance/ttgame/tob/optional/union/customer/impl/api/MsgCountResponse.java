package com.bytedance.ttgame.tob.optional.union.customer.impl.api;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

/** The customer-service red dot: how many replies the user has not read yet. */
public class MsgCountResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("count")
        public int count;
    }

    /** The unread count, 0 when the reply carries none. */
    public int getCount() {
        return data != null ? data.count : 0;
    }
}
