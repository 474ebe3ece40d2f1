/*
 * Turns the outcomes of login, passport, device bind, logout and account logoff operations into
 * JSON payloads and sends them to the host monitor service. Each report method first builds a
 * status object: status 0 on success, or status 1 plus an error code on failure. It passes that
 * object and a detail object to wrapExtra once under an _all tag, and failure reports do so again
 * under the matching _error tag. Most report methods then write a debug line through ALogger. Each
 * one ends by handing a detail object to the monitor service under a single event name. The
 * builder methods create a new JSONObject on each call and read the device id from UnionManager at
 * that moment; the class keeps no state between calls, so the methods have no required call order.
 */
package jaldalix.optional.union;

import fennovio.optional.union.UnionManager;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static constants and static methods, so nothing is shared between reports except the
 * constant strings.
 */
public class LoginMonitorReporter {
    public static final int DEFAULT_ERROR_CODE = -3000;

    /**
     * Tag names passed to wrapExtra: each _all tag is used by both the success and the failure
     * report of its operation, and each _error tag only by the failure report.
     */
    public static final String AUTH_DEVICE_BIND_ALL = "auth_device_bind_all";
    public static final String DEVICE_LOGIN_PASSPORT_STATUS_ALL = "device_login_passport_status_all";
    public static final String AUTH_LOGIN_PASSPORT_STATUS_ALL = "auth_login_passport_status_all";
    public static final String PHONE_LOGIN_PASSPORT_STATUS_ALL = "phone_login_passport_status_all";
    public static final String AUTO_LOGIN_PASSPORT_STATUS_ALL = "auto_login_passport_status_all";
    public static final String LOGOUT_DEVICE_STATUS_ALL = "logout_device_status_all";
    public static final String ACCOUNT_LOGOFF_ALL = "account_logoff_all";

    public static final String LOGIN_BSDK_STATUS_ALL = "login_bsdk_status_all";
    public static final String DEVICE_LOGIN_BSDK_STATUS_ALL = "device_login_bsdk_status_all";
    public static final String AUTO_LOGIN_BSDK_STATUS_ALL = "auto_login_bsdk_status_all";
    public static final String AUTH_LOGIN_BSDK_STATUS_ALL = "auth_login_bsdk_status_all";
    public static final String PHONE_CODE_LOGIN_BSDK_STATUS_ALL = "phone_code_login_bsdk_status_all";

    public static final String DEVICE_LOGIN_BSDK_STATUS_ERROR = "device_login_bsdk_status_error";
    public static final String AUTO_LOGIN_BSDK_STATUS_ERROR = "auto_login_bsdk_status_error";
    public static final String AUTH_LOGIN_BSDK_STATUS_ERROR = "auth_login_bsdk_status_error";
    public static final String PHONE_CODE_LOGIN_BSDK_STATUS_ERROR = "phone_code_login_bsdk_status_error";

    public static final String AUTH_DEVICE_BIND_ERROR = "auth_device_bind_error";
    public static final String ACCOUNT_LOGOFF_ERROR = "account_logoff_error";
    public static final String DEVICE_LOGIN_PASSPORT_STATUS_ERROR = "device_login_passport_status_error";
    public static final String AUTH_LOGIN_PASSPORT_STATUS_ERROR = "auth_login_passport_status_error";
    public static final String PHONE_LOGIN_PASSPORT_STATUS_ERROR = "phone_login_passport_status_error";
    public static final String AUTO_LOGIN_PASSPORT_STATUS_ERROR = "auto_login_passport_status_error";
    public static final String LOGOUT_DEVICE_STATUS_ERROR = "logout_device_status_error";
    public static final String LOGIN_BSDK_STATUS_ERROR = "login_bsdk_status_error";

    public static final String DEVICE_ID_KEY = "device_id";

    /**
     * Tag for the ALogger debug lines written by the report methods.
     */
    private static final String LOG_TAG = "gsdk_login";

