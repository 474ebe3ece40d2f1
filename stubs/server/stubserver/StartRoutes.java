// Stand-in for the servers the start-up talks to: the event log's device registration and the
// game's feature switches (the remote settings are in UnionCoreRoutes).
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class StartRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        SdkUrlRedirect.install();
        // Device registration: the ids are derived from the udids the device sent, so the same
        // device always gets the same ids; a request without a clientudid is refused.
        server.route("POST", "/service/2/device_register/", req -> {
            JSONObject header = new JSONObject(req.body).optJSONObject("header");
            String clientUdid = header == null ? "" : header.optString("clientudid");
            if (clientUdid.isEmpty()) {
                return new StubServer.Response(400, "application/json", "{\"message\":\"no clientudid\"}");
            }
            String aid = header.optString("aid");
            JSONObject body = new JSONObject()
                    .put("device_id", String.valueOf(number("did:" + aid + ":" + clientUdid)))
                    .put("install_id", String.valueOf(number("iid:" + aid + ":" + clientUdid + ":" + header.optString("openudid"))))
                    .put("ssid", "ss-" + Long.toHexString(number("ssid:" + clientUdid)));
            return StubServer.Response.json(body.toString());
        });
        // The game's feature switches: every feature on.
        server.route("GET", "/gsdk/function_switch", req -> StubServer.Response.json(
                "{\"code\":0,\"message\":\"success\",\"data\":{\"switch_data\":"
                        + "{\"douyin_auth\":true,\"douyin_share\":true,\"screen_cap\":true,\"video_edit\":true}}}"));
    }

    /** A positive 15-digit number from the text. */
    static long number(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (digest[i] & 0xff);
        }
        return 100_000_000_000_000L + Math.floorMod(value, 900_000_000_000_000L);
    }
}
