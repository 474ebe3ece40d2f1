package jaldalix.common.host;

import android.content.Context;

/**
 * The identifier store kept in the device-id preferences (PrefsStore); the end of the chain.
 */
public class PrefsIdentifierStore extends IdentifierStore {
    private final Context context;

    public PrefsIdentifierStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public String loadValue(String key) {
        return PrefsStore.sharedPrefs.get(context).getString(key, null);
    }

    @Override
    public void storeValue(String key, String value) {
        PrefsStore.sharedPrefs.get(context).edit().putString(key, value).apply();
    }
}
