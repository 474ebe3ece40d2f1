// Stand-in for the gameprotect SDK's frame-capture check (native in the SDK): a screen being captured or recorded shows as a display besides the device's own; answers on the main thread.
package fennovio.optional.union;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.gameprotect.IFrameCaptureCallBack;

public class FrameCaptureDetector {
    static Context context;

    public static void detect(IFrameCaptureCallBack callback, long timeoutMillis) {
        Handler main = new Handler(Looper.getMainLooper());
        if (context == null) {
            main.post(() -> callback.onFailure("no context"));
            return;
        }
        DisplayManager displays = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        int count = displays.getDisplays().length;
        main.post(() -> callback.onSuccess(count > 1, "displays: " + count));
    }
}
