// Stand-in for the common utility library's JsonUtils: JSON helpers that swallow JSONException.
package com.bytedance.common.utility;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** Puts value under key; a null object or key, or a value JSON can't hold, changes nothing. */
    public static void optPut(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // left unchanged
        }
    }
}
