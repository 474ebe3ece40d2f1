package cn.com.chinatelecom.account.api.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's kept values (log level, report records not yet uploaded), in its own preferences.
 */
public final class StorageUtil {
    private static final String PREFS = "ct_account_api_sdk";
    private static final String KEY_REPORT_RECORDS = "key_report_records";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void saveReportRecords(Context context, String records) {
        prefs(context).edit().putString(KEY_REPORT_RECORDS, records).apply();
    }

    public static String getReportRecords(Context context) {
        return prefs(context).getString(KEY_REPORT_RECORDS, "");
    }
}
