/*
 * Routes WebView debugging and exact-alarm requests to an implementation chosen once, when the
 * class loads, from the device's API level. On API 19 (KitKat) or later, KitKatSystemCompat calls
 * WebView.setWebContentsDebuggingEnabled and AlarmManager.setExact. Below that level,
 * LegacySystemCompat ignores the debugging request and schedules with AlarmManager.set. Callers
 * use only the two static methods, which hand their arguments straight to that shared instance.
 */
package jaldalix.common.host;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SystemCompat {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static LegacySystemCompat impl;

    static {
        // Example: SDK_INT 18 picks the legacy class, so setWebContentsDebuggingEnabled does
        // nothing and alarms go through set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new KitKatSystemCompat();
        } else {
            impl = new LegacySystemCompat();
        }
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy.proxy argument array, and a
        // non-null result ends the call.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                "bd6d82d02f807f62bba378357e6815b0") != null) {
            return;
        }
        impl.setWebContentsDebuggingEnabled(enabled);
    }

    public static void setExactAlarm(AlarmManager alarmManager, int type, long triggerAtMillis,
                               PendingIntent operation) {
        if (PatchProxy.proxy(new Object[]{alarmManager, new Integer(type), new Long(triggerAtMillis), operation}, null,
                changeQuickRedirect, true, "3ecb75fcd79718013c6bb00699045224") != null) {
            return;
        }
        impl.setExactAlarm(alarmManager, type, triggerAtMillis, operation);
    }

    public static class LegacySystemCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LegacySystemCompat() {
        }

        /**
         * Does nothing, because the WebView debugging switch is only called on API 19 and later,
         * through the subclass.
         */
        public void setWebContentsDebuggingEnabled(boolean enabled) {
        }

        public void setExactAlarm(AlarmManager alarmManager, int type, long triggerAtMillis,
                               PendingIntent operation) {
            if (PatchProxy.proxy(new Object[]{alarmManager, new Integer(type), new Long(triggerAtMillis), operation},
                    this, changeQuickRedirect, false, "5096458cf127ec1f42c0db301948f080") != null) {
                return;
            }
            // A null AlarmManager means nothing is scheduled, and errors from set are printed, not
            // thrown, so the caller gets no sign of failure.
            if (alarmManager != null) {
                try {
                    alarmManager.set(type, triggerAtMillis, operation);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class KitKatSystemCompat extends LegacySystemCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        private KitKatSystemCompat() {
            super();
        }

        @Override
        public void setWebContentsDebuggingEnabled(boolean enabled) {
            if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "c101f77ca59e05d29826b116fd649953") != null) {
                return;
            }
            try {
                WebView.setWebContentsDebuggingEnabled(enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setExactAlarm(AlarmManager alarmManager, int type, long triggerAtMillis,
                                  PendingIntent operation) {
            if (PatchProxy.proxy(new Object[]{alarmManager, new Integer(type), new Long(triggerAtMillis), operation},
                    this, changeQuickRedirect, false, "4ad7fb277bbfc677861b796c3e373686") != null) {
                return;
            }
            if (alarmManager != null) {
                try {
                    // setExact requests exact timing, and if the running platform lacks it, the
                    // NoSuchMethodError branch below retries with the inexact set call.
                    alarmManager.setExact(type, triggerAtMillis, operation);
                } catch (Throwable e) {
                    if (e instanceof NoSuchMethodError) {
                        //不支持setExact时回退到set
                        if (alarmManager != null) {
                            try {
                                alarmManager.set(type, triggerAtMillis, operation);
                            } catch (Throwable e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        // Any other failure is only printed, and the alarm is not scheduled.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
