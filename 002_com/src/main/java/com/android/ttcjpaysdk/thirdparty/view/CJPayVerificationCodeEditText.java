package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The six-slot SMS code box. Digits fill the slots left to right (the current position is the
 * next slot to fill), delete clears the last filled slot; each slot shows its digit over an
 * underline, the focused one in the theme colour.
 */
public class CJPayVerificationCodeEditText extends View {
    public static final int CODE_LENGTH = 6;
    /** The colour of the focused slot's underline, set from the merchant's theme. */
    public static String CJPayVerificationCodeEditTextCusorDefaultColor = "#FE2C55";

    private final String[] mDigits = new String[CODE_LENGTH];
    private int mCurrentPosition;
    private int mFocusPosition;
    private boolean mShowCursor = true;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CJPayVerificationCodeEditText(Context context) {
        this(context, null);
    }

    public CJPayVerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.parseColor("#161823"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The next slot to fill (6 when all are filled). */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public int getLastInputPosition() {
        return mCurrentPosition - 1;
    }

    public void onInput(String digit) {
        if (mCurrentPosition >= CODE_LENGTH) {
            return;
        }
        mDigits[mCurrentPosition] = digit;
        mCurrentPosition++;
        mFocusPosition = Math.min(mCurrentPosition, CODE_LENGTH - 1);
        invalidate();
    }

    public void onDelete() {
        if (mCurrentPosition <= 0) {
            return;
        }
        mCurrentPosition--;
        mDigits[mCurrentPosition] = null;
        mFocusPosition = mCurrentPosition;
        invalidate();
    }

    public void onClear() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            mDigits[i] = null;
        }
        mCurrentPosition = 0;
        mFocusPosition = 0;
        invalidate();
    }

    /** Hides (true) or shows the focused slot's colour. */
    public void clearCursor(boolean clear) {
        mShowCursor = !clear;
        invalidate();
    }

    public void setUnderlineFocusColor(int position) {
        mFocusPosition = position;
        mShowCursor = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float cell = width / (float) CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            boolean focused = mShowCursor && i == mFocusPosition;
            mLinePaint.setColor(focused ? focusColor() : Color.LTGRAY);
            canvas.drawLine(i * cell + cell * 0.15f, height - 2, (i + 1) * cell - cell * 0.15f, height - 2, mLinePaint);
            if (mDigits[i] != null) {
                canvas.drawText(mDigits[i], i * cell + cell / 2, height * 0.7f, mTextPaint);
            }
        }
    }

    private static int focusColor() {
        try {
            return Color.parseColor(CJPayVerificationCodeEditTextCusorDefaultColor);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#FE2C55");
        }
    }
}
