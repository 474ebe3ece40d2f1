/*
 * A LinearLayoutManager whose measured height is capped at a pixel value given at construction:
 * the parent's height spec is replaced by an AT_MOST spec of that value, so the list can shrink to
 * its content but not grow past the cap.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.LinearLayoutManager;

public class RecyclerLinearLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int fixedHeight;

    public RecyclerLinearLayoutManager(Context context, int fixedHeight) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        this.fixedHeight = fixedHeight;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        if (PatchProxy.proxy(new Object[]{childrenBounds, new Integer(wSpec), new Integer(hSpec)}, this,
                changeQuickRedirect, false, "3d5cc251bb66514103d816b39f11ae6f") != null) {
            return;
        }
        // Example: fixedHeight 600 with content needing 900 measures 600; content needing 300
        // measures 300. The width spec passes through unchanged.
        super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.AT_MOST));
    }
}
