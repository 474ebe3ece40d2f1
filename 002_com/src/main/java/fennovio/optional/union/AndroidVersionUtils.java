/*
 * Reports whether the device runs an Android release older than Lollipop, which is API level 21.
 */
package fennovio.optional.union;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;

public final class AndroidVersionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

}
