// Stand-in for the carriers' one-click login SDK: the callback the SDK reports its events to.
package fennovio.optional.union;

import org.json.JSONObject;

public interface ConfigCallback {
    void onEvent(String event, JSONObject params);
}
