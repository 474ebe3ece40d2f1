// Stand-in for the gameprotect SDK's driver thread (it runs the native risk collection in the SDK): with no native side it sets up the SDK's Java environment (main-thread handler, app info) and keeps the config it was started with.
package fennovio.optional.union;

import android.content.Context;

import com.bytedance.gameprotect.UserConfig;

import jaldalix.optional.union.AppEnvironment;

public class DriverThread extends Thread {
    final Context context;
    final UserConfig config;

    public DriverThread(Context context, UserConfig config) {
        super("gp-driver");
        this.context = context;
        this.config = config;
        FrameCaptureDetector.context = context;
        AppEnvironment.init(context);
    }
}
