/*
 * Provides one NativeCrashManager through an enum holder. When init is called and the inherited
 * isNativeCrashEnabled check passes, it registers a callback with Npth for native crashes. That
 * callback calls ProtectBridge.flush on a native crash and ignores every other crash type.
 * Exceptions thrown during registration are caught, so init does not throw them.
 */
package jaldalix.optional.union;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.Npth;
import fennovio.optional.union.ProtectBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NativeCrashManager extends NativeCrashChecker {
    public static ChangeQuickRedirect patchRedirect;

    public enum SdkHolder {
        INSTANCE;

        public static ChangeQuickRedirect patchRedirect;
        /**
         * Created once when the enum is initialised, which the JVM does on first access and under
         * its class-initialisation lock.
         */
        private final NativeCrashManager sdkInstance = new NativeCrashManager();

        private NativeCrashManager getSdk() {
            return this.sdkInstance;
        }
    }

    /**
     * The private constructor leaves SdkHolder as the only source of instances.
     */
    private NativeCrashManager() {
    }

    public static NativeCrashManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f205a5f9624c62369b6a507788706c14");
        if (proxy != null) {
            return (NativeCrashManager) proxy.result;
        }
        return SdkHolder.INSTANCE.getSdk();
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ff0e054821be17a43f5a0d00abb4be20") != null) {
            return;
        }
        if (isNativeCrashEnabled()) {
            try {
                Npth.registerCrashCallback(new NativeCrashCallback(), CrashType.NATIVE);
            } catch (Exception unused) {
                // registration failures are ignored
            }
        }
    }

    public class NativeCrashCallback implements ICrashCallback {
        public static ChangeQuickRedirect patchRedirect;

        @Override // com.bytedance.crash.ICrashCallback
        public void onCrash(CrashType crashType, String str, Thread thread) {
            if (PatchProxy.proxy(new Object[]{crashType, str, thread}, this, patchRedirect, false, "d86443fffd91b14b817a56f8a5fdefac") != null) {
                return;
            }
            // Registration asks only for NATIVE, but the type is still checked before flushing.
            if (crashType != CrashType.NATIVE) {
                return;
            }
            ProtectBridge.flush();
        }
    }
}
