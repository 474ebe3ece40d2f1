package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

/**
 * The payment SDK's own key-value store (one shared preferences file).
 */
public class CJPaySharedPrefUtils {
    private static final String FILE = "cj_pay_shared_pref";

    private static SharedPreferences prefs() {
        Context context = CJPayHostInfo.applicationContext;
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getStr(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void singlePutStr(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
