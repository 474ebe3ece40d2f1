/*
 * Builds a "densityDpi-width*height" description of the default display, caching the three numbers
 * in public static fields. getScreenInfo refreshes the fields on each call through initScreenSize
 * and initScreenDensity, then formats whatever they hold. Both helpers swallow every Throwable, so
 * a value that could not be read keeps its earlier content, which is 0 before any successful read.
 */
package fennovio.optional.union;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ScreenInfoUtil {
    /**
     * Shared static state: written only by the two init methods and read by getScreenInfo, but
     * public, so other code can read the last values directly.
     */
    public static int screenDensityDpi;
    public static int screenHeight;
    // Robust hotfix hook: when a patch is installed it supplies the method results.
    public static ChangeQuickRedirect patchRedirect;
    public static int screenWidth;

    // Returns "densityDpi-width*height".
    public static String getScreenInfo(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // The two reads are independent; if the size read fails on a fresh process and density
            // gives 480, the result is "480-0*0".
            initScreenSize(context);
            initScreenDensity(context);
        } catch (Throwable th) {
        }
        return screenDensityDpi + "-" + screenWidth + "*" + screenHeight;
    }

    private static void initScreenSize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // preCheckCast casts the window service to WindowManager for the plugin before
            // getDefaultDisplay is called.
            Display d = ((WindowManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, "jaldalix.plugin.union")).getDefaultDisplay();
            Point point = new Point();
            int sdkInt = Build.VERSION.SDK_INT;
            // API 17 and up uses getRealSize, the full physical size including system bars; API 13
            // to 16 uses getSize, which excludes them; below 13 only the deprecated getWidth and
            // getHeight exist.
            if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                d.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if (sdkInt < Build.VERSION_CODES.HONEYCOMB_MR2) {
                screenWidth = d.getWidth();
                screenHeight = d.getHeight();
            } else {
                d.getSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
        } catch (Throwable th) {
        }
    }

    private static void initScreenDensity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Unlike initScreenSize, this helper returns early on a null context instead of relying on
        // its catch block.
        if (context == null) {
            return;
        }
        try {
            // Density comes from the plugin's Resources obtained through
            // ZeusTransformUtils.getResources, not from the display itself.
            screenDensityDpi = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDisplayMetrics().densityDpi;
        } catch (Throwable th) {
        }
    }
}
