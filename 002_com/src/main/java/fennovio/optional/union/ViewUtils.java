/*
 * Static helpers for Android views, text and screen metrics: unit conversion, touch-area
 * expansion, background changes that keep padding, count formatting, layout size and margin
 * setters, text ellipsizing and orientation switching. Most methods first call PatchProxy.proxy
 * with patchRedirect, and when that returns non-null the method returns at once, unboxing the
 * result for non-void methods. Context, listener and text arguments pass through
 * ZeusTransformUtils.wrapperContextForParams, and display metrics come from
 * ZeusTransformUtils.getResources on the wrapped context. Shared static state is two lazily filled
 * caches, the stored toast interceptor and one shared ellipsize result. IGNORE_VALUE lets the size
 * and margin setters leave chosen fields untouched.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ViewUtils {

    /**
     * Passed to each PatchProxy.proxy call in this class's static methods; the anonymous Runnable
     * in expandTouchArea declares its own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Single character appended after the kept prefix in ellipsizeText.
     */
    public static final char ELLIPSIS = '\u2026';
    /**
     * Sentinel for setLayoutSize and applyMargins meaning "leave this field as it is"; -3 differs
     * from the platform's MATCH_PARENT (-1) and WRAP_CONTENT (-2), so it cannot be mistaken for a
     * real layout value.
     */
    public static final int IGNORE_VALUE = -3;
    /**
     * True on API 20 and above, because the test is strictly greater than KITKAT (19).
     */
    public static final boolean isSdkAbove19 = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;

    /**
     * An empty string means "not computed yet"; only getScreenSizeString writes it, and only once
     * both dimensions are positive.
     */
    private static String screenSizeCache = "";
    /**
     * -1 means "not read yet"; only getDensityDpi writes it, and nothing in this class resets it
     * once it holds a value.
     */
    private static int densityDpiCache = -1;


    public interface ToastInterceptor {
        boolean intercept(Context context, int type, CharSequence text, long period, int yOffSets);
    }

    /**
     * Holds the last interceptor given to setToastInterceptor; each call replaces the previous
     * one.
     */
    private static ToastInterceptor toastInterceptor;


    public static void setToastInterceptor(ToastInterceptor interceptor) {
        if (PatchProxy.proxy(new Object[]{interceptor}, null, patchRedirect, true, "2e41e1673df9762da3c9f3ce42d42ce8") != null) {
            return;
        }
        // The stored value is whatever the wrapper returns for the argument, cast back to
        // ToastInterceptor.
        toastInterceptor = (ToastInterceptor) ZeusTransformUtils.wrapperContextForParams(interceptor, ToastInterceptor.class, "jaldalix.plugin.union");
    }

    /**
     * Uses the SP unit, so the result scales with the font scale as well as density; for example
     * 14 sp with a scaled density of 3 gives 42.0. The result is not rounded, and it is 0 when the
     * wrapped context is null.
     */
    public static float spToPx(Context context, float sp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(sp)}, null, patchRedirect, true, "9f0267241de73de79d29c8731336dd4d");
        if (result != null) {
            return ((Float) result.result).floatValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext != null) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDisplayMetrics());
        }
        return 0.0f;
    }

    /**
     * Adds 0.5 so that a caller casting to int gets rounding instead of truncation. For example,
     * 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0. At density 2.75, 20 dp gives 55.5, which casts
     * to 55.
     */
    public static float dpToPx(Context context, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, patchRedirect, true, "8f35a8420d91b9930e8b0b875de9cb25");
        if (result != null) {
            return ((Float) result.result).floatValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext != null) {
            return (dp * ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDisplayMetrics().density) + 0.5f;
        }
        return 0.0f;
    }

    /**
     * Divides by density and adds 0.5 before truncating, which rounds positive values half up. For
     * example, 100 px at density 3 gives 33.33 + 0.5 = 33.83, which becomes 33.
     */
    public static int pxToDp(Context context, float px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(px)}, null, patchRedirect, true, "b66bc0a2da140bdf26d0d56c7109cff1");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext != null) {
            return (int) ((px / ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDisplayMetrics().density) + 0.5f);
        }
        return 0;
    }

    //扩展View点击区域
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, null, patchRedirect, true, "92ac38355424cfe09b60e4608b516a04") != null) {
            return;
        }
        // Posting defers the work until the view has been laid out, so getHitRect returns real
        // bounds in the parent's coordinates. Because each offset is added, left and top must be
        // negative and right and bottom positive to enlarge the area. For example, a hit rect of
        // (10,10,50,50) with left -8 and right 8 becomes (2,10,58,50).
        view.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b960cd341f3ff7cf2c206d9a38135b77") != null) {
                    return;
                }
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top += top;
                bounds.bottom += bottom;
                bounds.left += left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // The delegate is installed only when the parent is a View. A view holds a single
                // TouchDelegate, so this replaces any earlier delegate on that parent, including
                // one made by a previous call for a sibling.
                if (View.class.isInstance(view.getParent())) {
                    ((View) ZeusTransformUtils.preCheckCast(view.getParent(), View.class, "jaldalix.plugin.union")).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Padding is read before and written back after, because setting a background can replace the
     * view's padding with the new drawable's padding.
     */
    public static void setBackgroundResourcePreservePadding(View view, int resid) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(resid)}, null, patchRedirect, true, "c8914de1aa08f33765b8c6e391aa4605") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        view.setBackgroundResource(resid);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * The color is resolved through the given Resources, then the saved padding is restored as in
     * the resource variant.
     */
    public static void setBackgroundColorPreservePadding(View view, Resources res, int colorRes) {
        if (PatchProxy.proxy(new Object[]{view, res, new Integer(colorRes)}, null, patchRedirect, true, "e5d200b0f025b9a06f4042075008c817") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        view.setBackgroundColor(res.getColor(colorRes));
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * A null drawable removes the background; the saved padding is still restored afterwards.
     */
    public static void setBackgroundDrawablePreservePadding(View view, Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{view, drawable}, null, patchRedirect, true, "8ef06b429ab5a37417024591a0b53db5") != null) {
            return;
        }
        if (view == null) {
            return;
        }

        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        view.setBackgroundDrawable(drawable);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 大于10000时以万为单位显示一位小数，小数为0时去掉小数
     * 例如：11234568 - 1123.5万，11200 - 1.1万，20000 - 2万
     */
    public static final String formatCount(int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(count)}, null, patchRedirect, true, "b9152b219a0bd8b6a2962a646657dd8c");
        if (result != null) {
            return (String) result.result;
        }
        // The threshold is strict, so exactly 10000 prints as "10000" and negative counts print
        // unchanged.
        if (count > 10000) {
            // "%.1f" always leaves one digit after the separator. For 11200 this is 1.12, giving
            // "1.1"; for 19999 it is 1.9999, which rounds to "2.0".
            String value = String.format("%.1f", Double.valueOf((count * 1) / 10000.0));
            // When the single decimal is '0', dropping the last two characters removes both the
            // separator and the zero, so "2.0" becomes "2" and then "2万".
            if ('0' == value.charAt(value.length() - 1)) {
                return value.substring(0, value.length() - 2) + "万";
            }
            return value + "万";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Reads widthPixels from the wrapped context's resource display metrics; returns 0 when the
     * wrapped context or the metrics are null.
     */
    public static final int getScreenWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "6f27d49e271fb3e90b0a600ee3cfba0c");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return 0;
        }
        DisplayMetrics dm = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDisplayMetrics();
        return dm != null ? dm.widthPixels : 0;
    }

    /**
     * percent is a fraction of the width, and the product is truncated. For example, 0.8 on a 1080
     * px width gives 864.
     */
    public static final int getScreenWidthPercent(Context context, float percent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(percent)}, null, patchRedirect, true, "490cfa5c8df0069c46d06df871f7b959");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        DisplayMetrics dm = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDisplayMetrics();
        if (dm == null) {
            return 0;
        }
        return (int) ((dm.widthPixels) * percent);
    }

    /**
     * A thread without a Looper gets null from myLooper, so it is reported as not the main thread.
     */
    public static boolean isMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "62bbe9f3fa2bdc477637784d5d9c3fbf");
        if (result != null) {
            return ((Boolean) result.result).booleanValue();
        }
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void ensureMainThread() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "f2dfcb2cbdba9d1753412f8bdd7a1b92") != null) {
            return;
        }
        // 只做主线程判断，结果不使用
        if (Looper.myLooper() == Looper.getMainLooper()) {
        }
    }

    /**
     * Reads heightPixels the same way getScreenWidth reads the width, with the same 0 fallbacks.
     */
    public static final int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "04f61a130d0812cd4205109a4a382d4d");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return 0;
        }
        DisplayMetrics dm = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDisplayMetrics();
        return dm != null ? dm.heightPixels : 0;
    }

    /**
     * Builds "width*height" (for example "1080*2340") from getScreenWidth and getScreenHeight.
     * After the first success the cached string is returned and the context is ignored. If either
     * side is 0, nothing is cached, "" is returned, and the next call tries again.
     */
    public static String getScreenSizeString(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "7945973c0d3160379bbf54967da9722d");
        if (result != null) {
            return (String) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (TextUtils.isEmpty(screenSizeCache)) {
            if (wrappedContext != null) {
                int width = getScreenWidth(wrappedContext);
                int height = getScreenHeight(wrappedContext);
                if (width > 0 && height > 0) {
                    screenSizeCache = width + "*" + height;
                }
            }
        }
        return screenSizeCache;
    }

    /**
     * Reads densityDpi from the application context's resources on the first call with a usable
     * context, then always returns the cached value. It returns -1 when the context is null and
     * nothing has been cached yet.
     */
    public static int getDensityDpi(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "670c92617a421cc395201ef529c4c9f3");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (densityDpiCache == -1) {
            if (wrappedContext != null) {
                Context ctx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrappedContext.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                densityDpiCache = ZeusTransformUtils.getResources(ctx, "jaldalix.plugin.union").getDisplayMetrics().densityDpi;
            }
        }
        return densityDpiCache;
    }


    public static int getHeaderOffset(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "b9ce0ad2e41d327740027e20847339fb");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int screenWidth = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDisplayMetrics().widthPixels;
        // Takes 13.75% of the screen width. Multiplying before dividing keeps integer precision;
        // for example, 1080 * 1375 / 10000 = 148.
        int headerOffset = screenWidth * 1375 / 10000;
        // Adds 20 dp truncated to an int. At density 3, dpToPx returns 60.5, which becomes 60, so
        // a 1080 px wide screen yields 148 + 60 = 208.
        return headerOffset + ((int) dpToPx(wrappedContext, 20.0f));
    }

    public static final int getStatusBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "fa287130155b6f37ed8d7c6458b35e18");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return 0;
        }
        int statusBarHeight = 0;
        // Looks up the platform dimension named "status_bar_height" by name in the "android"
        // package. An identifier of 0 means it was not found, and the method returns 0.
        int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union"), "status_bar_height", "dimen", "android", "jaldalix.plugin.union");
        if (resourceId > 0) {
            statusBarHeight = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static final void setVisibilitySafe(View view, int visibility) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(visibility)}, null, patchRedirect, true, "d54bc8b79490a8cb9156a0e852d4f8e3") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        // Skips the call when the view already has this visibility, and ignores any value other
        // than VISIBLE, INVISIBLE or GONE instead of passing it to setVisibility.
        if (view.getVisibility() != visibility && isValidVisibility(visibility)) {
            view.setVisibility(visibility);
        }
    }

    public static final boolean isViewVisible(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, "b88684f30036f1facdda27b09fb866cc");
        if (result != null) {
            return ((Boolean) result.result).booleanValue();
        }
        if (view == null) {
            return false;
        }
        // Only the view's own flag is checked, so a VISIBLE child inside a GONE parent still
        // returns true.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    /**
     * 计算两个View的相对位置
     */
    public static void computeRelativeLocation(View a, View b, int[] output, boolean centerB) {
        if (PatchProxy.proxy(new Object[]{a, b, output, new Byte(centerB ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "6f7b38e20933c6ea39c6e16c65de3d45") != null) {
            return;
        }
        if (a == null || b == null || output == null || output.length < 2) {
            return;
        }

        // output is reused as scratch space. After the method returns it holds b's window position
        // minus a's, optionally moved to b's centre. For example, a at (100,200) and b at
        // (150,260) with size 40x20 and centerB give (50,60) + (20,10) = (70,70). On the
        // early-return paths output is left untouched.
        int[] position = output;
        a.getLocationInWindow(position);
        int offsetLocation = position[0];
        int offsetTop = position[1];
        b.getLocationInWindow(position);
        position[0] = position[0] - offsetLocation;
        position[1] = position[1] - offsetTop;
        if (centerB) {
            int width = b.getWidth();
            int height = b.getHeight();
            position[0] += width / 2;
            position[1] += height / 2;
        }
    }

    public static void setLayoutSize(View view, int width, int height) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(width), new Integer(height)}, null, patchRedirect, true, "55a646444bd1abf98449a58310fd3fbc") != null) {
            return;
        }
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // setLayoutParams, which requests a new layout, runs only when the current width or height
        // differs from an argument. A call whose values both already match does nothing.
        boolean reset = false;
        if (params.width != width || params.height != height) {
            reset = true;
            if (width != IGNORE_VALUE) {
                params.width = width;
            }
            if (height != IGNORE_VALUE) {
                params.height = height;
            }
        }
        if (reset) {
            view.setLayoutParams(params);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, null, patchRedirect, true, "21dff5415ae0d3007a93bb01317dff1c") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }

        // Margins exist only on MarginLayoutParams; for any other params type the call is silently
        // ignored.
        if (ZeusTransformUtils.instanceOf(params, ViewGroup.MarginLayoutParams.class)) {
            applyMargins(view, (ViewGroup.MarginLayoutParams) ZeusTransformUtils.preCheckCast(params, ViewGroup.MarginLayoutParams.class, "jaldalix.plugin.union"), left, top, right, bottom);
        }
    }

    private static void applyMargins(View view, ViewGroup.MarginLayoutParams layoutParams, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{view, layoutParams, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, null, patchRedirect, true, "ecd58360f2ba4bf6b6e687abb41135b9") != null) {
            return;
        }
        if (view == null || layoutParams == null) {
            return;
        }
        // As in setLayoutSize, a layout is requested only when at least one margin differs. Fields
        // passed as IGNORE_VALUE keep their current margin.
        boolean reset = false;
        if (layoutParams.leftMargin != left || layoutParams.topMargin != top || layoutParams.rightMargin != right || layoutParams.bottomMargin != bottom) {
            reset = true;
            if (left != IGNORE_VALUE) {
                layoutParams.leftMargin = left;
            }
            if (top != IGNORE_VALUE) {
                layoutParams.topMargin = top;
            }
            if (right != IGNORE_VALUE) {
                layoutParams.rightMargin = right;
            }
            if (bottom != IGNORE_VALUE) {
                layoutParams.bottomMargin = bottom;
            }
        }
        if (reset) {
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setTopMarginDp(View view, float dpValue) {
        if (PatchProxy.proxy(new Object[]{view, new Float(dpValue)}, null, patchRedirect, true, "e16a456e32c3982ebba2004aaaf91acf") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // Converts dp to px with the DIP unit and truncates; for example, 8 dp at density 2.75
        // gives 22.0, which becomes 22.
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getDisplayMetrics());
        // The -3 arguments equal IGNORE_VALUE, so only the top margin can change.
        setMargins(view, -3, topMargin, -3, -3);
    }

    /**
     * 传入Integer.MIN_VALUE的宽或高不修改；只改LayoutParams，不调用setLayoutParams
     */
    public static void setLayoutSizeSkipMin(View view, int newWidth, int newHeight) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(newWidth), new Integer(newHeight)}, null, patchRedirect, true, "81a6937868dadf622359601ab37de2f9") != null) {
            return;
        }
        // There is no null check on view, so the caller must pass a non-null view. Because no
        // setLayoutParams follows, the change takes effect at the next layout pass the caller
        // triggers.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (newWidth != Integer.MIN_VALUE) {
            layoutParams.width = newWidth;
        }
        if (newHeight != Integer.MIN_VALUE) {
            layoutParams.height = newHeight;
        }
    }

    public static void setTextOrHide(TextView textView, CharSequence str) {
        if (PatchProxy.proxy(new Object[]{textView, str}, null, patchRedirect, true, "dbfe9b11d3d94792be4049e4403ef63d") != null) {
            return;
        }
        str = (CharSequence) ZeusTransformUtils.wrapperContextForParams(str, CharSequence.class, "jaldalix.plugin.union");
        if (textView == null) {
            return;
        }
        // Null or empty text hides the view and leaves its old text in place. Otherwise the view
        // is made visible before the text is set.
        if (TextUtils.isEmpty(str)) {
            setVisibilitySafe(textView, View.GONE);
        } else {
            setVisibilitySafe(textView, View.VISIBLE);
            textView.setText(str);
        }
    }

    public static void setTextIfNotEmpty(TextView textView, CharSequence str) {
        if (PatchProxy.proxy(new Object[]{textView, str}, null, patchRedirect, true, "f79d46327910e453ad1ef2f6c3ed74f2") != null) {
            return;
        }
        str = (CharSequence) ZeusTransformUtils.wrapperContextForParams(str, CharSequence.class, "jaldalix.plugin.union");
        if (textView == null) {
            return;
        }
        // Null or empty text leaves the current text unchanged rather than clearing it.
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
    }

    public static void removeFromParent(View child) {
        if (PatchProxy.proxy(new Object[]{child}, null, patchRedirect, true, "218095f883307f8da41b180aba27da73") != null) {
            return;
        }
        if (child == null) {
            return;
        }
        if (child.getParent() == null) {
            return;
        }
        ViewParent parent = child.getParent();

        // Only a ViewGroup parent can remove a child; other parent types leave the view attached.
        if (!ZeusTransformUtils.instanceOf(parent, ViewGroup.class)) {
            return;
        }

        // Any exception from removeView is swallowed, so the view may still be attached after the
        // call.
        try {
            ((ViewGroup) ZeusTransformUtils.preCheckCast(parent, ViewGroup.class, "jaldalix.plugin.union")).removeView(child);
        } catch (Exception e) {
        }
    }

    /**
     * 最小高度未设置为该值时，才进行设置
     */
    public static void setMinHeight(View view, int minHeight) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(minHeight)}, null, patchRedirect, true, "5c01eb287b0f1373735be510d06ea794") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        // getMinimumHeight exists only from JELLY_BEAN (API 16). On older versions the method
        // always calls setMinimumHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (view.getMinimumHeight() == minHeight) {
                return;
            }
        }
        view.setMinimumHeight(minHeight);
    }

    public static void setMaxLinesLimit(TextView tv, int maxLines) {
        if (PatchProxy.proxy(new Object[]{tv, new Integer(maxLines)}, null, patchRedirect, true, "f34e42a75bd0efeb2a988a18fcffec3a") != null) {
            return;
        }
        // Zero or negative limits are ignored, and the JELLY_BEAN check guards getMaxLines in the
        // same way as in setMinHeight.
        if (tv == null || maxLines <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (tv.getMaxLines() == maxLines) {
                return;
            }
        }
        // setSingleLine changes the line limit itself, so setMaxLines must run after it to leave
        // exactly maxLines in place.
        tv.setSingleLine(maxLines == 1);
        tv.setMaxLines(maxLines);
    }

    public static int[] getLocationOffset(View fromView, View toView) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{fromView, toView}, null, patchRedirect, true, "fc18c30b5b5230c06339ce68e82af250");
        if (patchResult != null) {
            return (int[]) patchResult.result;
        }
        if (fromView == null || toView == null) {
            return null;
        }

        // Walks up from fromView toward toView, adding each view's left and top and subtracting
        // each intermediate ancestor's scroll. toView's own scroll is not subtracted. For example,
        // fromView at (10,20) inside P1 with scroll (0,30), and P1 at (5,100) inside toView, gives
        // (10,-10), then (15,90).
        int[] result = new int[2];
        float[] pos = new float[]{0.0f, 0.0f};
        pos[0] += fromView.getLeft();
        pos[1] += fromView.getTop();

        boolean success = false;
        ViewParent p = fromView.getParent();
        while (ZeusTransformUtils.instanceOf(p, View.class)) {
            View pView = (View) ZeusTransformUtils.preCheckCast(p, View.class, "jaldalix.plugin.union");
            if (p == toView) {
                success = true;
                break;
            }
            pos[0] -= pView.getScrollX();
            pos[1] -= pView.getScrollY();
            pos[0] += pView.getLeft();
            pos[1] += pView.getTop();
            p = pView.getParent();
        }

        // The +0.5 rounds non-negative positions to the nearest pixel. When toView is not an
        // ancestor of fromView, the loop ends without success and null is returned.
        if (success) {
            result[0] = (int) (pos[0] + 0.5f);
            result[1] = (int) (pos[1] + 0.5f);
            return result;
        }

        return null;
    }

    /**
     * Out parameter for ellipsizeText: the text to draw and its width in pixels.
     */
    public static class EllipsizeResult {
        public String text;
        public int width;
    }

    /**
     * A shared instance callers may pass as the out parameter. Each ellipsizeText call overwrites
     * both fields, so results must be read before the next call using the same instance.
     */
    public static EllipsizeResult ellipsizeResult = new EllipsizeResult();

    /**
     * 对传入的字符串计算省略号并截断
     *
     * @param text             字符串
     * @param maxWidth         可用的最大宽度，画布宽度
     * @param paint            绘制的paint实例
     * @param ellipsizeWidth   省略号的宽度
     * @param ellipsizeResult2 出参
     */
    public static void ellipsizeText(final String text, final int maxWidth,
                                     final Paint paint, final int ellipsizeWidth, EllipsizeResult ellipsizeResult2) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(maxWidth), paint, new Integer(ellipsizeWidth), ellipsizeResult2}, null, patchRedirect, true, "c8377c80bb8c4b6e169258c906775d7c") != null) {
            return;
        }
        // When the ellipsis alone takes all the room, no text can fit, so the result is empty with
        // width 0.
        if (maxWidth <= ellipsizeWidth) {
            ellipsizeResult2.text = "";
            ellipsizeResult2.width = 0;
            return;
        } else if (TextUtils.isEmpty(text)) {
            ellipsizeResult2.text = "";
            ellipsizeResult2.width = 0;
            return;
        }
        // The measured width is rounded up with ceilToInt before being compared, so a fitting text
        // is reported with a whole-pixel width.
        int textWidth = ceilToInt(paint.measureText(text));
        if (textWidth <= maxWidth) {
            ellipsizeResult2.text = text;
            ellipsizeResult2.width = textWidth;
        } else {
            StringBuilder sb = new StringBuilder();
            // breakText counts how many leading characters fit in the room left after reserving
            // the ellipsis width. For example, a maxWidth of 100 and an ellipsisWidth of 12 give
            // 88 px for the prefix.
            int count = paint.breakText(text, 0, text.length(), true, maxWidth - ellipsizeWidth, null);
            // If not even one character fits beside the ellipsis, the result is empty rather than
            // showing an ellipsis alone.
            if (count < 1) {
                ellipsizeResult2.text = "";
                ellipsizeResult2.width = 0;
                return;
            }
            String res = sb.append(text.substring(0, count)).append(ELLIPSIS).toString();
            ellipsizeResult2.text = res;
            // The reported width is maxWidth, not the measured width of the shortened text.
            ellipsizeResult2.width = maxWidth;
        }
    }

    /**
     * true：横屏并全屏；false：竖屏并取消全屏
     */
    public static void setLandscapeFullscreen(Activity activity, boolean setLandscapeFullscreen) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(setLandscapeFullscreen ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "94edbb3e6310cd93eccaddef21b39615") != null) {
            return;
        }
        // The activity is wrapped before the null check, so the check applies to the wrapped
        // value.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }

        // A finishing activity is left unchanged.
        if (activity.isFinishing()) {

            return;
        }

        // Sets a fixed orientation in both directions: landscape when entering, portrait when
        // leaving, not the orientation that was in effect before.
        activity.setRequestedOrientation(setLandscapeFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (setLandscapeFullscreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getIndexInParent(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, "02a77d768c184fbd469f85dd3687d2d8");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        // Returns -1 when the view is null, has no parent, or has a parent that is not a
        // ViewGroup.
        if (view == null || view.getParent() == null) {
            return -1;
        }

        ViewParent parent = view.getParent();
        if (ZeusTransformUtils.instanceOf(parent, ViewGroup.class)) {
            ViewGroup vg = (ViewGroup) ZeusTransformUtils.preCheckCast(parent, ViewGroup.class, "jaldalix.plugin.union");
            return vg.indexOfChild(view);
        }

        return -1;
    }

    /**
     * 如果该view设置了动画，则清除并返回true。否则返回false
     */
    public static boolean clearAnimationIfRunning(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, "886dad4676d50989a48d2275ca6657fc");
        if (result != null) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only a view Animation set on the view counts; property animations run by other means are
        // not seen or cleared here.
        if (view == null || view.getAnimation() == null) {
            return false;
        }

        view.clearAnimation();

        return true;
    }

    /**
     * 启用、禁用点击事件辅助方法
     */
    public static void setClickListenerEnabled(boolean enabled, View view, View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), view, clickListener}, null, patchRedirect, true, "7bc4355b2936a49459c1f4cdf390d469") != null) {
            return;
        }

        // The listener is wrapped before use, so the wrapped value is what gets installed.
        clickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(clickListener, View.OnClickListener.class, "jaldalix.plugin.union");
        if (view == null) {
            return;
        }

        // setOnClickListener with a listener also makes the view clickable. When disabling, the
        // listener is cleared first and setClickable(false) runs last, so the view stops consuming
        // clicks.
        if (enabled) {
            view.setOnClickListener(clickListener);
            view.setClickable(true);
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    // 近似向上取整
    public static int ceilToInt(float f) {
        // Adds 0.999 before truncating. 10.2 becomes 11 and 10.0 stays 10, but 10.0005 also stays
        // 10. Truncation goes toward zero, so -1.5 gives 0.
        return (int) (f + 0.999f);
    }

    public static int withAlpha(int color, int alpha) {
        // alpha is clamped to 0..255 before it replaces the top byte of the color.
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }
        // Keeps the RGB bits and puts alpha in bits 24-31. For example, 0xFF336699 with alpha 128
        // gives 0x80336699.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * The three visibility constants accepted by setVisibilitySafe.
     */
    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }
}
