/*
 * Response model whose data list carries SyncItem entries. Each entry has a type, a timestamp, a
 * count, an extra string map and a need_refresh flag, mapped through the SerializedName keys.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SyncResponse extends BaseResponse {

    @SerializedName("data")
    public List<SyncItem> data;

    public static class SyncItem {

        @SerializedName("need_refresh")
        public boolean needRefresh = false;

        @SerializedName("type")
        public int type;
        // 最新更新时间
        @SerializedName("ts")
        public long timestamp;
        @SerializedName("count")
        public int count;

        @SerializedName("extra")
        public Map<String, String> extra;

        public SyncItem() {
        }

        /**
         * Fills only type, ts and count, leaving needRefresh false and extra null.
         */
        public SyncItem(int type, long lastValueModifyTime, int newRedDotValue) {
            this.type = type;
            this.timestamp = lastValueModifyTime;
            this.count = newRedDotValue;
        }

    }

}
