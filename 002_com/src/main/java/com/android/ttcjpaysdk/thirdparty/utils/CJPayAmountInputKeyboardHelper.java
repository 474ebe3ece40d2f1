/*
 * Switches an amount input between a custom on-screen keypad (CJPayAmountKeyboardView) and the
 * system soft keyboard, with slide animations. showKeyboard picks the path from the flag given at
 * construction. The custom path hides the system keyboard, slides the keypad in and wires its keys
 * to edit the EditText at its selection. The other path hides the keypad and asks
 * InputMethodManager for the soft keyboard. A static sIsInAnimation flag, shared by all instances,
 * blocks hiding for 500 ms after a show starts, and an animation still attached to the keypad also
 * blocks a hide.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.ui.widget.CJPayAmountKeyboardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.reflect.Method;

public class CJPayAmountInputKeyboardHelper {

    /**
     * Called after the custom keypad's delete key is handled, whether or not any text was actually
     * removed.
     */
    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * Receives onShow(true) when the keypad is made visible and onShow(false) when a hide is
     * accepted, before any slide-out animation has finished.
     */
    public interface OnShowHideListener {

        /**
         * 展开/收起的回调。
         *
         * @param isShow true为展开，false为收起。
         */
        void onShow(boolean isShow);
    }

    /**
     * Static hot-patch hook checked at the top of each method before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 是否在执行动画中：当自定义键盘的动画还在执行时，限制用户做一些回调。
    private static boolean sIsInAnimation = false;
    /**
     * Set once at construction; showKeyboard reads it to choose the custom-keypad path or the
     * system-keyboard path.
     */
    private boolean mShowCustomKeyboard;
    /**
     * May be null, in which case showCustomKeyboardAnimated returns without showing anything.
     */
    private CJPayAmountKeyboardView mCustomKeyboard;
    private OnDeleteListener mOnDeleteListener;
    private OnShowHideListener mOnShowHideListener;

    /**
     * Delegates with showCommonKeyBoard set to false.
     */
    public CJPayAmountInputKeyboardHelper(boolean showCustomKeyboard, CJPayAmountKeyboardView customKeyboard) {
        this(showCustomKeyboard, customKeyboard, false);
    }

    /**
     * 初始化CJPayAmountInputKeyboardHelper。
     *
     * @param showCustomKeyboard 是否展示自定义键盘
     * @param customKeyboard     自定义键盘
     */
    public CJPayAmountInputKeyboardHelper(boolean showCustomKeyboard, CJPayAmountKeyboardView customKeyboard, boolean showCommonKeyBoard) {
        mShowCustomKeyboard = showCustomKeyboard;
        mCustomKeyboard = customKeyboard;
    }

    /**
     * 展开键盘。
     *
     * @param context Context。
     */
    public void showKeyboard(Context context, EditText editText) {
        // A non-null proxy result means the call was handled elsewhere, so neither keyboard is
        // touched here.
        if (PatchProxy.proxy(new Object[]{context, editText}, this, changeQuickRedirect, false,
                "642c638decda114f95dfef2b48ad5e03") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The system path passes the member show/hide listener to the hide, so a registered
        // listener hears onShow(false) only if the keypad was actually visible and idle.
        if (mShowCustomKeyboard) {
            showCustomKeyboard(context, editText);
        } else {
            // 收起自定义键盘 兼容金额别的UI不支持自定义键盘的情况
            hideCustomKeyboard(context, mCustomKeyboard, mOnShowHideListener);
            // 展示系统键盘。
            showSystemKeyboard(context, editText);
        }

    }

    /**
     * 收起键盘。
     *
     * @param context Context。
     * @param keyboard 指定要收起的自定义键盘。
     * @return 是否成功收起键盘。
     */
    public static boolean hideCustomKeyboard(Context context, CJPayAmountKeyboardView keyboard) {
        // Same as the three-argument overload with no listener; when the proxy handles the call
        // its Boolean result is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, keyboard}, null, changeQuickRedirect, true,
                "970142a0d9cfd8fb04878e3e036c6a6f");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        return hideCustomKeyboard(context, keyboard, null);
    }

    /**
     * 收起某个自定义键盘。
     *
     * @param context Context。
     * @param keyboard 指定要收起的自定义键盘。
     * @param listener 收起结果监听。
     * @return 是否成功收起键盘。
     */
    public static boolean hideCustomKeyboard(Context context, CJPayAmountKeyboardView keyboard, OnShowHideListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, keyboard, listener}, null,
                changeQuickRedirect, true, "a3e9bb3d7a7767f83363609e75f85005");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        listener = (OnShowHideListener) ZeusTransformUtils.wrapperContextForParams(listener, OnShowHideListener.class,
                "jaldalix.plugin.union");
        // Refuses the hide and returns false when there is no keypad, it is already GONE, an
        // animation is still attached to it, or a show began less than about 500 ms ago.
        if (null == keyboard ||
            keyboard.getVisibility() == View.GONE ||
            keyboard.getAnimation() != null ||
            sIsInAnimation) {
            return false;
        }
        // Below Lollipop the keypad is hidden at once, with no animation and without calling the
        // listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            keyboard.setVisibility(View.GONE);
            return true;
        }
        return hideCustomKeyboardAnimated(context, keyboard, listener);
    }

    /**
     * 展开自定义键盘。
     *
     * @param context Context
     * @param editText 当前被点击的输入框。
     */
    public void showCustomKeyboard(Context context, final EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, this, changeQuickRedirect, false,
                "00afad2f5b7c7dceb8f32a0c79da387e") != null) {
            return;
        }
        final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // 收起系统键盘。
        editText.post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later pass of the EditText's message queue rather than inside this
                // call, so the system keyboard is hidden after the current event has been handled.
                hideSystemKeyboard(wrappedContext, editText);
            }
        });

        // 展开自定义键盘。
        showCustomKeyboardAnimated(wrappedContext);

        // Each call installs a fresh key listener bound to this EditText, so the keypad edits
        // whichever field showed it most recently.
        mCustomKeyboard.setOnKeyListener(new CJPayAmountKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String text) {
                // Replaces the selected range with the key text; with no selection, start equals
                // end, so the text is inserted at the cursor. Example: "12" with the cursor at 2
                // and key "5" gives "125".
                editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), text);
            }
            @Override
            public void onDelete() {
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                // A non-empty selection is deleted as a whole; otherwise one character before the
                // cursor goes. Example: "12.5" with the cursor at 4 deletes range 3..4 and leaves
                // "12."; with the cursor at 0, Math.max makes the range 0..0, so nothing is
                // removed.
                if (start != end) {
                    editText.getText().delete(start, end);
                } else {
                    editText.getText().delete(Math.max(0, start - 1), start);
                }
                // The delete listener is read from the field at key time, so it is told even when
                // nothing was removed.
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete();
                }
            }
        });
    }

    // 展开系统键盘。
    public static void showSystemKeyboard(Context context, View editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, null, changeQuickRedirect, true,
                "f570e9b5e7b2864583750c49552b3855") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Any exception from the service lookup or showSoftInput is swallowed, so a failed show
        // leaves the screen unchanged and reports nothing.
        try {
            InputMethodManager imm = (InputMethodManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.INPUT_METHOD_SERVICE),
                    InputMethodManager.class, "jaldalix.plugin.union");
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    // 收起系统键盘。
    public static void hideSystemKeyboard(Context context, EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, null, changeQuickRedirect, true,
                "d23c2806a106ddb94e282ec2579c4837") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // back to normal state.
        try {
            // First closes any soft input window tied to this EditText's window token.
            InputMethodManager imm = (InputMethodManager) ZeusTransformUtils.preCheckCast(
                    context.getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class,
                    "jaldalix.plugin.union");
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // ignore
        }

        // hide system default keyboard.
        // determine method name depends on Android API.
        String methodName = null;
        // Then stops the field from opening the soft keyboard when it gains focus: API 16 and up
        // use setShowSoftInputOnFocus, API 14 and 15 use setSoftInputShownOnFocus, both called by
        // reflection with false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus"; // Jelly Bean
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus"; // ICS
        }

        if (methodName == null) {
            // Older APIs have neither method, so the input type is set to TYPE_NULL instead.
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method e = EditText.class.getMethod(methodName, new Class[]{Boolean.TYPE});
                e.setAccessible(true);
                e.invoke(editText, new Object[]{false});
            } catch (Exception e) {
                // A failed reflective call only prints the stack trace; the field may then still
                // bring up the soft keyboard on focus.
                e.printStackTrace();
            }
        }
    }

    /**
     * 强制隐藏系统键盘。
     *
     * @param context 当前Context。
     */
    public static void hideSystemKeyboard(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "8192cda9d51ca0a18d1a92441972a360") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Only an Activity has a current focus to hide from; any other context leaves the keyboard
        // as it is.
        if (!ZeusTransformUtils.instanceOf(context, Activity.class)) {
            return;
        }
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        InputMethodManager imm =
                (InputMethodManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.INPUT_METHOD_SERVICE),
                        InputMethodManager.class, "jaldalix.plugin.union");
        if (imm != null) {
            // Uses the window token of the focused view; when no view has focus, nothing is
            // hidden.
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                "6383721237bcb9edf3c4615e42d4f929") != null) {
            return;
        }
        listener = (OnDeleteListener) ZeusTransformUtils.wrapperContextForParams(listener, OnDeleteListener.class,
                "jaldalix.plugin.union");
        // Read by the delete handler installed in showCustomKeyboard at the moment a key is
        // pressed, so it can be set before or after showing.
        mOnDeleteListener = listener;
    }

    public void setOnExpandCollapseListener(OnShowHideListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                "1de8211b74869ea0ced42c7026c56e99") != null) {
            return;
        }
        listener = (OnShowHideListener) ZeusTransformUtils.wrapperContextForParams(listener, OnShowHideListener.class,
                "jaldalix.plugin.union");
        // Stored for showKeyboard and showCustomKeyboardAnimated; the static hideCustomKeyboard
        // overloads only see a listener that is passed to them explicitly.
        mOnShowHideListener = listener;
    }

    // 展开自定义键盘。
    private void showCustomKeyboardAnimated(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "45400feb3801ce21f09e36240719eb5a") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (mCustomKeyboard == null) {
            return;
        }
        // Returning when the keypad is already visible keeps a repeated show from restarting the
        // animation, resetting sIsInAnimation or calling the listener again.
        if (mCustomKeyboard.getVisibility() == View.VISIBLE) {
            return;
        }
        mCustomKeyboard.setVisibility(View.VISIBLE);
        // Static, so a hide from any instance is refused until the delayed runnable clears the
        // flag about 500 ms later.
        sIsInAnimation = true;
        mCustomKeyboard.postDelayed(new Runnable() {
            @Override
            public void run() {
                sIsInAnimation = false;
            }
        }, 500);
        // 展开动画。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animation animation = null;
            // When the host has supplied an animation map, its resource id is used only if the
            // slide-in key is present; a map without that key means no animation, and the built-in
            // slide-in is used only when there is no map at all.
            if (CJPayHostInfo.animationResourceMap != null) {
                if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeySlideInFromBottomAnimationResource")) {
                    animation = AnimationUtils.loadAnimation(context,
                            (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeySlideInFromBottomAnimationResource"), Integer.class, "jaldalix.plugin.union"));
                }
            }else {
                animation = AnimationUtils.loadAnimation(context, ZeusTransformUtils.mapRes(
                        R.anim.cj_pay_slide_in_from_bottom_with_bezier, "anim", "cj_pay_slide_in_from_bottom_with_bezier"));
            }
            if (animation != null) {
                mCustomKeyboard.startAnimation(animation);
            }
        }
        // Fires on every API level once the keypad has been made visible, even if no animation
        // ran.
        if (mOnShowHideListener != null) {
            mOnShowHideListener.onShow(true);
        }
    }

    // 收起自定义键盘。
    private static boolean hideCustomKeyboardAnimated(Context context, final CJPayAmountKeyboardView customKeyboardView, OnShowHideListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, customKeyboardView, listener}, null,
                changeQuickRedirect, true, "7c55d610112f3278f6833c08c186ad3b");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        listener = (OnShowHideListener) ZeusTransformUtils.wrapperContextForParams(listener, OnShowHideListener.class,
                "jaldalix.plugin.union");
        // Repeats the caller's checks except sIsInAnimation; this private method is reached only
        // through the three-argument hideCustomKeyboard, which has already tested that flag.
        if (customKeyboardView == null || customKeyboardView.getVisibility() == View.GONE) {
            return false;
        }
        if (customKeyboardView.getAnimation() != null) {
            return false;
        }
        Animation animation = null;
        // Animation choice follows the same rule as showing: the host map entry if present,
        // nothing if the map lacks the key, and the built-in slide-out only when there is no map.
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeySlideOutToBottomAnimationResource")) {
                animation = AnimationUtils.loadAnimation(context,
                        (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeySlideOutToBottomAnimationResource"), Integer.class, "jaldalix.plugin.union"));
            }
        } else {
            animation = AnimationUtils.loadAnimation(context, ZeusTransformUtils.mapRes(
                    R.anim.cj_pay_slide_out_to_bottom_with_bezier, "anim", "cj_pay_slide_out_to_bottom_with_bezier"));
        }
        // 关闭动画。
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The keypad becomes GONE only when the slide-out ends; clearing the animation
                    // afterwards is what lets a later hide pass the getAnimation() check.
                    customKeyboardView.setVisibility(View.GONE);
                    customKeyboardView.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // The listener hears onShow(false) before the slide-out starts, so the keypad is still on
        // screen at that moment.
        if (listener != null) {
            listener.onShow(false);
        }
        if (animation != null) {
            customKeyboardView.startAnimation(animation);
        } else {
            // Without an animation the keypad is hidden at once, and true is still returned.
            customKeyboardView.setVisibility(View.GONE);
        }
        return true;
    }
}
