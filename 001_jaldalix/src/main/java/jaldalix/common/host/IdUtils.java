package jaldalix.common.host;

import android.text.TextUtils;

/**
 * Checks on device identifiers.
 */
public final class IdUtils {
    private IdUtils() {
    }

    /**
     * A usable udid: at least 13 characters, not all the same character (e.g. "0000000000000"),
     * and not a known placeholder.
     */
    public static boolean isValidUdid(String udid) {
        if (TextUtils.isEmpty(udid) || udid.length() < 13 || "unknown".equalsIgnoreCase(udid)) {
            return false;
        }
        char first = udid.charAt(0);
        for (int i = 1; i < udid.length(); i++) {
            if (udid.charAt(i) != first) {
                return true;
            }
        }
        return false;
    }

    /** Null and empty count as the same. */
    public static boolean isEqual(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return TextUtils.isEmpty(b);
        }
        return a.equals(b);
    }
}
