// Stand-in for the union pay billing service (pay's routes on the stub server): direct pay records
// the game's order unpaid, and the status query answers created (0) until a test's own markPaid
// call makes it paid (2).
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PayRoutes implements StubServer.Routes {
    static final int ORDER_CREATED = 0;
    static final int PAID = 2;

    private static final Map<String, Long> PAID_TIMES = new ConcurrentHashMap<>();
    private static final Map<String, String> ORDERS = new ConcurrentHashMap<>();

    /** The test's own call: the order with this cp_order_id is now paid. */
    public static void markPaid(String cpOrderId) {
        PAID_TIMES.put(cpOrderId, System.currentTimeMillis() / 1000);
    }

    @Override
    public void register(StubServer server) {
        server.route("POST", "/gsdk/usdk/payment/direct_pay", req -> {
            String cpOrderId = req.param("cp_order_id");
            if (cpOrderId == null || cpOrderId.isEmpty()) {
                return StubServer.Response.json("{\"code\":-1,\"message\":\"cp_order_id missing\"}");
            }
            ORDERS.put(cpOrderId, String.valueOf(req.param("amount")));
            return StubServer.Response.json(envelope(0, "success", new JSONObject().put("cp_order_id", cpOrderId)));
        });
        server.route("GET", "/gsdk/usdk/payment/pay_status", req -> {
            String cpOrderId = req.param("cp_order_id");
            if (cpOrderId == null || !ORDERS.containsKey(cpOrderId)) {
                return StubServer.Response.json("{\"code\":-1,\"message\":\"order not found\"}");
            }
            Long paidAt = PAID_TIMES.get(cpOrderId);
            JSONObject data = new JSONObject().put("status", paidAt == null ? ORDER_CREATED : PAID)
                    .put("pay_time", paidAt == null ? 0 : paidAt);
            return StubServer.Response.json(envelope(0, "success", data));
        });
    }

    private static String envelope(int code, String message, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("data", data).toString();
    }
}
