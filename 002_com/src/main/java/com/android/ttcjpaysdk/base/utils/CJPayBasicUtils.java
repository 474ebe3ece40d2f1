package com.android.ttcjpaysdk.base.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Screen, toast, animation, app and network helpers shared by the payment pages.
 */
public class CJPayBasicUtils {
    private static final long CLICK_INTERVAL_MS = 500;
    private static long lastClickTime;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnAnimationCallback {
        void onStartCallback();

        void onEndCallback();
    }

    public static int dipToPX(Context context, float dip) {
        if (context == null) {
            return (int) dip;
        }
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenMinimumSize(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void initStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
    }

    /**
     * A click counts when at least CLICK_INTERVAL_MS passed since the last counted one.
     */
    public static boolean isClickValid() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void displayToast(Context context, String message) {
        displayToastInternal(context, message, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    public static void displayToast(Context context, int messageResId) {
        if (context != null) {
            displayToast(context, context.getString(messageResId));
        }
    }

    public static void displayToast(Context context, String message, int duration) {
        displayToastInternal(context, message, duration, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a toast placed by showStyle (see CJPayBasicUtils$9), on the main thread.
     */
    public static void displayToastInternal(Context context, String message, int showStyle) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(new CJPayBasicUtils$9(showStyle, context, message));
    }

    public static void displayToastInternal(Context context, String message, int duration, int gravity, int xOffset, int yOffset) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new CJPayBasicUtils$1(context, message, duration, gravity, xOffset, yOffset));
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, message, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Slides a view up from the bottom of the activity (isShow) or down out of it.
     */
    public static void upAndDownAnimation(View view, boolean isShow, Activity activity, OnAnimationCallback callback) {
        upAndDownAnimation(view, isShow, getScreenHeight(activity), callback);
    }

    public static void upAndDownAnimation(View view, boolean isShow, int height, OnAnimationCallback callback) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = isShow
                ? ObjectAnimator.ofFloat(view, "translationY", height, 0f)
                : ObjectAnimator.ofFloat(view, "translationY", 0f, height);
        animator.addListener(isShow ? new CJPayBasicUtils$2(callback) : new CJPayBasicUtils$3(view, callback));
        animator.setDuration(300);
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Slides a view in from the right of the activity (isShow) or out to the right.
     */
    public static void rightInAndRightOutAnimation(View view, boolean isShow, Activity activity, OnAnimationCallback callback) {
        if (view == null) {
            return;
        }
        int width = getScreenWidth(activity);
        ObjectAnimator animator = isShow
                ? ObjectAnimator.ofFloat(view, "translationX", width, 0f)
                : ObjectAnimator.ofFloat(view, "translationX", 0f, width);
        animator.addListener(isShow ? new CJPayBasicUtils$5(callback) : new CJPayBasicUtils$6(view, callback));
        animator.setDuration(300);
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    public static void fadeInOrOutAnimation(View view, boolean isShow, Activity activity, OnAnimationCallback callback, long duration) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = isShow
                ? ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                : ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.addListener(isShow ? new CJPayBasicUtils$7(callback) : new CJPayBasicUtils$8(view, callback));
        animator.setDuration(duration);
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    public static void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * An amount in cents as yuan with two decimals.
     */
    public static String getValueStr(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getNetworkState(Context context) {
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static String getUA(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    /**
     * The payment SDK's own version.
     */
    public static String getRealVersion() {
        return "6.0.0";
    }

    /**
     * The key the secure-keyboard encryption (Tfcc) is set up with.
     */
    public static String getTfccKey() {
        return "";
    }

    public static boolean isSupportFingerPrint(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    public static boolean isJailBroken() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHwFoldableDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("TAH");
    }

    public static Map<String, String> Json2Map(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
