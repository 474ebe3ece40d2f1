package fennovio.optional.union;

import android.content.Context;

/**
 * Hands out the passport client the one-click login calls, and the one-click settings handler
 * (the JsonAuthResult plug-in, when one is registered).
 */
public final class AuthApiFactory {

    private AuthApiFactory() {
    }

    /**
     * The platform authorization API (AuthApi) the social-login controllers exchange a platform's
     * code or token through: the passport client.
     */
    public static AuthApi create(Context context) {
        return getAuthApi(context);
    }

    public static PassportClient getAuthApi(Context context) {
        return (PassportClient) AccountServiceFactory.create(context);
    }

    public static JsonAuthResult getConfigHandler(Context context) {
        return PluginManager.get(JsonAuthResult.class);
    }
}
