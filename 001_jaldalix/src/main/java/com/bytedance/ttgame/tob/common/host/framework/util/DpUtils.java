package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;

public final class DpUtils {
    private DpUtils() {
    }

    /** dp to whole pixels for this context's screen density, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
