/*
 * Builds ready-to-start TranslateAnimation objects that slide a view horizontally by one of its
 * own widths, or vertically by a number of its own heights. Each factory first lets PatchProxy
 * supply the result. Otherwise it builds the animation and passes it to applyDuration, so each one
 * leaves here with its duration set. The fixed presets use DURATION_MS, while the two create
 * methods take any offset and duration.
 */
package fennovio.optional.union;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Translate animations measured in fractions of the view's own size.
 */
public class SlideAnimations {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 300 ms, shared by the four preset factories; the create methods use it only when a caller
     * passes it in.
     */
    private static final int DURATION_MS = 300;

    public static TranslateAnimation slideInFromLeft() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "b8ca5b39ef591d09262b801e0e4e3f94");
        if (proxy != null) {
            return (TranslateAnimation) proxy.result;
        }
        // X runs from -1 to 0 in RELATIVE_TO_SELF units, so a 200-pixel-wide view starts 200 px
        // left of its place and ends on it, with Y held at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        applyDuration(translateAnimation, DURATION_MS);
        return translateAnimation;
    }

    public static Animation slideOutToLeft() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "2b4edd930973105fc849c7f94971a7e5");
        if (proxy != null) {
            return (Animation) proxy.result;
        }
        // Mirror of slideInFromLeft: X runs from 0 to -1 width, so the view ends shifted fully
        // left by its own width.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        applyDuration(translateAnimation, DURATION_MS);
        return translateAnimation;
    }

    public static TranslateAnimation slideInFromBottom() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "7758d09cec6f69b9d83779d9d1a15560");
        if (proxy != null) {
            return (TranslateAnimation) proxy.result;
        }
        // fromY 2.0 starts the view two of its own heights below its place, for example 600 px for
        // a 300-pixel-tall view, then moves it up to 0.
        return createSlideInFromY(2.0f, DURATION_MS);
    }

    /**
     * fromY is the starting Y offset in view heights, where positive means below. durationMs is the duration in
     * milliseconds.
     */
    public static TranslateAnimation createSlideInFromY(float fromY, int durationMs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(fromY), new Integer(durationMs)}, null, changeQuickRedirect, true, "8127f938c01c6fb9e0326f26ccddb5e4");
        if (proxy != null) {
            return (TranslateAnimation) proxy.result;
        }
        // Only Y moves, from fromY down to 0; X stays 0 at both ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0.0f);
        applyDuration(translateAnimation, durationMs);
        return translateAnimation;
    }

    public static TranslateAnimation slideOutToBottom() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "f458a7e096b480bfe6e468e396bdcaed");
        if (proxy != null) {
            return (TranslateAnimation) proxy.result;
        }
        // Uses the same 2.0 offset as slideInFromBottom, run the other way: from 0 down to two
        // heights below.
        return createSlideOutToY(2.0f, DURATION_MS);
    }

    /**
     * toY is the ending Y offset in view heights. durationMs is the duration in milliseconds.
     */
    public static TranslateAnimation createSlideOutToY(float toY, int durationMs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(toY), new Integer(durationMs)}, null, changeQuickRedirect, true, "fc517072f621a63d4c37339217fd0732");
        if (proxy != null) {
            return (TranslateAnimation) proxy.result;
        }
        // Starts in place and ends toY heights away; a negative toY moves the view upward instead.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toY);
        applyDuration(translateAnimation, durationMs);
        return translateAnimation;
    }

    private static void applyDuration(Animation animation, int durationMs) {
        if (PatchProxy.proxy(new Object[]{animation, new Integer(durationMs)}, null, changeQuickRedirect, true, "6f89e869952cc370610802dfb51eb59d") != null) {
            return;
        }
        // durationMs is widened to long. A negative value makes setDuration throw IllegalArgumentException.
        animation.setDuration(durationMs);
    }
}
