package jaldalix.common.host;

import android.content.Context;

/**
 * Where ApkExtraReader finds the installed APK.
 */
public interface ApkPathProvider {
    String getApkPath(Context context);
}
