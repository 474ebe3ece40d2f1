// Stand-in for the verification (Turing) SDK's bridge message: a JSON object with type, func, params and callback id.
package jaldalix.optional.union;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsMessage {
    private final JSONObject json;

    private JsMessage(JSONObject json) {
        this.json = json;
    }

    private static JSONObject build(int version, String func, String type, JSONObject params, String callbackId) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("type", type);
            json.put("func", func);
            json.put("params", params);
            json.put("callback_id", callbackId);
        } catch (JSONException e) {
            TuringLog.logException(e);
        }
        return json;
    }

    public static String createMessage(int version, String func, String type, JSONObject params, String callbackId) {
        return build(version, func, type, params, callbackId).toString();
    }

    public static JsMessage createResponse(int version, String type, JSONObject data, JsMessage callback) {
        String callbackId = callback == null ? null : callback.json.optString("callback_id", null);
        String func = callback == null ? null : callback.json.optString("func", null);
        return new JsMessage(build(version, func, type, data, callbackId));
    }

    /** The page's call of this method, which a response answers. */
    public static JsMessage call(String func) {
        return new JsMessage(build(1, func, "call", null, null));
    }

    /** The data array a message's params carry, or null. */
    public static JSONArray parseData(String payload) {
        try {
            JSONObject params = new JSONObject(payload).optJSONObject("params");
            return params == null ? null : params.optJSONArray("data");
        } catch (JSONException e) {
            TuringLog.logException(e);
            return null;
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
