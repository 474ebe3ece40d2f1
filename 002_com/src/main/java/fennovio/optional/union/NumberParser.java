/*
 * Parses a decimal long, falling back to the caller's default for null, empty or unparseable
 * input.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NumberParser {
    public static ChangeQuickRedirect patchRedirect;

    public static long parseLongOrDefault(String value, long defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, Long.valueOf(defaultValue)}, null, patchRedirect, true, "e09a62bedfb7753870b43c4ce59be6bb");
        if (proxy != null) {
            return ((Long) proxy.result).longValue();
        }
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            // Long.parseLong accepts a leading sign but no spaces or decimals, so " 5" and "1.0"
            // give the default, as does any value past Long.MAX_VALUE.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
