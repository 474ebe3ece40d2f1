package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading panel: a spinner and an optional message, shown over a page while it waits.
 */
public class CJPayTextLoadingView extends FrameLayout {
    private final TextView messageView;

    public CJPayTextLoadingView(Context context) {
        this(context, null);
    }

    public CJPayTextLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        addView(messageView, params);
        setVisibility(GONE);
    }

    public boolean show() {
        setVisibility(VISIBLE);
        return true;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setPayMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? GONE : VISIBLE);
    }
}
