package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Small values kept across runs in the app's shared preferences. A list read or written with
 * withOwner true is kept apart for each user: the key is prefixed with ownerTag, the current
 * user's id.
 */
public final class CachedDataUtils {
    private static final String PREFS_NAME = "sdk_cached_data";

    /** The current user's id; set at login. */
    public static String ownerTag = "";

    private CachedDataUtils() {
    }

    private static SharedPreferences prefs() {
        Context context = ServiceManager.getService(ICoreDataService.class).getAppContext();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Null when nothing is kept under key. */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static List<String> getList(String key) {
        return getList(key, false);
    }

    /** Null when nothing is kept under key, or what is kept is not a list. */
    public static List<String> getList(String key, boolean withOwner) {
        String json = prefs().getString(listKey(key, withOwner), null);
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setList(String key, List<String> list) {
        setList(key, list, false);
    }

    /** A null list removes the key. */
    public static void setList(String key, List<String> list, boolean withOwner) {
        SharedPreferences.Editor editor = prefs().edit();
        if (list == null) {
            editor.remove(listKey(key, withOwner));
        } else {
            editor.putString(listKey(key, withOwner), new JSONArray(list).toString());
        }
        editor.apply();
    }

    private static String listKey(String key, boolean withOwner) {
        return withOwner ? ownerTag + "_" + key : key;
    }
}
