package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's shared state: the app, the game's config and activity, versions, channel, ids and the
 * event log.
 */
public interface ICoreDataService extends IService {
    Context getAppContext();

    CommonConfig getConfig();

    Activity getGameActivity();

    String getUserId();

    void setUserId(String userId);

    /** (version name, version code) of the host SDK. */
    Pair<String, Integer> getHostVersion();

    /** (version name, version code) of the union plug-in. */
    Pair<String, Integer> getPluginVersion();

    /** Version code of each installed plug-in, by package. */
    Map<String, Integer> getAllPluginVersion();

    String getPackageChannel();

    String getApkAttribution();

    HashMap<String, Object> getAdAttribution();

    String getTicketId();

    String getTraceId();

    String getSessionValue();

    /** The raw body of the last settings response, or null. */
    String getSettingsResponse();

    boolean getAwemeAuthSwitch();

    /** Adds a parameter to every event sent from now on. */
    void addEventExternalParam(String key, String value);

    /** Adds a line to the debug info panel. */
    void addDebugInfo(String key, String value);

    void sendLog(String eventName, JSONObject params);

    void sendLog(boolean isDataReportServer, String eventName, JSONObject params);
}
