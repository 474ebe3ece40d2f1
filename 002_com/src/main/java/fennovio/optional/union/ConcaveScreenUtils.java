/*
 * Detects whether the device screen has a notch or cutout and how tall the area above the content
 * is, keeping the answer in static fields shared by the whole process. getConcaveFlag picks one
 * probe by Build.BRAND: a system property, a vendor class reached by reflection, a package-manager
 * feature, a framework resource or the window's DisplayCutout. It stores the result and sets
 * concaveChecked so later calls skip probing. Until a check completes, getConcaveHeight and
 * getConcaveHeightPx fall back to the status bar height, and cacheConcaveHeight lets a caller seed
 * the cache first. applyConcaveFlags separately adds vendor window flags by reflection, and most
 * methods first offer their arguments to PatchProxy.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Has only static members, so the notch result is computed once per process from whichever context
 * first completes a check in getConcaveFlag.
 */
public class ConcaveScreenUtils {

    /**
     * Passed to each PatchProxy.proxy call below; when that call returns a non-null result, the
     * method returns its unboxed value and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static final int SDK_O_MR1 = 27;
    private static final int SDK_P = 28;

    /**
     * 是否已经判断过是否刘海屏
     */
    private static boolean concaveChecked;
    /**
     * 是否有刘海屏
     */
    private static boolean isConcave;
    /**
     * Height in pixels. getConcaveFlag first sets it to the status bar height and overwrites it
     * only on the two brand branches that measure a notch; only getConcaveHeight converts it to
     * dp.
     */
    private static float concaveHeight;

    /**
     * Returned by getOnePlusCutoutCount when the count cannot be read; getConcaveFlag then leaves
     * concaveChecked false so a later call probes again.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * 华为刘海屏的标识位：是否支持刘海屏
     */
    private static final int HW_FLAG_NOTCH_SUPPORT = 0x00000100;
    private static final int HW_FLAG_NOTCH_PORTRAIT = 0x00000200;
    private static final int HW_FLAG_NOTCH_LANDSCAPE = 0x00000400;

    /**
     * Settings.Secure key read by isDisplayNotchOff, with 0 used when the key is absent.
     */
    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";

    /**
     * Int feature code passed to the reflective isFeatureSupport call in isFtNotchFeature.
     */
    private static final int FT_FEATURE_NOTCH = 0x00000020;

    /**
     * 获取是否刘海屏
     * 缓存判断结果。避免多次调用判断还需要涉及反射
     *
     * @param context
     * @return 1 刘海屏 0 不是刘海屏
     */
    public static int getConcaveFlag(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "e2d0c0058a2f8a545e11445fc0655a96");
        if (result != null) {
            return (Integer) result.result;
        }
        // The context is rewrapped through ZeusTransformUtils before any use; every context-taking
        // method below does the same right after the PatchProxy check.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A null context, or a check that has already completed, skips all probing and returns the
        // cached isConcave, which is false until something sets it.
        if (context != null && !concaveChecked) {
            final String brand = android.os.Build.BRAND;
            // Preset so that branches which only decide isConcave, and devices without a notch,
            // keep the status bar height as the cached height.
            concaveHeight = ViewUtils.getStatusBarHeight(context);
            if (brand.equalsIgnoreCase("Honor") || brand.equalsIgnoreCase("huawei")) {
                isConcave = hasHuaweiNotchInScreen(context);
                if (isConcave) {
                    concaveHeight = getHuaweiNotchHeight(context);
                }
                // Set even when the reflective probe failed, because hasHuaweiNotchInScreen
                // reports failure as false, so a failed probe is cached as no notch.
                concaveChecked = true;
            } else if (brand.equalsIgnoreCase("Xiaomi")) {
                isConcave = isMiuiNotch();
                if (isConcave) {
                    concaveHeight = getStatusBarHeightIfMiui(context);
                }
                concaveChecked = true;
            } else if (brand.equalsIgnoreCase("OPPO")) {
                // Orientation comes from the current configuration of the context's resources and
                // is passed to hasOppoFeature as the portrait flag.
                boolean isPortrait =  ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                isConcave = hasOppoFeature(context, isPortrait);
                concaveChecked = true;
            } else if (brand.equalsIgnoreCase("vivo")) {
                isConcave = isNotchScreen(context);
                concaveChecked = true;
            }  else if (brand.equalsIgnoreCase("samsung")) {
                isConcave = isSamsungCutout(context);
                concaveChecked = true;
            } else if (brand.equalsIgnoreCase("oneplus")) {
                // Worked cases: -1 (no Activity reachable, or the cutout lookup threw) gives
                // isConcave false and concaveChecked false, so the next call retries; 0 gives
                // checked and not concave; 2 gives checked and concave.
                int cutoutCount = getOnePlusCutoutCount(context);
                isConcave = cutoutCount > 0;
                concaveChecked = (cutoutCount != -1);
            } else if (brand.equalsIgnoreCase("zte")) {
                isConcave = isZteNotch(context);
                concaveChecked = true;
            } else {
                // Any unmatched brand is marked checked with isConcave false, and the height stays
                // at the status bar height set above.
                concaveChecked = true;
            }
        }

