package fennovio.optional.union;

import android.app.Activity;

/**
 * Plugin that runs authorization from an Activity and reports through a LoginCallback.
 */
public interface ActivityAuthListener extends Plugin{
    void authorize(Activity activity, LoginCallback callback);
}
