package com.android.ttcjpaysdk.base.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A page's title in the middle of its title bar: one line, cut in the middle when too long.
 */
public class CJPayMiddleTitleText extends TextView {
    public CJPayMiddleTitleText(Context context) {
        this(context, null);
    }

    public CJPayMiddleTitleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setGravity(Gravity.CENTER);
    }
}
