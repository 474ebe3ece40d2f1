package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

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
     * Shows a toast placed by showStyle (see StyledToastRunnable), on the main thread.
     */
    public static void displayToastInternal(Context context, String message, int showStyle) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(new StyledToastRunnable(showStyle, context, message));
    }

    public static void displayToastInternal(Context context, String message, int duration, int gravity, int xOffset, int yOffset) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new ToastOnMainRunnable(context, message, duration, gravity, xOffset, yOffset));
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
        animator.addListener(isShow ? new SlideUpShowListener(callback) : new SlideDownHideListener(view, callback));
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
        animator.addListener(isShow ? new RightInShowListener(callback) : new RightOutHideListener(view, callback));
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
        animator.addListener(isShow ? new FadeInShowListener(callback) : new FadeOutHideListener(view, callback));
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

    /**
     * Runnable that captures all six toast arguments so the call can run later; they reach
     * displayToastInternal unchanged.
     */
    public static final class ToastOnMainRunnable implements Runnable {
            public static ChangeQuickRedirect changeQuickRedirect;
        final Context context;
        final int duration;
        final int gravity;
        final String message;
        final int xOffset;
        final int yOffset;

        ToastOnMainRunnable(Context context, String message, int duration, int gravity, int xOffset, int yOffset) {
            this.context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            this.message = message;
            this.duration = duration;
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        public void run() {
            // The body runs only when the patch proxy returns null; a non-null result means the call
            // was handled there, and no toast is shown.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "67edd52280096989e35a741b9209b495") == null) {
                CJPayBasicUtils.displayToastInternal(this.context, this.message, this.duration, this.gravity, this.xOffset, this.yOffset);
            }
        }
    }

    /**
     * Listener that only forwards animation start and end to an optional callback; unlike the
     * view-hiding variants, it changes no view state.
     */
    public static final class SlideUpShowListener extends AnimatorListenerAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;
        final OnAnimationCallback callback;

        SlideUpShowListener(OnAnimationCallback onAnimationCallback) {
            this.callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
        }

        public void onAnimationEnd(Animator animator) {
            // A non-null patch proxy result skips both super and the callback.
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "b9b2d9f734d5557f461e5456ff74feca") == null) {
                // super runs before the callback, and a null callback is skipped silently.
                super.onAnimationEnd(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onEndCallback();
                }
            }
        }

        public void onAnimationStart(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "a9e88c3d715c587e74b8e2d91ed4bce7") == null) {
                super.onAnimationStart(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onStartCallback();
                }
            }
        }
    }

    /**
     * Listener for an animation that must finish with the view hidden.
     */
    public static final class SlideDownHideListener extends AnimatorListenerAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;
        final OnAnimationCallback callback;
        final View view;

        SlideDownHideListener(View view, OnAnimationCallback onAnimationCallback) {
            this.callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
            this.view = view;
        }

        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "5a4b6cbf05053a7e6c02f78f1067006c") == null) {
                super.onAnimationEnd(animator);
                // The view is hidden before onEndCallback runs, so the callback
                // already sees it gone and can show it again if needed.
                this.view.setVisibility(View.GONE);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onEndCallback();
                }
            }
        }

        /**
         * Start never touches visibility; only the optional callback is notified.
         */
        public void onAnimationStart(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "a7d4b254adf59807bc24b5890493fe57") == null) {
                super.onAnimationStart(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onStartCallback();
                }
            }
        }
    }

    /**
     * Listener for an animation in either direction; isUp decides whether the view stays in the layout
     * afterwards.
     */
    public static final class SlideUpOrDownListener extends AnimatorListenerAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;
        final OnAnimationCallback callback;
        final boolean isUp;
        final View view;

        SlideUpOrDownListener(boolean isUp, View view, OnAnimationCallback onAnimationCallback) {
            this.callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
            this.isUp = isUp;
            this.view = view;
        }

        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "1ef3c6fd29bff92043db383f4d2ce576") == null) {
                super.onAnimationEnd(animator);
                // Only the downward case (isUp false) hides the view with GONE. An upward animation
                // leaves visibility as it is. Either way, this happens before the end callback.
                if (!this.isUp) {
                    this.view.setVisibility(View.GONE);
                }
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onEndCallback();
                }
            }
        }

        /**
         * Start changes no visibility in either direction; the callback is optional.
         */
        public void onAnimationStart(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "9bd3596ebf422683dc53953de7333efe") == null) {
                super.onAnimationStart(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onStartCallback();
                }
            }
        }
    }

    /**
     * Listener that only relays start and end to an optional callback and leaves the animated view
     * alone.
     */
    public static final class RightInShowListener extends AnimatorListenerAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;
        final OnAnimationCallback callback;

        RightInShowListener(OnAnimationCallback onAnimationCallback) {
            this.callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
        }

        public void onAnimationEnd(Animator animator) {
            // A non-null patch proxy result bypasses this whole handler.
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "df899d4228eda79092c538e6dd3a0acb") == null) {
                // super is called first; when the callback is null, nothing else happens.
                super.onAnimationEnd(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onEndCallback();
                }
            }
        }

        public void onAnimationStart(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "60f5e364db71cee2739153258038e5c5") == null) {
                super.onAnimationStart(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onStartCallback();
                }
            }
        }
    }

    /**
     * Listener for an animation that should leave its view removed from layout once it ends.
     */
    public static final class RightOutHideListener extends AnimatorListenerAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;
        final OnAnimationCallback callback;
        final View view;

        RightOutHideListener(View view, OnAnimationCallback onAnimationCallback) {
            this.callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
            this.view = view;
        }

        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "f295b860d0de216ceb1e8e66175c9fe7") == null) {
                super.onAnimationEnd(animator);
                // GONE is set before onEndCallback, so the callback observes the hidden
                // state and may override it.
                this.view.setVisibility(View.GONE);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onEndCallback();
                }
            }
        }

        public void onAnimationStart(Animator animator) {
            // No visibility change happens on start; only the callback, if present, is told.
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "6739c18625e06d3e23084f69f0413ae7") == null) {
                super.onAnimationStart(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onStartCallback();
                }
            }
        }
    }

    /**
     * Listener that passes start and end through to an optional callback and does nothing to any view.
     */
    public static final class FadeInShowListener extends AnimatorListenerAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;
        final OnAnimationCallback callback;

        FadeInShowListener(OnAnimationCallback onAnimationCallback) {
            this.callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
        }

        public void onAnimationEnd(Animator animator) {
            // When the patch proxy returns non-null, neither super nor the callback runs.
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "ebb6984f874f30d8a61d3dc3eb7e1e8c") == null) {
                // super first, then the callback; a null callback is simply skipped.
                super.onAnimationEnd(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onEndCallback();
                }
            }
        }

        public void onAnimationStart(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "0cea92ca5a300d10f8a3fda10b07bf5b") == null) {
                super.onAnimationStart(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onStartCallback();
                }
            }
        }
    }

    /**
     * Listener for an animation whose view must end up gone.
     */
    public static final class FadeOutHideListener extends AnimatorListenerAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;
        final OnAnimationCallback callback;
        final View view;

        FadeOutHideListener(View view, OnAnimationCallback onAnimationCallback) {
            this.callback = (OnAnimationCallback) ZeusTransformUtils.wrapperContextForParams(onAnimationCallback, OnAnimationCallback.class, "jaldalix.plugin.union");
            this.view = view;
        }

        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "d8f432cac04b0c8316f1f8fc40b96608") == null) {
                super.onAnimationEnd(animator);
                // GONE is applied before onEndCallback, so the callback sees the view
                // already hidden and can restore it.
                this.view.setVisibility(View.GONE);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onEndCallback();
                }
            }
        }

        public void onAnimationStart(Animator animator) {
            // Start leaves visibility untouched and only informs the optional callback.
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "ff41446fdcaccde6518dce848efda425") == null) {
                super.onAnimationStart(animator);
                OnAnimationCallback onAnimationCallback = this.callback;
                if (onAnimationCallback != null) {
                    onAnimationCallback.onStartCallback();
                }
            }
        }
    }

    /**
     * Runnable that picks toast placement from showStyle; every style passes Toast.LENGTH_SHORT and
     * x offset 0.
     */
    public static final class StyledToastRunnable implements Runnable {
            public static ChangeQuickRedirect changeQuickRedirect;
        final Context context;
        final String message;
        final int showStyle;

        StyledToastRunnable(int showStyle, Context context, String message) {
            this.showStyle = showStyle;
            this.context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            this.message = message;
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3d2562615b8ec1dfecf69ccd0e7d7b18") == null) {
                // Styles 1, 2 and any unknown value center the toast. Only 0 and 3 place it at the top,
                // centered horizontally, with a computed y offset.
                int i = this.showStyle;
                if (i == 0) {
                    Context context = this.context;
                    // The y offset is counted from the top: screen height minus 235dp minus the status
                    // bar. Example: a 2340px screen at density 3 with a 72px status bar gives 2340 -
                    // 705 - 72 = 1563.
                    CJPayBasicUtils.displayToastInternal(context, this.message, Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (CJPayBasicUtils.getScreenHeight(context) - CJPayBasicUtils.dipToPX(this.context, 235.0f)) - CJPayBasicUtils.getStatusBarHeight(this.context));
                } else if (i == 1) {
                    CJPayBasicUtils.displayToastInternal(this.context, this.message, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                } else if (i == 2) {
                    CJPayBasicUtils.displayToastInternal(this.context, this.message, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                } else if (i != 3) {
                    CJPayBasicUtils.displayToastInternal(this.context, this.message, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                } else if (CJPayBasicUtils.getScreenWidth(this.context) > CJPayBasicUtils.getScreenHeight(this.context)) {
                    CJPayBasicUtils.displayToastInternal(this.context, this.message, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                } else {
                    Context context2 = this.context;
                    CJPayBasicUtils.displayToastInternal(context2, this.message, Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (CJPayBasicUtils.getScreenHeight(context2) - CJPayBasicUtils.dipToPX(this.context, 165.0f)) - CJPayBasicUtils.getStatusBarHeight(this.context));
                }
            }
        }
    }
}
