// Stand-in for the Alipay device-security SDK's settings store: the token's validity interval and
// each app key's token time, in the app's preferences (nothing here writes them: no interval, time 0).
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

public final class h {
    private static final String PREFS = "apsecurity_settings";

    /** The configured validity interval in ms, or -1 when none is set. */
    public static long a(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("validity", -1L);
    }

    /** When the app key's token was last stored, in ms (0: never). */
    public static long h(Context context, String appKey) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("token_time_" + appKey, 0L);
    }
}
