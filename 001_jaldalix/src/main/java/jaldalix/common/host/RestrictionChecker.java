package jaldalix.common.host;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether the heavy features (screen capture, video editing) are restricted on this device: they
 * are on a low-RAM device. The reason is told to the callback.
 */
public final class RestrictionChecker {
    private RestrictionChecker() {
    }

    public static boolean isRestricted(Context context, MessageCallback callback) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.isLowRamDevice()) {
            if (callback != null) {
                callback.onMessage("low-RAM device: screen capture and video edit are off");
            }
            return true;
        }
        return false;
    }
}
