/*
 * Smoothly scrolls a RecyclerView so that a given position snaps to the start of the viewport.
 * scrollToPosition acts only when the layout manager is a LinearLayoutManager and otherwise does
 * nothing. It builds a new CJPaySmoothScroller from the view's wrapped context, sets the target
 * position and passes it to the layout manager, which runs the animation.
 */
package com.android.ttcjpaysdk.base.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.android.support.v7.widget.LinearSmoothScroller;
import jaldalix.android.support.v7.widget.RecyclerView;

public class CJPayRecyclerViewScrollHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class CJPaySmoothScroller extends LinearSmoothScroller {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * -1 is LinearSmoothScroller's SNAP_TO_START, so on both axes the target's leading edge
         * lines up with the parent's start.
         */
        public int getHorizontalSnapPreference() {
            return -1;
        }

        public int getVerticalSnapPreference() {
            return -1;
        }

        CJPaySmoothScroller(Context context) {
            super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        }

        /**
         * Each pixel takes 500/densityDpi ms, so at 480 dpi a pixel takes about 1.04 ms.
         */
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 500.0f / ((float) displayMetrics.densityDpi);
        }
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(position)}, null, changeQuickRedirect, true, "5f28930cd29aac52c7b835e24703a594") == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (ZeusTransformUtils.instanceOf(layoutManager, LinearLayoutManager.class)) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ZeusTransformUtils.preCheckCast(layoutManager, LinearLayoutManager.class, "jaldalix.plugin.union");
                CJPaySmoothScroller cJPaySmoothScroller = new CJPaySmoothScroller((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(recyclerView.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                cJPaySmoothScroller.setTargetPosition(position);
                linearLayoutManager.startSmoothScroll(cJPaySmoothScroller);
            }
        }
    }
}
