// Stand-in for the union pay billing service (pay's routes on the stub server). The benefits check
// applies the minors' spending limits to the signed-in user the sdk_open_id names (account's
// users: real name and age type) and answers no coupons and no coins; direct pay creates the
// game's order unpaid and answers the channel's pay data (no trade signature: the stand-in holds
// no signing key); live pay, once the player signed in last passes the same limits (a
// stand-alone game's order also carries its phone login's mobile_access_token),
// creates the order and answers the scheme of its cashier page (on a safe domain), whose pay
// button calls the app's pay bridge with the CJPay order; the status query
// answers created (0) until a test's own markPaid call makes the order paid (2). An order is
// paid only there: direct pay then answers pay_status 1 for it.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PayRoutes implements StubServer.Routes {
    static final int ORDER_CREATED = 0;
    static final int PAID = 2;

    static final int ERR_PARAMS = -1001;
    static final int ERR_TOKEN = -1013;
    static final int ERR_MINOR = -2023;
    static final int ERR_NEED_VERIFIED = -2022;
    static final int ERR_SINGLE_LIMIT = -2025;
    static final int ERR_MONTHLY_LIMIT = -2026;

    /** The union cashier page (its host one of the SDK's safe domains) and the union's CJPay merchant. */
    static final String CASHIER_PAGE = "https://site01.example/gsdk/usdk/payment/cashier";
    static final String CJPAY_MERCHANT = "union-live";
    static final String CJPAY_APP = "union-live-app";

    /** A page's script part that calls the app's bridge: call(func, params, done) hands done the answer. */
    static final String PAGE_BRIDGE = "var calls = {}, next = 0;\n"
            + "window.JSBridge = {_handleMessageFromApp: function (m) { if (calls[m.__callback_id]) calls[m.__callback_id](m.__params); }};\n"
            + "function call(func, params, done) { var id = 'cb' + (++next); calls[id] = done;"
            + " JS2NativeBridge._invokeMethod(JSON.stringify({func: func, params: params, __callback_id: id})); }\n";

    /** Paid orders: cp_order_id to the time (seconds) the test marked them paid. */
    private static final Map<String, Long> PAID_TIMES = new ConcurrentHashMap<>();
    /** Orders created: cp_order_id to the order. */
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();

    static final class Order {
        final String cpOrderId;
        final String orderId;
        final String sdkOpenId;
        final long amount;

        Order(String cpOrderId, String sdkOpenId, long amount) {
            this.cpOrderId = cpOrderId;
            this.orderId = "ord" + Long.toHexString((cpOrderId + sdkOpenId + System.nanoTime()).hashCode() & 0xffffffffL);
            this.sdkOpenId = sdkOpenId;
            this.amount = amount;
        }
    }

    /** The test's own call: the order with this cp_order_id is now paid. */
    public static void markPaid(String cpOrderId) {
        PAID_TIMES.put(cpOrderId, System.currentTimeMillis() / 1000);
    }

    @Override
    public void register(StubServer server) {
        server.route("POST", "/gsdk/usdk/payment/pay_benefits", req -> {
            long amount = amountOf(req.param("total_amount"));
            if (empty(req.param("cp_order_id")) || amount <= 0) {
                return StubServer.Response.json(envelope(ERR_PARAMS, "参数错误", null));
            }
            JSONObject refusal = spendingCheck(req.param("sdk_open_id"), amount);
            if (refusal != null) {
                return StubServer.Response.json(refusal.toString());
            }
            JSONObject benefits = new JSONObject().put("user_coupons", new JSONArray())
                    .put("actual_amount_with_bytecoin", amount).put("bytecoin_deduction_amount", 0);
            return StubServer.Response.json(envelope(0, "success", benefits));
        });
        server.route("POST", "/gsdk/usdk/payment/direct_pay", req -> {
            String cpOrderId = req.param("cp_order_id");
            long amount = amountOf(req.param("actual_amount"));
            if (empty(cpOrderId) || amount <= 0) {
                return StubServer.Response.json(envelope(ERR_PARAMS, "参数错误", null));
            }
            JSONObject refusal = spendingCheck(req.param("sdk_open_id"), amount);
            if (refusal != null) {
                return StubServer.Response.json(refusal.toString());
            }
            Order order = ORDERS.computeIfAbsent(cpOrderId, id -> new Order(id, req.param("sdk_open_id"), amount));
            JSONObject data = new JSONObject().put("order_id", order.orderId).put("cp_order_id", cpOrderId)
                    .put("pay_status", PAID_TIMES.containsKey(cpOrderId) ? 1 : 0);
            // The WeChat channel (1) pays on its H5 page (way 1), the Alipay channel (0) in the
            // Alipay app (way 2).
            boolean wechat = "1".equals(req.param("pay_channel"));
            JSONObject sdkInfo = new JSONObject();
            if (wechat) {
                sdkInfo.put("mweb_url", StubServer.start().url() + "/gsdk/usdk/payment/wx_h5?order_id=" + order.orderId)
                        .put("refer", "pay-referer.example");
            } else {
                sdkInfo.put("url", "biz_content={\"out_trade_no\":\"" + order.orderId + "\",\"total_amount\":\"" + amount + "\"}");
            }
            data.put("sdk_info", sdkInfo).put("trade_info", new JSONObject().put("way", wechat ? 1 : 2));
            return StubServer.Response.json(envelope(0, "success", data));
        });
        server.route("POST", "/gsdk/usdk/payment/live_direct_pay/v2", req -> {
            String cpOrderId = req.param("cp_order_id");
            long amount = amountOf(req.param("amount"));
            if (empty(cpOrderId) || amount <= 0) {
                return StubServer.Response.json(envelope(ERR_PARAMS, "参数错误", null));
            }
            // The order names no player: the one signed in last is checked against the same limits
            // (a stand-alone game's account, which pays only with its phone login kept beside it).
            if (UnionCoreRoutes.gameTypeOne() && AccountRoutes.userByToken(req.param("mobile_access_token")) == null) {
                return StubServer.Response.json(envelope(ERR_TOKEN, "请先登录手机号", null));
            }
            String sdkOpenId = AccountRoutes.lastSignedInOpenId();
            JSONObject refusal = spendingCheck(sdkOpenId, amount);
            if (refusal != null) {
                return StubServer.Response.json(refusal.toString());
            }
            Order order = ORDERS.computeIfAbsent(cpOrderId, id -> new Order(id, sdkOpenId, amount));
            // The page is on the union's web domain, one of the SDK's safe domains (its bridge
            // answers only those); SdkHostInterceptor sends the SDK's requests for it here.
            JSONObject data = new JSONObject().put("schema", CASHIER_PAGE + "?order_id=" + order.orderId);
            return StubServer.Response.json(envelope(0, "success", data));
        });
        // The union cashier page a live order's scheme opens: its pay button hands the order (the
        // CJPay merchant's order, as the H5 cashier creates its trade from it) to the app's "pay"
        // bridge method, which opens the CJPay H5 cashier; the cashier's answer (200: paid) goes to
        // invokePayCallback as the pay result (0: paid), then the page closes.
        server.route("GET", "/gsdk/usdk/payment/cashier", req -> {
            Order order = null;
            for (Order o : ORDERS.values()) {
                if (o.orderId.equals(req.param("order_id"))) {
                    order = o;
                }
            }
            if (order == null) {
                return new StubServer.Response(404, "text/html; charset=utf-8", "<html><body>订单不存在</body></html>");
            }
            JSONObject pay = new JSONObject().put("sdk_info", new JSONObject().put("merchant_id", CJPAY_MERCHANT)
                    .put("app_id", CJPAY_APP).put("out_order_no", order.orderId).put("total_amount", order.amount)
                    .put("trade_name", order.cpOrderId)).put("service", 1).put("sub_way", "cjpay").put("referer", CASHIER_PAGE);
            return new StubServer.Response(200, "text/html; charset=utf-8", "<html><body><p>" + order.cpOrderId
                    + "</p><p>" + order.amount / 100.0 + "</p><button onclick='pay()'>支付</button><script>\n"
                    + "var PAY = " + pay + ";\n" + PAGE_BRIDGE
                    + "function pay() { call('pay', PAY, function (answer) {\n"
                    + "  var code = {200: 0, 201: 105, 202: 101, 104: 102}[answer.data.code];\n"
                    + "  call('invokePayCallback', {code: code === undefined ? 101 : code}); call('close', {}); }); }\n"
                    + "</script></body></html>");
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

    /**
     * The minors' spending limits: a player without real name may not pay; under 8 nothing, 8 to
     * 15 at most 50 yuan a payment and 200 a month, 16 and 17 at most 100 and 400. Null when the
     * payment may go ahead.
     */
    private static JSONObject spendingCheck(String sdkOpenId, long amount) throws JSONException {
        AccountRoutes.User user = AccountRoutes.userByOpenId(sdkOpenId);
        if (user == null) {
            return new JSONObject(envelope(ERR_TOKEN, "登录已过期，请重新登录", null));
        }
        if (!user.verified) {
            return new JSONObject(envelope(ERR_NEED_VERIFIED, "根据国家规定，支付前需要完成实名认证", null));
        }
        long single;
        long monthly;
        if (user.ageType == 0) {
            return new JSONObject(envelope(ERR_MINOR, "未满8周岁的用户不能充值", null));
        } else if (user.ageType == 8) {
            single = 5000;
            monthly = 20000;
        } else if (user.ageType == 16) {
            single = 10000;
            monthly = 40000;
        } else {
            return null;
        }
        if (amount > single) {
            return new JSONObject(envelope(ERR_SINGLE_LIMIT, "单次充值金额超过上限", null));
        }
        if (paidThisMonth(sdkOpenId) + amount > monthly) {
            return new JSONObject(envelope(ERR_MONTHLY_LIMIT, "本月充值金额超过上限", null));
        }
        return null;
    }

    private static long paidThisMonth(String sdkOpenId) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        long since = start.getTimeInMillis() / 1000;
        long sum = 0;
        for (Order order : ORDERS.values()) {
            Long paidAt = PAID_TIMES.get(order.cpOrderId);
            if (paidAt != null && paidAt >= since && sdkOpenId.equals(order.sdkOpenId)) {
                sum += order.amount;
            }
        }
        return sum;
    }

    private static long amountOf(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String envelope(int code, String message, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }
}