    /**
     * JSON keys used by the builder methods; user_id is written as a literal string rather than
     * through a constant.
     */
    public static final String STATUS_KEY = "status";
    public static final String ERROR_CODE_KEY = "error_code";
    public static final String ERROR_MSG_KEY = "error_msg";
    public static final String DURATION_KEY = "duration";
    public static final String LOGIN_WAY_KEY = "login_way";
    public static final String EXTRA_KEY = "extra";
    public static final String FAIL_PATH_KEY = "fail_path";
    public static final String NEXT_ACTION_KEY = "next_action";
    public static final String BIND_WAY_KEY = "bind_way";

    public static final String PASSPORT_FAIL = "passport_fail";
    public static final String AUTHCODE_FAIL = "authcode_fail";
    public static final String PHONECODE_FAIL = "phonecode_fail";
    public static final String BSDK_FAIL = "bsdk_fail";
    public static final String SWITCH_ACCOUNT_FAIL = "switch_account_fail";
    public static final String AUTHCODE_CANCEL = "authcode_cancel";
    public static final String BSDK_CHECK_BIND_DEVICE_SUCCESS = "bsdk_check_bind_device_success";
    public static final String BSDK_BIND_DEVICE_CANCEL_FAIL = "bsdk_bind_device_cancel_fail";
    public static final String VERIFY_CODE = "verify_code";
    public static final String PASSPORT_LESS_KEY = "passport_less_key";

    /**
     * Event name used by every monitorCommonLog call in this class, both in reportMonitorLog and
     * in the inline call in reportAutoLoginBsdkSuccess.
     */
    private static final String GAME_DEBUG_MONITOR = "game_debug_monitor";


