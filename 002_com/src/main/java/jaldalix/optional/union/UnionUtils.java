package jaldalix.optional.union;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttgame.tob.gradle.compliance.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * This class is a custom tool class for the union module.
 * </p>
 */
public class UnionUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Converts a byte array to an upper-case HEX string, bytes separated by spaces.
     *
     * @param bytes A byte array that you want to convert
     * @return A HEX string without 0x
     */
    public static String bytesToHex(byte[] bytes) {
        // A non-null result from PatchProxy replaces the whole method body; every method in this
        // class opens with the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, patchRedirect, true, "17c43577dbcdceb66b2145887aeb1937");
        if (result != null) {
            return (String) result.result;
        }

        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending into "ffffff..".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            builder.append(hex).append(" ");
        }
        // Trim drops the trailing separator: {0x0A, 0xFF} gives "0A FF", and an empty array gives
        // "".
        return builder.toString().toUpperCase().trim();
    }

    /**
     * Converts a string to MD5 hash.
     *
     * @param str A string that you want to convert
     * @return MD5 hash
     */
    public static String md5(String str) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "46fbac307b9bfc070d7fc761e1de65c5");
        if (patchResult != null) {
            return (String) patchResult.result;
        }

        // Null or empty input gives "" instead of a digest.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(str.getBytes());
            StringBuilder builder = new StringBuilder();
            // The output is 32 lower-case hex digits with no separators, unlike bytesToHex.
            for (byte anInput : result) {
                String hex = Integer.toHexString(anInput & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String processName;

    /**
     * Formats a timestamp as a string describing a date-time in the local timezone.
     *
     * @param dateTime A timestamp, in milliseconds since January 1, 1970 00:00:00.0 UTC
     * @return The date-time in the local timezone
     */
    public static String formatDateTime(long dateTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(dateTime)}, null, patchRedirect, true, "528a0c42075ee3a5662f976992daf843");
        if (result != null) {
            return (String) result.result;
        }

        // Uses the default locale's default style in the device time zone, so the text varies
        // between devices.
        final DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Date date = new Date(dateTime);
        return dateFormat.format(date);
    }

    /**
     * Check if the current process is the main process.
     *
     * @param context Context
     * @return {@code true} if the current process is the main process, otherwise {@code false}
     */
    public static boolean isMainProcess(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "36511c234a145b510072ef4140f089ee");
        if (result != null) {
            return (Boolean) result.result;
        }

        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        String processName = ProcessUtils.getCurProcessName(wrappedContext);

        // A name with ":" is a secondary process such as "pkg:push". It is checked before the
        // package-name match, and a null name counts as not main.
        if (processName != null && processName.contains(":")) { //processName is not null
            return false;
        } else if (processName != null && processName.equals(wrappedContext.getPackageName())) { //processName is not null
            return true;
        }

        return false;
    }

    /**
     * Check if the given process name is the main process.
     *
     * @param context     Context
     * @param processName Process name
     * @return {@code true} if the given process is the main process, otherwise {@code false}
     */
    public static boolean isMainProcessName(Context context, String processName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, processName}, null, patchRedirect, true, "6b2e42e24842954e88d126be6bcfae1c");
        if (result != null) {
            return (Boolean) result.result;
        }

        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // Same rule as isMainProcess, applied to the caller's name without any process lookup.
        if (processName != null && processName.contains(":")) { //processName is not null
            return false;
        } else if (processName != null && processName.equals(wrappedContext.getPackageName())) { //processName is not null
            return true;
        }

        return false;
    }

    /**
     * Get the name of the current process, cached after the first lookup.
     *
     * @param context The Context
     * @return The name of the current process
     */
    public static String getProcessName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "ced9305af5402cfcf3d667dc10d36a34");
        if (result != null) {
            return (String) result.result;
        }

        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // Only a non-empty name is reused. A null or empty result is looked up again on the next
        // call.
        if (!StringUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class, "jaldalix.plugin.union");
            // Any failure here, including a null process list, falls through to the /proc lookup
            // below.
            for (Object process : am.getRunningAppProcesses()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) ZeusTransformUtils.preCheckCast(process, ActivityManager.RunningAppProcessInfo.class, "jaldalix.plugin.union");

                if (runningAppProcessInfo.pid == pid) {
                    if (Logger.debug())
                        Logger.d("Process", "processName = " + runningAppProcessInfo.processName);
                    processName = runningAppProcessInfo.processName;
                    return processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result may be null if /proc cannot be read, in which case nothing is cached.
        processName = getProcessNameFromProc();
        return processName;
    }

    private static String getProcessNameFromProc() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "327616fc2d897e46c8a7980e20257cae");
        if (result != null) {
            return (String) result.result;
        }

        BufferedReader reader = null;
        try {
            // ISO-8859-1 maps every byte to exactly one char, so reading never fails on decoding.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/"
                    + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));

            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline separates arguments with NUL bytes. Stopping at 0 keeps only the first
            // argument, and -1 ends at end of file.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            if (Logger.debug())
                Logger.d("Process", "get processName = " + processName.toString());

            return processName.toString();
        } catch (Throwable throwable) {
            //ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception exception) {
                    //ignore
                }
            }
        }

        // Reached only when opening or reading failed.
        return null;
    }

    /**
     * Check if the passed process is the push process.
     *
     * @param processName Process name
     * @return {@code true} if the passed process is the push process, otherwise {@code false}
     */
    public static boolean isPushProcess(String processName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{processName}, null, patchRedirect, true, "55ca0738965307b3fdbb7d7bbab5ae40");
        if (result != null) {
            return (Boolean) result.result;
        }

        // Only the exact ":push" suffix counts, e.g. "pkg:push". Null is false.
        if (processName != null && processName.endsWith(":push")) {
            return true;
        }
        return false;
    }

    /**
     * Check if a service is running.
     *
     * @param context      Context
     * @param serviceClass The service class
     * @return {@code true} if the passed service is running, otherwise {@code false}
     */
    public static boolean isServiceRunning(Context context, Class<? extends Service> serviceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, serviceClass}, null, patchRedirect, true, "743d9ba032bdfe1de75133d923327d9b");
        if (result != null) {
            return (Boolean) result.result;
        }

        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null || serviceClass == null) {
            return false;
        }
        try {
            ActivityManager activityManager = (ActivityManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class, "jaldalix.plugin.union");
            // Integer.MAX_VALUE puts no cap on the list. From Android 8.0 this returns only the
            // caller's own services.
            List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (Object infoObject : serviceInfos) {
                ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) ZeusTransformUtils.preCheckCast(infoObject, ActivityManager.RunningServiceInfo.class, "jaldalix.plugin.union");
                // Matches on the fully qualified class name alone.
                if (info != null && info.service != null && TextUtils.equals(serviceClass.getName(), info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure is reported as not running.
            e.printStackTrace();
        }
        return false;
    }
}
