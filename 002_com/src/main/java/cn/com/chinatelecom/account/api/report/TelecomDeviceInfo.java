package cn.com.chinatelecom.account.api.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * A new id for each request, and the device as the reports name it (brand, model, Android id).
 */
public final class TelecomDeviceInfo {
    public static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getDeviceInfo(Context context) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Build.BRAND + "|" + Build.MODEL + "|" + (androidId == null ? "" : androidId);
    }
}
