package cn.com.chinatelecom.account.api.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * The device's network (WIFI, MOBILE, BOTH or NONE) and SIM operator as reports name them, the host
 * that replaces the default one (none is set), and where report records go.
 */
public final class DeviceUtil {
    private static final String REPORT_URL = "https://log.ctaccount.example/api/logReport";
    private static volatile String customHost;

    public static String getNetworkMode(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            if (caps == null) {
                return "NONE";
            }
            boolean wifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            boolean cellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            return wifi && cellular ? "BOTH" : wifi ? "WIFI" : cellular ? "MOBILE" : "NONE";
        } catch (RuntimeException e) {
            return "NONE";
        }
    }

    public static String getOperatorInfo(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephony == null ? null : telephony.getSimOperator();
            return operator == null ? "" : operator;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getCustomHost() {
        return customHost;
    }

    public static String getReportUrl() {
        return REPORT_URL;
    }
}
