// Stand-in for the gameprotect SDK's frame-capture check (native in the SDK): hands the callback to the SDK's callback manager; a screen being captured or recorded shows as a display besides the device's own (event 5: status 2 captured, 1 not).
package fennovio.optional.union;

import android.content.Context;
import android.hardware.display.DisplayManager;

import com.bytedance.gameprotect.IFrameCaptureCallBack;

public class FrameCaptureDetector {
    static Context context;

    public static void detect(IFrameCaptureCallBack callback, long timeoutMillis) {
        FrameCaptureCallbackManager.register(callback, timeoutMillis);
        if (context == null) {
            FrameCaptureCallbackManager.onFrameCaptureEvent(5, -1, "no context");
            return;
        }
        DisplayManager displays = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        int count = displays.getDisplays().length;
        FrameCaptureCallbackManager.onFrameCaptureEvent(5, count > 1 ? 2 : 1, "displays: " + count);
    }
}
