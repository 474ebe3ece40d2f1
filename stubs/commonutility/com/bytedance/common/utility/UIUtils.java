// Stand-in for the common utility library's UIUtils: dp and sp to pixel conversions from the display metrics.
package com.bytedance.common.utility;

import android.content.Context;
import android.util.TypedValue;

public class UIUtils {
    public static float dip2Px(Context context, float dipValue) {
        if (context == null) {
            return dipValue;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float spValue) {
        if (context == null) {
            return spValue;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
}
