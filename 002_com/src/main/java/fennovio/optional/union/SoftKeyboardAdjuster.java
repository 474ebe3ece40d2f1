/*
 * Resizes an Activity's content view when the soft keyboard appears and restores it when the
 * keyboard goes away. attach builds an instance that reads the status-bar height, takes the first
 * child of the content frame and registers a global-layout listener. Each layout pass picks the
 * normal height for the orientation and calls adjustForKeyboard. That method compares the visible
 * window height with the root height, sets the child's layout height and notifies the
 * KeyboardListener.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SoftKeyboardAdjuster {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called on each change of the visible height, with true when the gap exceeds a quarter of the
     * root view.
     */
    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    private int contentHeight;
    private int contentWidth;
    private FrameLayout.LayoutParams contentLayoutParams;
    /**
     * Visible height from the last adjustment; it starts at 0, so the first pass with a non-zero
     * height always adjusts.
     */
    private int lastVisibleHeight;
    private KeyboardListener keyboardListener;
    private boolean firstLayout;
    private int normalHeight;
    private int statusBarHeight;
    private View contentView;

    private SoftKeyboardAdjuster(Activity activity) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        firstLayout = true;

        int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union"), "status_bar_height", "dimen", "android", "jaldalix.plugin.union");
        statusBarHeight = ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getDimensionPixelSize(resourceId);

        // The content view must already be set on the activity, since its first child is read and
        // given a listener right away.
        FrameLayout content = (FrameLayout) ZeusTransformUtils.preCheckCast(activity.findViewById(android.R.id.content), FrameLayout.class, "jaldalix.plugin.union");
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8663070b67f5dfad1973a7b31e20a284") != null) {
                    return;
                }
                if (firstLayout) {
                    contentHeight = contentView.getHeight();
                    contentWidth = contentView.getWidth();
                    firstLayout = false;
                }
                if (isLandscape()) {
                    // The first-layout size is reused after rotation: landscape takes the shorter
                    // side, portrait the longer. A 1080 by 2200 start gives 1080 or 2200.
                    normalHeight = Math.min(contentHeight, contentWidth);
                } else {
                    normalHeight = Math.max(contentHeight, contentWidth);
                }
                adjustForKeyboard();
            }
        });
        // Must be FrameLayout params; adjustForKeyboard changes their height in place and then
        // requests a layout.
        contentLayoutParams = (FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(contentView.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union");
    }

    private void adjustForKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "abd819516db1fd9fe77cedec240510b0") != null) {
            return;
        }
        int cur = getVisibleHeight();
        // Returning on an unchanged height keeps the requestLayout below from repeating the
        // adjustment on the layout pass it causes.
        if (cur == lastVisibleHeight) {
            return;
        }
        int height = contentView.getRootView().getHeight();
        int diff = height - cur;
        boolean keyboardVisible = false;
        // A gap over a quarter of the root counts as a keyboard. With root 2000 and visible 1200,
        // diff is 800 > 500, so the height becomes 1200 plus the status-bar height on API 19 and
        // later. With visible 1900, diff is 100, so the normal height is used.
        if (diff > (height / 4)) {
            keyboardVisible = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentLayoutParams.height = height - diff + statusBarHeight;
            } else {
                contentLayoutParams.height = height - diff;
            }
        } else {
            keyboardVisible = false;
            contentLayoutParams.height = normalHeight;
        }
        contentView.requestLayout();
        lastVisibleHeight = cur;
        if (keyboardListener != null) {
            // Notified on every visible-height change, not only when visibility flips.
            keyboardListener.onKeyboardVisibilityChanged(keyboardVisible);
        }
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        if (PatchProxy.proxy(new Object[]{keyboardListener}, this, changeQuickRedirect, false, "ab892ab4bd9d4c1a67e151095e493d5e") != null) {
            return;
        }
        keyboardListener = (KeyboardListener) ZeusTransformUtils.wrapperContextForParams(keyboardListener, KeyboardListener.class, "jaldalix.plugin.union");
        this.keyboardListener = keyboardListener;
    }

    /**
     * 计算contentView 的实际可显示高度
     */
    private int getVisibleHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "42dfe1969838148803d5101395ac30cc");
        if (proxyResult != null) {
            return (int) proxyResult.result;
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The window's visible display frame shrinks when the keyboard covers part of the window,
        // which is what makes the diff in adjustForKeyboard grow.
        return r.bottom - r.top;
    }

    private boolean isLandscape() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "686f85f3c7c6e49fbc980543850bf238");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        Rect r = new Rect();
        contentView.getRootView().getWindowVisibleDisplayFrame(r);
        // A frame wider than it is tall counts as landscape; a square frame counts as portrait.
        return r.width() > r.height();
    }

    public static SoftKeyboardAdjuster attach(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "f948271895933b79ccb95a8e2e83f102");
        if (proxyResult != null) {
            return (SoftKeyboardAdjuster) proxyResult.result;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        return new SoftKeyboardAdjuster(activity);
    }
}
