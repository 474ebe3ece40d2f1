package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line that tells the user the account's funds are insured.
 */
public class InsuranceTipsView extends TextView {
    public InsuranceTipsView(Context context) {
        this(context, null);
    }

    public InsuranceTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("账户资金安全保障中");
        setTextColor(Color.parseColor("#888888"));
        setGravity(Gravity.CENTER);
    }
}
