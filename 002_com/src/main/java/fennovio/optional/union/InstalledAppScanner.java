/*
 * Lists apps that have a launcher activity, mapping each package name to its APK source path. init
 * must run first to store the application context, because scanInstalledApps calls
 * getPackageManager on it and a null context throws NullPointerException. With filtering on,
 * system apps and updated system apps are left out.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class InstalledAppScanner {
    private static Context appContext;

    /**
     * The application context is kept rather than the caller's context, so the static field does
     * not hold onto an activity.
     */
    public static void init(Context context) {
        appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) (ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "jaldalix.plugin.union"))).getApplicationContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    }

    /**
     * A null package manager yields an empty map. An app with several launcher activities is
     * written once per activity under the same key, so it still ends up as a single entry.
     */
    public static Map<String, String> scanInstalledApps(boolean filter) {
        Map<String, String> result;
        Map<String, String> map = new HashMap<>();
        PackageManager packageManager = appContext.getPackageManager();
        if (packageManager == null) {
            result = map;
        } else {
            // MAIN with the LAUNCHER category matches only activities that appear in a launcher,
            // so apps without one are never listed.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Iterator<ResolveInfo> it = packageManager.queryIntentActivities(intent, 0).iterator();
            while (it.hasNext()) {
                ActivityInfo activityInfo = ((ResolveInfo) ZeusTransformUtils.preCheckCast(it.next(), ResolveInfo.class, "jaldalix.plugin.union")).activityInfo;
                // When filter is true, system apps are skipped, and when it is false, every
                // resolved app is kept.
                if (filter && isSystemApp(activityInfo)) {
                } else {
                    ApplicationInfo applicationInfo = activityInfo.applicationInfo;
                    map.put(applicationInfo.packageName, applicationInfo.sourceDir);
                }
            }
            result = map;
        }
        return result;
    }

    private static boolean isSystemApp(ActivityInfo activityInfo) {
        int flags = activityInfo.applicationInfo.flags;
        // An updated system app carries a separate flag, so both bits are checked.
        return (flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }
}
