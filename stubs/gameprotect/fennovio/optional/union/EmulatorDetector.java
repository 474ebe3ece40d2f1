// Stand-in for the gameprotect SDK's emulator check (native in the SDK): reads the build's fingerprint and hardware names and answers on the main thread.
package fennovio.optional.union;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.gameprotect.IEmulatorCallback;

public class EmulatorDetector {
    public static void detect(IEmulatorCallback callback, long timeoutMillis) {
        String fingerprint = String.valueOf(Build.FINGERPRINT).toLowerCase();
        String hardware = String.valueOf(Build.HARDWARE).toLowerCase();
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric") || hardware.contains("goldfish")
                || hardware.contains("ranchu") || hardware.contains("robolectric");
        new Handler(Looper.getMainLooper()).post(() -> callback.OnSuccess(emulator, fingerprint));
    }
}
