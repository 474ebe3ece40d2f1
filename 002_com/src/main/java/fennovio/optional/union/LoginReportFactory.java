package fennovio.optional.union;

import android.content.Context;

/**
 * Makes the login-report plug-in for an app context. Nothing reads it here: the SDK's events go
 * through TTAccountConfig.getSettings.
 */
public final class LoginReportFactory {
    private LoginReportFactory() {
    }

    public static LoginReport create(Context context) {
        return new LoginReport() {
        };
    }
}
