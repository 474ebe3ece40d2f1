// Stand-in for the gameprotect SDK's emulator check (native in the SDK): hands the callback to the SDK's callback manager, then reads the build's fingerprint and hardware names and reports the result (event 1: status 2 emulator, 1 device).
package fennovio.optional.union;

import android.os.Build;

import com.bytedance.gameprotect.IEmulatorCallback;

public class EmulatorDetector {
    public static void detect(IEmulatorCallback callback, long timeoutMillis) {
        EmulatorCallbackManager.register(callback, timeoutMillis);
        String fingerprint = String.valueOf(Build.FINGERPRINT).toLowerCase();
        String hardware = String.valueOf(Build.HARDWARE).toLowerCase();
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric") || hardware.contains("goldfish")
                || hardware.contains("ranchu") || hardware.contains("robolectric");
        EmulatorCallbackManager.onEmulatorEvent(1, emulator ? 2 : 1, fingerprint);
    }
}
