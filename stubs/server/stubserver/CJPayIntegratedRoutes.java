// Stand-in for the payment SDK's face check service (cjpay-integrated's routes on the stub server):
// a ticket is handed out for an order, and the user must have signed the face check agreement
// (the sign route records it) before the ticket says so; the face check itself runs in the face SDK.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public final class CJPayIntegratedRoutes implements StubServer.Routes {
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private static volatile boolean faceAgreementSigned;

    /** Forgets the user's signed face check agreement; for tests only. */
    public static void resetFaceAgreement() {
        faceAgreementSigned = false;
    }

    @Override
    public void register(StubServer server) {
        server.route("POST", "/gateway-bdpay", req -> {
            String method = req.param("method");
            if (method == null) {
                return null;
            }
            JSONObject biz;
            try {
                biz = CJPayRoutes.bizContent(req);
            } catch (JSONException e) {
                return answer(error("MP020001", "biz_content is not JSON"));
            }
            switch (method) {
                case "bytepay.member_product.get_live_detection_ticket_v2":
                    return answer(ticket(biz));
                case "bytepay.member_product.sign_live_detection_agreement":
                    faceAgreementSigned = true;
                    return answer(ok());
                default:
                    return null; // not a face check method: the other gateway routes answer it
            }
        });
    }

    private static JSONObject ticket(JSONObject biz) throws JSONException {
        String orderNo = biz.optString("member_biz_order_no");
        if (orderNo.isEmpty()) {
            return error("MP020001", "member_biz_order_no is required");
        }
        String route = biz.optString("live_route");
        return ok().put("ticket", "ticket_" + orderNo + "_" + NEXT.getAndIncrement())
                .put("scene", biz.optString("source"))
                .put("live_route", route.isEmpty() ? "AILABFIA" : route)
                .put("is_signed", faceAgreementSigned)
                .put("agreement_url", "https://cjpay.wallet-pay.example/facelive/agreement")
                .put("agreement_desc", "Face check terms")
                .put("name_mask", "*ei");
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", "MP000000").put("msg", "success");
    }

    private static JSONObject error(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static StubServer.Response answer(JSONObject response) throws JSONException {
        return StubServer.Response.json(new JSONObject().put("response", response).toString());
    }
}
