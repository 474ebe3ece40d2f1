/*
 * Builds small JSONObject response bodies using the keys named by its constants. Each builder
 * returns a new object, and a failed put is printed and swallowed.
 */
package fennovio.optional.union;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseJson {
    public static final String EXTRA = "extra";
    public static final String DURATION = "duration";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";
    public static final String STATUS = "status";
    public static final String SDK_OPEN_ID = "sdk_open_id";

    /**
     * Returns {"status": status}; if the put fails, the object comes back empty.
     */
    public static JSONObject buildStatus(int status) {
        JSONObject json = new JSONObject();
        try {
            json.put(STATUS, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject buildEmpty() {
        return new JSONObject();
    }

    /**
     * Wraps the given object under the "extra" key in a new outer object.
     */
    public static JSONObject buildExtra(JSONObject extra) {
        JSONObject json = new JSONObject();
        try {
            json.put(EXTRA, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Writes error_code and error_msg, and adds sdk_open_id only for a positive openId, so 0 or a
     * negative value leaves it out; ts is not used. Returns null, not an empty object, if building
     * fails.
     */
    public static JSONObject buildError(int errorCode, String errorMsg, String ts, long openId) {
        try {
            JSONObject json = new JSONObject();
            json.put(ERROR_CODE, errorCode);
            json.put(ERROR_MSG, errorMsg);
            if (openId > 0) {
                json.put(SDK_OPEN_ID, openId);
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
