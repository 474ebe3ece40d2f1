// Stand-in for the payment SDK's integrated cashier and face check services (cjpay-integrated's
// routes on the stub server). The cashier creates a trade from the host's order it is sent (in the
// gateway's trade store), offers Alipay and WeChat Pay, answers a confirm with the signed request
// for the chosen app and leaves the trade unpaid; only a test's own CJPayRoutes.markPaid makes a
// query say SUCCESS. Face check: a ticket is handed out for an order, and the user must have signed
// the face check agreement (the sign route records it) before the ticket says so; the face check
// itself runs in the face SDK.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CJPayIntegratedRoutes implements StubServer.Routes {
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private static volatile boolean faceAgreementSigned;
    /** The cashier's look per merchant (0 normal, 1 full screen, 2 game), as the merchant set it up. */
    private static final Map<String, Integer> SHOW_STYLES = new ConcurrentHashMap<>();

    /** Sets up how a merchant's cashier shows (the merchant's configuration); for tests. */
    public static void setShowStyle(String merchantId, int showStyle) {
        SHOW_STYLES.put(merchantId, showStyle);
    }

    /** Forgets the user's signed face check agreement; for tests only. */
    public static void resetFaceAgreement() {
        faceAgreementSigned = false;
    }

    @Override
    public void register(StubServer server) {
        // The integrated cashier's gateway: tp.cashier.* methods, their arguments in biz_content.
        server.route("POST", "/gateway-cashdesk", req -> {
            String method = req.param("method");
            if (method == null || !method.startsWith("tp.cashier.")) {
                return null;
            }
            JSONObject biz;
            try {
                biz = CJPayRoutes.bizContent(req);
            } catch (JSONException e) {
                return answer(error("CD002001", "biz_content is not JSON"));
            }
            switch (method) {
                case "tp.cashier.trade_create":
                    return answer(createTrade(req.param("app_id"), biz));
                case "tp.cashier.trade_confirm":
                    return answer(confirmTrade(biz));
                case "tp.cashier.trade_query":
                    return answer(queryTrade(biz));
                default:
                    return answer(error("CD002104", "unknown method " + method));
            }
        });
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

    private static JSONObject createTrade(String appId, JSONObject biz) throws JSONException {
        String merchantId = biz.optString("merchant_id");
        String outOrderNo = biz.optString("out_order_no");
        long amount = biz.optLong("total_amount", -1);
        if (merchantId.isEmpty() || outOrderNo.isEmpty() || amount <= 0) {
            return error("CD002001", "merchant_id, out_order_no and a positive total_amount are required");
        }
        CJPayRoutes.Trade trade = new CJPayRoutes.Trade("IT" + NEXT.getAndIncrement(), merchantId, outOrderNo, amount);
        trade.appId = appId == null ? "" : appId;
        trade.tradeName = biz.optString("trade_name");
        CJPayRoutes.TRADES.put(trade.tradeNo, trade);
        Integer style = SHOW_STYLES.get(merchantId);
        // The result page takes the same look (the game's result only queries, with no page).
        JSONObject showConf = new JSONObject().put("show_style", style == null ? 0 : style)
                .put("result_page_show_style", style == null ? 0 : style)
                .put("confirm_btn_desc", "").put("remain_time_s", 3).put("left_time_s", 300);
        JSONArray payTypes = new JSONArray()
                .put(new JSONObject().put("ptcode", "alipay").put("status", 1).put("title", "Alipay"))
                .put(new JSONObject().put("ptcode", "wx").put("status", 1).put("title", "WeChat Pay"));
        JSONObject data = new JSONObject().put("cashdesk_show_conf", showConf)
                .put("trade_info", tradeInfo(trade))
                .put("merchant_info", new JSONObject().put("merchant_id", merchantId).put("app_id", trade.appId))
                .put("paytype_items", payTypes)
                .put("sorted_ptcodes", new JSONArray().put("alipay").put("wx"))
                .put("fe_metrics", new JSONObject().put("trace_id", "trace_" + trade.tradeNo));
        return cashierOk().put("data", data).put("process", "process_" + trade.tradeNo);
    }

    private static JSONObject confirmTrade(JSONObject biz) throws JSONException {
        CJPayRoutes.Trade trade = CJPayRoutes.TRADES.get(biz.optString("trade_no"));
        if (trade == null) {
            return error("CD005001", "no such trade");
        }
        String ptcode = biz.optString("ptcode");
        JSONObject sdkInfo;
        if ("alipay".equals(ptcode)) {
            sdkInfo = new JSONObject().put("type", 2)
                    .put("order_info", "out_trade_no=\"" + trade.tradeNo + "\"&total_fee=\"" + trade.amount + "\"")
                    .put("sign", "stub").put("sign_type", "RSA");
        } else if ("wx".equals(ptcode)) {
            sdkInfo = new JSONObject().put("type", 1).put("appid", "wx_stub_app").put("partnerid", trade.merchantId)
                    .put("prepayid", "prepay_" + trade.tradeNo).put("noncestr", trade.tradeNo)
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", "stub");
        } else {
            return error("CD002001", "pay type " + ptcode + " is not offered");
        }
        if (!"SUCCESS".equals(trade.status)) {
            trade.status = "PROCESSING";
        }
        JSONObject payParams = new JSONObject().put("ptcode", ptcode).put("trade_type", "APP")
                .put("data", new JSONObject().put("sdk_info", sdkInfo).toString());
        return cashierOk().put("data", new JSONObject().put("pay_params", payParams));
    }

    private static JSONObject queryTrade(JSONObject biz) throws JSONException {
        CJPayRoutes.Trade trade = CJPayRoutes.TRADES.get(biz.optString("trade_no"));
        if (trade == null) {
            return error("CD005001", "no such trade");
        }
        String status = "SUCCESS".equals(trade.status) ? "SUCCESS" : "PROCESSING";
        return cashierOk().put("data", new JSONObject().put("trade_info", tradeInfo(trade).put("trade_status", status)));
    }

    private static JSONObject tradeInfo(CJPayRoutes.Trade trade) throws JSONException {
        return new JSONObject().put("trade_no", trade.tradeNo).put("out_trade_no", trade.outOrderNo)
                .put("trade_name", trade.tradeName).put("amount", trade.amount).put("trade_amount", trade.amount);
    }

    private static JSONObject cashierOk() throws JSONException {
        return new JSONObject().put("code", "CD000000").put("msg", "success");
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
