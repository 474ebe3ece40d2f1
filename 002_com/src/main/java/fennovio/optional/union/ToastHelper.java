/*
 * Shows Android toasts from a string resource or from plain text. The two-argument methods pass
 * duration 0, Toast.LENGTH_SHORT, to their Duration counterparts. Those counterparts make the
 * Toast.makeText(...).show() call and skip it without notice when the context is null after
 * ZeusTransformUtils wrapping. On the short path the context is therefore wrapped twice, once in
 * each method.
 */
package fennovio.optional.union;

import android.content.Context;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ToastHelper {
    public static ChangeQuickRedirect patchRedirect;
    private static final int DEFAULT_DURATION = 1500;

    /**
     * Private constructor: the class only offers static helpers.
     */
    private ToastHelper() {
    }

    public static void showToastResId(Context context, int resId) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resId)}, null, patchRedirect, true, "1af3cf80b746ccdde593bdc73b186d09") != null) {
            return;
        }
        showToastResIdDuration((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), resId, 0);
    }

    public static void showToastText(Context context, String text) {
        if (PatchProxy.proxy(new Object[]{context, text}, null, patchRedirect, true, "28c74b4a8583deb78d72cb35266ee3d8") != null) {
            return;
        }
        showToastTextDuration((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), text, 0);
    }

    /**
     * duration goes straight to Toast.makeText, which expects Toast.LENGTH_SHORT (0) or
     * Toast.LENGTH_LONG (1).
     */
    public static void showToastResIdDuration(Context context, int resId, int duration) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resId), Integer.valueOf(duration)}, null, patchRedirect, true, "fbd0ea09c683c314b0b95616dab30afa") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, so callers off the main thread must post to
        // it first.
        Toast.makeText(wrappedContext, resId, duration).show();
    }

    public static void showToastTextDuration(Context context, String text, int duration) {
        if (PatchProxy.proxy(new Object[]{context, text, Integer.valueOf(duration)}, null, patchRedirect, true, "10d92a18d9add9221fb96a23f0c5eaaf") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return;
        }
        Toast.makeText(wrappedContext, text, duration).show();
    }
}
