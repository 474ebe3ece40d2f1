package fennovio.optional.union;

import android.app.Activity;

/**
 * Plugin that runs authorization from an Activity and reports through a PanelCallback.
 */
public interface ActivityAuthListener extends Plugin{
    void authorize(Activity activity, PanelCallback callback);
}
