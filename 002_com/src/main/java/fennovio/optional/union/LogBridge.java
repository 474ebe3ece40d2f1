package fennovio.optional.union;

import org.json.JSONObject;

/**
 * Where LogUtil hands its entries: a sink takes each entry as JSON ("time", "msg").
 */
public class LogBridge {
    public interface LogSink {
        void log(JSONObject entry);
    }
}
