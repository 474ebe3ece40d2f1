// A message the identity-check page posts to its bridge: a JSON object whose "func" names the method and whose "params" object is its arguments.
package fennovio.optional.union;

import org.json.JSONObject;

public class BridgeMessage {
    public String method;
    public String params;

    public BridgeMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            method = json.optString("func", null);
            JSONObject args = json.optJSONObject("params");
            params = args == null ? null : args.toString();
        } catch (Exception ignored) {
        }
    }
}
