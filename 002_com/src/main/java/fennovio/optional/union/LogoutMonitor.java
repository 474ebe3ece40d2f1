package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends logout monitoring events through the host IMonitorService. Every builder swallows JSON
 * errors and returns whatever it managed to fill.
 */
public class LogoutMonitor {
    public static final int DEFAULT_ERROR_CODE = -3000;

    private static final String loginTag = "gsdk_login";
    private static final String gameDebugMonitorName = "game_debug_monitor";

    /**
     * Sends one "logout_device_status_all" event with status TYPE_DEFAULT, the duration and the
     * device and user ids, then one common log entry.
     */
    public static void reportLogoutSuccess(long duration, long userId){
        reportMonitorEvent("logout_device_status_all",
                buildStatusJson(UnionCodes.TYPE_DEFAULT),
                buildDurationJson(duration),
                buildUserJson(userId));
        String logMessage = "logout Device success" + " duration = " + duration;
        LogoutMonitor.reportCommonLog(buildUserJson(userId));
    }

    /**
     * A failure is reported to both "logout_device_status_all" and "logout_device_status_error"
     * with status TYPE_ONE. The all stream therefore receives both outcomes and the error stream
     * receives only failures.
     */
    public static void reportLogoutFailure(int errorCode, String errorMsg, long userId) {
        reportMonitorEvent(
                "logout_device_status_all",
                buildStatusErrorJson(UnionCodes.TYPE_ONE, errorCode),
                null,
                buildErrorJson(errorCode, errorMsg, userId, null));
        reportMonitorEvent(
                "logout_device_status_error",
                buildStatusErrorJson(UnionCodes.TYPE_ONE, errorCode),
                null,
                buildErrorJson(errorCode, errorMsg, userId, null));
        String errorLog;
        if(TextUtils.isEmpty(errorMsg)){
            errorLog = "logout Device fail code = " + errorCode ;
        }else {
            errorLog = "logout Device fail code = " + errorCode + ", ErrorMsg = " + errorMsg;
        }
        // The fail path passed here is empty, so this log entry never carries a "fail_path" key.
        LogoutMonitor.reportCommonLog(buildFailJson(errorCode, errorMsg, ""));
    }

    /**
     * Builds a json object with a status
     *
     * @param status The status
     * @return The json object
     */
    public static JSONObject buildStatusJson(int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds a json object with duration
     *
     * @param duration The duration
     * @return The json object
     */
    public static JSONObject buildDurationJson(long duration) {
        JSONObject json = new JSONObject();
        // A negative duration is left out, which yields an empty object instead of a "duration"
        // key.
        if (duration >= 0) {
            try {
                json.put("duration", duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Builds a json object with device id and user id
     *
     * @return The json object
     */
    public static JSONObject buildUserJson(long uid) {
        JSONObject json = new JSONObject();
        // Exception is caught, not only JSONException, because getDid is also called inside the
        // try. If that call fails, neither device_id nor user_id is written.
        try {
            json.put("device_id", UnionManager.getInstance().getDid());
            json.put("user_id", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds a json object with status and error code
     *
     * @param status    The status
     * @param errorCode The error code
     * @return The json object
     */

    public static JSONObject buildStatusErrorJson(int status, int errorCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("error_code", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds a json object with error code, error message and device id
     *
     * @param errorCode The error code
     * @param errorMsg  The error message
     * @return The json object
     */
    public static JSONObject buildErrorJson(int errorCode, String errorMsg, long uid, String loginWay) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", errorCode);
            // JSONObject.put with a null value removes the key, so a null errorMsg leaves
            // "error_msg" out.
            json.put("error_msg", errorMsg);
            json.put("device_id", UnionManager.getInstance().getDid());
            json.put("user_id", uid);
            // login_way is added only when it is non-empty. Null or "" omits it.
            if (!TextUtils.isEmpty(loginWay)) {
                json.put("login_way", loginWay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject buildFailJson(int errorCode, String errorMsg, String failPath) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", errorCode);
            json.put("error_msg", errorMsg);
            json.put("device_id", UnionManager.getInstance().getDid());
            if (!TextUtils.isEmpty(failPath)) {
                json.put("fail_path", failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * extraJson is nested under "extra", and a null extraJson produces no "extra" key. commonJson
     * may be null, as on the failure path.
     */
    public static void reportMonitorEvent(String event, JSONObject serviceJson, JSONObject commonJson, JSONObject extraJson) {
        JSONObject categoryJson = new JSONObject();
        try {
            categoryJson.put("extra", extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((IMonitorService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IMonitorService.class), IMonitorService.class, "jaldalix.plugin.union"))
                .monitorEvent(event, serviceJson, commonJson, categoryJson);
    }

    /**
     * Every common log entry goes out under the "game_debug_monitor" name.
     */
    public static void reportCommonLog(JSONObject commonJson) {
        ((IMonitorService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IMonitorService.class), IMonitorService.class, "jaldalix.plugin.union"))
                .monitorCommonLog(gameDebugMonitorName, commonJson);
    }
}
