// Stand-in for the gameprotect SDK's driver thread (it runs the native risk collection in the SDK): the SDK's start on its own thread (AppInitThread); with no native side it sets up the SDK's Java environment (main-thread handler, app info) and starts the network monitor.
package fennovio.optional.union;

import android.content.Context;

import com.bytedance.gameprotect.UserConfig;

import jaldalix.optional.union.AppEnvironment;

public class DriverThread extends AppInitThread {

    public DriverThread(Context context, UserConfig config) {
        super(context, config);
        setName("gp-driver");
    }

    @Override
    public void applyConfig(UserConfig userConfig) {
        // the config goes to the native side, which there is none of
    }

    @Override
    public void attachContext(Context context) {
        FrameCaptureDetector.context = context;
        AppEnvironment.init(context);
    }

    @Override
    public void initSdk() {
        new NetworkMonitor(context);
    }
}
