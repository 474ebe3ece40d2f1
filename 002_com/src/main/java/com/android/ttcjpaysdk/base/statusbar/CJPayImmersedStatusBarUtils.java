/*
 * Static helpers that make an activity's status bar transparent, pad content below it, and switch
 * status bar icons between dark and light. adjustMaterialTheme sets up the transparent bar;
 * adjustStatusBarLightMode then pads the content view and goes through
 * setStatusBarLightModeCompatLollipop, which calls setStatusBarLightMode (system flags plus the
 * isMIUI and isFlyme reflection paths) and setStatusBarColor. Each redirectable method first calls
 * PatchProxy.proxy with the shared changeQuickRedirect and returns early when it gets a non-null
 * result. Each method that takes an activity or context passes it through
 * ZeusTransformUtils.wrapperContextForParams and uses only the returned object.
 */
package com.android.ttcjpaysdk.base.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Holds only static state, the changeQuickRedirect field, which every PatchProxy.proxy call here
 * receives.
 */
public class CJPayImmersedStatusBarUtils {
    /**
     * Used as a color, 0 is fully transparent, so the status bar shows whatever is drawn beneath
     * it.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 0;
    /**
     * 51 out of 255 is a 20% blend toward black, applied by calculateStatusColor on API 21–22,
     * where icon color cannot be changed.
     */
    public static final int STATUS_BAR_ALPHA_20 = 51;
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_OPPO_VERSION_NAME = "ro.vivo.os.version";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Works only on API 21 and up; on older versions, or when the wrapped activity or its window
     * is null, it returns without changes.
     */
    private static void enableTransparentStatusBar(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "99c8da6cc1cb5640190a3448a9fb79f7") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        
        if(wrappedActivity == null) {
        	return;
        }
        
