/*
 * Plugin contract: start authorization from an Activity and report the outcome through a
 * ResultCallback.
 */
package fennovio.optional.union;

import android.app.Activity;

public interface AuthLauncher extends Plugin {
    void authorize(Activity activity, SocialPlatform.ResultCallback callback);
}
