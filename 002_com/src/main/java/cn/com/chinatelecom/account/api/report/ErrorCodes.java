package cn.com.chinatelecom.account.api.report;

import cn.com.chinatelecom.account.api.util.XorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result codes and the JSON results built from them. The messages are hidden as the SDK keeps its
 * strings (read with XorUtils): not known here, so they are empty.
 */
public final class ErrorCodes {
    public static final int TIMEOUT = 80000;
    public static final int REQUEST_ERROR = 80102;

    /** 80000: the whole request timed out. */
    public static final byte[] MSG_TIMEOUT = new byte[]{};
    /** 80102: the request failed. */
    public static final byte[] MSG_REQUEST_ERROR = new byte[]{};
    /** 80800: no cellular network came in time. */
    public static final byte[] MSG_NETWORK_UNAVAILABLE = new byte[]{};
    /** 80801: switching to the cellular network failed. */
    public static final byte[] MSG_NETWORK_TIMEOUT = new byte[]{};

    private static JSONObject result(int code, String message, String reqId) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
            json.put("msg", message);
            if (reqId != null) {
                json.put("reqId", reqId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String buildResult(int code, String message, String reqId) {
        return result(code, message, reqId).toString();
    }

    public static JSONObject timeoutResult() {
        return result(TIMEOUT, XorUtils.xorDecode(MSG_TIMEOUT), null);
    }

    public static JSONObject requestErrorResult() {
        return result(REQUEST_ERROR, XorUtils.xorDecode(MSG_REQUEST_ERROR), null);
    }
}
