package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tip's text in the payment pages' light style (its look comes from the layout and theme).
 */
public class CJPayLightTextView extends TextView {
    public CJPayLightTextView(Context context) {
        super(context);
    }

    public CJPayLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CJPayLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
