// Stand-in for the drawer's servers (floating's routes on the stub server): the drawer's tab list,
// the game's and the VIP gifts (collecting one takes one from its stock and answers its code; a
// visitor (device) account without a phone is asked to bind one first, code 5005; in game type 1,
// one whose request carries no stand-alone phone login's token, mobile_access_token), the
// user's collected gifts, the player's VIP level (its rule page with the levels' experience and its
// privilege page, on a bridge domain, with a bridge link per privilege), VIP coupons (collecting
// marks them collected), their detail, the user's collected coupons, search hints over the coupon and
// gift titles, and the red dots by type (collecting a gift or a coupon adds one to the "my gifts"
// (2) or "my coupons" (1) dot; a clear call sets that type's count to 0). Plain data kept here;
// collecting and clearing change it.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FloatingRoutes implements StubServer.Routes {
    static final int ERR_OUT_OF_STOCK = 5001;
    static final int ERR_BIND_PHONE = 5005;
    static final int ERR_NO_GIFT = -3002;
    static final int ERR_COUPON_COLLECTED = -5001;

    static final class Gift {
        final int id;
        final String title;
        final boolean vip;
        int quantity;
        String cdKey;

        Gift(int id, String title, int quantity, boolean vip) {
            this.id = id;
            this.title = title;
            this.quantity = quantity;
            this.vip = vip;
        }
    }

    static final class Coupon {
        final long id;
        final String title;
        boolean collected;

        Coupon(long id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    private static final Map<Integer, Gift> GIFTS = new LinkedHashMap<>();
    private static final Map<Long, Coupon> COUPONS = new LinkedHashMap<>();
    private static final Map<Integer, Integer> RED_DOTS = new LinkedHashMap<>();
    /** The experience each VIP level starts at, from V1. */
    private static final int[] LEVELS = {100, 300};

    /** Puts the drawer's data back as it starts: two game gifts, a VIP gift, two coupons, a red dot on type 16 (the privacy policy). */
    public static synchronized void reset() {
        GIFTS.clear();
        GIFTS.put(101, new Gift(101, "新手礼包", 5, false));
        GIFTS.put(102, new Gift(102, "周末礼包", 0, false));
        GIFTS.put(103, new Gift(103, "VIP月度礼包", 3, true));
        COUPONS.clear();
        COUPONS.put(201L, new Coupon(201L, "满50减10券"));
        COUPONS.put(202L, new Coupon(202L, "八折券"));
        RED_DOTS.clear();
        RED_DOTS.put(16, 1);
    }

    static {
        reset();
    }

    @Override
    public void register(StubServer server) {
        server.route("GET", "/usdk/main_interface/get_info", req -> {
            JSONArray tabs = new JSONArray()
                    .put(tab(0, "礼包", "游戏礼包"))
                    .put(tab(3, "更多", "设置与帮助"));
            JSONObject data = new JSONObject().put("tab_list", tabs).put("horizontal_list", new JSONArray());
            return StubServer.Response.json(envelope(0, "success", data));
        });
        server.route("POST", "/usdk/game/get_giftpkg", req -> {
            synchronized (FloatingRoutes.class) {
                JSONArray list = new JSONArray();
                for (Gift gift : GIFTS.values()) {
                    if (!gift.vip) {
                        list.put(giftJson(gift));
                    }
                }
                return StubServer.Response.json(envelope(0, "success", new JSONObject().put("title", "Gifts").put("list", list)));
            }
        });
        server.route("POST", "/usdk/game/get_my_giftpkg", req -> {
            synchronized (FloatingRoutes.class) {
                JSONArray list = new JSONArray();
                for (Gift gift : GIFTS.values()) {
                    if (gift.cdKey != null) {
                        list.put(giftJson(gift));
                    }
                }
                return StubServer.Response.json(envelope(0, "success", new JSONObject().put("title", "My gifts").put("list", list)));
            }
        });
        server.route("POST", "/usdk/game/get_gift", req -> {
            synchronized (FloatingRoutes.class) {
                Gift gift = GIFTS.get(intOf(req.param("gift_id")));
                if (gift == null) {
                    return StubServer.Response.json(envelope(ERR_NO_GIFT, "no such gift", null));
                }
                AccountRoutes.User player = AccountRoutes.userByToken(req.param("access_token"));
                AccountRoutes.User phone = AccountRoutes.userByToken(req.param("mobile_access_token"));
                // a visitor (device) account binds a phone first; in game type 1 the stand-alone phone login's token names it
                boolean bound = UnionCoreRoutes.gameTypeOne() ? phone != null && !phone.mobile.isEmpty() : player != null && !player.mobile.isEmpty();
                if (player != null && player.userType == 1 && !bound) {
                    return StubServer.Response.json(envelope(ERR_BIND_PHONE, "绑定手机号后即可领取礼包", null));
                }
                if (gift.cdKey == null) {
                    if (gift.quantity <= 0) {
                        return StubServer.Response.json(envelope(ERR_OUT_OF_STOCK, "out of stock", null));
                    }
                    gift.quantity--;
                    RED_DOTS.merge(2, 1, Integer::sum);
                    gift.cdKey = "GIFT-" + gift.id + "-" + Integer.toHexString((gift.title + gift.quantity).hashCode() & 0xffff).toUpperCase();
                }
                return StubServer.Response.json(envelope(0, "success", new JSONObject().put("gift_id", gift.id).put("cdkey", gift.cdKey)));
            }
        });
        server.route("GET", "/usdk/vip/gift", req -> {
            synchronized (FloatingRoutes.class) {
                String keyword = req.param("keyword");
                JSONArray list = new JSONArray();
                for (Gift gift : GIFTS.values()) {
                    if (gift.vip && (keyword == null || keyword.isEmpty() || gift.title.contains(keyword))) {
                        list.put(giftJson(gift));
                    }
                }
                return StubServer.Response.json(envelope(0, "success", new JSONObject().put("gift_list", list).put("page_total", 1)));
            }
        });
        server.route("GET", "/usdk/vip/detail", req -> StubServer.Response.json(envelope(0, "success", new JSONObject()
                .put("level", 1).put("experience", 150).put("current_lowest_experience", LEVELS[0]).put("next_level_experience", LEVELS[1])
                .put("next_level", true).put("icon", "").put("rule_url", "https://site01.example/vip/rule")
                .put("privilege_url", "https://site01.example/vip/privilege"))));
        // The detail's rule page (the experience each level starts at) and privilege page (a link per
        // privilege, the bridge's openVipPrivilege call: 1 the VIP gifts, 2 the platform's coupons, 3 the games').
        server.route("GET", "/vip/rule", req -> {
            StringBuilder rules = new StringBuilder();
            for (int i = 0; i < LEVELS.length; i++) {
                rules.append("<p>V").append(i + 1).append("：成长值达到").append(LEVELS[i]).append("</p>");
            }
            return StubServer.Response.page("升级规则", rules);
        });
        server.route("GET", "/vip/privilege", req -> {
            StringBuilder links = new StringBuilder();
            String[] names = {"会员礼包", "平台优惠券", "游戏优惠券"};
            for (int type = 1; type <= names.length; type++) {
                String msg = new JSONObject().put("func", "openVipPrivilege").put("__callback_id", "privilege" + type)
                        .put("params", new JSONObject().put("privilege_type", type).put("privilege_level", 1)).toString();
                links.append("<p><a href=\"jsbridge://call?msg=").append(URLEncoder.encode(msg, StandardCharsets.UTF_8))
                        .append("\">").append(names[type - 1]).append("</a></p>");
            }
            return StubServer.Response.page("会员特权", links);
        });
        server.route("GET", "/usdk/coupon/detail", req -> {
            synchronized (FloatingRoutes.class) {
                Coupon coupon = COUPONS.get(longOf(req.param("batch_id")));
                if (coupon == null) {
                    return StubServer.Response.json(envelope(ERR_NO_GIFT, "no such coupon", null));
                }
                return StubServer.Response.json(envelope(0, "success", couponJson(coupon).put("games", new JSONArray())
                        .put("detailed_instructions", "在游戏内充值时使用").put("send_type", intOf(req.param("send_type")))));
            }
        });
        server.route("GET", "/gsdk/usdk/coupon/list", req -> {
            synchronized (FloatingRoutes.class) {
                JSONArray mine = new JSONArray();
                for (Coupon coupon : COUPONS.values()) {
                    if (coupon.collected && "0".equals(req.param("status"))) {
                        mine.put(new JSONObject().put("coupon_id", coupon.id).put("coupon_type", 2).put("threshold_amount", 5000)
                                .put("reduce_amount", 1000).put("valid_start_time", 0).put("valid_end_time", 0).put("status", 0)
                                .put("use_type", 0).put("coupon_name", coupon.title).put("batch_id", coupon.id).put("activity_id", 1)
                                .put("send_type", 3));
                    }
                }
                return StubServer.Response.json(envelope(0, "success", new JSONObject().put("user_coupons", mine)));
            }
        });
        server.route("GET", "/usdk/vip/coupon", req -> {
            synchronized (FloatingRoutes.class) {
                String keyword = req.param("keyword");
                JSONArray list = new JSONArray();
                for (Coupon coupon : COUPONS.values()) {
                    if (keyword == null || keyword.isEmpty() || coupon.title.contains(keyword)) {
                        list.put(couponJson(coupon));
                    }
                }
                return StubServer.Response.json(envelope(0, "success", new JSONObject().put("coupon_list", list).put("page_total", 1)));
            }
        });
        server.route("POST", "/usdk/vip/receive", req -> {
            synchronized (FloatingRoutes.class) {
                Coupon coupon = COUPONS.get(longOf(req.param("pid")));
                if (coupon == null) {
                    return StubServer.Response.json(envelope(ERR_NO_GIFT, "no such coupon", null));
                }
                if (coupon.collected) {
                    return StubServer.Response.json(envelope(ERR_COUPON_COLLECTED, "already collected", null));
                }
                coupon.collected = true;
                RED_DOTS.merge(1, 1, Integer::sum);
                return StubServer.Response.json(envelope(0, "success", null));
            }
        });
        server.route("GET", "/usdk/vip/searchhint", req -> {
            synchronized (FloatingRoutes.class) {
                String keyword = req.param("keyword") == null ? "" : req.param("keyword").toLowerCase();
                JSONArray hints = new JSONArray();
                for (Coupon coupon : COUPONS.values()) {
                    if (coupon.title.toLowerCase().contains(keyword)) {
                        hints.put(new JSONObject().put("name", coupon.title).put("appid", 0));
                    }
                }
                for (Gift gift : GIFTS.values()) {
                    if (gift.title.toLowerCase().contains(keyword)) {
                        hints.put(new JSONObject().put("name", gift.title).put("appid", 0));
                    }
                }
                return StubServer.Response.json(new JSONObject().put("code", 0).put("message", "success").put("data", hints).toString());
            }
        });
        server.route("POST", "/usdk/main_interface/get_redpot_v3", req -> {
            synchronized (FloatingRoutes.class) {
                JSONArray items = new JSONArray();
                for (Map.Entry<Integer, Integer> dot : RED_DOTS.entrySet()) {
                    items.put(new JSONObject().put("type", dot.getKey()).put("count", dot.getValue()).put("ts", System.currentTimeMillis() / 1000));
                }
                return StubServer.Response.json(new JSONObject().put("code", 0).put("message", "success").put("data", items).toString());
            }
        });
        server.route("POST", "/usdk/main_interface/clear_redpot", req -> {
            synchronized (FloatingRoutes.class) {
                int type = new JSONObject(req.body == null || req.body.isEmpty() ? "{}" : req.body).optInt("type", -1);
                if (RED_DOTS.containsKey(type)) {
                    RED_DOTS.put(type, 0);
                }
                return StubServer.Response.json(envelope(0, "success", null));
            }
        });
    }

    private static JSONObject tab(int targetType, String title, String desc) throws JSONException {
        return new JSONObject().put("target_type", targetType).put("title", title).put("desc", desc).put("content", "");
    }

    private static JSONObject giftJson(Gift gift) throws JSONException {
        return new JSONObject().put("gift_id", gift.id).put("app_id", 0).put("weights", 0).put("title", gift.title)
                .put("content", gift.title + "，新玩家专享").put("usage_method", "在游戏内输入兑换码领取")
                .put("usage_scope", "All servers").put("icon", "").put("gift_type", 0).put("begin_time", 0)
                .put("expire_time", 0).put("status", gift.cdKey != null ? 1 : 0).put("quantity", gift.quantity)
                .put("get_gift_time", 0).put("online_time", 0).put("props", new JSONArray())
                .put("cdkey", gift.cdKey == null ? "" : gift.cdKey);
    }

    private static JSONObject couponJson(Coupon coupon) throws JSONException {
        return new JSONObject().put("id", coupon.id).put("activity_id", 1).put("title", coupon.title)
                .put("description", coupon.title).put("status", coupon.collected ? 2 : 0).put("validity_period_type", 0)
                .put("valid_begin_time", 0).put("valid_end_time", 0).put("valid_period", 7).put("discount_type", 2)
                .put("threshold", 5000).put("break_denomination", 1000).put("ratio_denomination", 0).put("total", 100)
                .put("has_only_one_app_id", 0).put("app_id", 0).put("game_name", "The game");
    }

    private static String envelope(int code, String message, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static long longOf(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }
}
