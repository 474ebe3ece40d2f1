// Stand-in for China Telecom's account server (account's routes on the stub server): the one-click
// SDK's pre-code request (the SIM's masked number and an access code made from the signed request)
// and token request (an access code the passport's one-click login takes for that number); a
// request without app id, time or a well-formed signature is refused, one without the SIM's number
// (its params, where the carrier knows it from its network) too; and its log reports.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class CarrierTelecomRoutes implements StubServer.Routes {
    static final int ERR_BAD_REQUEST = 80103;
    static final int ERR_NO_NUMBER = 80201;
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern SIGN = Pattern.compile("^[0-9a-fA-F]{64}$");
    private static final Pattern TIME = Pattern.compile("^\\d+$");

    @Override
    public void register(StubServer server) {
        server.route("POST", "/api/netauth/precode", req -> answer(req, false));
        server.route("POST", "/api/netauth/token", req -> answer(req, true));
        server.route("POST", "/api/logReport", req -> StubServer.Response.json("{\"result\":0}"));
    }

    private static StubServer.Response answer(StubServer.Request req, boolean token) throws Exception {
        String appId = req.param("appId");
        String time = req.param("timeStamp");
        String sign = req.param("sign");
        String number = req.param("params") == null ? null : req.param("params").replace(" ", "").replaceFirst("^\\+86", "");
        JSONObject answer = new JSONObject();
        if (appId == null || appId.isEmpty() || time == null || !TIME.matcher(time).matches()
                || sign == null || !SIGN.matcher(sign).matches()) {
            answer.put("result", ERR_BAD_REQUEST).put("msg", "bad request");
            return StubServer.Response.json(answer.toString());
        }
        if (number == null || !MOBILE.matcher(number).matches()) {
            answer.put("result", ERR_NO_NUMBER).put("msg", "no number");
            return StubServer.Response.json(answer.toString());
        }
        JSONObject data = new JSONObject().put("operatorType", "CT").put("expiredTime", 3600);
        if (token) {
            data.put("accessCode", AccountRoutes.issueOneClickToken(number));
        } else {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            StringBuilder code = new StringBuilder();
            for (byte b : sha.digest((appId + "|" + time + "|" + sign).getBytes(StandardCharsets.UTF_8))) {
                code.append(String.format("%02x", b));
            }
            data.put("accessCode", code.substring(0, 32)).put("number", AccountRoutes.mask(number));
        }
        answer.put("result", 0).put("msg", "success").put("data", data);
        return StubServer.Response.json(answer.toString());
    }
}
