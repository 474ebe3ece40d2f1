/*
 * Builds a new JSONObject holding every key of both inputs and skips a null input. When a key
 * appears in both, the second input's value wins. Neither input is modified.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {
    public static ChangeQuickRedirect patchRedirect;

    public static JSONObject merge(JSONObject first, JSONObject second) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{first, second}, null, patchRedirect, true, "2fac06bd57b4783c2b9dcbef20d4cf2b");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject merged = new JSONObject();
        try {
            // Copy order sets precedence: merging {a:1,b:2} with {b:3} gives {a:1,b:3}.
            for (JSONObject source : new JSONObject[]{first, second}) {
                if (source != null) {
                    Iterator<String> keys = source.keys();
                    while (keys.hasNext()) {
                        String key = (String) ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                        merged.put(key, source.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            // Keys copied before the failure stay in the returned object, so the caller gets a
            // partial merge and no exception.
            LogUtil.logThrowable(e);
        }
        return merged;
    }
}
