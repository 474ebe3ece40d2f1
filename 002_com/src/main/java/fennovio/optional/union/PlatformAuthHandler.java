package fennovio.optional.union;

import android.app.Activity;

/**
 * Plugin offering both authorize forms, one reporting to PanelCallback, one to ResultCallback.
 */
public interface PlatformAuthHandler extends Plugin {
    void authorize(Activity activity, PanelCallback callback);

    void authorize(Activity activity, SocialPlatform.ResultCallback callback);
}
