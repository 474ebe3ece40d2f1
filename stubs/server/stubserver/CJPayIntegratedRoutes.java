// Stand-in for the payment SDK's integrated cashier and face check services (cjpay-integrated's
// routes on the stub server). The cashier creates a trade from the host's order it is sent (in the
// gateway's trade store), offers Alipay, WeChat Pay and the wallet's balance and card, answers a
// confirm with the signed request for the chosen app (for the wallet: the wallet counter's
// checkout, CJPayCounterRoutes) and leaves the trade unpaid; only a test's own
// CJPayRoutes.markPaid makes a query say SUCCESS. Face check: a ticket is handed out for an
// order, and the user must have signed the face check agreement (the sign route records it)
// before the ticket says so; the face check itself runs in the face SDK, and the wallet's confirm
// takes a ticket handed out for its order (faceChecked). Card scan: the picture sent is read for
// a card number printed in seven-segment digits (dark on light); the request's Tfcc-encrypted
// fields are opened and the number is answered encrypted, both with the SDK's key
// (CJPayBasicUtils.getTfccKey, "").
package stubserver;

import static stubserver.CJPayRoutes.answer;
import static stubserver.CJPayRoutes.error;

import android.util.Base64;

import com.bdcaijing.tfccsmsdk.Tfcc;

import org.json.JSONException;
import org.json.JSONObject;

