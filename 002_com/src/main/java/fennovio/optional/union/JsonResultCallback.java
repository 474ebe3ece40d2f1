package fennovio.optional.union;

import org.json.JSONObject;

/**
 * The account SDK's event hook: each event it logs, by name with its parameters, and its timed
 * results.
 */
public interface JsonResultCallback {
    void onJsonResult(String eventName, JSONObject jsonObject);

    void onResult(long value, String text);
}
