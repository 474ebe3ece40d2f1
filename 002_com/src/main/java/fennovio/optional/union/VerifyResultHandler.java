/*
 * Reads a verification outcome from the message's JSON params and always passes it to the host.
 */
package fennovio.optional.union;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResultHandler implements BridgeHandler {

    private String key = VERIFY_RESULT;

    @Override
    public String handle(BridgeHost wrapper, BridgeMessage msg) {
        int result = 0;
        String type = null;
        String token = null;
        String mobile = null;
        String mode = null;
        // On a parse failure the host still gets called, with result 0 and null strings. When
        // parsing succeeds, missing keys give 0 or empty strings instead.
        try {
            JSONObject params = new JSONObject(msg.params);
            result = params.optInt("result");
            mode = params.optString("mode");
            type = params.optString("type");
            token = params.optString("token");
            mobile = params.optString("mobile");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        wrapper.onVerifyResult(result, mode, type, token, mobile);
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }
}
