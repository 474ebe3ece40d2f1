package fennovio.optional.union;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The caller app's identity sent with the authorize page: its package name, Base64 (URL-safe).
 */
public final class AppIdentityUtils {

    private AppIdentityUtils() {
    }

    public static String getAppIdentity(String packageName) {
        if (packageName == null) {
            return null;
        }
        return Base64.encodeToString(packageName.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
