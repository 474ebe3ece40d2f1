package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The six-digit password box: one cell per digit, a dot for each digit typed and the cursor
 * cell in the theme colour. When the sixth digit goes in the listener gets the password.
 */
public class CJPayPwdEditText extends EditText {
    public static final int PWD_LENGTH = 6;
    /** The colour of the current cell, set from the merchant's theme. */
    public static String CJPayPwdEditTextCusorDefaultColor = "#FE2C55";

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextInputListener mOnTextInputListener;

    public interface OnTextInputListener {
        void onComplete(String content);
    }

    public CJPayPwdEditText(Context context) {
        this(context, null);
    }

    public CJPayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mDotPaint.setColor(Color.BLACK);
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        mOnTextInputListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text != null && text.length() == PWD_LENGTH && lengthAfter > lengthBefore && mOnTextInputListener != null) {
            mOnTextInputListener.onComplete(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float cell = width / (float) PWD_LENGTH;
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PWD_LENGTH; i++) {
            mBorderPaint.setColor(i == typed ? cursorColor() : Color.LTGRAY);
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, height - 1, mBorderPaint);
            if (i < typed) {
                canvas.drawCircle(i * cell + cell / 2, height / 2f, Math.min(cell, height) / 8f, mDotPaint);
            }
        }
    }

    private static int cursorColor() {
        try {
            return Color.parseColor(CJPayPwdEditTextCusorDefaultColor);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#FE2C55");
        }
    }
}
