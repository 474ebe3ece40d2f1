/*
 * Writes one value into a JSONObject, or wraps a JSONObject under an "extra" key, and prints any
 * JSONException instead of passing it on, so callers never handle the checked exception. Each
 * method first hands its arguments to PatchProxy.proxy; a non-null result means that call was
 * redirected and the normal body is skipped.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonExtras {
    /**
     * Shared redirect hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putLong(JSONObject object, String key, long value) {
        if (PatchProxy.proxy(new Object[]{object, key, new Long(value)}, null, changeQuickRedirect, true, "8ef2ceb2376cccaf824ea51b631eee6a")
                != null) {
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putString(JSONObject object, String key, String value) {
        if (PatchProxy.proxy(new Object[]{object, key, value}, null, changeQuickRedirect, true, "3a29d769d12f00c5ab908da60c9d74da") != null) {
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject wrapExtra(JSONObject original) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{original}, null, changeQuickRedirect, true,
                "7fb351f5f74c81386b97fdb6a94e05af");
        if (result != null) {
            // A redirected call supplies its own return value in place of the wrapped object.
            return (JSONObject) result.result;
        }
        // Null input gives an empty object, not null: wrapExtra(null) yields {} while
        // wrapExtra({"a":1}) yields {"extra":{"a":1}}.
        JSONObject json = new JSONObject();
        if (original != null) {
            try {
                json.put("extra", original);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
