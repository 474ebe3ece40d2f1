package jaldalix.common.host;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device-id preferences, opened once from the first context given.
 */
public final class PrefsStore {
    public static final String PREFS_NAME = "jaldalix_device_ids";

    public static final LazyValue<SharedPreferences> sharedPrefs = new LazyValue<SharedPreferences>() {
        @Override
        public SharedPreferences checkInstalled(Object[] params) {
            return ((Context) params[0]).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    };

    private PrefsStore() {
    }
}
