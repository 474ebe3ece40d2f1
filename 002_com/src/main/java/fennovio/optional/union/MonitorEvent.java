// A monitor event as FileEventStore keeps it: one file a event, named by type, time and uuid, holding the event as JSON.
package fennovio.optional.union;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent {
    public String logType;
    public long createTime;
    public String uuid;

    String toFileContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("log_type", logType).put("create_time", createTime).put("uuid", uuid);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** The event a file's content holds, or null when it is not one. */
    static MonitorEvent fromFileContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            MonitorEvent event = new MonitorEvent();
            event.logType = json.getString("log_type");
            event.createTime = json.getLong("create_time");
            event.uuid = json.optString("uuid", null);
            return event;
        } catch (JSONException e) {
            return null;
        }
    }
}
