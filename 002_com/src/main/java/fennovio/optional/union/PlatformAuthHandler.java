package fennovio.optional.union;

import android.app.Activity;

/**
 * Plugin offering both authorize forms, one reporting to LoginCallback, one to ResultCallback.
 */
public interface PlatformAuthHandler extends Plugin {
    void authorize(Activity activity, LoginCallback callback);

    void authorize(Activity activity, SocialPlatform.ResultCallback callback);
}
