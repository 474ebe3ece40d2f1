/*
 * Bridge handler contract: canHandle tests a host, and calls run either async with an event and
 * JSON, or sync.
 */
package fennovio.optional.union;

import org.json.JSONObject;

public interface JsBridgeHandler {
    boolean canHandle(BridgeHost host);

    boolean invokeAsync(BridgeHost host, String eventName, JSONObject params);

    <T> T invokeSync(BridgeHost host);
}
