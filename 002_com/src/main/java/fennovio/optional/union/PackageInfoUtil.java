/*
 * Reads the host app's own package metadata (version name and code, label, first install and last
 * update times) and keeps a first-launch timestamp in a file under the app's files directory. Each
 * public method asks the Robust hook first, then passes its Context through
 * ZeusTransformUtils.wrapperContextForParams with the plugin id. Most getters go through
 * getPackageInfo, and lookup failures are turned into fallback values ("", 0 or "0") instead of
 * being thrown. getLaunchTimestamp relies on getFilesDirPath to pick the directory, so both must
 * agree on where the file lives.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PackageInfoUtil {
    // Robust hotfix hook: when a patch is installed it supplies the method results.
    public static ChangeQuickRedirect patchRedirect;

    public static String getVersionName(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string here means the package lookup failed, so callers cannot tell it from
            // a real empty version name.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            // Falls back to 0 when the lookup fails, which callers see as an unknown version.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppLabel(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // getApplicationLabel returns a CharSequence, converted with String.valueOf; any
            // Exception, not only NameNotFoundException, gives "".
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFirstInstallTime(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // firstInstallTime is epoch milliseconds as a long, returned as its decimal text; "0"
            // marks a failed lookup.
            return String.valueOf(getPackageInfo(context).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getLastUpdateTime(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            return String.valueOf(getPackageInfo(context).lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            // Only this getter prints the stack trace before returning the fallback.
            e.printStackTrace();
            return "0";
        }
    }

    // Returns the timestamp stored on first call, creating the file with the current time if absent.
    public static String getLaunchTimestamp(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // The fixed name launch_ts.txt is resolved against getFilesDirPath, so a change there
            // moves the file and resets the stored value.
            File file = new File(getFilesDirPath(context), "launch_ts.txt");
            if (!file.exists()) {
                String timestamp = String.valueOf(System.currentTimeMillis());
                FileOutputStream fos = new FileOutputStream(file);
                // getBytes() and new String(bys) both use the platform default charset, and the
                // decimal digits of the timestamp round-trip unchanged.
                fos.write(timestamp.getBytes());
                fos.close();
                return timestamp;
            }
            // The buffer is sized from the file length cast to int, and one read call fills it.
            byte[] bys = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            fis.read(bys);
            fis.close();
            return new String(bys);
        } catch (IOException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Looks up the context's own package with flags 0, which is enough for versions and install
     * times; NameNotFoundException is left to each caller to map to its own fallback.
     */
    private static PackageInfo getPackageInfo(Context ctx) throws PackageManager.NameNotFoundException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (PackageInfo) proxy.result;
        }
        ctx = (Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "jaldalix.plugin.union");
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
    }

    public static String getFilesDirPath(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Resolution order is getFilesDir(), then the private "gpfiles" directory from getDir
        // (mode 0 is MODE_PRIVATE), then a hand-built path as a last resort.
        if (context.getFilesDir() != null) {
            return context.getFilesDir().getAbsolutePath();
        }
        File externalFile = context.getDir("gpfiles", 0);
        if (externalFile != null) {
            return externalFile.getAbsolutePath();
        }
        // The last-resort path is built from the package name under /data/data and created with
        // mkdirs; the path string is returned even if mkdirs fails.
        String defaultRootDir = "/data/data/" + context.getApplicationInfo().packageName + "/gpfiles";
        File defaultRootFile = new File(defaultRootDir);
        defaultRootFile.mkdirs();
        return defaultRootDir;
    }
}
