/*
 * Builds small animations and styled text for payment views: a continuous spin around a view's
 * center, background-color fades that blend colors channel by channel, and SpannableStrings that
 * color part of a string or make it clickable. Each method first lets PatchProxy take over the
 * call and return its result. The coloring span methods swallow setSpan errors and hand back the
 * unstyled text, while getClickSpanText lets them propagate.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

public class CJPayAnimationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 创建绕自身中心旋转的动画
    public static RotateAnimation loadingRotateAnimation(long durationMillis, float toDegrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(durationMillis), new Float(toDegrees)}, null,
                changeQuickRedirect, true, "eb00023e7f526f71bd5e474b7503caa7");
        if (result != null) {
            return (RotateAnimation) result.result;
        }
        // Pivots at 0.5 of the view's own width and height, that is, its center. Example: 1000 ms
        // and 360 degrees give one full turn per second at constant speed, restarting from 0 until
        // the animation is cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, toDegrees,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(durationMillis);
        // 设置动画执行的次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        return rotateAnimation;
    }

    public static ObjectAnimator getBottomLineLightAnimation(final View view, int textColor, int bgColor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(textColor), new Integer(bgColor)},
                null, changeQuickRedirect, true, "a858bf3654755615da51dc7f76a8a9bd");
        if (result != null) {
            return (ObjectAnimator) result.result;
        }
        // Animates the view's backgroundColor from textColor to bgColor over 250 ms; the
        // ArgbEvaluator blends each color channel separately, where plain int interpolation would
        // pass through unrelated colors. The animator is returned unstarted, so the caller must
        // start it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(view, "backgroundColor", textColor, bgColor);
        objectAnimator.setDuration(250);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return objectAnimator;
    }

    public static SpannableString getSpannableText(String payLaterText, int start, int end) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{payLaterText, new Integer(start), new Integer(end)},
                null, changeQuickRedirect, true, "aeb7960b8de98c33151dcf24f304e9b6");
        if (result != null) {
            return (SpannableString) result.result;
        }
        SpannableString span = new SpannableString(payLaterText);
        try {
            // An out-of-range start or end makes setSpan throw; the error is swallowed and the
            // text comes back uncolored.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            //ignore.
        }
        return span;
    }

    public static SpannableString getSpannableText(Context context, String contentStr, String spanStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, contentStr, spanStr}, null,
                changeQuickRedirect, true, "f18a5cb0a54dcacb13369450c943f699");
        if (result != null) {
            return (SpannableString) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        SpannableString span = new SpannableString(contentStr);
        try {
            // Only the first occurrence of spanStr is colored; if it is absent, the text is
            // returned without a span. Example: "Pay 10 now" with "10" colors range 4 to 6.
            int index = span.toString().indexOf(spanStr);
            if (index >= 0) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                                ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34"))),
                        index, index + spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            //ignore.
        }
        return span;
    }

    public static SpannableString getClickSpanText(String content, int start, int end, ClickableSpan clickableSpan) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content, new Integer(start), new Integer(end),
                clickableSpan}, null, changeQuickRedirect, true, "6d6e072cca35ed49e2ffa8be45a4a6f1");
        if (result != null) {
            return (SpannableString) result.result;
        }
        SpannableString ss = new SpannableString(content);
        // There is no try block here, so invalid start or end values throw to the caller.
        ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static void viewBgColorAnimation(View view, int color, int newColor) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(color), new Integer(newColor)}, null, changeQuickRedirect,
                true, "fbf10c086b77570da54b40e1d1769847") != null) {
            return;
        }
        // A null view is a no-op; otherwise the 300 ms fade starts immediately and no animator is
        // handed back for the caller to control.
        if (view == null) {
            return;
        }
        ValueAnimator objectAnimator = ObjectAnimator.ofInt(view, "backgroundColor", color, newColor);
        objectAnimator.setDuration(300);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

}
