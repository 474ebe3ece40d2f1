package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.FrameLayout;

/**
 * A round check box; unchecked it shows an empty circle only when asked to.
 */
public class CJPayCircleCheckBox extends FrameLayout {
    private final CheckBox checkBox;
    private boolean withCircleWhenUnchecked;
    private boolean iesNewStyle;

    public CJPayCircleCheckBox(Context context) {
        this(context, null);
    }

    public CJPayCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateCircle();
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        updateCircle();
    }

    /** Flips the box: checked becomes unchecked and the other way round. */
    public void changeCheckStatus() {
        setChecked(!isChecked());
    }

    public boolean getWithCircleWhenUnchecked() {
        return withCircleWhenUnchecked;
    }

    public void setWithCircleWhenUnchecked(boolean withCircle) {
        this.withCircleWhenUnchecked = withCircle;
        updateCircle();
    }

    public void setIESNewStyle(boolean iesNewStyle) {
        this.iesNewStyle = iesNewStyle;
    }

    private void updateCircle() {
        checkBox.setAlpha(checkBox.isChecked() || withCircleWhenUnchecked ? 1f : 0f);
    }
}
