package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The payment pages' main button (its look comes from the layout and theme).
 */
public class CJPayCustomButton extends Button {
    public CJPayCustomButton(Context context) {
        super(context);
    }

    public CJPayCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CJPayCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
