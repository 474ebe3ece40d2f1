package com.android.ttcjpaysdk.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * The scan box: a dimmed frame around the card area, its white border and a scan line.
 */
public class DefaultScanBoxView extends IScanBoxView {
    private int mRectWidth;
    private int mRectHeight;
    private int mTopOffset;
    private boolean mShowScanLine = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultScanBoxView(Context context) {
        super(context);
    }

    public DefaultScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectWidth(int width) {
        mRectWidth = width;
    }

    public void setRectHeight(int height) {
        mRectHeight = height;
    }

    public void setTopOffset(int top) {
        mTopOffset = top;
    }

    @Override
    public Rect getScanBoxAreaRect(int type) {
        int left = (getWidth() - mRectWidth) / 2;
        return new Rect(left, mTopOffset, left + mRectWidth, mTopOffset + mRectHeight);
    }

    @Override
    public void showScanLine(boolean show) {
        mShowScanLine = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = getScanBoxAreaRect(0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#99000000"));
        canvas.drawRect(0, 0, getWidth(), box.top, mPaint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, mPaint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(box, mPaint);
        if (mShowScanLine) {
            mPaint.setColor(Color.parseColor("#FE2C55"));
            int y = box.top + box.height() / 2;
            canvas.drawLine(box.left, y, box.right, y, mPaint);
        }
    }
}
