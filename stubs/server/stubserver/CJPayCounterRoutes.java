// Stand-in for the checkout counter's wallet gateway (cjpay-counter's routes on the stub server):
// one wallet user with a name, a payment password, a balance, a card of its own and the cards bound
// (CJPayBindCardRoutes). Trades are created from
// what the request carries; a confirm checks the password (sent hashed with the trade's process
// id) or one-step payment the user turned on (or a card just signed on a bind order started for the trade,
// CJPayBindCardRoutes), for a card also an SMS code this server sent, and the balance;
// a balance payment above 30.00 also needs a face check (a ticket of CJPayIntegratedRoutes' face route); an
// accepted confirm leaves the trade unpaid (PROCESSING: no bank here), and only a test's own
// markPaid call makes it paid. A paid trade's query offers fast pay (one-step payment) until the
// user signs it (onekeypay_sign turns it on). The counter shows the merchant's look (the same
// setting as the integrated cashier's, CJPayIntegratedRoutes.setShowStyle).
package stubserver;

import static stubserver.CJPayRoutes.answer;
import static stubserver.CJPayRoutes.error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class CJPayCounterRoutes implements StubServer.Routes {
    // The trades live in CJPayRoutes' store (one store for the gateway): markPaid and tradeNoOf there.
    private static final Map<String, CJPayRoutes.Trade> TRADES = CJPayRoutes.TRADES;
    /** The wallet user's payment password, as the user would have set it (until a bind sets another). */
    public static final String USER_PASSWORD = "135790";
    public static final String USER_UID = "cjpay_user_1";
    /** The balance in cents. */
    public static final long USER_BALANCE = 5000;
    public static final String CARD_ID = "card_icbc_1";
    /** The wallet user's name, whom the face check names until a bind gives another. */
    static final String USER_NAME = "王五";
    private static final int PASSWORD_TRIES = 5;
    /** Above this amount (cents) the wallet's risk rule asks the user's face for a balance payment. */
    private static final long FACE_CHECK_ABOVE = 3000;

    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private static final AtomicInteger TRIES_LEFT = new AtomicInteger(PASSWORD_TRIES);
    private static volatile boolean oneStepPayOn;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The wallet user's one-step (password-free) payment setting, as the user's earlier choice left
     * it; only a test's own call turns it on here.
     */
    public static void setOneStepPay(boolean on) {
        oneStepPayOn = on;
    }

    /** The SMS code last sent for a trade (what the user's phone received), or null. */
    public static String smsCodeOf(String tradeNo) {
        CJPayRoutes.Trade trade = TRADES.get(tradeNo);
        return trade == null ? null : trade.smsCode;
    }

    @Override
    public void register(StubServer server) {
        // The counter's gateway: one form POST per method ("method"), its arguments in "biz_content".
        server.route("POST", "/gateway-bdpay", req -> {
            String method = req.param("method");
            JSONObject biz;
            try {
                biz = CJPayRoutes.bizContent(req);
            } catch (JSONException e) {
                return answer(error("CD002001", "biz_content is not JSON"));
            }
            if (method == null) {
                return answer(error("CD002001", "method is required"));
            }
            switch (method) {
                case "bytepay.cashdesk.trade_create":
                    return answer(create(req.param("merchant_id"), req.param("app_id"), biz));
                case "bytepay.cashdesk.user_verify":
                    return answer(sendSms(biz));
                case "bytepay.cashdesk.trade_confirm":
                    return answer(confirm(biz));
                case "bytepay.cashdesk.trade_query":
                    return answer(query(biz));
                case "bytepay.cashdesk.onekeypay_sign":
                    oneStepPayOn = true;
                    return answer(ok().put("onekeypay_open_status", true).put("onekeypay_open_msg", ""));
                default:
                    return null; // not a counter method: the other gateway routes answer it
            }
        });
    }

    private static JSONObject create(String merchantId, String appId, JSONObject biz) throws JSONException {
        JSONObject params = biz.optJSONObject("params") != null ? biz.optJSONObject("params") : biz;
        String outTradeNo = params.optString("out_order_no");
        long amount = params.optLong("total_amount", params.optLong("amount", -1));
        if (outTradeNo.isEmpty() || amount <= 0) {
            return error("CD002001", "订单号不能为空，订单金额须大于0");
        }
        int n = NEXT.getAndIncrement();
        CJPayRoutes.Trade trade = new CJPayRoutes.Trade("CT" + n, merchantId == null ? "" : merchantId, outTradeNo, amount);
        trade.appId = appId == null ? "" : appId;
        trade.tradeName = params.optString("trade_name", params.optString("subject", ""));
        trade.processId = "process_" + n;
        TRADES.put(trade.tradeNo, trade);
        return checkout(trade);
    }

    /** The wallet's counter for a trade: the trade, its user and the methods the user can pay it with. */
    static JSONObject checkout(CJPayRoutes.Trade trade) throws JSONException {
        return ok().put("trade_info", tradeInfo(trade))
                .put("merchant_info", new JSONObject().put("merchant_id", trade.merchantId).put("app_id", trade.appId))
                .put("user_info", new JSONObject().put("uid", USER_UID).put("pwd_check_way", oneStepPayOn ? "3" : "0")
                        .put("mobile", "138****0000"))
                .put("paytype_info", payTypes(trade))
                .put("cashdesk_show_conf", new JSONObject().put("confirm_btn_desc", "").put("show_style", CJPayIntegratedRoutes.showStyleOf(trade.merchantId)))
                .put("process_info", new JSONObject().put("process_id", trade.processId)
                        .put("create_time", System.currentTimeMillis() / 1000).put("process_info", trade.processId));
    }

    private static JSONObject payTypes(CJPayRoutes.Trade trade) throws JSONException {
        boolean enough = trade.amount <= USER_BALANCE;
        JSONObject balance = new JSONObject().put("status", enough ? "1" : "0").put("balance_amount", USER_BALANCE)
                .put("title", "零钱").put("msg", enough ? "" : "余额不足").put("need_pwd", "1");
        JSONObject quickPay = new JSONObject().put("cards", cards()).put("status", "1")
                .put("enable_bind_card", "1").put("enable_bind_card_msg", "");
        return new JSONObject().put("balance", balance).put("quick_pay", quickPay)
                .put("pay_channels", new JSONArray().put("balance").put("quickpay"))
                .put("default_pay_channel", enough ? "balance" : "quickpay").put("show_channel_num", 2);
    }

    /** The cards the wallet offers: its own, then the cards bound (CJPayBindCardRoutes). */
    static JSONArray cards() throws JSONException {
        JSONObject card = new JSONObject().put("bank_card_id", CARD_ID).put("card_no", CARD_ID).put("bank_code", "ICBC_DEBIT")
                .put("bank_name", "工商银行").put("front_bank_code_name", "工商银行").put("card_no_mask", "1234").put("card_type", "DEBIT")
                .put("card_type_name", "储蓄卡").put("status", "1").put("need_pwd", "1").put("need_send_sms", "0")
                .put("mobile_mask", "138****0000");
        return CJPayBindCardRoutes.payCards(new JSONArray().put(card));
    }

    private static JSONObject sendSms(JSONObject biz) throws JSONException {
        CJPayRoutes.Trade trade = tradeOfProcess(biz.optJSONObject("process_info"));
        if (trade == null) {
            return error("CD005001", "订单不存在");
        }
        trade.smsCode = String.format("%06d", RANDOM.nextInt(1000000));
        return ok().put("mobile_mask", mobileMaskOf(trade.bankCardId));
    }

    /** The phone the card's SMS goes to: the offered card's own, else the wallet's own card's. */
    private static String mobileMaskOf(String bankCardId) throws JSONException {
        JSONArray cards = cards();
        for (int i = 0; i < cards.length(); i++) {
            if (bankCardId.equals(cards.getJSONObject(i).getString("bank_card_id"))) {
                return cards.getJSONObject(i).getString("mobile_mask");
            }
        }
        return cards.getJSONObject(0).getString("mobile_mask");
    }

    private static JSONObject confirm(JSONObject biz) throws JSONException {
        CJPayRoutes.Trade trade = TRADES.get(biz.optString("trade_no"));
        if (trade == null) {
            return error("CD005001", "订单不存在");
        }
        String pwd = biz.optString("pwd");
        String sms = biz.optString("sms");
        if (!pwd.isEmpty()) {
            if (TRIES_LEFT.get() <= 0) {
                return wrongPassword("支付密码已锁定，请找回密码", 0);
            }
            if (!pwd.equals(hash(CJPayBindCardRoutes.walletPassword(), trade.processId))) {
                int left = Math.max(TRIES_LEFT.decrementAndGet(), 0);
                return wrongPassword(left == 0 ? "支付密码已锁定，请找回密码" : "支付密码错误，还可以输入" + left + "次", left);
            }
            TRIES_LEFT.set(PASSWORD_TRIES);
            if (biz.optBoolean("selected_open_nopwd")) {
                oneStepPayOn = true;
            }
        } else if (sms.isEmpty() && !oneStepPayOn && !CJPayBindCardRoutes.paysWithNewCard(biz, trade.tradeNo)) {
            return error("CD002005", "请输入支付密码");
        }
        // A card payment also needs the SMS code this server sent to the card's phone.
        if ("quickpay".equals(biz.optString("pay_type")) || !sms.isEmpty()) {
            if (sms.isEmpty()) {
                JSONObject cardItem = biz.optJSONObject("card_item");
                trade.bankCardId = cardItem == null ? "" : cardItem.optString("bank_card_id");
                return error("CD002001", "请输入短信验证码").put("mobile", mobileMaskOf(trade.bankCardId));
            }
            if (trade.smsCode == null || !trade.smsCode.equals(sms)) {
                return error("CD002002", "验证码错误");
            }
        }
        if ("balance".equals(biz.optString("pay_type")) && trade.amount > USER_BALANCE) {
            return error("CD005002", "零钱余额不足").put("hint_info", new JSONObject()
                    .put("msg", "零钱余额不足，请使用银行卡支付").put("status_msg", "余额不足"));
        }
        if ("balance".equals(biz.optString("pay_type")) && trade.amount > FACE_CHECK_ABOVE
                && !CJPayIntegratedRoutes.faceChecked(trade.outOrderNo, biz.optJSONObject("face_verify_params"))) {
            return error("CD002104", "请完成人脸验证").put("out_trade_no", trade.outOrderNo)
                    .put("face_verify_info", new JSONObject().put("verify_channel", "AILABFIA").put("name_mask", CJPayBindCardRoutes.holderMask()));
        }
        if (!"SUCCESS".equals(trade.status)) {
            trade.status = "PROCESSING";
        }
        return ok().put("trade_info", tradeInfo(trade));
    }

    private static JSONObject query(JSONObject biz) throws JSONException {
        CJPayRoutes.Trade trade = TRADES.get(biz.optString("trade_no"));
        if (trade == null) {
            return error("CD005001", "订单不存在");
        }
        JSONObject answer = ok().put("trade_info", tradeInfo(trade));
        return "SUCCESS".equals(trade.status) && !oneStepPayOn ? answer.put("fast_pay_guide_info", fastPayGuide()) : answer;
    }

    /** The offer of fast pay: one-step payment with no password, and its agreement. */
    private static JSONObject fastPayGuide() throws JSONException {
        JSONObject detail = new JSONObject().put("title", "极速支付")
                .put("promotion_info", new JSONObject().put("title", "").put("description", ""))
                .put("description", new JSONObject().put("title", "什么是极速支付").put("content", "支付时无需输入密码\n可随时在设置中关闭"));
        return new JSONObject().put("title", "开通极速支付，下次一步付款").put("button_text", "开通")
                .put("button_text_after_open", "已开通")
                .put("guide_bar", new JSONArray().put(new JSONObject().put("title", "免密码").put("msg", ""))
                        .put(new JSONObject().put("title", "一步付款").put("msg", "")))
                .put("more", detail)
                .put("protocol_group_names", new JSONObject().put("fastpay", "《极速支付服务协议》"))
                .put("protocol_list", new JSONArray().put(new JSONObject().put("group", "fastpay").put("name", "极速支付服务协议")
                        .put("template_url", "https://cjpay.sdkhost.example/usercenter/paymng/protocol")));
    }

    private static JSONObject wrongPassword(String message, int triesLeft) throws JSONException {
        return error("CD006003", message).put("remain_retry_count", String.valueOf(triesLeft))
                .put("button_info", new JSONObject().put("button_status", "1").put("button_type", "4").put("page_desc", message));
    }

    static CJPayRoutes.Trade tradeOfProcess(JSONObject processInfo) {
        String processId = processInfo == null ? "" : processInfo.optString("process_id");
        for (CJPayRoutes.Trade trade : TRADES.values()) {
            if (!processId.isEmpty() && trade.processId.equals(processId)) {
                return trade;
            }
        }
        return null;
    }

    private static JSONObject tradeInfo(CJPayRoutes.Trade trade) throws JSONException {
        return new JSONObject().put("trade_no", trade.tradeNo).put("out_trade_no", trade.outOrderNo)
                .put("trade_name", trade.tradeName).put("trade_amount", trade.amount).put("pay_amount", trade.amount)
                .put("trade_status", trade.status).put("status", trade.status);
    }

    /** How the counter sends a password: SHA-256 of its MD5's MD5 (hex, as the password pages send it) and the process id. */
    static String hash(String md5Md5, String processId) {
        return hex(digest("SHA-256", md5Md5 + processId));
    }

    /** MD5 of text, in hex (the bind-card routes check their password fields with it too). */
    static String md5(String text) {
        return hex(digest("MD5", text));
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", "CD000000").put("msg", "success");
    }
}
