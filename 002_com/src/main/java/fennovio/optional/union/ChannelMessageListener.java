/*
 * Callback pair that receives channel events with JSON payloads, and raw frames.
 */
package fennovio.optional.union;

import org.json.JSONObject;

public interface ChannelMessageListener {
    void onMessage(ChannelEvent event, JSONObject payload);

    void onFrame(WsFrame frame);
}
