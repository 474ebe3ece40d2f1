// Stand-in for the gameprotect SDK's config holder (it hands the config to the native side): keeps the app context, app id and region it was started with.
package fennovio.optional.union;

import android.content.Context;

public class SdkConfigManager {
    private static final SdkConfigManager INSTANCE = new SdkConfigManager();
    Context context;
    String appId;
    int region;

    public static SdkConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId, int region) {
        this.context = context;
        this.appId = appId;
        this.region = region;
    }
}
