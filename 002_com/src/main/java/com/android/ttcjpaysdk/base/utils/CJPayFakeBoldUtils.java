/*
 * Fakes bold text by making a TextView's paint both fill and stroke each glyph outline, which
 * thickens the strokes. Each method first passes the call to PatchProxy; a non-null result means a
 * patch handled it, and the method returns at once.
 */
package com.android.ttcjpaysdk.base.utils;

import android.graphics.Paint;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CJPayFakeBoldUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fakeBold(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, "fb9a9a23fb027a07d1b763cbc93abf08") != null) {
            return;
        }
        // A null view is ignored, so callers need not check.
        if (textView == null) {
            return;
        }
        // These settings change the view's own Paint, so they remain for later draws of this view.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        // The default width is 0.5; the other overload lets the caller choose a thicker or thinner
        // stroke.
        textView.getPaint().setStrokeWidth(0.5f);
    }

    public static void fakeBold(TextView textView, float strokeWidth) {
        if (PatchProxy.proxy(new Object[]{textView, new Float(strokeWidth)}, null, changeQuickRedirect, true, "7a9d7d65a92cce7a51101de47c0897af") != null) {
            return;
        }
        if (textView == null) {
            return;
        }
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(strokeWidth);
    }
}
