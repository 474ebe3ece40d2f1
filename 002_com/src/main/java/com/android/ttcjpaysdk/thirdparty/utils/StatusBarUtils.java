/*
 * Sets the activity's status bar to a given color on Lollipop and later, and lets the layout
 * extend under the status bar with dark status icons. A null activity or an older version leaves
 * everything unchanged.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    public static void initStatusBar(int statusBarColor, Activity activity) {
        Activity mActivity = activity;
        if (mActivity == null) return;
        /*需要配合fitSystem使用,使得layout的paddingtop为statustBarHeight,padding的才为透明*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            // Without this flag the window ignores setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            // Replaces any existing system UI visibility flags rather than adding to them.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }
}
