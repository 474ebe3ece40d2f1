package fennovio.optional.union;

import org.json.JSONObject;

/**
 * Hears the events EventCenter hands on: a type and its JSON payload.
 */
public interface EventListener {
    void onEvent(int type, JSONObject payload);
}
