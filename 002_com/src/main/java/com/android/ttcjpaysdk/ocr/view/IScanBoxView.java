/*
 * Abstract base for a scan-box overlay view: subclasses report the box area as a Rect for a given
 * type and switch a scan line on or off.
 */
package com.android.ttcjpaysdk.ocr.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class IScanBoxView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IScanBoxView(Context context) {
        // Context and attrs pass through ZeusTransformUtils with the "jaldalix.plugin.union" tag
        // before View sees them.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    /**
     * The attrs pass through the same wrapper and tag as the context.
     */
    public IScanBoxView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
    }

    /**
     * Subclasses decide what each type value selects.
     */
    public abstract Rect getScanBoxAreaRect(int type);

    /**
     * Subclasses decide how the scan line is shown or hidden.
     */
    public abstract void showScanLine(boolean show);
}
