package com.android.ttcjpaysdk.base.statusbar;

import android.app.Activity;
import android.view.View;

/**
 * Adds or clears system UI visibility flags on an activity's window.
 */
public class CJPaySystemUiUtils {
    public static void appendSystemUiFlags(Activity activity, int flags) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    public static void clearSystemUiFlags(Activity activity, int flags) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }
}
