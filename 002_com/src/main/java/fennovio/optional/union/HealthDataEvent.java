/*
 * Gson model for a reply whose "data" object holds play-time limits, accumulated time, an
 * operation code, and rest, ban and curfew times. AntiAddictionData can render itself as a short
 * log string or as a JSONObject. The JSON form also reads the current account from the
 * IAccountService obtained through ServiceManager. When that service returns user info, the JSON
 * form adds a device flag and the refresh value kept by CloudManager.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class HealthDataEvent extends BaseResponse {

    public static class AntiAddictionData {
        /**
         * Handed to every PatchProxy call in this nested class.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("open_id")
        public String openId;

        @SerializedName("character_id")
        public String characterId;

        @SerializedName("max_time")
        public int maxTime;

        @SerializedName("accumu_time")
        public int accumuTime;

        @SerializedName("try_time")
        public int tryTime;

        @SerializedName("operation")
        public int operation;

        @SerializedName("time_node")
        public int timeNode;

        @SerializedName("force_exit_rest_time")
        public int forceExitRestTime;

        @SerializedName("force_exit_rest_end_time")
        public long forceExitRestEndTime;

        @SerializedName("ban_end_time")
        public long banEndTime;

        @SerializedName("curfew_begin_time")
        public long curfewBeginTime;

        @SerializedName("curfew_end_time")
        public long curfewEndTime;

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "60e1c997db19ba8d58dc5f36bdc1bd63");
            if (result != null) {
                return (String) result.result;
            }
            // Only the first seven fields appear here; the force-exit, ban and curfew times show
            // up only in toJsonObject.
            return "open_id: " + openId
                    + ", character_id " + characterId
                    + ", max_time " + maxTime
                    + ", accumu_time " + accumuTime
                    + ", try_time " + tryTime
                    + ", operation " + operation
                    + ", time_node " + timeNode;
        }

        public JSONObject toJsonObject() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "5dd222c885c8ea0fbc73a2d4fd32be49");
            if (result != null) {
                return (JSONObject) result.result;
            }
            // Each of the twelve mapped fields is copied under its serialized name, so these keys
            // mirror the Gson keys.
            JSONObject json = new JSONObject();
            try {
                json.put("open_id", openId);
                json.put("character_id", characterId);
                json.put("max_time", maxTime);
                json.put("accumu_time", accumuTime);
                json.put("try_time", tryTime);
                json.put("operation", operation);
                json.put("time_node", timeNode);
                json.put("force_exit_rest_time", forceExitRestTime);
                json.put("force_exit_rest_end_time", forceExitRestEndTime);
                json.put("ban_end_time", banEndTime);
                json.put("curfew_begin_time", curfewBeginTime);
                json.put("curfew_end_time", curfewEndTime);
                // If no usable service comes back, the following getUserInfo call throws, and the
                // catch below ends the method with only the fields already put.
                IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(
                        ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
                AccountInfo info = accountService.getUserInfo();
                if (info != null) {
                    // User type 1 is reported as is_device true; any other value gives false.
                    boolean isDevice = info.getUserType() == 1;
                    json.put("is_device", isDevice);
                    json.put("health_refresh_time", CloudManager.getInstance().getAntiAddiction());
                }
            } catch (Throwable e) {
                // Any failure, from a JSON put or the account lookup, is only printed; the object
                // is still returned with whatever keys were set before it.
                e.printStackTrace();
            }

            return json;
        }
    }

    @SerializedName("data")
    public AntiAddictionData data;
}
