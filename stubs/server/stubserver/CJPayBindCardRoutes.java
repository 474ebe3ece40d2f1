// Stand-in for the payment service's bank-card methods (cjpay-bindcard's routes on the stub server):
// bind orders (one started on the counter keeps its trade, and signing its card answers what pays the
// trade with it), card bin, signing SMS and its check, password, the bound cards, unbind, the
// one-step (bank page) sign, a bound card's sign again, the pre-trade card list and the agreement pages. Plain data kept in memory; an SMS code is
// made at random and only the code sent for a token signs the card.
package stubserver;

import static stubserver.CJPayRoutes.answer;
import static stubserver.CJPayRoutes.error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CJPayBindCardRoutes implements StubServer.Routes {
    private static final String OK = "MP000000";

    /** A bank the card bin knows: the first digits of its cards, its code, name and card type. */
    private static final String[][] BINS = {
            {"621700", "CCB", "建设银行", "DEBIT"},
            {"436742", "CCB", "建设银行", "CREDIT"},
            {"622202", "ICBC", "工商银行", "DEBIT"},
            {"622588", "CMB", "招商银行", "DEBIT"},
            {"622848", "ABC", "农业银行", "DEBIT"},
            {"625809", "CMB", "招商银行", "CREDIT"},
    };

    static final class Order {
        final String signOrderNo;
        final String smchId;
        String payUid = "PU1";
        volatile String bankCardId = "";
        /** The trade a bind order started on the counter pays with its card, or "". */
        String tradeNo = "";

        Order(String signOrderNo, String smchId) {
            this.signOrderNo = signOrderNo;
            this.smchId = smchId;
        }
    }

    static final class Sms {
        final String code;
        final String mobile;
        final String cardNo;
        final String signOrderNo;
        final String bankCardId;
        final String name;
        volatile boolean used;

        Sms(String code, String mobile, String cardNo, String signOrderNo, String bankCardId, String name) {
            this.code = code;
            this.mobile = mobile;
            this.cardNo = cardNo;
            this.signOrderNo = signOrderNo;
            this.bankCardId = bankCardId;
            this.name = name;
        }
    }

    static final class Card {
        final String bankCardId;
        final String cardNo;
        final String[] bank;
        volatile String mobile;

        Card(String bankCardId, String cardNo, String[] bank, String mobile) {
            this.bankCardId = bankCardId;
            this.cardNo = cardNo;
            this.bank = bank;
            this.mobile = mobile;
        }
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, Sms> SMS = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST_CODE = new ConcurrentHashMap<>();
    private static final Map<String, Card> CARDS = new ConcurrentHashMap<>();
    private static final Map<String, String[]> ONE_KEY_ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, String> ONE_KEY_STATUS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String password;
    private static volatile String realName = "";
    private static volatile String identityCode = "";
    private static volatile int passwordTries = 5;

    /** The last code "sent" to a phone, as the phone would show it; for tests. */
    public static String smsCodeSentTo(String mobile) {
        return LAST_CODE.get(mobile);
    }

    /** Starts over with a new wallet user: no cards, orders, real name or password; for tests. */
    public static void reset() {
        ORDERS.clear();
        SMS.clear();
        LAST_CODE.clear();
        CARDS.clear();
        ONE_KEY_ORDERS.clear();
        ONE_KEY_STATUS.clear();
        password = null;
        realName = "";
        passwordTries = 5;
    }

    /** The bound cards' numbers; for tests. */
    public static List<String> boundCardNumbers() {
        List<String> list = new ArrayList<>();
        for (Card card : CARDS.values()) {
            list.add(card.cardNo);
        }
        return list;
    }

    @Override
    public void register(StubServer server) {
        // The member (bank card) methods go through the gateway's bdpay path; other methods (the
        // trade ones) answer null and pass on to the gateway's own routes.
        server.route("POST", "/gateway-bdpay", req -> {
            String method = req.param("method");
            if (method == null) {
                return null;
            }
            JSONObject biz;
            try {
                biz = CJPayRoutes.bizContent(req);
            } catch (JSONException e) {
                return answer(error("MP010001", "biz_content is not JSON"));
            }
            JSONObject response = handle(method, biz);
            return response == null ? null : answer(response);
        });
        // The unbind page (the host opens it in the web view) and its form.
        server.route("GET", "/usercenter/cards/unbind", req -> {
            Card card = CARDS.get(String.valueOf(req.param("bank_card_id")));
            String body = card == null ? "<p>银行卡不存在</p>"
                    : "<form method=\"post\"><input type=\"hidden\" name=\"bank_card_id\" value=\"" + card.bankCardId
                    + "\"/><p>" + card.bank[2] + " " + mask(card.cardNo) + "</p><button>解除绑定</button></form>";
            return new StubServer.Response(200, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
        });
        server.route("POST", "/usercenter/cards/unbind", req -> {
            Card card = CARDS.remove(String.valueOf(req.param("bank_card_id")));
            // Unbound: the answer page tells the wallet (closeCallback, service unbind), which refreshes the open card list.
            return card == null ? answer(error("MP030001", "银行卡不存在")) : StubServer.Response.page("已解除绑定", "<script>"
                    + PayRoutes.PAGE_BRIDGE + "call('ttcjpay.closeCallback', {service: 'unbind', data: '{\"showToast\":0}'});</script>");
        });
        // The agreements the card pages link to (the wallet's 用户服务协议, a bank's 快捷支付协议): a plain page each.
        server.route("GET", "/cjpay/protocol/", req -> {
            String code = req.path.substring("/cjpay/protocol/".length());
            String name = "bind".equals(code) ? "用户服务协议" : null;
            for (String[] bin : BINS) {
                name = bin[1].equals(code) ? bin[2] + "快捷支付协议" : name;
            }
            return name == null ? null : StubServer.Response.page(name, "");
        });
        // The bank's one-step sign page: opening it is the card holder agreeing at the bank.
        server.route("GET", "/cjpay-bank/one_key_sign", req -> {
            String orderNo = String.valueOf(req.param("member_biz_order_no"));
            String[] bank = ONE_KEY_ORDERS.get(orderNo);
            if (bank == null) {
                return new StubServer.Response(404, "text/plain; charset=utf-8", "订单不存在");
            }
            if (!"SUCCESS".equals(ONE_KEY_STATUS.get(orderNo))) {
                String cardNo = bank[0].substring(0, 6) + String.format("%010d", NEXT.getAndIncrement());
                Card card = new Card("BC" + NEXT.getAndIncrement(), cardNo, bank, "");
                CARDS.put(card.bankCardId, card);
                ONE_KEY_STATUS.put(orderNo, "SUCCESS");
                ONE_KEY_STATUS.put(orderNo + "#card", card.bankCardId);
                // The card's password is then set against the sign order, as for a bind order.
                Order order = new Order(orderNo, "SMCH1");
                order.bankCardId = card.bankCardId;
                ORDERS.put(orderNo, order);
            }
            // Signed: the bank sends the holder back to the return URL the order named.
            String back = ONE_KEY_STATUS.getOrDefault(orderNo + "#return", "");
            return new StubServer.Response(200, "text/html; charset=utf-8", "<html><head>"
                    + (back.isEmpty() ? "" : "<meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"/>")
                    + "</head><body><p>签约成功</p></body></html>");
        });
    }

    private static JSONObject handle(String method, JSONObject biz) throws JSONException {
        switch (method) {
            case "bytepay.cashdesk.card_add":
                return cardAdd(biz);
            case "bytepay.member_product.create_biz_order":
                return createBizOrder(biz);
            case "bytepay.member_product.get_bank_list":
                return bankList();
            case "bytepay.member_product.get_card_bin":
                return cardBin(biz);
            case "bytepay.member_product.send_sign_sms":
                return sendSignSms(biz);
            case "bytepay.member_product.sign_card":
                return signCard(biz);
            case "bytepay.member_product.set_password":
                return setPassword(biz);
            case "bytepay.member_product.verify_password":
                return verifyPassword(biz);
            case "bytepay.member_product.verify_identity_info": {
                // Name and identity number that pass give the account its real name.
                JSONObject verified = verifyIdentity(biz.optJSONObject("enc_params"));
                if (OK.equals(verified.optString("code"))) {
                    realName = plain(biz.getJSONObject("enc_params").optString("name"));
                }
                return verified;
            }
            case "bytepay.member_product.query_protocol_list":
                return ok().put("protocol_group_names", new JSONObject().put("bind", "《用户服务协议》"))
                        .put("protocol_list", new JSONArray().put(new JSONObject().put("group", "bind")
                                .put("name", "用户服务协议").put("template_url", System.getProperty(StubServer.URL_PROPERTY, "") + "/cjpay/protocol/bind")))
                        .put("guide_message", "阅读并同意");
            case "bytepay.member_product.query_card_list":
                return cardList();
            case "bytepay.member_product.query_bank_activity":
                // No bank runs an offer here.
                return ok().put("promotion_title_info", new JSONObject().put("main_title", "").put("sub_title", ""))
                        .put("bank_activity_info", new JSONObject().put("bank_activity_list", new JSONArray()));
            case "bytepay.member_product.create_one_key_sign_order":
                return createOneKeySignOrder(biz);
            case "bytepay.member_product.query_one_key_sign":
                return queryOneKeySign(biz);
            case "bytepay.cashdesk.pre_trade":
                return preTrade();
            case "bytepay.cashdesk.card_sign":
                return cardSign(biz);
            default:
                return null;
        }
    }

    private static JSONObject cardAdd(JSONObject biz) throws JSONException {
        Order order = newOrder(biz.optString("smch_id", "SMCH1"));
        CJPayRoutes.Trade trade = CJPayCounterRoutes.tradeOfProcess(biz.optJSONObject("process_info"));
        order.tradeNo = trade == null ? "" : trade.tradeNo;
        JSONObject urlParams = accountFacts(new JSONObject()).put("sign_order_no", order.signOrderNo).put("smch_id", order.smchId)
                .put("pay_uid", order.payUid);
        return ok().put("url_params", urlParams)
                .put("busi_authorize_info", new JSONObject().put("is_need_authorize", false).put("is_authed", !realName.isEmpty()))
                .put("user_info", new JSONObject().put("uid", "PU1").put("need_auth_guide", realName.isEmpty()))
                .put("pass_params", new JSONObject().put("is_need_union_pass", false));
    }

    private static JSONObject createBizOrder(JSONObject biz) throws JSONException {
        Order order = newOrder(biz.optString("smch_id", "SMCH1"));
        order.payUid = ""; // this order hands the pages no pay uid
        return ok().put("member_biz_order_no", order.signOrderNo)
                .put("sign_card_map", accountFacts(new JSONObject()).put("smch_id", order.smchId))
                .put("busi_authorize_info", new JSONObject().put("is_need_authorize", false).put("is_authed", !realName.isEmpty()));
    }

    private static JSONObject accountFacts(JSONObject json) throws JSONException {
        return json.put("is_authed", realName.isEmpty() ? "0" : "1").put("is_set_pwd", password == null ? "0" : "1")
                .put("id_name_mask", nameMask())
                .put("id_type", "ID_CARD").put("allow_trans_card_type", "ALL").put("skip_pwd", "0");
    }

    /** The wallet holder's name as pages show it: a star for all but its last character; empty before the real name is given. */
    static String nameMask() {
        return realName.isEmpty() ? "" : maskName(realName);
    }

    /** The face check's holder as pages show it: the name given at a bind once there is one, else the wallet user's own. */
    static String holderMask() {
        return maskName(realName.isEmpty() ? CJPayCounterRoutes.USER_NAME : realName);
    }

    /** A name as pages show it: a star for all but its last character. */
    static String maskName(String name) {
        return "*" + name.substring(name.length() - 1);
    }

    private static JSONObject bankList() throws JSONException {
        JSONArray banks = new JSONArray();
        for (String[] bin : BINS) {
            banks.put(bankJson(bin));
        }
        JSONObject copy = new JSONObject().put("title", "添加银行卡").put("sub_title", "一键绑卡，无需输入卡号");
        return ok().put("one_key_banks", banks).put("one_key_banks_lenth", banks.length())
                .put("one_key_copywriting_info", copy)
                .put("card_bind_copywriting_info", new JSONObject().put("title", "输入卡号添加").put("display_desc", "支持主流银行"));
    }

    private static JSONObject bankJson(String[] bin) throws JSONException {
        return new JSONObject().put("bank_code", bin[1]).put("bank_name", bin[2]).put("card_type", bin[3])
                .put("icon_url", "/cjpay/image/bank/" + bin[1] + ".png");
    }

    private static JSONObject cardBin(JSONObject biz) throws JSONException {
        String cardNo = plain(biz.optString("card_no"));
        boolean fuzzy = biz.optBoolean("is_fuzzy_match");
        if (!cardNo.matches("\\d{13,19}") || (!fuzzy && !luhn(cardNo))) {
            return error("MP020401", "卡号有误，请核对后重新输入");
        }
        String[] bin = binOf(cardNo);
        if (bin == null) {
            return error("MP020402", "暂不支持该银行卡");
        }
        JSONObject bankInfo = bankJson(bin).put("bankCardNum", cardNo);
        return ok().put("bank_info", bankInfo).put("guide_message", "阅读并同意")
                .put("protocol_group_names", new JSONObject().put("bind", "《" + bin[2] + "快捷支付协议》"))
                .put("protocol_list", new JSONArray().put(new JSONObject().put("group", "bind")
                        .put("name", bin[2] + "快捷支付协议").put("template_url", System.getProperty(StubServer.URL_PROPERTY, "") + "/cjpay/protocol/" + bin[1])));
    }

    private static JSONObject sendSignSms(JSONObject biz) throws JSONException {
        JSONObject enc = biz.optJSONObject("enc_params");
        if (enc == null) {
            return error("MP010001", "enc_params is required");
        }
        String mobile = plain(enc.optString("mobile"));
        if (!mobile.matches("1\\d{10}")) {
            return error("MP010003", "手机号码有误，请重新输入");
        }
        String cardNo = "";
        String bankCardId = biz.optString("bank_card_id");
        String signOrderNo = biz.optString("sign_order_no");
        if (!bankCardId.isEmpty()) {
            // Signing a bound card again (supplementary sign): the card must be there.
            Card card = CARDS.get(bankCardId);
            if (card == null) {
                return error("MP030001", "银行卡不存在");
            }
            cardNo = card.cardNo;
        } else {
            if (!ORDERS.containsKey(signOrderNo)) {
                return error("MP010002", "绑卡订单不存在");
            }
            cardNo = plain(enc.optString("card_no"));
            if (!cardNo.matches("\\d{13,19}") || !luhn(cardNo) || binOf(cardNo) == null) {
                return error("MP020401", "卡号有误，请核对后重新输入");
            }
        }
        String name = plain(enc.optString("name"));
        if (!name.isEmpty()) {
            JSONObject identity = verifyIdentity(enc);
            if (!OK.equals(identity.optString("code"))) {
                return identity;
            }
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String token = "ST" + NEXT.getAndIncrement();
        SMS.put(token, new Sms(code, mobile, cardNo, signOrderNo, bankCardId, name));
        LAST_CODE.put(mobile, code);
        return ok().put("sms_token", token);
    }

    private static JSONObject verifyIdentity(JSONObject enc) throws JSONException {
        if (enc == null) {
            return error("MP010001", "enc_params is required");
        }
        String name = plain(enc.optString("name"));
        String type = enc.optString("identity_type", "ID_CARD");
        String code = plain(enc.optString("identity_code")).replace(" ", "");
        if (name.trim().isEmpty()) {
            return error("MP010004", "请输入姓名");
        }
        if (("ID_CARD".equals(type) || type.isEmpty()) && !idCardValid(code)) {
            return error("MP010005", "证件号码有误，请重新输入");
        }
        if (code.isEmpty()) {
            return error("MP010005", "证件号码有误，请重新输入");
        }
        return ok();
    }

    private static JSONObject signCard(JSONObject biz) throws JSONException {
        Sms sms = SMS.get(biz.optString("sms_token"));
        JSONObject enc = biz.optJSONObject("enc_params");
        String typed = enc == null ? "" : plain(enc.optString("sms"));
        if (sms == null || sms.used) {
            return error("MP010007", "验证码已失效，请重新获取");
        }
        if (!sms.code.equals(typed)) {
            return error("MP010008", "验证码错误，请重新输入");
        }
        sms.used = true;
        Order order = ORDERS.get(sms.signOrderNo);
        Card card;
        if (!sms.bankCardId.isEmpty()) {
            card = CARDS.get(sms.bankCardId);
            if (card == null) {
                return error("MP030001", "银行卡不存在");
            }
            card.mobile = sms.mobile;
        } else {
            card = null;
            for (Card bound : CARDS.values()) {
                if (bound.cardNo.equals(sms.cardNo)) {
                    card = bound;
                }
            }
            if (card == null) {
                card = new Card("BC" + NEXT.getAndIncrement(), sms.cardNo, binOf(sms.cardNo), sms.mobile);
                CARDS.put(card.bankCardId, card);
            }
            if (order != null) {
                order.bankCardId = card.bankCardId;
            }
            if (!sms.name.isEmpty()) {
                realName = sms.name;
            }
        }
        JSONObject signed = ok().put("sign_no", "SN" + card.bankCardId).put("pwd_token", password == null ? "PT" + NEXT.getAndIncrement() : "")
                .put("card_info", cardJson(card));
        // A bind order started for a trade answers what pays that trade with the signed card.
        return order == null || order.tradeNo.isEmpty() ? signed : signed.put("pay_params", new JSONObject()
                .put("trade_no", order.tradeNo).put("sign_order_no", order.signOrderNo).put("bank_card_id", card.bankCardId));
    }

    /** Whether a confirm's pay params name a bind order started for this trade and the card signed on it. */
    static boolean paysWithNewCard(JSONObject payParams, String tradeNo) {
        Order order = ORDERS.get(payParams.optString("sign_order_no"));
        return order != null && order.tradeNo.equals(tradeNo) && !order.bankCardId.isEmpty()
                && order.bankCardId.equals(payParams.optString("bank_card_id"));
    }

    private static JSONObject setPassword(JSONObject biz) throws JSONException {
        Order order = ORDERS.get(biz.optString("sign_order_no"));
        if (order == null || order.bankCardId.isEmpty()) {
            return error("MP010002", "该订单未绑定银行卡");
        }
        // The page sends the password as md5(md5(pwd)) and, to confirm, md5(md5(md5(pwd)) + pay uid);
        // after a one-step sign, or on an order that handed them none, the pages know no pay uid and send no confirm.
        String pwd = digest(biz.optString("password"));
        String confirm = digest(biz.optString("password_confirm"));
        boolean oneKey = (ONE_KEY_ORDERS.containsKey(order.signOrderNo) || order.payUid.isEmpty())
                && biz.optString("password_confirm").isEmpty();
        if (pwd.isEmpty() || !(oneKey || confirm.equals(CJPayCounterRoutes.md5(pwd + order.payUid)))) {
            return error("MP040001", "两次输入的密码不一致");
        }
        password = pwd;
        passwordTries = 5;
        Card card = CARDS.get(order.bankCardId);
        return ok().put("token", "PT" + NEXT.getAndIncrement()).put("card_info", card == null ? new JSONObject() : cardJson(card));
    }

    private static JSONObject verifyPassword(JSONObject biz) throws JSONException {
        if (password == null) {
            return error("MP040002", "尚未设置支付密码");
        }
        if (passwordTries <= 0) {
            return error("MP040004", "密码已锁定").put("remain_retry_count", 0);
        }
        if (!password.equals(digest(biz.optString("password")))) {
            passwordTries--;
            return error("MP020403", "密码错误").put("remain_retry_count", passwordTries);
        }
        passwordTries = 5;
        return ok();
    }

    /** The wallet's password as the password pages send it (its MD5's MD5): the one a bind set, else the wallet user's own. */
    static String walletPassword() {
        return password != null ? password : CJPayCounterRoutes.md5(CJPayCounterRoutes.md5(CJPayCounterRoutes.USER_PASSWORD));
    }

    private static JSONObject cardList() throws JSONException {
        JSONArray cards = new JSONArray();
        for (Card card : CARDS.values()) {
            cards.put(cardJson(card));
        }
        JSONObject member = new JSONObject().put("card_list", cards).put("is_authed", !realName.isEmpty())
                .put("is_set_pwd", password != null).put("mobile_mask", "").put("smch_id", "SMCH1");
        return ok().put("member", member).put("need_show_unbind", true).put("need_auth_guide", realName.isEmpty());
    }

    private static JSONObject createOneKeySignOrder(JSONObject biz) throws JSONException {
        String bankCode = biz.optString("bank_code");
        String cardType = biz.optString("card_type", "DEBIT");
        String[] bank = null;
        for (String[] bin : BINS) {
            if (bin[1].equals(bankCode) && (bin[3].equals(cardType) || "ALL".equals(cardType)) && bank == null) {
                bank = bin;
            }
        }
        if (bank == null) {
            return error("MP020402", "暂不支持该银行卡");
        }
        String orderNo = "OK" + NEXT.getAndIncrement();
        ONE_KEY_ORDERS.put(orderNo, bank);
        ONE_KEY_STATUS.put(orderNo, "PROCESSING");
        ONE_KEY_STATUS.put(orderNo + "#return", biz.optString("return_url"));
        String base = System.getProperty(StubServer.URL_PROPERTY, "");
        return ok().put("member_biz_order_no", orderNo).put("sign", "S" + orderNo)
                .put("bank_url", base + "/cjpay-bank/one_key_sign?member_biz_order_no=" + orderNo).put("post_data", "{}");
    }

    private static JSONObject queryOneKeySign(JSONObject biz) throws JSONException {
        String orderNo = biz.optString("member_biz_order_no");
        String status = ONE_KEY_STATUS.get(orderNo);
        if (status == null) {
            return error("MP010002", "no such order");
        }
        JSONObject json = ok().put("order_status", status);
        if ("SUCCESS".equals(status)) {
            String cardId = ONE_KEY_STATUS.get(orderNo + "#card");
            json.put("sign_no", "SN" + cardId).put("bank_card_id", cardId).put("token", "PT" + NEXT.getAndIncrement());
        }
        return json;
    }

    private static JSONObject preTrade() throws JSONException {
        JSONArray cards = payCards(new JSONArray());
        JSONObject quickPay = new JSONObject().put("cards", cards).put("status", "1").put("enable_bind_card", "1")
                .put("enable_bind_card_msg", "添加银行卡");
        return new JSONObject().put("code", "CD000000").put("msg", "success")
                .put("paytype_info", new JSONObject().put("quick_pay", quickPay).put("default_pay_channel", "quickpay")
                        .put("pay_channels", new JSONArray().put("quickpay")).put("show_channel_num", 1));
    }

    /** The bound cards added to cards, as a payment offers them (the pre-trade list; the counter, beside its own card). */
    static JSONArray payCards(JSONArray cards) throws JSONException {
        for (Card card : CARDS.values()) {
            cards.put(cardJson(card).put("card_no", card.bankCardId).put("front_bank_code_name", card.bank[2])
                    .put("status", "1").put("msg", "").put("need_pwd", "1")
                    .put("card_type_name", "DEBIT".equals(card.bank[3]) ? "储蓄卡" : "信用卡"));
        }
        return cards;
    }

    /** A bound card to sign again (supplementary sign): a new sign order for it, the user and the card. */
    private static JSONObject cardSign(JSONObject biz) throws JSONException {
        Card card = CARDS.get(biz.optString("bank_card_id"));
        if (card == null) {
            return new JSONObject().put("code", "CD005002").put("msg", "银行卡不存在");
        }
        Order order = newOrder("SMCH1");
        order.bankCardId = card.bankCardId;
        return new JSONObject().put("code", "CD000000").put("msg", "success")
                .put("sign_info", accountFacts(new JSONObject()).put("sign_order_no", order.signOrderNo).put("smch_id", order.smchId)
                        .put("pay_uid", order.payUid).put("mobile_mask", cardJson(card).getString("mobile_mask")))
                .put("user_info", new JSONObject().put("pay_uid", order.payUid)).put("card", cardJson(card));
    }

    private static JSONObject cardJson(Card card) throws JSONException {
        return new JSONObject().put("bank_card_id", card.bankCardId).put("bank_code", card.bank[1]).put("bank_name", card.bank[2])
                .put("card_type", card.bank[3]).put("card_no_mask", mask(card.cardNo))
                .put("mobile_mask", card.mobile == null || card.mobile.length() < 11 ? "" : card.mobile.substring(0, 3) + "****" + card.mobile.substring(7))
                .put("icon_url", "/cjpay/image/bank/" + card.bank[1] + ".png");
    }

    private static Order newOrder(String smchId) {
        Order order = new Order("SO" + NEXT.getAndIncrement(), smchId.isEmpty() ? "SMCH1" : smchId);
        ORDERS.put(order.signOrderNo, order);
        return order;
    }

    private static String[] binOf(String cardNo) {
        for (String[] bin : BINS) {
            if (cardNo.startsWith(bin[0])) {
                return bin;
            }
        }
        return null;
    }

    /** The card number's check digit (Luhn). */
    static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /** An 18-character resident identity number: 17 digits and its check character. */
    static boolean idCardValid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
    }

    /** A field as typed: plain digits or text, or the SDK's Tfcc encryption of it (CJPayEncryptUtil.getEncryptDataSM). */
    private static String plain(String value) {
        if (value == null) {
            return "";
        }
        String v = value.replace(" ", "");
        if (v.matches("\\d+")) {
            return v;
        }
        String decoded = CJPayIntegratedRoutes.openTfcc(v);
        if (decoded != null && !decoded.isEmpty() && decoded.chars().noneMatch(c -> c < 0x20 || c == 0xFFFD)) {
            return decoded;
        }
        // not encrypted: taken as typed
        return value;
    }

    /**
     * A password field as the password pages make it: an MD5 hex digest in Base64, put through the
     * secure keyboard's Tfcc layer with the SDK's key (getTfccKey answers "") and sent URL-safe
     * without padding. The layer is undone with the same key (CJPayIntegratedRoutes.openTfcc); anything
     * that is not such a digest answers "" (refused).
     */
    private static String digest(String field) {
        String hex = field == null ? null : CJPayIntegratedRoutes.openTfcc(field);
        return hex != null && hex.matches("[0-9a-f]{32}") ? hex : "";
    }

    private static String mask(String cardNo) {
        return cardNo.length() < 4 ? cardNo : "**** " + cardNo.substring(cardNo.length() - 4);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", OK).put("msg", "success");
    }
}
