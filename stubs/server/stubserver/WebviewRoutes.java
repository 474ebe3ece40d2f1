// Stand-in server routes of the web views: web popups, update info, the customer-service unread
// count, the bridge methods a partner page may call (the safe domains' pages) and a plain file server
// for downloads. The popup, update and reply lists start empty: a
// test (the stand-in's operator) publishes them through the POST .../publish and reply routes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WebviewRoutes implements StubServer.Routes {
    private static final List<JsonObject> POPUPS = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> UNREAD = new ConcurrentHashMap<>();
    private static volatile JsonObject forceUpdate;
    private static final Map<String, JsonObject> PACKAGES = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.route("POST", "/usdk/popups/publish", this::publishPopup);
        server.route("POST", "/usdk/popups/get_list", this::popupList);
        server.route("POST", "/usdk/force_update/publish", this::publishForceUpdate);
        server.route("GET", "/usdk/force_update", this::forceUpdate);
        server.route("POST", "/usdk/pkg/publish", this::publishPackage);
        server.route("GET", "/usdk/pkg/query_update", this::packageUpdate);
        server.route("POST", "/customer_service/cp/reply", this::reply);
        server.route("GET", "/customer_service/cp/reddot/get", this::unreadCount);
        server.route("GET", "/download/", this::download);
        server.route("GET", "/client_auth/js_sdk/config/v1/", this::bridgeConfig);
    }

    private static String ok(Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("message", "success");
        if (data != null) {
            body.add("data", new Gson().toJsonTree(data));
        }
        return body.toString();
    }

    private static String error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body.toString();
    }

    private static long longParam(StubServer.Request req, String name, long def) {
        String v = req.param(name);
        return v == null || v.isEmpty() ? def : Long.parseLong(v);
    }

    /** Adds a popup: popups_id, popups_type, show_type, page_url, priority, start_time, expire_time (seconds). */
    private StubServer.Response publishPopup(StubServer.Request req) {
        if (req.param("popups_id") == null || req.param("page_url") == null) {
            return StubServer.Response.json(error(1, "popups_id and page_url are required"));
        }
        JsonObject item = new JsonObject();
        item.addProperty("popups_id", longParam(req, "popups_id", 0));
        item.addProperty("popups_type", longParam(req, "popups_type", 0));
        item.addProperty("show_type", longParam(req, "show_type", 0));
        item.addProperty("priority", longParam(req, "priority", 0));
        item.addProperty("page_url", req.param("page_url"));
        item.addProperty("start_time", longParam(req, "start_time", 0));
        item.addProperty("expire_time", longParam(req, "expire_time", Long.MAX_VALUE));
        POPUPS.add(item);
        return StubServer.Response.json(ok(null));
    }

    /** The popups running now, grouped by popups_type. */
    private StubServer.Response popupList(StubServer.Request req) {
        long now = System.currentTimeMillis() / 1000;
        Map<Long, JsonArray> byType = new TreeMap<>();
        for (JsonObject item : POPUPS) {
            if (item.get("start_time").getAsLong() > now || item.get("expire_time").getAsLong() < now) {
                continue;
            }
            byType.computeIfAbsent(item.get("popups_type").getAsLong(), t -> new JsonArray()).add(item);
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<Long, JsonArray> e : byType.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("popups_type", e.getKey());
            group.add("list", e.getValue());
            groups.add(group);
        }
        return StubServer.Response.json(ok(groups));
    }

    /** Publishes the newest SDK version: version, update_url, update_info. */
    private StubServer.Response publishForceUpdate(StubServer.Request req) {
        JsonObject update = new JsonObject();
        update.addProperty("dst_version", req.param("version"));
        update.addProperty("update_url", req.param("update_url"));
        update.addProperty("update_info", req.param("update_info"));
        forceUpdate = update;
        return StubServer.Response.json(ok(null));
    }

    /** The published version when it is newer than cur_version, else no data. */
    private StubServer.Response forceUpdate(StubServer.Request req) {
        String current = req.param("cur_version");
        if (current == null || current.isEmpty()) {
            return StubServer.Response.json(error(1, "cur_version is required"));
        }
        JsonObject update = forceUpdate;
        if (update == null || compareVersions(update.get("dst_version").getAsString(), current) <= 0) {
            return StubServer.Response.json(ok(null));
        }
        return StubServer.Response.json(ok(update));
    }

    /** Publishes a package build: pkg_name, version_code, download_url. */
    private StubServer.Response publishPackage(StubServer.Request req) {
        JsonObject pkg = new JsonObject();
        pkg.addProperty("version_code", longParam(req, "version_code", 0));
        pkg.addProperty("download_url", req.param("download_url"));
        PACKAGES.put(String.valueOf(req.param("pkg_name")), pkg);
        return StubServer.Response.json(ok(null));
    }

    /** The package's download URL when a build newer than cur_version_code is published. */
    private StubServer.Response packageUpdate(StubServer.Request req) {
        JsonObject pkg = PACKAGES.get(String.valueOf(req.param("pkg_name")));
        if (pkg == null || pkg.get("version_code").getAsLong() <= longParam(req, "cur_version_code", 0)) {
            return StubServer.Response.json(ok(null));
        }
        JsonObject data = new JsonObject();
        data.add("download_url", pkg.get("download_url"));
        return StubServer.Response.json(ok(data));
    }

    /** A customer-service agent replies to the user open_id: one more unread message. */
    private StubServer.Response reply(StubServer.Request req) {
        String openId = req.param("open_id");
        if (openId == null || openId.isEmpty()) {
            return StubServer.Response.json(error(1, "open_id is required"));
        }
        UNREAD.merge(openId, 1, Integer::sum);
        return StubServer.Response.json(ok(null));
    }

    private StubServer.Response unreadCount(StubServer.Request req) {
        String openId = req.param("open_id");
        if (openId == null || openId.isEmpty() || req.param("aid") == null) {
            return StubServer.Response.json(error(1, "aid and open_id are required"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", UNREAD.getOrDefault(openId, 0));
        return StubServer.Response.json(ok(data));
    }

    /** A file of size bytes (default 1024), its content fixed by its path. */
    private StubServer.Response download(StubServer.Request req) {
        int size = (int) longParam(req, "size", 1024);
        StringBuilder sb = new StringBuilder(size);
        String seed = req.path;
        for (int i = 0; i < size; i++) {
            sb.append((char) ('a' + (seed.charAt(i % seed.length()) + i) % 26));
        }
        return new StubServer.Response(200, "application/octet-stream", sb.toString());
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * The method lists (call, info, event) of a partner's page: given to a client id on the safe
     * domains' hosts (site01.example to site17.example), refused elsewhere.
     */
    private StubServer.Response bridgeConfig(StubServer.Request req) {
        String domain = String.valueOf(req.param("partner_domain"));
        String clientId = req.param("client_id");
        if (clientId == null || clientId.isEmpty() || !domain.matches("site(0[1-9]|1[0-7])\\.example")) {
            return StubServer.Response.json(error(1, "unknown partner"));
        }
        JsonObject lists = new JsonObject();
        lists.add("call", new Gson().toJsonTree(new String[]{"app.login", "app.toast", "app.alert"}));
        lists.add("info", new Gson().toJsonTree(new String[]{"app.checkLoginSatus"}));
        lists.add("event", new Gson().toJsonTree(new String[]{"onPageVisible", "onPageInvisible"}));
        return StubServer.Response.json(ok(lists));
    }
}