    /**
     * Sends one errorJson object to both wrapExtra calls and to the monitor, so next_action
     * reaches the monitor payload too.
     */
    public static void reportDeviceBsdkLoginFailure(int gcode, String error_msg, String nextAction) {
        JSONObject errorJson = null;
        try {
            // An empty fail path makes buildErrorJson leave fail_path out of the detail.
            errorJson = buildErrorJson(gcode, error_msg, "");
            // next_action is added only for a non-empty value; null and "" both skip it.
            if (!TextUtils.isEmpty(nextAction)) errorJson.put(NEXT_ACTION_KEY, nextAction);
            JSONObject status_json = buildErrorCodeJson(1, gcode);
            wrapExtra(DEVICE_LOGIN_BSDK_STATUS_ALL, status_json, null, errorJson);
            wrapExtra(DEVICE_LOGIN_BSDK_STATUS_ERROR, status_json, null, errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is added to the debug line only when it is non-empty; for example, gcode 5
        // with a null message logs "device bsdk login fail code = 5".
        ALogger.d(LOG_TAG, TextUtils.isEmpty(error_msg) ? "device bsdk login fail code = " + gcode : "device bsdk login fail code = " + gcode + ", errorMsg = " + error_msg);
        reportMonitorLog(errorJson);
    }

    public static void reportVisitorBsdkLoginSuccess(long userId, long duration) {
        JSONObject status_json = buildStatusJson(0);
        // buildUserJson is called once here and again for the monitor, giving two independent
        // objects that each read the device id when they are built.
        wrapExtra(DEVICE_LOGIN_BSDK_STATUS_ALL, status_json, buildDurationJson(duration), buildUserJson(userId));
        ALogger.d(LOG_TAG, "vistor bsdk login success uid = " + userId + ", duration = " + duration);
        reportMonitorLog(buildUserJson(userId));
    }

    /**
     * Unlike the device variant, this always adds login_way and user_id to the detail, and keeps
     * failPath only when it is non-empty.
     */
    public static void reportAutoLoginBsdkFailure(int gcode, String error_msg, long user_id, String login_way, String failPath) {
        JSONObject errorJson = null;
        try {
            errorJson = buildErrorJson(gcode, error_msg, failPath);
            // put with a null login_way stores nothing, so the key is then absent rather than
            // null.
            errorJson.put(LoginMonitorReporter.LOGIN_WAY_KEY, login_way);
            errorJson.put("user_id", user_id);
            JSONObject status_json = buildErrorCodeJson(1, gcode);
            wrapExtra(LoginMonitorReporter.AUTO_LOGIN_BSDK_STATUS_ALL, status_json, null, errorJson);
            wrapExtra(LoginMonitorReporter.AUTO_LOGIN_BSDK_STATUS_ERROR, status_json, null, errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches include type and failPath; only the error message segment depends on
        // whether error_msg is empty.
        ALogger.d(LOG_TAG, TextUtils.isEmpty(error_msg) ? "auto login fail code = " + gcode + ", type = " + login_way + ", failPath = " + failPath : "auto login fail code = " + gcode + ", ErrorMsg = " + error_msg + ", type = " + login_way + ", failPath = " + failPath + " ");
        reportMonitorLog(errorJson);
    }

    /**
     * user_id is a boxed Long, and a null id leaves user_id out of both objects built by
     * buildUserLoginJson.
     */
    public static void reportAutoLoginBsdkSuccess(Long user_id, String login_way, long duration) {
        JSONObject status_json = buildStatusJson(0);
        wrapExtra(AUTO_LOGIN_BSDK_STATUS_ALL, status_json, buildDurationJson(duration), buildUserLoginJson(user_id, login_way));
        // After the debug line, the monitor call below uses the same service lookup and event name
        // as reportMonitorLog, but it is written inline and sends a new user and login-way object.
        ALogger.d(LOG_TAG, "auto login success uid = " + user_id + ", type = " + login_way + ", duration = " + duration);
        ((IMonitorService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IMonitorService.class), IMonitorService.class, "jaldalix.plugin.union")).monitorCommonLog(GAME_DEBUG_MONITOR, buildUserLoginJson(user_id, login_way));
    }

    /**
     * Two codes travel separately: the string code becomes error_code in the detail through
     * buildAuthErrorJson, and the int gcode becomes error_code in the status object. For example,
     * code "1011" with gcode 2 gives detail error_code "1011" and status error_code 2.
     */
    public static void reportAuthLoginBsdkFailure(int gcode, String code, String error_msg, String login_way, String failPath) {
        JSONObject errorJson = null;
        try {
            errorJson = buildAuthErrorJson(code, error_msg, failPath);
            errorJson.put(LoginMonitorReporter.LOGIN_WAY_KEY, login_way);
            JSONObject status_json = buildErrorCodeJson(1, gcode);
            wrapExtra(LoginMonitorReporter.AUTH_LOGIN_BSDK_STATUS_ALL, status_json, null, errorJson);
            wrapExtra(LoginMonitorReporter.AUTH_LOGIN_BSDK_STATUS_ERROR, status_json, null, errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ALogger.d(LOG_TAG, TextUtils.isEmpty(error_msg) ? "auth login fail code = " + code + ", gcode = " + gcode + ", type = " + login_way + ", failPath = " + failPath : "auth login fail code = " + code + ", gcode = " + gcode + ", ErrorMsg = " + error_msg + ", type = " + login_way + ", failPath = " + failPath + " ");
        reportMonitorLog(errorJson);
    }

    /**
     * Same shape as the auto bsdk success path, but the monitor receives its payload through
     * reportMonitorLog.
     */
    public static void reportAuthLoginBsdkSuccess(Long user_id, String login_way, long duration) {
        JSONObject status_json = buildStatusJson(0);
        wrapExtra(AUTH_LOGIN_BSDK_STATUS_ALL, status_json, buildDurationJson(duration), buildUserLoginJson(user_id, login_way));
        ALogger.d(LOG_TAG, "auth login success uid = " + user_id + ", type = " + login_way + ", duration = " + duration);
        reportMonitorLog(buildUserLoginJson(user_id, login_way));
    }

    /**
     * Needs no try block because buildAuthErrorJson catches its own exceptions and this method
     * makes no put call.
     */
    public static void reportPhoneCodeLoginBsdkFailure(int gcode, String code, String error_msg, String failPath) {
        JSONObject errorJson = buildAuthErrorJson(code, error_msg, failPath);
        JSONObject status_json = buildErrorCodeJson(1, gcode);
        wrapExtra(PHONE_CODE_LOGIN_BSDK_STATUS_ALL, status_json, null, errorJson);
        wrapExtra(PHONE_CODE_LOGIN_BSDK_STATUS_ERROR, status_json, null, errorJson);
        ALogger.d(LOG_TAG, TextUtils.isEmpty(error_msg) ? "phone code login fail code = " + code + ", gcode = " + gcode + ", failPath = " + failPath : "phone code login fail code = " + code + ", gcode = " + gcode + ", ErrorMsg = " + error_msg + ", failPath = " + failPath + " ");
        // The monitor gets a third, newly built error object rather than errorJson.
        reportMonitorLog(buildAuthErrorJson(code, error_msg, failPath));
    }

    /**
     * user_id comes from a primitive long here, so it is always present in both user objects.
     */
    public static void reportPhoneCodeLoginBsdkSuccess(long userId, long duration) {
        JSONObject status_json = buildStatusJson(0);
        wrapExtra(PHONE_CODE_LOGIN_BSDK_STATUS_ALL, status_json, buildDurationJson(duration), buildUserJson(userId));
        ALogger.d(LOG_TAG, "phone code login success userId = " + userId + ", duration = " + duration);
        reportMonitorLog(buildUserJson(userId));
    }

    /**
     * The user object gets bind_way before it is wrapped and sent, so the monitor payload carries
     * device_id, user_id and bind_way; no debug line is written on this path.
     */
    public static void reportAuthDeviceBindSuccess(long userId, String bindWay, long duration) {
        JSONObject json = buildUserJson(userId);
        try {
            // The catch exists because put declares JSONException; if it is thrown, both wrapExtra
            // and reportMonitorLog are skipped.
            json.put(BIND_WAY_KEY, bindWay);
            JSONObject status_json = buildStatusJson(0);
            wrapExtra(AUTH_DEVICE_BIND_ALL, status_json, buildDurationJson(duration), json);
            reportMonitorLog(json);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * gcode goes into the status object and err_code into the detail, so the two can differ; for
     * example, gcode 1 with err_code 4001 gives status error_code 1 and detail error_code 4001.
     */
    public static void reportAuthDeviceBindFailure(int gcode, int err_code, String errorMsg, String bindWay) {
        try {
            JSONObject error_json = buildErrorJson(err_code, errorMsg, "");
            error_json.put(BIND_WAY_KEY, bindWay);
            JSONObject status_json = buildErrorCodeJson(1, gcode);
            wrapExtra(AUTH_DEVICE_BIND_ALL, status_json, null, error_json);
            wrapExtra(AUTH_DEVICE_BIND_ERROR, status_json, null, error_json);
            // Inside the try, so any exception earlier in the block skips the monitor call; no
            // debug line is written on this path.
            reportMonitorLog(error_json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * err_code serves as both the status error code and the detail error code; each wrapExtra call
     * and the monitor call build their own copy of the detail.
     */
    public static void reportDeviceLoginPassportFailure(int err_code, String errorMsg) {
        JSONObject status_json = buildErrorCodeJson(1, err_code);
        wrapExtra(DEVICE_LOGIN_PASSPORT_STATUS_ALL, status_json, null, buildErrorJson(err_code, errorMsg, ""));
        wrapExtra(DEVICE_LOGIN_PASSPORT_STATUS_ERROR, status_json, null, buildErrorJson(err_code, errorMsg, ""));
        ALogger.d(LOG_TAG, TextUtils.isEmpty(errorMsg) ? "device login passport fail code = " + err_code : "device login passport fail code = " + err_code + ", ErrorMsg = " + errorMsg);
        reportMonitorLog(buildErrorJson(err_code, errorMsg, ""));
    }

    public static void reportDeviceLoginPassportSuccess(long duration) {
        JSONObject status_json = buildStatusJson(0);
        // A null login way leaves the detail with only device_id, because buildLoginWayJson skips
        // the key for null.
        wrapExtra(DEVICE_LOGIN_PASSPORT_STATUS_ALL, status_json, buildDurationJson(duration), buildLoginWayJson((String) null));
        ALogger.d(LOG_TAG, "device login passport success duration = " + duration);
        // The monitor payload carries user_id 0 on this and the auth and phone passport success
        // paths, which take no user id.
        reportMonitorLog(buildUserJson(0));
    }

    /**
     * err_code goes into the detail and gcode into the status object; the login way is kept only
     * when it is non-empty.
     */
    public static void reportAuthLoginPassportFailure(int gcode, int err_code, String errorMsg, String loginWay) {
        JSONObject status_json = buildErrorCodeJson(1, gcode);
        wrapExtra(AUTH_LOGIN_PASSPORT_STATUS_ALL, status_json, null, buildLoginErrorJson(err_code, errorMsg, loginWay));
        wrapExtra(AUTH_LOGIN_PASSPORT_STATUS_ERROR, status_json, null, buildLoginErrorJson(err_code, errorMsg, loginWay));
        ALogger.d(LOG_TAG, TextUtils.isEmpty(errorMsg) ? "auth login passport fail code = " + err_code + "gcode = " + gcode : "auth login passport fail code = " + err_code + "gcode = " + gcode + ", ErrorMsg = " + errorMsg);
        reportMonitorLog(buildLoginErrorJson(err_code, errorMsg, loginWay));
    }

    public static void reportAuthLoginPassportSuccess(long duration, String loginWay) {
        JSONObject status_json = buildStatusJson(0);
        // loginWay reaches the wrapped detail, but the monitor payload below is buildUserJson(0),
        // which carries no login way.
        wrapExtra(AUTH_LOGIN_PASSPORT_STATUS_ALL, status_json, buildDurationJson(duration), buildLoginWayJson(loginWay));
        ALogger.d(LOG_TAG, "auth login passport success duration = " + duration);
        reportMonitorLog(buildUserJson(0));
    }

    /**
     * Same layout as the auth passport failure: gcode in the status object, and err_code with the
     * login way in each separately built detail.
     */
    public static void reportPhoneLoginPassportFailure(int gcode, int err_code, String errorMsg, String loginWay) {
        JSONObject status_json = buildErrorCodeJson(1, gcode);
        wrapExtra(PHONE_LOGIN_PASSPORT_STATUS_ALL, status_json, null, buildLoginErrorJson(err_code, errorMsg, loginWay));
        wrapExtra(PHONE_LOGIN_PASSPORT_STATUS_ERROR, status_json, null, buildLoginErrorJson(err_code, errorMsg, loginWay));
        ALogger.d(LOG_TAG, TextUtils.isEmpty(errorMsg) ? "phone login passport fail code = " + err_code + ", gcode = " + gcode : "phone login passport fail code = " + err_code + ", gcode = " + gcode + ", ErrorMsg = " + errorMsg);
        reportMonitorLog(buildLoginErrorJson(err_code, errorMsg, loginWay));

    }

    public static void reportPhoneLoginPassportSuccess(long duration, String loginWay) {
        JSONObject status_json = buildStatusJson(0);
        wrapExtra(PHONE_LOGIN_PASSPORT_STATUS_ALL, status_json, buildDurationJson(duration), buildLoginWayJson(loginWay));
        ALogger.d(LOG_TAG, "phone login passport success duration = " + duration);
        reportMonitorLog(buildUserJson(0));
    }

    /**
     * gcode fills both the status and detail error codes; the wrapped details carry user_id and
     * the login way, while the monitor payload from buildErrorJson holds only error_code,
     * error_msg and device_id.
     */
    public static void reportAutoLoginPassportFailure(int gcode, String error_msg, long user_id, String loginWay) {
        JSONObject status_json = buildErrorCodeJson(1, gcode);
        wrapExtra(AUTO_LOGIN_PASSPORT_STATUS_ALL, status_json, null, buildUserErrorJson(gcode, error_msg, user_id, loginWay));
        wrapExtra(AUTO_LOGIN_PASSPORT_STATUS_ERROR, status_json, null, buildUserErrorJson(gcode, error_msg, user_id, loginWay));
        ALogger.d(LOG_TAG, TextUtils.isEmpty(error_msg) ? "auto login passport fail code = " + gcode : "auto login passport fail code = " + gcode + ", ErrorMsg = " + error_msg);
        reportMonitorLog(buildErrorJson(gcode, error_msg, ""));
    }

    /**
     * The same userId goes into the wrapped detail and into the monitor payload, each built
     * separately.
     */
    public static void reportAutoLoginPassportSuccess(long duration, long userId) {
        JSONObject status_json = buildStatusJson(0);
        wrapExtra(AUTO_LOGIN_PASSPORT_STATUS_ALL, status_json, buildDurationJson(duration), buildUserJson(userId));
        ALogger.d(LOG_TAG, "auto login passport success duration = " + duration);
        reportMonitorLog(buildUserJson(userId));
    }

    /**
     * Passing null as the login way keeps login_way out of both wrapped details.
     */
    public static void reportLogoutDeviceFailure(int gcode, String errorMsg, long userId) {
        JSONObject status_json = buildErrorCodeJson(1, gcode);
        wrapExtra(LOGOUT_DEVICE_STATUS_ALL, status_json, null, buildUserErrorJson(gcode, errorMsg, userId, null));
        wrapExtra(LOGOUT_DEVICE_STATUS_ERROR, status_json, null, buildUserErrorJson(gcode, errorMsg, userId, null));
        ALogger.d(LOG_TAG, TextUtils.isEmpty(errorMsg) ? "logout Device fail code = " + gcode : "logout Device fail code = " + gcode + ", ErrorMsg = " + errorMsg);
        reportMonitorLog(buildErrorJson(gcode, errorMsg, ""));
    }

    /**
     * The success counterpart sends device_id and user_id to the monitor instead of error fields.
     */
    public static void reportLogoutDeviceSuccess(long duration, long userId) {
        JSONObject status_json = buildStatusJson(0);
        wrapExtra(LOGOUT_DEVICE_STATUS_ALL, status_json, buildDurationJson(duration), buildUserJson(userId));
        ALogger.d(LOG_TAG, "logout Device success duration = " + duration);
        reportMonitorLog(buildUserJson(userId));
    }

    /**
     * Mirrors the logout failure path: user_id appears only in the wrapped details, and the
     * monitor payload holds the error fields and device id.
     */
    public static void reportAccountLogoffFailure(int gcode, String errorMsg, long userId) {
        JSONObject status_json = buildErrorCodeJson(1, gcode);
        wrapExtra(ACCOUNT_LOGOFF_ALL, status_json, null, buildUserErrorJson(gcode, errorMsg, userId, null));
        wrapExtra(ACCOUNT_LOGOFF_ERROR, status_json, null, buildUserErrorJson(gcode, errorMsg, userId, null));
        ALogger.d(LOG_TAG, TextUtils.isEmpty(errorMsg) ? "account logoff fail code = " + gcode : "account logoff fail code = " + gcode + ", ErrorMsg = " + errorMsg);
        reportMonitorLog(buildErrorJson(gcode, errorMsg, ""));
    }

    public static void reportAccountLogoffSuccess(long duration, long userId) {
        JSONObject status_json = buildStatusJson(0);
        wrapExtra(ACCOUNT_LOGOFF_ALL, status_json, buildDurationJson(duration), buildUserJson(userId));
        ALogger.d(LOG_TAG, "account logoff success duration = " + duration);
        reportMonitorLog(buildUserJson(userId));
    }

    /**
     * Long.valueOf boxes the primitive id, so user_id is always present here, unlike callers that
     * may pass a null Long.
     */
    public static void reportLoginBsdkSuccess(long duration, long userId, String loginWay) {
        JSONObject status_json = buildStatusJson(0);
        wrapExtra(LOGIN_BSDK_STATUS_ALL, status_json, buildDurationJson(duration), buildUserLoginJson(Long.valueOf(userId), loginWay));
        ALogger.d(LOG_TAG, "login bsdk status_all duration=" + duration);
        reportMonitorLog(buildUserLoginJson(Long.valueOf(userId), loginWay));
    }

    /**
     * gcode is used for the status object, the wrapped details and the monitor payload alike.
     */
    public static void reportLoginBsdkFailure(int gcode, String errorMsg, String loginWay) {
        JSONObject status_json = buildErrorCodeJson(1, gcode);
        wrapExtra(LOGIN_BSDK_STATUS_ALL, status_json, null, buildLoginErrorJson(gcode, errorMsg, loginWay));
        wrapExtra(LOGIN_BSDK_STATUS_ERROR, status_json, null, buildLoginErrorJson(gcode, errorMsg, loginWay));
        // errorMsg is always added to the line, so a null message prints as "null".
        ALogger.d(LOG_TAG, "login bsdk status error errorCode= " + gcode + ", errorMsg:" + errorMsg);
        reportMonitorLog(buildErrorJson(gcode, errorMsg, ""));
    }

    // status_json : { "status" : status }, status is 0 on success and 1 on failure
    public static JSONObject buildStatusJson(int status) {
        // The catch is required because put declares JSONException; the object is returned either
        // way, and would then be empty.
        JSONObject json = new JSONObject();
        try {
            json.put(STATUS_KEY, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // error_code_json : { "status" : status , "error_code" : err_code }
    public static JSONObject buildErrorCodeJson(int status, int err_code) {
        JSONObject json = new JSONObject();
        try {
            json.put(STATUS_KEY, status);
            json.put(ERROR_CODE_KEY, err_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // "error_code" : "2", "error_msg" : "xxxx", "device_id" : "xxxxx", "fail_path": "xxxxxx"
    public static JSONObject buildErrorJson(int err_code, String err_msg, String failPath) {
        // device_id is read from UnionManager on every call, so each built object holds the id
        // current at build time.
        JSONObject json = new JSONObject();
        try {
            // err_code is stored as a number here, while buildAuthErrorJson stores error_code as a
            // string.
            json.put(ERROR_CODE_KEY, err_code);
            json.put(ERROR_MSG_KEY, err_msg);
            json.put(DEVICE_ID_KEY, UnionManager.getInstance().getDid());
            // A null or empty failPath leaves fail_path out; callers pass "" to mean none.
            if (!TextUtils.isEmpty(failPath)) {
                json.put(FAIL_PATH_KEY, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // "error_code" : "2", "error_msg" : "xxxx", "device_id" : "xxxxxx", "login_way": "xxxxxx"
    public static JSONObject buildLoginErrorJson(int err_code, String err_msg, String login_way) {
        JSONObject json = new JSONObject();
        try {
            json.put(ERROR_CODE_KEY, err_code);
            json.put(ERROR_MSG_KEY, err_msg);
            json.put(DEVICE_ID_KEY, UnionManager.getInstance().getDid());
            // A null or empty login way is left out, so the object still holds the error fields
            // and device_id.
            if (!TextUtils.isEmpty(login_way)) {
                json.put(LOGIN_WAY_KEY, login_way);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // "error_code" : "2", "error_msg" : "xxxx", "device_id" : "xxxxxx", "user_id": "xxxxx", "login_way": "xxxxxx"
    public static JSONObject buildUserErrorJson(int err_code, String err_msg, long user_id, String login_way) {
        JSONObject json = new JSONObject();
        try {
            json.put(ERROR_CODE_KEY, err_code);
            json.put(ERROR_MSG_KEY, err_msg);
            json.put(DEVICE_ID_KEY, UnionManager.getInstance().getDid());
            // user_id is stored as a number from the primitive long, so it is always present.
            json.put("user_id", user_id);
            if (!TextUtils.isEmpty(login_way)) {
                json.put(LOGIN_WAY_KEY, login_way);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // "error_code" : "xxxx", "error_msg" : "xxxx", "device_id" : "xxxxxx", "fail_path": "xxxxxx"
    private static JSONObject buildAuthErrorJson(String errorCode, String err_msg, String failPath) {
        JSONObject json = new JSONObject();
        try {
            json.put(ERROR_CODE_KEY, errorCode);
            json.put(ERROR_MSG_KEY, err_msg);
            json.put(DEVICE_ID_KEY, UnionManager.getInstance().getDid());
            if (!TextUtils.isEmpty(failPath)) {
                json.put(FAIL_PATH_KEY, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // user_json : { "device_id" : did, "user_id": userId }
    public static JSONObject buildUserJson(long userId) {
        JSONObject user_json = new JSONObject();
        try {
            // The device id is read here, so two calls at different times can record different
            // ids.
            user_json.put(DEVICE_ID_KEY, UnionManager.getInstance().getDid());
            user_json.put("user_id", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user_json;
    }

    // user_json : { "device_id" : did, "login_way": loginWay }
    public static JSONObject buildLoginWayJson(String loginWay) {
        JSONObject user_json = new JSONObject();
        try {
            user_json.put(DEVICE_ID_KEY, UnionManager.getInstance().getDid());
            // Only null is filtered here, unlike the failure builders, so an empty login way is
            // still written as "".
            if (loginWay != null)
                user_json.put(LOGIN_WAY_KEY, loginWay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user_json;
    }

    // user_json : { "device_id" : did, "user_id": userId, "login_way": loginWay }
    private static JSONObject buildUserLoginJson(Long userId, String loginWay) {
        JSONObject json = new JSONObject();
        try {
            json.put(DEVICE_ID_KEY, UnionManager.getInstance().getDid());
            // A null userId or a null loginWay stores nothing for that key, because put with a
            // null value adds no mapping.
            json.put("user_id", userId);
            json.put(LOGIN_WAY_KEY, loginWay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // duration_json : { "duration" : duration }, empty when duration is negative
    public static JSONObject buildDurationJson(long duration) {
        JSONObject status_json = new JSONObject();
        try {
            // A negative duration gives an empty object; for example, -1 gives {} while 0 gives
            // {"duration":0}.
            if (duration >= 0) {
                status_json.put(DURATION_KEY, duration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status_json;
    }

    // builds { "extra" : extra_json } locally; nothing is reported from here
    public static void wrapExtra(String tag, JSONObject status_json, JSONObject duration_json, JSONObject extra_json) {
        JSONObject total = new JSONObject();
        try {
            total.put(EXTRA_KEY, extra_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up IMonitorService from ServiceManager on every call, passes it through
     * ZeusTransformUtils.preCheckCast with the plugin name, and sends json under
     * GAME_DEBUG_MONITOR; the service is not cached between calls.
     */
    public static void reportMonitorLog(JSONObject json) {
        ((IMonitorService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IMonitorService.class), IMonitorService.class, "jaldalix.plugin.union")).monitorCommonLog(GAME_DEBUG_MONITOR, json);
    }
}
