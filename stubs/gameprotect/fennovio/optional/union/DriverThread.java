// Stand-in for the gameprotect SDK's driver thread (it runs the native risk collection in the SDK): with no native side it only keeps the config it was started with.
package fennovio.optional.union;

import android.content.Context;

import com.bytedance.gameprotect.UserConfig;

public class DriverThread extends Thread {
    final Context context;
    final UserConfig config;

    public DriverThread(Context context, UserConfig config) {
        super("gp-driver");
        this.context = context;
        this.config = config;
        FrameCaptureDetector.context = context;
    }
}
