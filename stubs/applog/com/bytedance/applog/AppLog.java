// Stand-in for the AppLog SDK (device registration and the event log). Registration is real: the
// ids (the app's identifier store, a new UUID for a first start, a maker's OAID when one answers)
// are posted to the register URI through the app's network client, and the server's device_id,
// install_id and ssid are kept and told to the observers. Events are kept in memory, handed to the
// session hooks and to the app's ListenerHub, and posted one by one to the first send URI.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.applog.network.INetworkClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jaldalix.common.host.AppLogger;
import jaldalix.common.host.AsusSupplementaryDid;
import jaldalix.common.host.IdentifierStore;
import jaldalix.common.host.InstallStartedRunnable;
import jaldalix.common.host.ListenerHub;
import jaldalix.common.host.MeizuOaidProvider;
import jaldalix.common.host.OaidProvider;
import jaldalix.common.host.PrefsIdentifierStore;
import jaldalix.common.host.UniqueIds;

public final class AppLog {
    /** The config AppLog was initialised with; null before init. */
    public static volatile InitConfig e;

    private static final String PREFS = "applog_stand_in";
    private static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private static final List<ISessionObserver> sessionHooks = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    private static final HashMap<String, Object> headerInfo = new HashMap<>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "applog-send");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile Context context;
    private static volatile String did;
    private static volatile String iid;
    private static volatile String ssid;
    private static volatile String userUniqueId;
    private static volatile long userId;
    private static volatile long sessionId;
    private static volatile String sessionKey;

    private AppLog() {
    }

    public static void addDataObserver(IDataObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public static void removeDataObserver(IDataObserver observer) {
        observers.remove(observer);
    }

    public static void addSessionHook(ISessionObserver hook) {
        if (hook != null) {
            sessionHooks.add(hook);
        }
    }

    public static synchronized void init(Context ctx, InitConfig config) {
        if (e != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        e = config;
        AppLogger.init(context, null);
        sessionId = System.currentTimeMillis();
        sessionKey = UUID.randomUUID().toString();
        for (ISessionObserver hook : sessionHooks) {
            hook.onSessionStart(sessionId, sessionKey);
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        did = prefs.getString("device_id", null);
        iid = prefs.getString("install_id", null);
        ssid = prefs.getString("ssid", null);
        if (!TextUtils.isEmpty(did)) {
            for (IDataObserver observer : observers) {
                observer.onIdLoaded(did, iid, ssid);
            }
        } else if (config.isAutoStart()) {
            Thread register = new Thread(AppLog::register, "applog-register");
            register.setDaemon(true);
            register.start();
        }
    }

    /** Posts the device's ids to the register URI and keeps what the server answers. */
    static void register() {
        InitConfig config = e;
        Context ctx = context;
        INetworkClient client = config.getNetworkClient();
        UriConfig uris = config.getUriConfig();
        if (client == null || uris == null || uris.registerUri == null) {
            AppLogger.log("register skipped: no network client or register uri");
            return;
        }
        try {
            IdentifierStore store = new PrefsIdentifierStore(ctx);
            String clientUdid = store.resolveClientUdid(null, UniqueIds.uuidSupplier.generate(null));
            String openUdid = store.resolveOpenUdid(null, UniqueIds.uuidSupplier.generate(null));
            JSONObject header = new JSONObject();
            synchronized (headerInfo) {
                for (Map.Entry<String, Object> entry : headerInfo.entrySet()) {
                    header.put(entry.getKey(), entry.getValue());
                }
            }
            header.put("aid", config.getAid());
            header.put("channel", config.getChannel());
            header.put("package", ctx.getPackageName());
            header.put("clientudid", clientUdid);
            header.put("openudid", openUdid);
            header.put("oaid", readOaid(ctx));
            if (config.isReportTicketEnabled() && config.getTicket() != null) {
                header.put("ticket", config.getTicket());
            }
            JSONObject body = new JSONObject().put("magic_tag", "ss_app_log").put("header", header);
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            String response = client.post(uris.registerUri, body.toString().getBytes(StandardCharsets.UTF_8), headers);
            JSONObject json = new JSONObject(response);
            String newDid = json.optString("device_id", null);
            if (TextUtils.isEmpty(newDid)) {
                AppLogger.log("register answered no device_id: " + response);
                return;
            }
            String oldDid = did;
            String oldIid = iid;
            String oldSsid = ssid;
            did = store.resolveDeviceId(newDid, null);
            iid = json.optString("install_id", null);
            ssid = json.optString("ssid", null);
            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("device_id", did).putString("install_id", iid).putString("ssid", ssid).apply();
            new InstallStartedRunnable(ctx).run();
            for (IDataObserver observer : observers) {
                observer.onIdLoaded(did, iid, ssid);
                observer.onRemoteIdGet(!TextUtils.equals(oldDid, did), oldDid, did, oldIid, iid, oldSsid, ssid);
            }
        } catch (Exception ex) {
            AppLogger.log("register failed", ex);
        }
    }

    private static String readOaid(Context ctx) {
        OaidProvider[] providers = {new MeizuOaidProvider(), new AsusSupplementaryDid()};
        for (OaidProvider provider : providers) {
            if (provider.isSupported(ctx)) {
                OaidProvider.OaidResult result = provider.getOaid(ctx);
                if (result != null && !TextUtils.isEmpty(result.oaid)) {
                    return result.oaid;
                }
            }
        }
        return "";
    }

    public static String getDid() {
        return did == null ? "" : did;
    }

    public static String getIid() {
        return iid == null ? "" : iid;
    }

    public static String getSsid() {
        return ssid == null ? "" : ssid;
    }

    public static long getUserID() {
        return userId;
    }

    public static void setUserID(long id) {
        userId = id;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        synchronized (headerInfo) {
            headerInfo.clear();
            if (header != null) {
                headerInfo.putAll(header);
            }
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        onEventV3(event, params, 0);
    }

    /** Records the event (a copy of params with the event name, user and session). */
    public static void onEventV3(String event, JSONObject params, int eventType) {
        JSONObject record = new JSONObject();
        try {
            if (params != null) {
                for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    record.put(key, params.opt(key));
                }
            }
            record.put("event", event);
            record.put("event_type", eventType);
            record.put("user_id", userId);
            record.put("session_id", sessionId);
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        events.add(record);
        String key = sessionKey;
        for (ISessionObserver hook : sessionHooks) {
            hook.onSessionBatchEvent(sessionId, key, record);
        }
        ListenerHub.getInstance().onEventWithData(sessionId, event, record);
        send(record);
    }

    /** Posts the event to the first send URI through the app's network client, off the caller's thread. */
    private static void send(JSONObject record) {
        InitConfig config = e;
        if (config == null || config.getNetworkClient() == null || config.getUriConfig() == null
                || config.getUriConfig().sendUris == null || config.getUriConfig().sendUris.length == 0) {
            return;
        }
        sender.execute(() -> {
            try {
                JSONObject header = new JSONObject().put("aid", config.getAid())
                        .put("device_id", getDid()).put("install_id", getIid());
                JSONObject body = new JSONObject().put("magic_tag", "ss_app_log").put("header", header)
                        .put("event_v3", new JSONArray().put(record));
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                config.getNetworkClient().post(config.getUriConfig().sendUris[0],
                        body.toString().getBytes(StandardCharsets.UTF_8), headers);
            } catch (Exception ex) {
                AppLogger.log("send failed: " + record.optString("event"), ex);
            }
        });
    }

    /** The events recorded so far, oldest first. */
    public static List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
