package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import org.json.JSONObject;

/**
 * Debug switches: debug mode is a debuggable app; the BOE and PPE test environments are opened by
 * a developer through the "gsdk_debug_env" preferences (keys boe_open, boe_header, ppe_open,
 * ppe_header), and stay closed otherwise.
 */
public final class DebugUtils {
    private static final String TAG = "DebugUtils";
    private static final String PREFS = "gsdk_debug_env";

    private DebugUtils() {
    }

    public static boolean isDebuggable(Context context) {
        return context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug(Context context) {
        return isDebuggable(context);
    }

    public static boolean isBoeOpen(Context context) {
        return isDebug(context) && prefs(context).getBoolean("boe_open", false);
    }

    public static boolean isPpeOpen(Context context) {
        return isDebug(context) && prefs(context).getBoolean("ppe_open", false);
    }

    public static String getBoeHeader(Context context) {
        return context == null ? "" : prefs(context).getString("boe_header", "");
    }

    public static String getPpeHeader(Context context) {
        return context == null ? "" : prefs(context).getString("ppe_header", "");
    }

    /** Logs the health (anti-addiction) data a debug build receives. */
    public static void healthDebug(JSONObject data) {
        Log.d(TAG, "health: " + data);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
