// Stand-in for the SDK's settings, cloud-config and event-report servers (union-core's routes on the
// stub server). Each answer is built from the request: settings need the caller and app ids, the
// cloud config needs the sdk_open_id query, and every reported event is kept so it can be read back.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public final class UnionCoreRoutes implements StubServer.Routes {
    /** One event that reached an event endpoint: the path it was sent to, its query and its raw body. */
    public static final class ReportedEvent {
        public final String path;
        public final Map<String, String> query;
        public final String body;

        ReportedEvent(String path, Map<String, String> query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static final List<ReportedEvent> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();
    private static final Map<String, String> CLOUD_VALUES = new ConcurrentHashMap<>();

    /** Adds one entry (name, JSON value) to the SDK settings this server hands out, as its console would; null removes it. */
    public static void putSetting(String name, String json) {
        if (json == null) {
            SETTINGS.remove(name);
        } else {
            SETTINGS.put(name, json);
        }
    }

    /** Sets one value (name, JSON value) of the cloud config this server hands out, as its console would (e.g. "game_type", "1"); null puts back the default. */
    public static void putCloudConfig(String name, String json) {
        if (json == null) {
            CLOUD_VALUES.remove(name);
        } else {
            CLOUD_VALUES.put(name, json);
        }
    }

    /** Whether the console serves game type 1 (a stand-alone game): its phone logins are kept beside the game's account, and its pay asks for one. */
    static boolean gameTypeOne() {
        return "1".equals(CLOUD_VALUES.get("game_type"));
    }

    /** The events received so far, oldest first. */
    public static List<ReportedEvent> reportedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** The cloud config this app is given: the ad network's app id and its ad slots by ad type and business id; game type 0 unless a console value says otherwise; the customer service contact a forbidden account is shown; the user agreement and privacy policy pages (on a web-view safe domain). */
    static final String CLOUD_CONFIG = "{"
            + "\"logo_url\":\"\","
            + "\"protocol_check\":true,"
            + "\"protocol_url\":\"https://site01.example/union/user_agreement.html\","
            + "\"policy_url\":\"https://site01.example/union/privacy_policy.html\","
            + "\"login_list\":[1,2,3,4],"
            + "\"identity_type\":1,"
            + "\"anti_addiction\":30,"
            + "\"game_type\":0,"
            + "\"show_fast\":true,"
            + "\"business_label\":\"\","
            + "\"pangolin_info\":\"{\\\"app_id\\\":5001121}\","
            + "\"ad_config\":\"{\\\"slots\\\":{\\\"2\\\":[{\\\"biz_id\\\":\\\"1\\\",\\\"slot_id\\\":\\\"945000002\\\"}],\\\"3\\\":[{\\\"biz_id\\\":\\\"1\\\",\\\"slot_id\\\":\\\"887000003\\\"}],\\\"5\\\":[{\\\"biz_id\\\":\\\"1\\\",\\\"slot_id\\\":\\\"945000005\\\"}],\\\"6\\\":[{\\\"biz_id\\\":\\\"1\\\",\\\"slot_id\\\":\\\"945000006\\\"}],\\\"9\\\":[{\\\"biz_id\\\":\\\"1\\\",\\\"slot_id\\\":\\\"945000009\\\"}]}}\","
            + "\"review_channel\":\"\","
            + "\"review_attribution\":\"\","
            + "\"contact_info\":\"{\\\"qq\\\":\\\"10000\\\",\\\"mobile\\\":\\\"400-000-0000\\\"}\""
            + "}";

    @Override
    public void register(StubServer server) {
        // Cloud config of the game, asked for by the player's sdk_open_id (empty before login).
        server.route("GET", "/gsdk/usdk/account/request_cloud", req -> {
            if (req.param("sdk_open_id") == null) {
                return StubServer.Response.json("{\"code\":-1001,\"message\":\"sdk_open_id is required\"}");
            }
            JSONObject config = new JSONObject(CLOUD_CONFIG);
            for (Map.Entry<String, String> entry : CLOUD_VALUES.entrySet()) {
                config.put(entry.getKey(), new JSONObject("{\"v\":" + entry.getValue() + "}").get("v"));
            }
            return StubServer.Response.json("{\"code\":0,\"message\":\"success\",\"data\":" + config + "}");
        });
        // The user agreement and privacy policy pages the login page opens (the cloud config's and the
        // built-in addresses, under /union/ and /union/live/) and the user center's permission list:
        // a plain page each.
        StubServer.Handler pages = req -> {
            String name = req.path.endsWith("/user_agreement.html") ? "用户协议"
                    : req.path.endsWith("/privacy_policy.html") ? "隐私政策"
                    : req.path.equals("/permission_list.html") ? "权限清单" : null;
            return name == null ? null : StubServer.Response.page(name, "");
        };
        server.route("GET", "/union/", pages);
        server.route("GET", "/permission_list.html", pages);
        // Remote settings of the SDK for one app.
        server.route("GET", "/service/settings/v3/", req -> {
            if ("cjpay_sdk".equals(req.param("caller_name"))) {
                return null; // the payment SDK's settings: CJPayRoutes answers them
            }
            if (isEmpty(req.param("caller_name")) || isEmpty(req.param("aid"))) {
                return StubServer.Response.json("{\"message\":\"error\",\"data\":null}");
            }
            return StubServer.Response.json("{\"message\":\"success\",\"data\":{\"settings\":{"
                    + "\"performance_config\":{\"godzilla_switch\":false,\"shrink_vm_switch\":false,\"thread_size\":512},"
                    + "\"privacy_config\":{\"is_necessary_permission\":false},"
                    // the game is a live-union game (union_mode 1): the sphere shows in that mode too
                    + "\"floating_sphere_config\":{\"enable_union_mode_list\":[0,1]}" + extraSettings() + "}}}");
        });
        // Event reports: kept as sent; an empty report is refused.
        StubServer.Handler events = req -> {
            if (isEmpty(req.body) && req.query.isEmpty()) {
                return new StubServer.Response(400, "application/json; charset=utf-8", "{\"message\":\"empty report\"}");
            }
            EVENTS.add(new ReportedEvent(req.path, req.query, req.body));
            return StubServer.Response.json("{\"message\":\"success\",\"code\":0}");
        };
        server.route("POST", "/service/2/app_log/", events);
        server.route("POST", "/monitor/collect/", events);
    }

    private static String extraSettings() {
        StringBuilder entries = new StringBuilder();
        for (Map.Entry<String, String> entry : SETTINGS.entrySet()) {
            entries.append(",\"").append(entry.getKey()).append("\":").append(entry.getValue());
        }
        return entries.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
