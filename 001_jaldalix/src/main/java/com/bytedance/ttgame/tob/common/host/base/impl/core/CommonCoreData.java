package com.bytedance.ttgame.tob.common.host.base.impl.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.packer.union.BuildInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import jaldalix.common.host.ApkChannelUtils;
import jaldalix.common.host.DebugInfoItem;
import jaldalix.common.host.FunctionManager;
import jaldalix.common.host.SettingsManager;

/**
 * The SDK's shared state (ICoreDataService): the app context and the game's config
 * (assets/config.json), the game activity and user, versions, the APK channel and attribution
 * (ApkChannelUtils), the privacy state, the remote settings, the debug panel's lines, and the
 * event log (through IAppLogService, with the external params added to every event).
 */
public class CommonCoreData implements ICoreDataService {
    private static final String TAG = "CommonCoreData";
    private static final String CONFIG_FILE = "config.json";
    private static final String PREFS = "gsdk_core_data";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    static final String UNION_PLUGIN = BuildInfo.PLUGIN_PKG_NAME;

    private static final CommonCoreData INSTANCE = new CommonCoreData();

    private volatile Context appContext;
    private volatile CommonConfig config;
    private volatile WeakReference<Activity> gameActivity = new WeakReference<>(null);
    private volatile String userId;
    private volatile String sessionValue;
    private volatile boolean needInitOnPrivacyAgreed;
    private final String traceId = UUID.randomUUID().toString();
    private final Map<String, Integer> pluginVersions = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> eventExternalParams = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ArrayList<DebugInfoItem> debugInfoItems = new ArrayList<>();

    protected CommonCoreData() {
    }

    public static CommonCoreData getInstance() {
        return INSTANCE;
    }

    /** Called by prepare: keeps the application context and notes whether privacy waits for init. */
    public void init(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.needInitOnPrivacyAgreed = !isPrivacyAgreed();
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    /** The game's config from assets/config.json, read once; an empty config when absent. */
    @Override
    public CommonConfig getConfig() {
        CommonConfig current = config;
        if (current == null) {
            synchronized (this) {
                if (config == null) {
                    config = readConfig(appContext);
                }
                current = config;
            }
        }
        return current;
    }

    private static CommonConfig readConfig(Context context) {
        if (context != null) {
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                CommonConfig parsed = new Gson().fromJson(out.toString(StandardCharsets.UTF_8.name()), CommonConfig.class);
                if (parsed != null) {
                    return parsed;
                }
            } catch (IOException | RuntimeException e) {
                ALogger.e(TAG, "read " + CONFIG_FILE + " failed", e);
            }
        }
        return new CommonConfig();
    }

    /** The union plug-in runs under the zeus plug-in framework. */
    public boolean isPluginSdk() {
        return true;
    }

    public boolean isPrivacyAgreed() {
        Context context = appContext;
        return context != null && prefs(context).getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        Context context = appContext;
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_PRIVACY_AGREED, agreed).apply();
        }
    }

    /** True when prepare ran before privacy was agreed, so init runs the deferred steps. */
    public boolean isNeedInitOnPrivacyAgreed() {
        return needInitOnPrivacyAgreed;
    }

    public void setNeedInitOnPrivacyAgreed(boolean need) {
        this.needInitOnPrivacyAgreed = need;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Activity getGameActivity() {
        return gameActivity.get();
    }

    public void setGameActivity(Activity activity) {
        this.gameActivity = new WeakReference<>(activity);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Pair<String, Integer> getHostVersion() {
        return new Pair<>(BuildInfo.VERSION_NAME, BuildInfo.VERSION_CODE);
    }

    /** The union plug-in's version as last reported by the plug-in start-up, else its build's. */
    @Override
    public Pair<String, Integer> getPluginVersion() {
        Integer code = pluginVersions.get(UNION_PLUGIN);
        if (code == null || code == BuildInfo.VERSION_CODE) {
            return new Pair<>(BuildInfo.VERSION_NAME, BuildInfo.VERSION_CODE);
        }
        return new Pair<>(String.valueOf(code), code);
    }

    public void setPluginVersion(Map<String, Integer> versions) {
        synchronized (pluginVersions) {
            pluginVersions.clear();
            if (versions != null) {
                pluginVersions.putAll(versions);
            }
        }
    }

    @Override
    public Map<String, Integer> getAllPluginVersion() {
        synchronized (pluginVersions) {
            return new LinkedHashMap<>(pluginVersions);
        }
    }

    @Override
    public String getPackageChannel() {
        return ApkChannelUtils.getChannel();
    }

    @Override
    public String getApkAttribution() {
        return ApkChannelUtils.getExtraInfo();
    }

    public String getOpenExtraInfo() {
        return ApkChannelUtils.getUnsecExtraInfo();
    }

    @Override
    public HashMap<String, Object> getAdAttribution() {
        return ApkChannelUtils.getAdAttribution();
    }

    @Override
    public String getTicketId() {
        ApkChannelUtils.getExtraInfo();
        return ApkChannelUtils.getTicketId();
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public String getSessionValue() {
        return sessionValue;
    }

    public void setSessionValue(String sessionValue) {
        this.sessionValue = sessionValue;
    }

    @Override
    public String getSettingsResponse() {
        return SettingsManager.settingsJson;
    }

    @Override
    public boolean getAwemeAuthSwitch() {
        return FunctionManager.getInstance().getAwemeAuthSwitch();
    }

    @Override
    public void addEventExternalParam(String key, String value) {
        if (key != null) {
            eventExternalParams.put(key, value);
        }
    }

    @Override
    public void addDebugInfo(String key, String value) {
        synchronized (debugInfoItems) {
            for (DebugInfoItem item : debugInfoItems) {
                if (item.name.equals(key)) {
                    item.value = value;
                    return;
                }
            }
            debugInfoItems.add(new DebugInfoItem(key, value));
        }
    }

    /** The debug panel's lines, in the order they were first added. */
    public ArrayList<DebugInfoItem> getDebugInfoItems() {
        synchronized (debugInfoItems) {
            return new ArrayList<>(debugInfoItems);
        }
    }

    @Override
    public void sendLog(String eventName, JSONObject params) {
        sendLog(true, eventName, params);
    }

    /**
     * Sends the event through the event log with the external params added (the event's own
     * params win). isDataReportServer marks events also meant for the data report server; here
     * both go to the same event log, flagged with "data_report".
     */
    @Override
    public void sendLog(boolean isDataReportServer, String eventName, JSONObject params) {
        JSONObject event = new JSONObject();
        try {
            synchronized (eventExternalParams) {
                for (Map.Entry<String, String> entry : eventExternalParams.entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
            }
            if (params != null) {
                for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, params.opt(key));
                }
            }
            event.put("data_report", isDataReportServer ? 1 : 0);
        } catch (JSONException e) {
            ALogger.w(TAG, "sendLog " + eventName, e);
        }
        IAppLogService appLog = ServiceManager.getService(IAppLogService.class);
        if (appLog != null) {
            appLog.onEventV3(eventName, event);
        }
    }
}
