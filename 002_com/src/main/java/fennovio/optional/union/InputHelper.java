/*
 * Hides the soft keyboard when a touch goes down away from the focused EditText.
 * hideKeyboardOnTouchOutside reads the activity's current focus, isEditTextTouched decides whether
 * the touch counts as outside, and hideSoftInput closes the keyboard for that view's window. An
 * EditText whose parent has the id custom_clear_edittext is tested against the parent's screen
 * bounds, so touches on the parent's other children keep the keyboard open. Any other EditText is
 * tested against its own window bounds. Each method first defers to a Robust patch when one is
 * installed.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class InputHelper {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void hideKeyboardOnTouchOutside(Activity activity, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, event}, null, changeQuickRedirect, true, "628ca1d6ee2a17df97275ca710a68e22");
        if (proxyResult != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        // Only the first touch of a gesture is checked, so later moves and the lift in the same
        // gesture do not trigger hiding again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = wrappedActivity.getCurrentFocus();
            if (view != null) {
                // A true result here means the focused view is an EditText and the touch fell
                // outside it, which is the case that hides the keyboard.
                if (isEditTextTouched(view, event)) {
                    hideSoftInput(view.getWindowToken());
                }
            }
        }
    }

    private static boolean isEditTextTouched(View view, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, event}, null, changeQuickRedirect, true, "5c0b80c192fb3ee5c647f5e495ba3bff");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        boolean isTouched = false;
        if (view != null) {
            // A focused view that is not an EditText returns false, so focusing a button or
            // another view never hides the keyboard here.
            if (ZeusTransformUtils.instanceOf(view, EditText.class)) {
                View parent = (View) ZeusTransformUtils.preCheckCast(view.getParent(), View.class, "jaldalix.plugin.union");
                // The container id is looked up by name through the plugin-wrapped resources of
                // the app context, not through a compiled R constant.
                if (parent.getId() == ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union"), "custom_clear_edittext", "id", ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getPackageName(), "jaldalix.plugin.union")) {
                    // Raw coordinates are screen-based, which matches getLocationOnScreen in
                    // isPointInView. For example, a parent at (100,400) measuring 300x80 keeps the
                    // keyboard for a tap at (250,450) and hides it for a tap at (250,500).
                    isTouched = !isPointInView(parent, (int) event.getRawX(), (int) event.getRawY());
                } else {
                    isTouched = isTouchOutsideView(view, event);
                }
            }
        }
        return isTouched;
    }

    private static void hideSoftInput(IBinder binder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{binder}, null, changeQuickRedirect, true, "2d406c7f90ec4506fba19e79e3d1880b");
        if (proxyResult != null) {
            return;
        }

        IBinder binder2 = (IBinder) ZeusTransformUtils.wrapperContextForParams(binder, IBinder.class, "jaldalix.plugin.union");

        // A null token, as for a view that is not attached to a window, skips hiding.
        if (binder2 != null) {
            InputMethodManager imm = (InputMethodManager) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                    .getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.union");
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(binder2, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static boolean isPointInView(View view, int x, int y) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, x, y}, null, changeQuickRedirect, true, "57e86d9f04233a187117413b50fff1c4");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        if (view == null) {
            return false;
        }
        int[] l = new int[2];
        // Bounds use the measured size and are inclusive on all four edges, so a point on the
        // border counts as inside.
        view.getLocationOnScreen(l);
        int left = l[0],
                top = l[1],
                right = left + view.getMeasuredWidth(),
                bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left
                && x <= right;
    }

    private static boolean isTouchOutsideView(View view, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, event}, null, changeQuickRedirect, true, "2e7f19ed8d93d684c0a90f132c5f45ce");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        int[] leftTop = {0, 0};
        // These bounds are window-relative, use the laid-out size and are compared strictly, so a
        // point exactly on an edge counts as outside. For example, left 0 and width 200 make x =
        // 200 outside and x = 199 inside.
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }

}