        Window window = wrappedActivity.getWindow();
        if (window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The bar background must be drawn by the window and the translucent flag cleared
            // before setStatusBarColor takes effect; otherwise the system would keep its own
            // translucent scrim.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(DEFAULT_STATUS_BAR_ALPHA);
            final View decorView = window.getDecorView();
            final int sysUiVis = decorView.getSystemUiVisibility();
            // The new flags are OR-ed into the current visibility so bits set elsewhere, such as
            // the light status bar flag, are kept.
            decorView.setSystemUiVisibility(sysUiVis | getNormalSystemUiFlags());
        }
    }

    @TargetApi(19)
    private static int getNormalSystemUiFlags() {
        // Picks layout flags by API level: 21 and up gives LAYOUT_STABLE|LAYOUT_FULLSCREEN so
        // content extends under the bar, 16–20 gives only LAYOUT_STABLE, and anything older gives
        // 0.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0e8b5adb51be48a383b201d92955577d");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        } else if (canUseTransparentStateBar()) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            return 0;
        }
    }

    public static void adjustMaterialTheme(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "4142e381fedfc734f22b85a4cf9003c7") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        if (wrappedActivity == null) {
            return;
        }

        // API 21 and up takes the full transparent path; 16–20 only appends LAYOUT_STABLE; below
        // 16 nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            enableTransparentStatusBar(wrappedActivity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            CJPaySystemUiUtils.appendSystemUiFlags(wrappedActivity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * The same API 21 test also decides whether adjustStatusBarLightMode pads content by the
     * status bar height.
     */
    public static boolean canUseTransparentStateBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 状态栏深色模式设置（黑色图标），仅 Android 6.0 及以上生效
     * @param activity
     * @param isLightStatusBar
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightStatusBar) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(isLightStatusBar ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "26761a98297517d1e6d4d4cec5236d2b") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Below API 23 the method does nothing, so on API 21–22 the tinted color set by
        // setStatusBarLightModeCompatLollipop is the only visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && wrappedActivity != null) {

            Window window = wrappedActivity.getWindow();
            View decorView = window.getDecorView();
            if (decorView == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Android 6以上的修改逻辑
                if (isLightStatusBar) {
                    // LAYOUT_FULLSCREEN is appended together with the light flag, so content keeps
                    // drawing under the bar after icons turn dark.
                    CJPaySystemUiUtils.appendSystemUiFlags(wrappedActivity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    CJPaySystemUiUtils.clearSystemUiFlags(wrappedActivity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

            //MIUI 和 Flyme 分别设置
            setMiuiStatusBarLightMode(wrappedActivity, isLightStatusBar);
            // Both vendor paths run unconditionally; each checks its own detection method and
            // returns false when that does not match, so at most the matching one changes
            // anything.
            setFlymeStatusBarLightMode(wrappedActivity, isLightStatusBar);
        }
    }

    /**
     * Defaults lightMode to true, i.e. dark icons on a light bar.
     */
    public static void adjustStatusBarLightMode(final Activity activity, final View contentView) {
        if (PatchProxy.proxy(new Object[]{activity, contentView}, null, changeQuickRedirect, true, "893cd5863790498f440059eda928e327") != null) {
            return;
        }
        adjustStatusBarLightMode((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"), contentView, true);
    }

    public static void adjustStatusBarLightMode(final Activity activity, final View contentView, final boolean lightMode) {
        if (PatchProxy.proxy(new Object[]{activity, contentView, new Byte(lightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "055840bcfd9b484bfb917bfacbba9ac4") != null) {
            return;
        }

        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        if (contentView == null || wrappedActivity == null) {
            return;
        }

        // Because the layout flags let content draw under a transparent bar on API 21 and up, the
        // top padding equal to the bar height keeps content from being covered; older versions
        // reset the padding to 0.
        if (canUseTransparentStateBar()) {
            final int statusBarHeight = getStatusBarHeight(wrappedActivity);
            contentView.setPadding(0, statusBarHeight, 0, 0);
        } else {
            contentView.setPadding(0, 0, 0, 0);
        }

        setStatusBarLightModeCompatLollipop(wrappedActivity, lightMode);
    }

    @TargetApi(13)
    public static void setStatusBarLightModeCompatLollipop(Activity activity, boolean lightMode) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(lightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a2827d31e3544ae98d353bea5e2ca984") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (wrappedActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int lightBackgroundColor = 0xffffffff;
            final int darkBackgroundColor = 0xff000000;

            // Android 6.0 以下无法设置图标颜色，用半透明背景色代替
            int statusBarColor = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                statusBarColor = calculateStatusColor(lightMode ? lightBackgroundColor : darkBackgroundColor, STATUS_BAR_ALPHA_20);
            }
            // Light mode is applied before the color; setStatusBarColor skips the write when the
            // color is already equal.
            setStatusBarLightMode(wrappedActivity, lightMode);
            setStatusBarColor(wrappedActivity, statusBarColor);
        }
    }

    @TargetApi(14)
    private static boolean setFlymeStatusBarLightMode(Activity activity, boolean bDark) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Byte(bDark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1f2866dd9cf27c17412be53b44a08d1d");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        boolean result = false;
        if (wrappedActivity != null) {
            if (isFlyme()) {
                try {
                    WindowManager.LayoutParams lp = wrappedActivity.getWindow().getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (bDark) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    // The layout params returned by getAttributes are written back here, since
                    // changing the object alone does not update the window.
                    wrappedActivity.getWindow().setAttributes(lp);
                    result = true;
                } catch (Throwable e) {

                }
            }
        }

        return result;
    }

    @TargetApi(21)
    private static boolean setMiuiStatusBarLightMode(Activity activity, boolean darkmode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Byte(darkmode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4659223f515a2e16f27f804708544e3a");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        boolean result = false;
        try {
            Window window = wrappedActivity.getWindow();
            if (window == null || !isMIUI()) {
                return result;
            }
            Class clazz = window.getClass();
            Class layoutParams = ZeusTransformUtils.forName("android.view.MiuiWindowManager$LayoutParams", "jaldalix.plugin.union");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(wrappedActivity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Throwable e) {
            return result;
        }
        // Failures in this second block are ignored, so the method still returns true once
        // setExtraFlags succeeded.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Android 6.0 及以上同时设置系统的浅色状态栏标志
                if (darkmode) {
                    CJPaySystemUiUtils.appendSystemUiFlags(wrappedActivity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    CJPaySystemUiUtils.clearSystemUiFlags(wrappedActivity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Throwable e) {
        }
        return true;
    }

    @TargetApi(21)
    public static void setStatusBarColor(Activity activity, int color) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(color)}, null, changeQuickRedirect, true, "ee76d40b8edf604ae9ee2bcd38553484") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        if (wrappedActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = wrappedActivity.getWindow();
            if (window == null) {
                return;
            }

            // Skips the write when the window already has this color, so repeated calls with the
            // same value have no effect.
            final int statusColor = window.getStatusBarColor();
            if (statusColor == color) {
                return;
            }
            window.setStatusBarColor(color);
        }
    }

    /**
     * Returns the bar height in pixels, or 0 when the wrapped context is null or any reflection or
     * resource step throws.
     */
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "a0afeaface1197ba68f4bc45a3e46ded");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if(wrappedContext == null) {
        	return 0;
        }
        try {
            // The resource id comes from the status_bar_height field of the internal R$dimen class
            // and is parsed from its string form before being resolved to a pixel size.
            Class<?> dimenClass = ZeusTransformUtils.forName("com.android.internal.R$dimen", "jaldalix.plugin.union");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            final int heightIdentifier = Integer.parseInt(field.get(dimenInstance).toString());
            return ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDimensionPixelSize(heightIdentifier);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isMIUI() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "31556e2249e5c543321bf14032b117f6");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // True when any of the three keys has a value in the Java system properties; each key is
        // read with a null default.
        return System.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                || System.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                || System.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
    }

    public static boolean isFlyme() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "6a0f4ea2dd2cca833ef3fc3f359eece6");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        try {
            // getMethod either returns a method or throws, so this is true exactly when Build
            // declares a public hasSmartBar method.
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * 计算状态栏颜色
     *
     * @param color color值
     * @param alpha alpha值
     * @return 最终的状态栏颜色
     */
    public static int calculateStatusColor(int color, int alpha) {
        // Blends the color toward black by alpha/255 and forces full opacity. Example: color
        // 0xFFFFFFFF with alpha 51 gives a = 0.8, each channel (int)(255 × 0.8 + 0.5) = 204,
        // result 0xFFCCCCCC. The incoming alpha byte is ignored.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }


}
