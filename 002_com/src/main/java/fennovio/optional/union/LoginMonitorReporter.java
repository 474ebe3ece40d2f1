/*
 * Turns login successes and failures into JSON payloads, writes a debug log line and sends the
 * payload to IMonitorService under the game_debug_monitor event. The public report methods build a
 * user event (device id, user id when positive, open id or error fields, and the anonymous id in
 * the login_way field). They then pass a status object, an optional duration object and the event
 * wrapped under extra to placeholderReport, log through ALogger, and send the bare user event. The
 * ByOpenId and ByCode variants pass -1 as the user id, which the builders leave out.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports login results to the monitor service.
 */
public class LoginMonitorReporter {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * JSON keys shared by every payload this class builds.
     */
    public static final String DEVICE_ID = "device_id",
            ERROR_CODE = "error_code",
            ERROR_MSG = "error_msg",
            STATUS = "status",
            LOGIN_WAY = "login_way",
            USER_ID = "user_id",
            SDK_OPEN_ID = "sdk_open_id",
            DURATION = "duration",
            EXTRA = "extra";
    /**
     * Event names given to placeholderReport: every outcome goes to the all event, and failures
     * also go to the error event. These fields are public and not final.
     */
    public static String statusAllEventName = "login_gsdk_status_all",
            statusErrorEventName = "login_gsdk_status_error";
    private static final String LOG_TAG = "gsdk_login";
    private static final String MONITOR_EVENT_NAME = "game_debug_monitor";

    public static void reportLoginSuccess(long uid, String openId, long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), openId, new Long(duration)}, null, patchRedirect, true,
                "79b6762df818c0f16b7e08985e58cbb3") != null) {
            return;
        }
        // The anonymous id is passed in the loginWay position, so it is stored under the login_way
        // key.
        JSONObject userEvent = buildLoginSuccessJson(uid, openId, UnionManager.getInstance().getAnonymousId());
        // Status 0 marks success; the duration object is empty when the duration is negative.
        placeholderReport(statusAllEventName, buildStatusJson(0), buildDurationJson(duration), wrapExtraJson(userEvent));
        ALogger.d(LOG_TAG, "gsdk login success uid = " + uid + ", openid = " + openId + ", duration = " + duration);
        // The unwrapped user event is sent, and it is null if building it threw.
        sendMonitorLog(userEvent);
    }

    public static void reportLoginSuccessByOpenId(String openId, long duration) {
        if (PatchProxy.proxy(new Object[]{openId, new Long(duration)}, null, patchRedirect, true,
                "544d43defb3ae2df1bc1c3c97cb974a4") != null) {
            return;
        }
        // A user id of -1 keeps user_id out of the payload, since only positive ids are written.
        reportLoginSuccess(-1L, openId, duration);
    }

    public static void reportLoginFailure(int loginErrorCode, String loginErrorMsg, long uid) {
        if (PatchProxy.proxy(new Object[]{new Integer(loginErrorCode), loginErrorMsg, new Long(uid)}, null, patchRedirect, true,
                "f41784c97087532b93e887bda97e04d3") != null) {
            return;
        }
        JSONObject userEvent = buildErrorJson(loginErrorCode, loginErrorMsg, UnionManager.getInstance().getAnonymousId(), uid);
        // Failures carry status 1 plus the error code and are reported to both event names, each
        // with a freshly built status and extra object.
        placeholderReport(statusAllEventName, buildStatusErrorJson(1, loginErrorCode), null, wrapExtraJson(userEvent));
        placeholderReport(statusErrorEventName, buildStatusErrorJson(1, loginErrorCode), null, wrapExtraJson(userEvent));
        // Example: code 5, empty message, uid 42 logs "gsdk login fail code = 5, userId = 42"; a
        // non-empty message inserts ", ErrorMsg = ..." before the user id.
        String message = TextUtils.isEmpty(loginErrorMsg) ? "gsdk login fail code = " + loginErrorCode + ", userId = " + uid
                : "gsdk login fail code = " + loginErrorCode + ", ErrorMsg = " + loginErrorMsg + ", userId = " + uid;
        ALogger.d(LOG_TAG, message);
        sendMonitorLog(userEvent);
    }

    public static void reportLoginFailureByCode(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, null, patchRedirect, true,
                "3fbe6fba371cf74b05877e29d7afa505") != null) {
            return;
        }
        reportLoginFailure(errorCode, errorMessage, -1L);
    }

    // Does nothing.
    private static void placeholderReport(String eventName, JSONObject attributes, JSONObject values, JSONObject attachments) {
    }

    /**
     * A JSONException is only printed, so the caller still receives an object, empty if the put
     * failed.
     */
    private static JSONObject buildStatusJson(int status) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(status)}, null, patchRedirect, true,
                "2ea43a057cbff972a03ca9c2d1499bf7");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(STATUS, status);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return object;
    }

    public static JSONObject buildStatusErrorJson(int status, int errorCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(status), new Integer(errorCode)}, null, patchRedirect, true,
                "6326863a153ba47b7ee5bc940aa3f876");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(STATUS, status);
            object.put(ERROR_CODE, errorCode);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return object;
    }

    private static JSONObject buildErrorJson(int errorCode, String errorMessage, String loginWay, long userId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage, loginWay, new Long(userId)}, null,
                patchRedirect, true, "cf092c7842a31f30d4ca618642b7f139");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(DEVICE_ID, UnionManager.getInstance().getDid());
            object.put(ERROR_CODE, errorCode);
            object.put(ERROR_MSG, errorMessage);
            object.put(LOGIN_WAY, loginWay);
            // Example: userId 42 adds user_id 42, while 0 or -1 leaves the key out.
            if (userId > 0) {
                object.put(USER_ID, userId);
            }
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject buildLoginSuccessJson(long userId, String openId, String loginWay) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(userId), openId, loginWay}, null, patchRedirect, true,
                "5d6f58915c882f5c62db8e91f1d227d5");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(DEVICE_ID, UnionManager.getInstance().getDid());
            if (userId > 0) {
                object.put(USER_ID, userId);
            }
            // Under org.json, a null openId or loginWay removes the key instead of storing a null
            // value.
            object.put(SDK_OPEN_ID, openId);
            object.put(LOGIN_WAY, loginWay);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject buildDurationJson(long duration) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(duration)}, null, patchRedirect, true,
                "f0d80582de703392264d7a4882f1271a");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject object = new JSONObject();
        // A negative duration gives an empty object, so the duration field is simply absent.
        if (duration >= 0) {
            try {
                object.put(DURATION, duration);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return object;
    }

    private static JSONObject wrapExtraJson(JSONObject extra) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extra}, null, patchRedirect, true,
                "5eaf0a623558c89a89bd84e294b0e73f");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject object = new JSONObject();
        try {
            // The given object is nested under the extra key; a null argument leaves extra out.
            object.put(EXTRA, extra);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return object;
    }

    private static void sendMonitorLog(JSONObject log) {
        if (PatchProxy.proxy(new Object[]{log}, null, patchRedirect, true, "0da2b62cf21368381a917759d9158927") != null) {
            return;
        }
        IMonitorService monitorService = (IMonitorService) ZeusTransformUtils.preCheckCast(
                ServiceManager.getService(IMonitorService.class), IMonitorService.class, "jaldalix.plugin.union");
        // Every call sends to the same monitor event name, whatever the login outcome.
        monitorService.monitorCommonLog(MONITOR_EVENT_NAME, log);
    }
}
