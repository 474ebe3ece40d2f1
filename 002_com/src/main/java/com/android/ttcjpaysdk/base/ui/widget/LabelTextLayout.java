package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * A row of label texts; its dp2px helper sizes the bind-card dialogs.
 */
public class LabelTextLayout extends LinearLayout {
    public LabelTextLayout(Context context) {
        super(context);
    }

    public LabelTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static float dp2px(Context context, float dp) {
        if (context == null) {
            return dp;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
