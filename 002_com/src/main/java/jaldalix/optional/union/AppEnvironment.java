/*
 * Keeps the plugin's application context and a main-looper Handler in static fields. From init it
 * gathers application and device values and passes each one to IlIlllIiI.a under its own integer
 * slot. init must run first: it sets both fields and then calls collectAppInfo and startProfiler,
 * and the other methods read those fields without null checks. runOnMainThread and
 * runOnMainThreadDelayed use the Handler to move work onto the main thread.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.gameprotect.IlIlllIiI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.cgpa.NativeDataHelp;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.PermissionChecker;

import java.io.File;

public class AppEnvironment {
    public static ChangeQuickRedirect patchRedirect;
    private static Context appContext;
    private static Handler mainHandler;

    /**
     * Returns null until init has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Single exit for every value that collectAppInfo gathers; the integer is the slot number sent
     * with that value.
     */
    private static void reportEnvInfo(int type, String data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), data}, null, patchRedirect, true, "7bc6675b9287f056d8f781caeca7be6b") != null) {
            return;
        }
        IlIlllIiI.a(type, data);
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "004c1c41ff7b220a851b36e2a26fc541") != null) {
            return;
        }
        appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")).getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // Bound to the main looper whatever thread init runs on, so anything posted through it
        // runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        collectAppInfo();
        startProfiler();
    }

    @Deprecated
    public static void runOnMainThread(Runnable task) {
        if (PatchProxy.proxy(new Object[]{task}, null, patchRedirect, true, "217a2e7266603e013a58eb9187be35d2") != null) {
            return;
        }
        task = (Runnable) ZeusTransformUtils.wrapperContextForParams(task, Runnable.class, "jaldalix.plugin.union");
        // Runs the task inline when already on the main thread, instead of queueing it behind the
        // current message.
        if (isMainThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    @Deprecated
    public static void runOnMainThreadDelayed(Runnable task, long delay) {
        if (PatchProxy.proxy(new Object[]{task, new Long(delay)}, null, patchRedirect, true, "d3b43322592f2e314c455d163ff8607d") != null) {
            return;
        }
        task = (Runnable) ZeusTransformUtils.wrapperContextForParams(task, Runnable.class, "jaldalix.plugin.union");
        // Always posts, even from the main thread; the delay is in milliseconds, as
        // Handler.postDelayed expects.
        mainHandler.postDelayed(task, delay);
    }

    public static void collectAppInfo() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b96350caa64efbb302867999fcea744c") != null) {
            return;
        }
        // Dispatch code 4 also calls this method, and appContext must be set by then or this line
        // throws NullPointerException.
        ApplicationInfo appInfo = appContext.getApplicationInfo();
        // Slots go out in a fixed, non-numeric order: 2 to 5, 9, 10, 11, then 6 to 8 and 13 to 15,
        // with 12 last and only when its condition holds.
        reportEnvInfo(2, AppInfoCollector.slot2Info(appContext));
        reportEnvInfo(3, appInfo.nativeLibraryDir);
        reportEnvInfo(4, appInfo.sourceDir);
        reportEnvInfo(5, appInfo.packageName);
        reportEnvInfo(9, appInfo.dataDir);
        reportEnvInfo(10, String.valueOf(Build.VERSION.SDK_INT));
        reportEnvInfo(11, ProtectDeviceInfo.slot11Info());
        reportEnvInfo(6, AppInfoCollector.slot6Info(appContext));
        reportEnvInfo(7, AppInfoCollector.slot7Info(appContext));
        reportEnvInfo(8, String.valueOf(AppInfoCollector.slot8Value(appContext)));
        reportEnvInfo(13, AppInfoCollector.slot13Info(appContext));
        reportEnvInfo(14, AppInfoCollector.slot14Info(appContext));
        reportEnvInfo(15, AppInfoCollector.slot15Info(appContext));
        // From API 19 the app-specific external directory needs no storage permission, so the
        // permission check matters only on older releases; a null directory leaves slot 12 unsent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || PermissionChecker.hasStoragePermission()) {
            File filesDir = appContext.getExternalFilesDir(null);
            if (filesDir != null) {
                reportEnvInfo(12, filesDir.getPath());
            }
        }
    }

    // Connects the profiler only when its package is installed; otherwise stops native reporting.
    private static void startProfiler() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6341b5294262da2f973dc998887f3eeb") != null) {
            return;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which sends
            // control to the catch block before any thread starts.
            appContext.getPackageManager().getPackageInfo("com.bytedance.gameprotect.profiler", 0);
            // Connecting on a separate thread keeps init from waiting on the profiler connection.
            new Thread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e6c0d7371cfd677db17a033bd7460402") != null) {
                        return;
                    }
                    ProfilerClient.getInstance().connect(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppEnvironment.appContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getPackageName());
                }
            }).start();
        } catch (Exception ignored) {
            // Catches failures of the lookup or of the thread start; exceptions thrown later
            // inside run are outside this block.
            new NativeDataHelp().stopReport();
        }
    }

    private static boolean isMainThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c368e2a44c56941fa3e426c04035bb02");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
