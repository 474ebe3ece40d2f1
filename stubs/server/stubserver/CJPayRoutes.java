// Stand-in for the payment SDK's gateway (cjpay-base's routes on the stub server): trades are
// created from what the request carries, confirming one leaves it unpaid (no bank or wallet here),
// and a query answers its state; only a test's own markPaid call makes a trade paid. Real-name
// authorization is kept per merchant once the user agrees.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CJPayRoutes implements StubServer.Routes {
    /**
     * One trade: its number, merchant, amount in cents and state (INIT, PROCESSING, SUCCESS); the
     * counter's routes (CJPayCounterRoutes) keep their trades here too, with the app, name, process
     * and last SMS code.
     */
    static final class Trade {
        final String tradeNo;
        final String merchantId;
        final String outOrderNo;
        final long amount;
        volatile String status = "INIT";
        String appId = "";
        String tradeName = "";
        String processId = "";
        volatile String smsCode;
        /** The card the trade's SMS step is for (its confirm's card_item), "" for none. */
        volatile String bankCardId = "";

        Trade(String tradeNo, String merchantId, String outOrderNo, long amount) {
            this.tradeNo = tradeNo;
            this.merchantId = merchantId;
            this.outOrderNo = outOrderNo;
            this.amount = amount;
        }
    }

    static final Map<String, Trade> TRADES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private static final AtomicInteger IMAGE_REQUESTS = new AtomicInteger();

    /** Marks a trade paid, as the wallet would after a real payment; for tests only. */
    public static void markPaid(String tradeNo) {
        Trade trade = TRADES.get(tradeNo);
        if (trade != null) {
            trade.status = "SUCCESS";
        }
    }

    /** The trade created for a merchant's order, or null. */
    public static String tradeNoOf(String outOrderNo) {
        for (Trade trade : TRADES.values()) {
            if (trade.outOrderNo.equals(outOrderNo)) {
                return trade.tradeNo;
            }
        }
        return null;
    }

    /** How many image downloads the server answered. */
    public static int imageRequests() {
        return IMAGE_REQUESTS.get();
    }

    /** The payment SDK's remote settings (each value JSON text, as the SDK stores them). */
    static final String SETTINGS = "{"
            + "\"ab_settings\":{\"ab_brand_promotion\":{\"show_new_loading\":true,\"cashier_title\":\"安全支付\"},"
            + "\"ab_account_insurance\":{\"show\":true,\"keyboard_icon\":\"https://img.sdkhost.example/cjpay/image/shield.png\"}},"
            + "\"ab_settings_libra\":{\"cjpay_keyboard_style\":2},"
            + "\"cjpay_degrade\":[{\"cjpay_merchant_id\":\"m-h5\",\"cjpay_app_id\":\"a-h5\",\"is_pay_use_h5\":true}],"
            + "\"fast_pay\":{\"time_out\":5,\"query_max_times\":3}"
            + "}";

    @Override
    public void register(StubServer server) {
        // The payment SDK's settings, for its own caller and app; other callers pass on.
        server.route("GET", "/service/settings/v3/", req -> {
            if (!"cjpay_sdk".equals(req.param("caller_name"))) {
                return null;
            }
            if (req.param("app_id") == null || req.param("app_id").isEmpty() || "null".equals(req.param("app_id"))) {
                return StubServer.Response.json("{\"message\":\"error\",\"data\":null}");
            }
            return StubServer.Response.json("{\"message\":\"success\",\"data\":{\"settings_time\":"
                    + System.currentTimeMillis() / 1000 + ",\"settings\":" + SETTINGS + "}}");
        });
        // The gateway: one form POST per method, named in the "method" field, its arguments in
        // "biz_content" (JSON).
        server.route("POST", "/gateway-", req -> {
            String method = req.param("method");
            JSONObject biz;
            try {
                biz = bizContent(req);
            } catch (JSONException e) {
                return answer(error("CD002001", "biz_content is not JSON"));
            }
            if (method == null) {
                return answer(error("CD002001", "method is required"));
            }
            if (method.endsWith("trade_create")) {
                return answer(create(req.param("merchant_id"), biz));
            }
            if (method.endsWith("trade_confirm")) {
                return answer(confirm(biz));
            }
            if (method.endsWith("trade_query")) {
                return answer(query(biz));
            }
            if (method.equals("tp.customer.query_auth_info")) {
                return answer(queryAuth(biz));
            }
            if (method.equals("tp.customer.api_create_authorization")) {
                return answer(createAuth(biz));
            }
            return answer(error("CD002104", "unknown method " + method));
        });
        // The H5 cashier page for an order (a merchant's, or the sdk_info an app page hands over):
        // its script creates the trade on the integrated cashier's gateway, confirms it for Alipay,
        // pays in Alipay and asks the trade's state (again on "check"), then closes with it. The
        // wallet's buttons confirm it for the wallet (bytepay: its balance, or the card of its button,
        // one per card the wallet offers) and pay the wallet's checkout that answers in the app's
        // wallet counter (ttcjpay.ttpay).
        server.route("GET", "/cashdesk_offline", req -> new StubServer.Response(200, "text/html; charset=utf-8",
                "<html><body><h1>收银台</h1><p>商户 " + escape(req.param("sdk_info") == null ? req.param("merchant_id")
                : new JSONObject(req.param("sdk_info")).optString("merchant_id")) + "</p>"
                + "<button onclick='pay()'>支付宝</button><button onclick=\"wallet('Pre_Pay_Balance')\">零钱</button>"
                + cardButtons() + "<button onclick='check()'>查询支付结果</button><script>\n"
                + PayRoutes.PAGE_BRIDGE
                + "var ORDER = JSON.parse(new URLSearchParams(location.search).get('sdk_info') || '{}'), TRADE;\n"
                + "function gateway(method, biz, done) { call('ttcjpay.request', {url: location.origin + '/gateway-cashdesk?tp_method=' + method,"
                + " method: 'post', dataType: 'FORM', params: {method: method, app_id: ORDER.app_id, biz_content: JSON.stringify(biz)},"
                + " header: {}}, function (a) { done(a.data.response); }); }\n"
                + "function pay() { gateway('tp.cashier.trade_create', ORDER, function (c) { TRADE = c.data.trade_info.trade_no;\n"
                + "  gateway('tp.cashier.trade_confirm', {trade_no: TRADE, ptcode: 'alipay'}, function (p) {\n"
                + "    call('ttcjpay.pay', {data: p.data.pay_params.data}, check); }); }); }\n"
                + "function wallet(scene, card) { gateway('tp.cashier.trade_create', ORDER, function (c) { TRADE = c.data.trade_info.trade_no;\n"
                + "  gateway('tp.cashier.trade_confirm', {trade_no: TRADE, ptcode: 'bytepay', ptcode_info: JSON.stringify({business_scene: scene,"
                + " bank_card_id: card || ''})}, function (p) {\n"
                + "    call('ttcjpay.ttpay', {sdk_info: p.data.pay_params.data, service: 1, sub_way: 'bytepay', referer: location.href, ext: ''}, check); }); }); }\n"
                + "function check() { gateway('tp.cashier.trade_query', {trade_no: TRADE}, function (q) { var status = q.data.trade_info.trade_status;\n"
                + "  if (status != 'PROCESSING') call('ttcjpay.closeCallback', {service: '60', data: JSON.stringify({status: status})}); }); }\n"
                + "</script></body></html>"));
        // Images the pages show (a placeholder body; each download is counted).
        server.route("GET", "/cjpay/image/", req -> {
            IMAGE_REQUESTS.incrementAndGet();
            return new StubServer.Response(200, "image/png", "PNG stand-in " + req.path);
        });
    }

    /** The cashier page's card buttons: one per card the wallet's trades offer (bank name, last four digits), each confirming with its card. */
    private static String cardButtons() throws JSONException {
        JSONArray cards = CJPayCounterRoutes.cards();
        StringBuilder buttons = new StringBuilder();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            String mask = card.getString("card_no_mask");
            buttons.append("<button onclick=\"wallet('Pre_Pay_BankCard', '").append(card.getString("bank_card_id")).append("')\">")
                    .append(escape(card.optString("front_bank_code_name", card.optString("bank_name")))).append('(')
                    .append(mask.substring(Math.max(mask.length() - 4, 0))).append(")</button>");
        }
        return buttons.toString();
    }

    private static JSONObject create(String merchantId, JSONObject biz) throws JSONException {
        JSONObject params = biz.optJSONObject("params") != null ? biz.optJSONObject("params") : biz;
        String outOrderNo = params.optString("out_order_no");
        long amount = params.optLong("total_amount", params.optLong("amount", -1));
        if (outOrderNo.isEmpty() || amount <= 0) {
            return error("CD002001", "订单号不能为空，订单金额须大于0");
        }
        String tradeNo = "T" + NEXT.getAndIncrement();
        Trade trade = new Trade(tradeNo, merchantId == null ? "" : merchantId, outOrderNo, amount);
        TRADES.put(tradeNo, trade);
        return ok().put("trade_info", tradeInfo(trade));
    }

    private static JSONObject confirm(JSONObject biz) throws JSONException {
        Trade trade = TRADES.get(biz.optString("trade_no"));
        if (trade == null) {
            return error("CD005002", "订单不存在");
        }
        if (!"SUCCESS".equals(trade.status)) {
            trade.status = "PROCESSING";
        }
        return ok().put("trade_info", tradeInfo(trade));
    }

    private static JSONObject query(JSONObject biz) throws JSONException {
        Trade trade = TRADES.get(biz.optString("trade_no"));
        if (trade == null) {
            return error("CD005002", "订单不存在");
        }
        return ok().put("trade_info", tradeInfo(trade));
    }

    /** The merchants the user has let use their verified real name. */
    private static final java.util.Set<String> AUTHORIZED = ConcurrentHashMap.newKeySet();

    /** Whether the user authorized a merchant; what the page shows when not yet. */
    private static JSONObject queryAuth(JSONObject biz) throws JSONException {
        String merchantId = biz.optString("merchant_id");
        if (merchantId.isEmpty()) {
            return new JSONObject().put("code", "UM0001").put("msg", "merchant_id is required").put("is_auth", 1);
        }
        JSONObject agreement = new JSONObject().put("display_desc", "授权协议")
                .put("display_url", "https://cjpay.sdkhost.example/usercenter/paymng/protocol");
        JSONObject info = new JSONObject()
                .put("business_brief_info", new JSONObject().put("display_desc", "商户 " + merchantId).put("display_url", ""))
                .put("propose_desc", "该商户将获取你的以下信息：")
                .put("propose_contents", new org.json.JSONArray().put("实名姓名").put("身份证号码"))
                .put("authorize_item", 1)
                .put("agreement_contents", new org.json.JSONArray().put(agreement));
        return new JSONObject().put("code", "UM0000").put("msg", "success").put("is_auth", 1)
                .put("is_authorize", AUTHORIZED.contains(merchantId) ? 1 : 0).put("authorization_agreement_info", info);
    }

    private static JSONObject createAuth(JSONObject biz) throws JSONException {
        String merchantId = biz.optString("merchant_id");
        if (merchantId.isEmpty() || biz.optInt("authorize_item", 0) <= 0) {
            return new JSONObject().put("code", "UM0001").put("error_msg", "商户号不能为空，授权项须大于0");
        }
        AUTHORIZED.add(merchantId);
        return new JSONObject().put("code", "UM0000").put("msg", "success")
                .put("base_authorization_info", new JSONObject().put("authorize_state", 1));
    }

    private static JSONObject tradeInfo(Trade trade) throws JSONException {
        return new JSONObject().put("trade_no", trade.tradeNo).put("out_order_no", trade.outOrderNo)
                .put("merchant_id", trade.merchantId).put("amount", trade.amount).put("trade_status", trade.status);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", "CD000000").put("msg", "success");
    }

    /** A gateway answer's error body; the other CJPay routes answer through these two too. */
    static JSONObject error(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static StubServer.Response answer(JSONObject response) throws JSONException {
        return StubServer.Response.json(new JSONObject().put("response", response).toString());
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
    }

    /** A gateway call's arguments: its "biz_content" field as JSON, empty when the field is absent or blank. */
    static JSONObject bizContent(StubServer.Request req) throws JSONException {
        String content = req.param("biz_content");
        return new JSONObject(content == null || content.isEmpty() ? "{}" : content);
    }
}
