// Stand-in for China Telecom's account server (account's routes on the stub server): the one-click
// SDK's pre-code and token requests (an access code made from the signed request; a request without
// app id, time or a well-formed signature is refused) and its log reports.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class CarrierTelecomRoutes implements StubServer.Routes {
    static final int ERR_BAD_REQUEST = 80103;
    private static final Pattern SIGN = Pattern.compile("^[0-9a-fA-F]{64}$");
    private static final Pattern TIME = Pattern.compile("^\\d+$");

    @Override
    public void register(StubServer server) {
        StubServer.Handler token = req -> {
            String appId = req.param("appId");
            String time = req.param("timeStamp");
            String sign = req.param("sign");
            JSONObject answer = new JSONObject();
            if (appId == null || appId.isEmpty() || time == null || !TIME.matcher(time).matches()
                    || sign == null || !SIGN.matcher(sign).matches()) {
                answer.put("result", ERR_BAD_REQUEST).put("msg", "bad request");
                return StubServer.Response.json(answer.toString());
            }
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            StringBuilder code = new StringBuilder();
            for (byte b : sha.digest((appId + "|" + time + "|" + sign).getBytes(StandardCharsets.UTF_8))) {
                code.append(String.format("%02x", b));
            }
            JSONObject data = new JSONObject().put("accessCode", code.substring(0, 32))
                    .put("operatorType", "CT").put("expiredTime", 3600);
            answer.put("result", 0).put("msg", "success").put("data", data);
            return StubServer.Response.json(answer.toString());
        };
        server.route("POST", "/api/netauth/precode", token);
        server.route("POST", "/api/netauth/token", token);
        server.route("POST", "/api/logReport", req -> StubServer.Response.json("{\"result\":0}"));
    }
}
