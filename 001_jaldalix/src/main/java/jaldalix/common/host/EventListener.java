package jaldalix.common.host;

import org.json.JSONObject;

/**
 * Told of each event the event log records (ListenerHub fans them out).
 */
public interface EventListener {
    void onEvent(long sessionId, String event);

    void onEventWithData(long sessionId, String event, JSONObject data);
}
