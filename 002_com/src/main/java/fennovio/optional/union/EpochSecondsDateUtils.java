/*
 * Formats timestamps given in epoch seconds. It multiplies them by 1000 to get the milliseconds
 * that Date expects, then applies a SimpleDateFormat pattern in the device's default time zone.
 * formatRelativeTime chooses between relative phrases from string resources and absolute dates,
 * and it uses formatDateWithPattern and isDifferentYear for the absolute cases. Each call builds
 * its own SimpleDateFormat, so no formatter is shared across threads.
 */
package fennovio.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EpochSecondsDateUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Example: time 86400 becomes Date(86400000), one day after the epoch, and prints as 01-02
     * when the default zone is UTC.
     */
    public static String formatMonthDay(long time, Locale locale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(time), locale}, null, patchRedirect, true, "d639d6202dbf992e24b986e4fe7b73a7");
        return proxy != null ? (String) proxy.result : new SimpleDateFormat("MM-dd", locale).format(new Date(time * 1000));
    }

    public static String formatDateTime(long time, Locale locale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(time), locale}, null, patchRedirect, true, "42b7efd2cb53bf4312a13bb724f77c24");
        return proxy != null ? (String) proxy.result : new SimpleDateFormat("yyyy-MM-dd HH:mm", locale).format(new Date(time * 1000));
    }

    /**
     * Takes no locale and formats with the default one.
     */
    public static String formatDate(long time) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(time)}, null, patchRedirect, true, "1dc1c696acafde120bf5bd472ddae11d");
        return proxy != null ? (String) proxy.result : new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
    }

    /**
     * Uses the same pattern and locale handling as formatDateTime, so both give identical text.
     */
    public static String formatDateTimeMinutes(long time, Locale locale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(time), locale}, null, patchRedirect, true, "ab882cb00b0036398e7bf55960d8bb83");
        return proxy != null ? (String) proxy.result : new SimpleDateFormat("yyyy-MM-dd HH:mm", locale).format(new Date(time * 1000));
    }

    public static String formatRelativeTime(Context context, long time, Locale locale) {
        String formatted;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(time), locale}, null, patchRedirect, true, "c8c1c905955d006f8b7d6ff59378ab63");
        if (proxy != null) {
            return (String) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        // Without a context no string resource can be read, so the plain yyyy-MM-dd HH:mm form is
        // used.
        if (wrappedContext == null) {
            return formatDateTime(time, locale);
        }
        long timeMillis = time * 1000;
        long elapsedMillis = System.currentTimeMillis() - timeMillis;
        // A negative elapsed time means a time in the future, which is printed with the
        // union_sdk_time_format_ymd pattern.
        if (elapsedMillis < 0) {
            return formatDateWithPattern(time, wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_ymd, "string", "union_sdk_time_format_ymd")), locale);
        } else if (elapsedMillis >= TimeUnit.DAYS.toMillis(5)) {
            if (isDifferentYear(timeMillis, System.currentTimeMillis())) {
                formatted = formatDateWithPattern(time, wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_ymd, "string", "union_sdk_time_format_ymd")), locale);
            } else {
                formatted = formatDateWithPattern(time, wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_mdhms, "string", "union_sdk_time_format_mdhms")), locale);
            }
            return formatted;
        } else if (elapsedMillis >= TimeUnit.DAYS.toMillis(1L) && elapsedMillis < TimeUnit.DAYS.toMillis(5L)) {
            return wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_days_ago, "string", "union_sdk_time_format_days_ago"), String.valueOf(TimeUnit.DAYS.convert(elapsedMillis, TimeUnit.MILLISECONDS)));
        } else if (elapsedMillis >= TimeUnit.HOURS.toMillis(1L) && elapsedMillis < TimeUnit.HOURS.toMillis(24L)) {
            return wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_hours_ago, "string", "union_sdk_time_format_hours_ago"), String.valueOf(TimeUnit.HOURS.convert(elapsedMillis, TimeUnit.MILLISECONDS)));
        } else if (elapsedMillis < TimeUnit.MINUTES.toMillis(5) || elapsedMillis >= TimeUnit.MINUTES.toMillis(60L)) {
            return wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_just_now, "string", "union_sdk_time_format_just_now"));
        } else {
            // From five to 59 minutes the count is truncated, so 450 seconds passes "7" to
            // minutes_ago.
            return wrappedContext.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_minutes_ago, "string", "union_sdk_time_format_minutes_ago"), String.valueOf(TimeUnit.MINUTES.convert(elapsedMillis, TimeUnit.MILLISECONDS)));
        }
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String formatDateWithPattern(long time, String pattern, Locale locale) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(time), pattern, locale}, null, patchRedirect, true, "c9760bd957b2f85911e9f3b0ad17e776");
        return proxy != null ? (String) proxy.result : new SimpleDateFormat(pattern, locale).format(new Date(time * 1000));
    }

    /**
     * Takes milliseconds, unlike the other methods. Field 1 is Calendar.YEAR, read in the default
     * time zone, so the year boundary is the local one.
     */
    private static boolean isDifferentYear(long lastTime, long nowTime) {
        boolean different = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(lastTime), new Long(nowTime)}, null, patchRedirect, true, "253927f57c4cada8f78c7cab9d6f6b6a");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Calendar instance = Calendar.getInstance();
        Calendar instance2 = Calendar.getInstance();
        instance.setTimeInMillis(lastTime);
        instance2.setTimeInMillis(nowTime);
        if (instance.get(1) != instance2.get(1)) {
            different = true;
        }
        return different;
    }
}
