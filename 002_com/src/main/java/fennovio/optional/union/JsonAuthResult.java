package fennovio.optional.union;

import org.json.JSONObject;

/**
 * Auth result plugin giving the raw JSON and its auth, user and extra parts.
 */
public interface JsonAuthResult extends Plugin {
    String getJsonString();
    void setJson(JSONObject json);
    JSONObject getAuthJson();
    JSONObject getUserJson();
    JSONObject getExtraJson();
}
