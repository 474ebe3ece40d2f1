/*
 * Schedules and cancels alarms that start a service through PendingIntent.getService with request
 * code 0 and FLAG_UPDATE_CURRENT. scheduleRepeating builds the intent in buildRepeatIntent, wraps
 * it in getServicePendingIntent and sets an alarm due at once. scheduleOnce wraps a caller's
 * intent and fires it after a delay, and cancelAlarm rebuilds a matching PendingIntent from the
 * class and action and cancels it. Every method first calls PatchProxy.proxy and returns the
 * proxied result whenever that result is non-null.
 */
package fennovio.optional.union;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AlarmScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PendingIntent scheduleRepeating(Context context, int seconds, Class<?> cls, String action){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(seconds), cls, action}, null,
                changeQuickRedirect, true, "b2b77cfc87c26d273c31b4cd24aa901a");
        if (result != null) {
            return (PendingIntent) result.result;
        }
        context= (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"jaldalix.plugin.union");
        AlarmManager alarmManager= (AlarmManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.ALARM_SERVICE),AlarmManager.class,"jaldalix.plugin.union");
        // Milliseconds for the alarm API, so 30 seconds gives 30000. Only setRepeating uses it
        // directly; from API 19 on it travels in the intent extra instead.
        long interval= seconds * 1000;
        PendingIntent pendingIntent = getServicePendingIntent(context, buildRepeatIntent(context, cls, action, interval));
        // From API 19 on the alarm is one-shot and due at the current elapsed time, so it fires at
        // once, and the repeat interval exists only in the repeat_internal extra. ELAPSED_REALTIME
        // does not wake a sleeping device, and the exact setters are used because plain set is
        // inexact from API 19.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //android 6.0 以上
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android 4.4到5.1
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), pendingIntent);
        } else {
            // start immediately
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), interval, pendingIntent);
        }
        // The returned PendingIntent matches the one cancelAlarm rebuilds for the same class and
        // action.
        return pendingIntent;
    }

    public static void scheduleOnce(Context context,  long delay, Intent intent){
        if (PatchProxy.proxy(new Object[]{context, new Long(delay), intent}, null, changeQuickRedirect, true,
                "6be55f19fe08c2dfb5f71b70264f7674") != null) {
            return;
        }
        context= (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"jaldalix.plugin.union");
        AlarmManager alarmManager=(AlarmManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.ALARM_SERVICE),AlarmManager.class,"jaldalix.plugin.union");
        // This shares request code 0 with the repeating alarms. An intent with the same component
        // and action therefore resolves to the same PendingIntent and replaces that alarm.
        PendingIntent pendingIntent = getServicePendingIntent(context, intent);
        // Due at elapsedRealtime() + delay, both in milliseconds: a delay of 5000 fires about five
        // seconds later, and the WAKEUP type wakes the device.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android 6.0 以上
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// android 4.4到5.1
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context, int seconds, Class<?> cls, String action){
        if (PatchProxy.proxy(new Object[]{context, new Integer(seconds), cls, action}, null, changeQuickRedirect, true,
                "17b01964661f15a962c57f2d65a87085") != null) {
            return;
        }
        context= (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"jaldalix.plugin.union");
        AlarmManager alarmManager=(AlarmManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.ALARM_SERVICE),AlarmManager.class,"jaldalix.plugin.union");
        // PendingIntent matching ignores extras, so this bare intent still matches one that
        // scheduleRepeating gave an interval extra.
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    private static Intent buildRepeatIntent(Context context, Class cls, String action, long interval) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cls, action, new Long(interval)}, null,
                changeQuickRedirect, true, "85bd58396e343e870dd66ef84723c510");
        if (result != null) {
            return (Intent) result.result;
        }
        context= (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"jaldalix.plugin.union");
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // The extra is set only from API 19 on, the versions where scheduleRepeating sets a
        // one-shot alarm; below that, setRepeating repeats on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.putExtra("repeat_internal", interval);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra("repeat_internal", interval);
        }
        return intent;
    }

    private static PendingIntent getServicePendingIntent(Context context, Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, intent}, null, changeQuickRedirect, true,
                "e5df8de7bcba4745ee70ab896afaa56e");
        if (result != null) {
            return (PendingIntent) result.result;
        }
        context= (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"jaldalix.plugin.union");
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
