package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The health server's answer to a play-time report: what the client must do now (operation: 3
 * forced exit at the play-time limit, 4 curfew, 5 play-time limit without real name, 6 and 7
 * reminders), the play-time limit in seconds and the curfew hours.
 */
public class AntiAddictionResponse extends BaseResponse {
    @SerializedName("data")
    public AntiAddictionData data;

    public static class AntiAddictionData {
        @SerializedName("operation")
        public int operation;
        @SerializedName("max_time")
        public int maxTime;
        @SerializedName("curfew_begin_time")
        public long curfewBeginTime;
        @SerializedName("curfew_end_time")
        public long curfewEndTime;

        public JSONObject toJsonObject() {
            try {
                return new JSONObject(new Gson().toJson(this));
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        @Override
        public String toString() {
            return "AntiAddictionData{operation=" + operation + ", maxTime=" + maxTime
                    + ", curfewBeginTime=" + curfewBeginTime + ", curfewEndTime=" + curfewEndTime + "}";
        }
    }
}
