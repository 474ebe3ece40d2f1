/*
 * Picks, once at class load and by API level, a helper for setting a View background and reading
 * total device memory. From API 16 (Jelly Bean), JellyBeanViewMemoryCompat uses View.setBackground
 * and MemoryInfo.totalMem. Below that level, LegacyViewMemoryCompat uses setBackgroundDrawable and
 * reports 0 for memory. The static methods forward to that one shared instance.
 */
package jaldalix.common.host;

import android.app.ActivityManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewMemoryCompat {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static LegacyViewMemoryCompat impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new JellyBeanViewMemoryCompat();
        } else {
            impl = new LegacyViewMemoryCompat();
        }
    }

    public static void setBackground(View view, Drawable background) {
        if (PatchProxy.proxy(new Object[]{view, background}, null, changeQuickRedirect, true,
                "9432ab5110c56f671a109af4c73f9c4d") != null) {
            return;
        }
        impl.setBackground(view, background);
    }

    public static long getTotalMemory(ActivityManager.MemoryInfo memoryInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{memoryInfo}, null, changeQuickRedirect, true,
                "50b8ce6aea0d5298a512b7b85b614713");
        if (result != null) {
            // A result from PatchProxy is unboxed as a Long, and otherwise the chosen helper's
            // value is returned.
            return (Long) result.result;
        }
        return impl.getTotalMemory(memoryInfo);
    }

    public static class LegacyViewMemoryCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LegacyViewMemoryCompat() {
        }

        public void setBackground(View view, Drawable background) {
            if (PatchProxy.proxy(new Object[]{view, background}, this, changeQuickRedirect, false,
                    "b9b06054bf1d16704b840451e373ce94") != null) {
                return;
            }
            view.setBackgroundDrawable(background);
        }

        public long getTotalMemory(ActivityManager.MemoryInfo memoryInfo) {
            // Returns 0 on these older levels, where MemoryInfo has no totalMem field, so a caller
            // gets 0 rather than a size.
            return 0;
        }
    }

    public static class JellyBeanViewMemoryCompat extends LegacyViewMemoryCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        private JellyBeanViewMemoryCompat() {
            super();
        }

        @Override
        public void setBackground(View view, Drawable background) {
            if (PatchProxy.proxy(new Object[]{view, background}, this, changeQuickRedirect, false,
                    "852f653e6fe305ea8851b20481b718f5") != null) {
                return;
            }
            // If setBackground fails for any reason, the older setBackgroundDrawable is tried so
            // the drawable is still applied, and an error from that second call is not caught.
            try {
                view.setBackground(background);
            } catch (Throwable throwable) {
                view.setBackgroundDrawable(background);
            }
        }

        @Override
        public long getTotalMemory(ActivityManager.MemoryInfo memoryInfo) {
            // totalMem is in bytes, as filled in by ActivityManager.getMemoryInfo.
            return memoryInfo.totalMem; //16以上
        }
    }
}
