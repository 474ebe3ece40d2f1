package com.android.ttcjpaysdk.thirdparty.counter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The description block of the fast-pay "more" page: one text line for each line of the
 * server's description.
 */
public class FastPayMoreDescView extends LinearLayout {

    public FastPayMoreDescView(Context context) {
        this(context, null);
    }

    public FastPayMoreDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(String content) {
        removeAllViews();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        for (String line : content.split("\n")) {
            TextView textView = new TextView(getContext());
            textView.setText(line);
            addView(textView);
        }
    }
}
