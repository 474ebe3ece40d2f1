/*
 * Resizes the host's dialog from the integer "w" and "h" fields of the message's JSON params.
 */
package fennovio.optional.union;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogSizeHandler implements BridgeHandler {

    private String key = DIALOG_SIZE;

    @Override
    public String handle(BridgeHost wrapper, BridgeMessage msg) {
        try {
            // If either field is missing or not a number, the exception is logged and no resize
            // happens.
            JSONObject params = new JSONObject(msg.params);
            wrapper.setDialogSize(params.getInt("w"), params.getInt("h"));
        } catch (JSONException e) {
            LogUtil.logThrowable(e);
        }
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }
}
