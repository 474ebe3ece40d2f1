/*
 * Callback with two result hooks: a long status plus a string, or a string plus a JSONObject.
 */
package fennovio.optional.union;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(long status, String data);

    void onJsonResult(String data, JSONObject object);
}