import org.json.JSONArray;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CJPayIntegratedRoutes implements StubServer.Routes {
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private static volatile boolean faceAgreementSigned;
    /** The cashier's look per merchant (0 normal, 1 full screen, 2 game), as the merchant set it up. */
    private static final Map<String, Integer> SHOW_STYLES = new ConcurrentHashMap<>();

    /** The face check tickets handed out, each with the order it was asked for. */
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();

    /** Whether a confirm's face_verify_params carry the face SDK's data and a ticket handed out for the order. */
    static boolean faceChecked(String orderNo, JSONObject faceParams) {
        return faceParams != null && !faceParams.optString("face_sdk_data").isEmpty()
                && orderNo.equals(TICKETS.get(faceParams.optString("face_veri_ticket")));
    }

    /** Sets up how a merchant's cashier shows (the merchant's configuration); for tests. */
    public static void setShowStyle(String merchantId, int showStyle) {
        SHOW_STYLES.put(merchantId, showStyle);
    }

    /** The merchant's look (0 normal unless set up). */
    static int showStyleOf(String merchantId) {
        return SHOW_STYLES.getOrDefault(merchantId, 0);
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
                case "bytepay.member_product.get_card_no_by_ocr":
                    return answer(recogniseCard(biz));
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
            return error("CD002001", "商户号、订单号不能为空，订单金额须大于0");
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
        // The wallet's own methods (balance, card) are those of the counter's wallet user.
        JSONObject wallet = new JSONObject().put("paytype_info", CJPayCounterRoutes.checkout(trade).getJSONObject("paytype_info"))
                .put("promotion_process", new JSONObject().put("process_id", ""));
        JSONArray payTypes = new JSONArray()
                .put(new JSONObject().put("ptcode", "alipay").put("status", 1).put("title", "支付宝"))
                .put(new JSONObject().put("ptcode", "wx").put("status", 1).put("title", "微信支付"))
                .put(new JSONObject().put("ptcode", "bytepay").put("status", 1).put("paytype_item_info", wallet.toString()));
        JSONObject data = new JSONObject().put("cashdesk_show_conf", showConf)
                .put("trade_info", tradeInfo(trade))
                .put("merchant_info", new JSONObject().put("merchant_id", merchantId).put("app_id", trade.appId))
                .put("paytype_items", payTypes)
                .put("sorted_ptcodes", new JSONArray().put("alipay").put("wx").put("balance").put("quickpay"))
                .put("fe_metrics", new JSONObject().put("trace_id", "trace_" + trade.tradeNo));
        return cashierOk().put("data", data).put("process", "process_" + trade.tradeNo);
    }

    private static JSONObject confirmTrade(JSONObject biz) throws JSONException {
        CJPayRoutes.Trade trade = CJPayRoutes.TRADES.get(biz.optString("trade_no"));
        if (trade == null) {
            return error("CD005001", "订单不存在");
        }
        String ptcode = biz.optString("ptcode");
        if ("bytepay".equals(ptcode)) {
            // The wallet's counter takes the trade over: its password confirms it there.
            if (trade.processId.isEmpty()) {
                trade.processId = "process_" + trade.tradeNo;
            }
            JSONObject ptcodeInfo = new JSONObject(biz.optString("ptcode_info", "{}"));
            JSONObject checkout = CJPayCounterRoutes.checkout(trade).put("pay_info", new JSONObject().put("voucher_type", "0")
                    .put("business_scene", ptcodeInfo.optString("business_scene")).put("bank_card_id", ptcodeInfo.optString("bank_card_id")));
            return cashierOk().put("data", new JSONObject().put("pay_params", new JSONObject().put("ptcode", ptcode)
                    .put("trade_type", "APP").put("data", checkout.toString())));
        }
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
            return error("CD002001", "暂不支持该支付方式，请选择其他方式");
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
            return error("CD005001", "订单不存在");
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
            return error("MP020001", "订单号不能为空");
        }
        String route = biz.optString("live_route");
        String ticket = "ticket_" + orderNo + "_" + NEXT.getAndIncrement();
        TICKETS.put(ticket, orderNo);
        return ok().put("ticket", ticket)
                .put("scene", biz.optString("source"))
                .put("live_route", route.isEmpty() ? "AILABFIA" : route)
                .put("is_signed", faceAgreementSigned)
                .put("agreement_url", "https://cjpay.wallet-pay.example/facelive/agreement")
                .put("agreement_desc", "人脸验证协议")
                .put("name_mask", CJPayBindCardRoutes.holderMask());
    }

    /** The key the SDK's Tfcc layer uses (CJPayBasicUtils.getTfccKey answers ""). */
    private static final String TFCC_KEY = "";
    /** Segments a to g (bit 0 to 6) lit for each digit 0 to 9. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private static JSONObject recogniseCard(JSONObject biz) throws JSONException {
        JSONObject secure = biz.optJSONObject("secure_request_params");
        JSONArray fields = secure == null ? new JSONArray() : secure.optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            if (openTfcc(biz.optString(fields.optString(i))) == null) {
                return error("MP020001", fields.optString(i) + " is not encrypted as secure_request_params says");
            }
        }
        BufferedImage picture;
        try {
            picture = javax.imageio.ImageIO.read(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(biz.optString("img_data"))));
        } catch (IOException | IllegalArgumentException e) {
            picture = null;
        }
        if (picture == null) {
            return error("MP020001", "img_data is not a picture");
        }
        int[] box = {picture.getWidth(), picture.getHeight(), -1, -1};
        String number = readDigits(picture, box);
        if (number.length() < 13) {
            return error("MP020010", "no card number in the picture");
        }
        ByteArrayOutputStream cropped = new ByteArrayOutputStream();
        try {
            int x0 = Math.max(box[0] - 8, 0), y0 = Math.max(box[1] - 8, 0);
            javax.imageio.ImageIO.write(picture.getSubimage(x0, y0, Math.min(box[2] + 8, picture.getWidth() - 1) - x0 + 1,
                    Math.min(box[3] + 8, picture.getHeight() - 1) - y0 + 1), "png", cropped);
        } catch (IOException e) {
            return error("MP020001", "cannot crop the card");
        }
        String cardNo = new Tfcc().b(TFCC_KEY, Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), new int[1]);
        return ok().put("card_no", cardNo.replace('+', '-').replace('/', '_'))
                .put("cropped_img", Base64.encodeToString(cropped.toByteArray(), Base64.NO_WRAP));
    }

    /** A field the SDK encrypted (URL-safe Base64 of Tfcc over Base64 text): its text, or null. */
    static String openTfcc(String field) {
        if (field.isEmpty()) {
            return null;
        }
        int[] status = new int[1];
        String text = new Tfcc().d(TFCC_KEY, field.replace('-', '+').replace('_', '/'), status);
        try {
            return status[0] == Tfcc.ErrorCode.VXERR_OK.getValue() ? new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Reads seven-segment digits (dark on light) left to right, one per run of dark columns; box
     * grows to hold them (left, top, right, bottom). A glyph of no digit's segments is passed over.
     */
    private static String readDigits(BufferedImage picture, int[] box) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        boolean[][] dark = new boolean[w][h];
        boolean[] darkColumn = new boolean[w];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int rgb = picture.getRGB(x, y);
                dark[x][y] = (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000 < 128;
                darkColumn[x] |= dark[x][y];
            }
        }
        StringBuilder digits = new StringBuilder();
        for (int x = 0; x < w; x++) {
            if (!darkColumn[x]) {
                continue;
            }
            int x0 = x;
            while (x + 1 < w && darkColumn[x + 1]) {
                x++;
            }
            int y0 = h;
            int y1 = -1;
            for (int i = x0; i <= x; i++) {
                for (int j = 0; j < h; j++) {
                    if (dark[i][j]) {
                        y0 = Math.min(y0, j);
                        y1 = Math.max(y1, j);
                    }
                }
            }
            int gw = x - x0 + 1;
            int gh = y1 - y0 + 1;
            if (gh < 10) {
                continue;
            }
            int lit;
            if (gw * 4 < gh) {
                // A bar alone: the two right segments.
                lit = lit(dark, x0 + gw / 2, y0 + gh / 4, gw / 2) && lit(dark, x0 + gw / 2, y0 + gh * 3 / 4, gw / 2) ? 0x06 : 0;
            } else {
                int t = Math.max(gw / 5, 1);
                int r = Math.max(t / 3, 0);
                int xm = x0 + gw / 2;
                lit = (lit(dark, xm, y0 + t / 2, r) ? 1 : 0)
                        | (lit(dark, x - t / 2, y0 + gh / 4, r) ? 2 : 0)
                        | (lit(dark, x - t / 2, y0 + gh * 3 / 4, r) ? 4 : 0)
                        | (lit(dark, xm, y1 - t / 2, r) ? 8 : 0)
                        | (lit(dark, x0 + t / 2, y0 + gh * 3 / 4, r) ? 16 : 0)
                        | (lit(dark, x0 + t / 2, y0 + gh / 4, r) ? 32 : 0)
                        | (lit(dark, xm, y0 + gh / 2, r) ? 64 : 0);
            }
            for (int d = 0; d < SEGMENTS.length; d++) {
                if (SEGMENTS[d] == lit) {
                    digits.append(d);
                    box[0] = Math.min(box[0], x0);
                    box[1] = Math.min(box[1], y0);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y1);
                }
            }
        }
        return digits.toString();
    }

    /** Whether most of the square of radius r around (x, y) is dark. */
    private static boolean lit(boolean[][] dark, int x, int y, int r) {
        int on = 0;
        int all = 0;
        for (int i = x - r; i <= x + r; i++) {
            for (int j = y - r; j <= y + r; j++) {
                if (i >= 0 && j >= 0 && i < dark.length && j < dark[0].length) {
                    all++;
                    on += dark[i][j] ? 1 : 0;
                }
            }
        }
        return all > 0 && on * 2 > all;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", "MP000000").put("msg", "success");
    }
}
