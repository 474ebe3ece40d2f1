package jaldalix.optional.union;

import com.bytedance.crash.Npth;

/**
 * Native crashes are watched only once the crash SDK was initialised for reporting.
 */
public class NativeCrashChecker {
    public boolean isNativeCrashEnabled() {
        return Npth.isInit();
    }
}
