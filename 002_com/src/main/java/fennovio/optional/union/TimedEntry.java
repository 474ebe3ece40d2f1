/*
 * Holds an immutable key, value and long timestamp, read through getters. The static isBlank
 * treats an entry as blank when the entry is null or its key is null or empty; value and timestamp
 * are ignored.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TimedEntry {
    public static ChangeQuickRedirect patchRedirect;
    protected final String key;
    protected final long timestamp;
    protected final String value;

    public TimedEntry(String key, String value, long timestamp) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public static boolean isBlank(TimedEntry entry) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entry}, null, patchRedirect, true, "a0959b506e1879144e9484600af90839");
        // For example, key "" with any value is blank, while key "a" with a null value is not. A
        // non-null PatchProxy result overrides this check.
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : entry == null || TextUtils.isEmpty(entry.key);
    }
}