        // Maps the cached boolean to the documented 1/0 flag.
        return isConcave ? 1 : 0;
    }

    /**
     * Seeds the cache only before any completed check and only when concave is true; for example
     * (96, true) makes later getConcaveFlag calls return 1 without probing and getConcaveHeightPx
     * return 96. A false argument changes nothing, and this method has no PatchProxy hook.
     */
    public static void cacheConcaveHeight(int status, boolean concave){
        if(!concaveChecked && concave){
            isConcave = true;
            concaveHeight = status;
            concaveChecked = true;
        }
    }

    /**
     * Divides pixels by display density, so 96 px at density 3.0 gives 32 dp.
     */
    private static float pxToDp(Context context, float value){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(value)}, null, quickRedirect, true, "a5fd043f97ddddf9ca9df2271ef46256");
        if (result != null) {
            return (Float) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        float density = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDisplayMetrics().density;
        float dpValue = (float) (value / density);
        return dpValue;
    }

    /**
     * After a completed check, returns the cached height in dp; before one, returns the current
     * status bar height in dp without caching it; a null context is logged and gives 0.
     */
    public static float getConcaveHeight(Context context){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "ca09380768b13c36280001c87439364e");
        if (result != null) {
            return (Float) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if(context != null && concaveChecked){
            return pxToDp(context, concaveHeight);
        } else if (context != null && !concaveChecked){
            return pxToDp(context,  ViewUtils.getStatusBarHeight(context));
        } else {
            ALogger.e("ConcaveScreenUtils", "context is null");
            return 0f;
        }
    }

    /**
     * Same three cases as getConcaveHeight but in pixels, with no density conversion.
     */
    public static float getConcaveHeightPx(Context context){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "42c173d011ec14d625ff838068e46112");
        if (result != null) {
            return (Float) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if(context != null && concaveChecked){
            return concaveHeight;
        } else if (context != null && !concaveChecked){
            return ViewUtils.getStatusBarHeight(context);
        } else {
            ALogger.e("ConcaveScreenUtils", "context is null");
            return 0f;
        }
    }

    /**
     * 检查是不是刘海屏 (先检查FtFeature,然后检查Oppo类型)
     *
     * @param context
     * @return
     */

    @Deprecated
    public static boolean isNotchScreen(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "5a2f8e36443d0a4253bdea09cdd95f82");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Reflective feature checks run first; the package-manager feature check is reached only
        // when they both report false.
        if (hasFtFeature() || isOppoNotch(context)) {
            return true;
        }
        return false;
    }

    /**
     * [小米刘海屏判断]
     *
     * @return
     */

    @Deprecated
    public static boolean isMiuiNotch() {
        // A boxed result from PatchProxy replaces the reflective property read below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "6bb5ff2bc10152b0a47154330228b992");
        if (result != null) {
            return (Boolean) result.result;
        }
        boolean ret = false;
        try {
            // SystemProperties is loaded by name and its getInt(String, int) is called with
            // default 0, so only a property value of exactly 1 yields true; any exception is
            // printed and yields false.
            Class<?> cls = ZeusTransformUtils.forName("android.os.SystemProperties", "jaldalix.plugin.union");
            Method hideMethod = cls.getMethod("getInt", new Class<?>[]{String.class, int.class});
            ret = ((Integer) ZeusTransformUtils.preCheckCast(hideMethod.invoke(cls, "ro.miui.notch", 0), Integer.class, "jaldalix.plugin.union"))
                    .intValue() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Deprecated
    public static int getStatusBarHeightIfMiui(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "01926a6972669b4d4857fdb29022d51b");
        if (result != null) {
            return (Integer) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int h = 0;
        // Repeats the property read from isMiuiNotch, so on devices where it is not 1 this returns
        // 0 without looking up any resource.
        if (ConcaveScreenUtils.isMiuiNotch()) {
            // Looks up the platform dimen named status_bar_height; an identifier of 0 means it was
            // not found and leaves h at 0.
            int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union"),
                    "status_bar_height",
                    "dimen",
                    "android",
                    "jaldalix.plugin.union");
            if (resourceId > 0) {
                h = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDimensionPixelSize(resourceId);
            }
        }
        return h;
    }

    /**
     * 是否有刘海屏，异形屏
     *
     * @param context        context
     * @param isPortraitInit 初始化时是否是竖屏状态
     */

    @Deprecated
    public static boolean hasNotchSupport(Context context, boolean isPortraitInit) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array, as in the
        // other two-argument methods.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(isPortraitInit ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "0e8de8a87bb1d998eac4febc3e6dd74a");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // True when either the reflective feature probes or the package-manager feature check
        // reports true.
        if (hasFtFeature() || hasOppoFeature(context, isPortraitInit)) {
            return true;
        }
        return false;
    }


    /**
     * 三星刘海屏判断
     *
     * @param context
     * @return
     */

    @Deprecated
    public static boolean isSamsungCutout(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "e7c4c005fd7ed136cfe1d0bcf8480517");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        boolean hasNotch = false;
        try {
            Resources res = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union");
            // Looks up the framework string resource config_mainBuiltInDisplayCutout; when it is
            // absent the identifier is 0, spec stays null and the result is false.
            int resourceId =  ZeusTransformUtils.getIdentifier(res,
                    "config_mainBuiltInDisplayCutout", "string", "android", "jaldalix.plugin.union");
            String spec = null;
            if (resourceId > 0) {
                spec = res.getString(resourceId);
            }
            // A non-empty cutout specification string is taken as a notch; any exception while
            // reading it is swallowed, leaving false.
            hasNotch = spec != null && !TextUtils.isEmpty(spec);
        } catch (Exception e) {
        }
        return hasNotch;
    }

    /**
     * 是否支持FtFeature中的刘海屏特性
     *
     * @return
     */

    @Deprecated
    public static boolean hasFtFeature() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "2adaa6131834a578507594c794810125");
        if (result != null) {
            return (Boolean) result.result;
        }
        // True when either reflective FtFeature probe reports true; each probe turns its own
        // failures into false.
        if (isFtNotchFeature() || isVivoHoleScreen()) {
            return true;
        }
        return false;
    }

    /**
     * 各品牌刘海屏的特征
     *
     * @return
     */
    @Deprecated
    public static boolean isFtNotchFeature() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "dc852025edbc453535241dafa26b1640");
        if (result != null) {
            return (Boolean) result.result;
        }
        boolean ret = false;
        try {
            // FtFeature is loaded by name and isFeatureSupport(int) is invoked with
            // FT_FEATURE_NOTCH; a missing class or method, or any other exception, leaves ret
            // false.
            Class FtFeature = ZeusTransformUtils.forName("android.util.FtFeature", "jaldalix.plugin.union");
            Method method = FtFeature.getDeclaredMethod("isFeatureSupport", int.class);
            ret = (Boolean) ZeusTransformUtils.preCheckCast(method.invoke(FtFeature, FT_FEATURE_NOTCH), Boolean.class, "jaldalix.plugin.union");
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * [Vivo刘海屏判断]
     *
     * @return
     */

    @Deprecated
    public static boolean isVivoHoleScreen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "2109449b047ba7be64c47021f3f20087");
        if (result != null) {
            return (Boolean) result.result;
        }
        boolean ret = false;
        try {
            // Same lookup as isFtNotchFeature, invoked with a string argument; any exception from
            // the reflective call is swallowed and leaves ret false.
            Class FtFeature = ZeusTransformUtils.forName("android.util.FtFeature", "jaldalix.plugin.union");
            Method method = FtFeature.getDeclaredMethod("isFeatureSupport", int.class);
            ret = (Boolean) ZeusTransformUtils.preCheckCast(method.invoke(FtFeature, "vivo.hardware.holescreen"), Boolean.class, "jaldalix.plugin.union");
        } catch (Exception e) {
        }
        return ret;
    }


    @Deprecated
    public static boolean isOppoNotch(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "54be0560568ed892b215b8f354a96f8e");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Delegates with portrait assumed true.
        return hasOppoFeature(context, true);
    }

    /**
     * [Oppo刘海屏判断]
     *
     * @param context
     * @return
     */

    @Deprecated
    public static boolean hasOppoFeature(Context context, boolean isPortraitInit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(isPortraitInit ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "80d657dddb39432c67d861f70ca0bd71");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // Asks PackageManager.hasSystemFeature for the named vendor feature; any Throwable
            // from the lookup is swallowed and gives false.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 是否ZTE刘海屏
     *
     * @return
     */

    @Deprecated
    public static boolean isZteNotch(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "4f36ef436d4b4b993bb41f8b9227e88a");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // Same package-manager feature check with a different feature name; a Throwable is
            // printed inside its own guard and gives false.
            return context.getPackageManager().hasSystemFeature("com.zte.hardware.display.camera_notch");
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } catch (Throwable e2) {
            }
        }
        return false;
    }

    /**
     * 一加 判断是否有刘海屏
     *
     * @param context
     * @return
     */

    @Deprecated
    public static boolean isOnePlusNotch(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "ae1e97171f5c410d596734c5843427c4");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The brand test short-circuits the cutout count, and INVALID_VALUE (-1) counts as no
        // notch because it is not above 0.
        return "oneplus".equalsIgnoreCase(Build.BRAND) && getOnePlusCutoutCount(context) > 0;
    }

    /**
     * 一加获取刘海屏数量
     *
     * @param context
     * @return
     */

    @Deprecated
    private static int getOnePlusCutoutCount(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "49bd7422d7fd7f251870060a37e45a76");
        if (result != null) {
            return (Integer) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Build.MODEL decides the fixed-answer cases before any window is touched.
        String model = Build.MODEL;

        try {
            // Models with these prefixes are answered 1 directly.
            if (model.startsWith("GM190") || model.startsWith("HD190")) {
                return 1;
            }

            // Models with these prefixes are answered 0 directly.
            if (model.startsWith("GM191") || model.startsWith("HD191") || model.startsWith("GM192") || model.startsWith("HD192")) {
                return 0;
            }

            // On API 28 and later the count comes from the live window, so the context must lead
            // to an Activity through getActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getActivity(context), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
                if (activity == null) {
                    return INVALID_VALUE;
                }

                Window window = activity.getWindow();
                if (window == null) {
                    return INVALID_VALUE;
                }

                // Counts the cutout's bounding rectangles; a null anywhere in this chain, such as
                // root insets before the decor view is attached, throws and the catch turns it
                // into INVALID_VALUE.
                return window.getDecorView().getRootWindowInsets().getDisplayCutout().getBoundingRects().size();
            }

            // Below API 28 only models with these suffixes count as one cutout; all others count
            // as none.
            if (model.endsWith("A6000") || model.endsWith("A6010")) {
                return 1;
            }

            return 0;
        } catch (Throwable th) {
            // Any Throwable, including a failed cast of the activity, reports the count as unknown
            // rather than zero.
            return INVALID_VALUE;
        }
    }

    /**
     * 获取一加刘海屏位置尺寸
     *
     * @param context
     * @param isPortraitInit
     * @return
     */

    @Deprecated
    public static int getOnePlusCutoutInset(Context context, boolean isPortraitInit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(isPortraitInit ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "037f0911e5ba86f4dce4b0d055d80136");
        if (result != null) {
            return (Integer) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Brands other than the one named return 0 before any model or window check.
        if (!"oneplus".equalsIgnoreCase(Build.BRAND)) {
            return 0;
        }

        String model = Build.MODEL;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getActivity(context), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
                if (activity == null) {
                    return 0;
                }

                Window window = activity.getWindow();
                if (window == null) {
                    return 0;
                }

                DisplayCutout displayCutout = window.getDecorView().getRootWindowInsets().getDisplayCutout();
                // Portrait uses the top safe inset and landscape the left safe inset, both in
                // pixels; a null in the chain falls to the catch and gives 0.
                return isPortraitInit ? displayCutout.getSafeInsetTop() : displayCutout.getSafeInsetLeft();
            }

            if (model.endsWith("A6000") || model.endsWith("A6010")) {
                // On these older models the inset is getConcaveHeight's dp value truncated toward
                // zero, for example 31.7 becomes 31.
                return (int) getConcaveHeight(context);
            }

            return 0;
        } catch (Throwable th) {
            // Any failure, including a missing Activity or window above, yields an inset of 0.
            return 0;
        }
    }

    private static int getRealScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "131d0ecb05f8462decf94e4a7ee37a6e");
        if (result != null) {
            return (Integer) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A null context returns 0 before any system service lookup.
        if (context == null) {
            return 0;
        }

        // On API 17 and later getRealMetrics reports the full display height without subtracting
        // system decorations; older versions use ViewUtils.getScreenHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, "jaldalix.plugin.union");
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }

        return ViewUtils.getScreenHeight(context);
    }

    @Deprecated
    public static boolean hasHuaweiNotchInScreen(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "b0da2214a7dfbf8d794f51a34e6bb398");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {

            // The vendor class is loaded through the context's own class loader rather than
            // ZeusTransformUtils.forName.
            Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Returns the vendor hasNotchInScreen result; every failure below, whether printed or
            // silent, falls through to false.
            return (Boolean) ZeusTransformUtils.preCheckCast(get.invoke(HwNotchSizeUtil), Boolean.class, "jaldalix.plugin.union");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * 获取华为暂隔屏的高度
     *
     * @param context
     * @return
     */

    @Deprecated
    public static int getHuaweiNotchHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "5fe53131599e8c7c5dfac631d68e9812");
        if (result != null) {
            return (Integer) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int[] sizes = getHuaweiNotchSize(context);
        // Index 1 of the vendor array is the height; the array is {0, 0} when the reflective call
        // failed.
        int notchHeight = sizes[1];
        // A non-positive height is replaced by 28 dp converted to pixels through ViewUtils.dpToPx,
        // so a detected notch always gets a positive height.
        if (notchHeight <= 0) {
            // 获取不到时按28dp处理
            notchHeight = (int) ViewUtils.dpToPx(context, 28);
        }
        return notchHeight;
    }

    /**
     * 获取华为暂隔屏的宽度
     *
     * @param context
     * @return
     */

    @Deprecated
    public static int getHuaweiNotchWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "7be5f93788d4d6fb2de1100e40bc7cb6");
        if (result != null) {
            return (Integer) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int[] sizes = getHuaweiNotchSize(context);
        // Index 0 is the width, and 0 when the reflective call failed.
        return sizes[0];
    }

    /**
     * 利用反射调用华为的API
     *
     * @param context
     * @return int[]{notchWidth, notchHeight}，获取异常时全返回0
     */
    private static int[] getHuaweiNotchSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "b532dd580da3abef5258454e6ad52e40");
        if (result != null) {
            return (int[]) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Default returned on a null context or on any failure below.
        int[] ret = new int[]{0, 0};
        if (context == null) {
            return ret;
        }
        try {
            Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // Returns the array from the vendor call as is, without checking its length.
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return ret;
    }

    private static Activity getActivity(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "89be93fe3f3955915b00fc9e985bc1a3");
        if (result != null) {
            return (Activity) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (context == null) {
            return null;
        }
        // An Application is never an Activity and is not unwrapped further.
        if (ZeusTransformUtils.instanceOf(context, Application.class)) {
            return null;
        }
        if (ZeusTransformUtils.instanceOf(context,Activity.class)) {
            return (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        }
        if (ZeusTransformUtils.instanceOf(context, ContextThemeWrapper.class)) {
            // Unwraps one ContextThemeWrapper layer and recurses on its base context; for example
            // a ContextThemeWrapper around an Activity returns that Activity after one recursion.
            return (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getActivity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ContextThemeWrapper) ZeusTransformUtils.preCheckCast(context, ContextThemeWrapper.class, "jaldalix.plugin.union")).getBaseContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        }

        // Any other context type, such as a plain ContextWrapper, gives null, which callers treat
        // as an unknown or zero result.
        return null;
    }

    /**
     * 给window添加必要的华为及小米刘海屏标识位
     *
     * @param window
     */
    public static void applyConcaveFlags(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, null, quickRedirect, true, "0f8b528fd94a79c13ec454174ff307ba") != null) {
            return;
        }
        // A null window is ignored before either helper runs.
        if (window == null) {
            return;
        }
        // Each helper checks Build.BRAND itself and the two brand tests exclude each other, so at
        // most one of them changes the window.
        addHuaweiNotchFlag(window);
        addMiuiExtraFlags(window);
    }

    /**
     * 通过反射添加华为刘海屏标识位
     *
     * @param window
     */
    private static void addHuaweiNotchFlag(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, null, quickRedirect, true, "b831d4954eeea37433ab3650ad85cbaf") != null) {
            return;
        }
        String brand = android.os.Build.BRAND;
        // Only the two brand names checked here continue; every other brand returns without
        // touching the window.
        if (!"huawei".equalsIgnoreCase(brand) && !"Honor".equalsIgnoreCase(brand)) {
            return;
        }

        WindowManager.LayoutParams attrs = window.getAttributes();

        try {
            // The vendor LayoutParamsEx class wraps the window's current LayoutParams, and
            // addHwFlags is called on that wrapper with HW_FLAG_NOTCH_SUPPORT.
            Class SystemProperties2 = ZeusTransformUtils.forName("com.huawei.android.view.LayoutParamsEx", "jaldalix.plugin.union");
            Constructor mCreateLayoutParamCons =
                    SystemProperties2.getConstructor(new Class<?>[]{WindowManager.LayoutParams.class});
            Object wp = mCreateLayoutParamCons.newInstance(attrs);
            Method methodSet = SystemProperties2.getMethod("addHwFlags", int.class);
            methodSet.invoke(wp, HW_FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            // Failures such as the vendor class being absent are logged at debug level with only
            // the localized message.
            ALogger.d("ConcaveScreenUtils", e.getLocalizedMessage());
        }

    }

    /**
     * 系统设置中display_notch_status为0时返回true
     *
     * @param context
     * @return
     */
    public static boolean isDisplayNotchOff(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "953573dae9ff4822a84583bc3ecd1997");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // A missing setting reads as 0, so devices without the key report true.
        int status = Settings.Secure.getInt(context.getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
        return status == 0;
    }


    /**
     * 寻找Resource中的statusBar的高度
     *
     * @param context
     * @return
     */
    public static final int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, "ac2e3059ee61200fa9611a321eeed313");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A null context returns 0 before any resource lookup.
        if (context == null) {
            return 0;
        }

        int result = 0;
        // Same platform dimen lookup as getStatusBarHeightIfMiui but without the system property
        // check; an identifier of 0 leaves the result at 0.
        int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union"), "status_bar_height", "dimen", "android", "jaldalix.plugin.union");
        if (resourceId > 0) {
            result = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 小米刘海屏Api
     *
     * @param window
     */
    public static void addMiuiExtraFlags(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, null, quickRedirect, true, "95462f54cb3446ae8dcc4ac13a44a7c7") != null) {
            return;
        }
        // Only the named brand continues; others return without reflection.
        if (!"xiaomi".equalsIgnoreCase(android.os.Build.BRAND)) {
            return;
        }
        try {
            // addExtraFlags(int) is looked up on Window by reflection, so a Window without that
            // method raises an exception that is logged as an error and leaves the window
            // unchanged.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            // The three bits are combined into one mask passed in a single addExtraFlags call.
            int flag = 0x00000100 | 0x00000200 | 0x00000400;
            method.invoke(window, flag);
        } catch (Exception e) {
            ALogger.e("ConcaveScreenUtils", "addExtraFlags not found:" + e.getLocalizedMessage());
        }
    }
}
